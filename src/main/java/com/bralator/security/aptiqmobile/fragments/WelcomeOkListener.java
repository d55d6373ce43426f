package com.bralator.security.aptiqmobile.fragments;

import android.content.DialogInterface;

/**
 * Only closes the welcome dialog.
 */
class WelcomeOkListener implements DialogInterface.OnClickListener {
	WelcomeOkListener(WelcomeDialogFragment fragment) {
		super();
		this.welcomeFragment = fragment;
	}

	final WelcomeDialogFragment welcomeFragment;

	@Override
	public void onClick(DialogInterface dialog, final int whichButton) {
		dialog.dismiss();
	}
}
