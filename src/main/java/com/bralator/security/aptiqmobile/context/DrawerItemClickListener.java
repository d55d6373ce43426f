package com.bralator.security.aptiqmobile.context;

import android.view.View;
import android.widget.AdapterView;

class DrawerItemClickListener implements AdapterView.OnItemClickListener {
	DrawerItemClickListener(DrawerFragmentActivity activity) {
		super();
		this.activity = activity;
	}

	final DrawerFragmentActivity activity;

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		activity.selectDrawerItem(position);
	}
}
