package com.bralator.security.aptiqmobile.fragments;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import com.bralator.security.aptiqmobile.context.MainApp;

/**
 * Saves the badge name as typed, with no checks, then restarts the activity so the new value is
 * used.
 */
class EditBadgeOkListener implements DialogInterface.OnClickListener {
	EditBadgeOkListener(EditBadgeDialogFragment fragment, EditText text) {
		super();
		this.editBadgeFragment = fragment;
		this.badgeText = text;
	}

	final EditBadgeDialogFragment editBadgeFragment;
	private final EditText badgeText;

	@Override
	public void onClick(DialogInterface dialog, int which) {
		MainApp.getSettings().setBadgeName(this.badgeText.getText().toString());

		dialog.dismiss();

		// The intent is built before finish() so it still holds the activity and its class.
		Intent i = new Intent(editBadgeFragment.getActivity(), editBadgeFragment.getActivity().getClass());

		editBadgeFragment.getActivity().finish();
		editBadgeFragment.startActivity(i);
	}
}
