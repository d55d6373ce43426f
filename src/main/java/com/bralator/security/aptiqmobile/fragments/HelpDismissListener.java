package com.bralator.security.aptiqmobile.fragments;

import android.content.DialogInterface;

/**
 * Only closes the help dialog.
 */
class HelpDismissListener implements DialogInterface.OnClickListener {
	HelpDismissListener(HelpDialogFragment fragment) {
		super();
		this.helpFragment = fragment;
	}

	final HelpDialogFragment helpFragment;

	@Override
	public void onClick(DialogInterface dialog, int whichButton) {
		dialog.dismiss();
	}
}
