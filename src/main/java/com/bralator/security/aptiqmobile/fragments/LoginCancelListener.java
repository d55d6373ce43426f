package com.bralator.security.aptiqmobile.fragments;

import android.content.DialogInterface;

/**
 * Cancelling sign-in finishes the host activity.
 */
class LoginCancelListener implements DialogInterface.OnClickListener {
	LoginCancelListener(LoginDialogFragment fragment) {
		super();
		this.loginFragment = fragment;
	}

	final LoginDialogFragment loginFragment;

	@Override
	public void onClick(DialogInterface dialog, int which) {
		loginFragment.getDialog().cancel();
		loginFragment.getActivity().finish();
	}
}
