package com.bralator.security.aptiqmobile.fragments;

import android.content.DialogInterface;
import android.widget.EditText;

import com.bralator.security.android.aptiqmobile.p2p.R;

/**
 * Passes the typed password, which may be empty, to the host listener.
 */
class LoginOkListener implements DialogInterface.OnClickListener {
	LoginOkListener(LoginDialogFragment fragment) {
		super();
		this.loginFragment = fragment;
	}

	final LoginDialogFragment loginFragment;

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The field is read before dismiss, while the dialog's views are still reachable.
		EditText passwordInput = (EditText) loginFragment.getDialog().findViewById(R.id.txt_upass);

		dialog.dismiss();

		loginFragment.listener.onPasswordEntered(passwordInput.getText().toString());
	}
}
