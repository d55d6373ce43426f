package com.bralator.security.aptiqmobile.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.EditText;

import com.bralator.security.android.aptiqmobile.p2p.R;
import com.bralator.security.aptiqmobile.context.MainApp;

/**
 * Renames the badge.
 */
public class EditBadgeDialogFragment extends DialogFragment {

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		EditText badgeText = new EditText(getActivity());
		badgeText.setText(MainApp.getSettings().getBadgeName());
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(R.string.edit_badge);
		builder.setView(badgeText);
		builder.setPositiveButton(R.string.ok, new EditBadgeOkListener(this, badgeText));
		builder.setNegativeButton(R.string.cancel, new EditBadgeCancelListener(this));
		return builder.create();
	}
}
