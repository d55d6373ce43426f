package com.bralator.security.aptiqmobile.fragments;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Back closes the activity; returning true consumes every key so none reach the dialog.
 */
class EulaKeyListener implements DialogInterface.OnKeyListener {
	EulaKeyListener(EULADialogFragment fragment) {
		super();
		this.eulaFragment = fragment;
	}

	final EULADialogFragment eulaFragment;

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			dialog.dismiss();
			eulaFragment.getActivity().finish();
		}

		return true;
	}
}
