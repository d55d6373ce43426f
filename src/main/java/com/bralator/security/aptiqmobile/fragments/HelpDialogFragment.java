package com.bralator.security.aptiqmobile.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.bralator.security.android.aptiqmobile.p2p.R;
import com.bralator.security.aptiqmobile.context.MainApp;
import com.bralator.security.aptiqmobile.utilities.Settings;

/**
 * The site's contact details.
 */
public class HelpDialogFragment extends DialogFragment {

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Settings settings = MainApp.getSettings();
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(R.string.help);
		builder.setMessage(settings.getAdminName() + "\n" + settings.getAdminPhone() + "\n" + settings.getAdminEmail()
				+ "\n" + settings.getAdminAddressLine1() + "\n" + settings.getAdminAddressLine2() + "\n"
				+ settings.getAdminAddressLine3());
		builder.setPositiveButton(R.string.ok, new HelpDismissListener(this));
		return builder.create();
	}
}
