package com.bralator.security.aptiqmobile.fragments;

import android.app.Fragment;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.bralator.security.aptiqmobile.context.DrawerFragmentActivity;

import java.io.File;

/**
 * Base of the drawer's screens.
 */
public class AMFragment extends Fragment {
	protected DrawerFragmentActivity fragmentActivity;

	public void setFragmentActivity(DrawerFragmentActivity activity) {
		this.fragmentActivity = activity;
	}

	/** Shows the image saved under fileName in the app's files, if there is one. */
	public void loadMediaFromFileSystem(String fileName, ImageView imageView) {
		File file = new File(fragmentActivity.getFilesDir(), fileName);
		if (file.exists()) {
			imageView.setImageBitmap(BitmapFactory.decodeFile(file.getAbsolutePath()));
		}
	}
}
