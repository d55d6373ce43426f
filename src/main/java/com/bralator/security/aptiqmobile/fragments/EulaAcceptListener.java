package com.bralator.security.aptiqmobile.fragments;

import android.content.DialogInterface;

import com.bralator.security.aptiqmobile.context.MainApp;

/**
 * Records EULA acceptance in settings and then tells the fragment's listener.
 */
class EulaAcceptListener implements DialogInterface.OnClickListener {
	EulaAcceptListener(EULADialogFragment fragment) {
		super();
		this.eulaFragment = fragment;
	}

	final EULADialogFragment eulaFragment;

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();

		// Saved before the listener runs, so it already sees the EULA as accepted.
		MainApp.getSettings().setElua(true);

		eulaFragment.listener.onEulaDismissed(eulaFragment);
	}
}
