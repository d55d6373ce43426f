package com.bralator.security.aptiqmobile.fragments;

import android.content.DialogInterface;

/**
 * Declining the EULA closes the dialog and finishes the whole activity.
 */
class EulaCancelListener implements DialogInterface.OnClickListener {
	EulaCancelListener(EULADialogFragment fragment) {
		super();
		this.eulaFragment = fragment;
	}

	final EULADialogFragment eulaFragment;

	@Override
	public void onClick(DialogInterface dialog, int which) {
		eulaFragment.getDialog().cancel();
		eulaFragment.getActivity().finish();
	}
}
