package com.bralator.security.aptiqmobile.context;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.bralator.util.Logger;
import com.bralator.security.android.aptiqmobile.p2p.R;

public class DrawerFragmentActivity$AdapterClass extends ArrayAdapter<String> {
	Context context;
	private final String[] items;

	final DrawerFragmentActivity activity;

	public DrawerFragmentActivity$AdapterClass(DrawerFragmentActivity activity, Context contextIn,
			String[] titleIn) {
		super(contextIn, R.layout.drawer_list_item, titleIn);
		this.activity = activity;
		this.context = contextIn;
		this.items = titleIn;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View rowView = inflater.inflate(R.layout.drawer_list_item, parent,
				false);
		TextView txtTitle = (TextView) rowView
				.findViewById(R.id.textview_drawer_item);
		txtTitle.setText(items[position]);
		if (position == 0) {
			txtTitle.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.ic_action_accounts, 0, 0, 0);
		} else if (position == 1) {
			txtTitle.setCompoundDrawablesWithIntrinsicBounds(
					android.R.drawable.ic_menu_help, 0, 0, 0);
		} else if (position == 2) {
			txtTitle.setCompoundDrawablesWithIntrinsicBounds(
					R.drawable.ic_action_video, 0, 0, 0);
		} else if (position == 3) {
			txtTitle.setCompoundDrawablesWithIntrinsicBounds(
					android.R.drawable.ic_menu_info_details, 0, 0, 0);
		} else if (position == 4) {
			txtTitle.setCompoundDrawablesWithIntrinsicBounds(
					android.R.drawable.ic_lock_idle_lock, 0, 0, 0);
		} else {
			Logger.warn(DrawerFragmentActivity.TAG,
					"WARNING: No Drawable for Drawer List Item "
							+ items[position] + " at position: " + position, false);
		}
		return rowView;
	}
}
