package com.bralator.security.aptiqmobile.fragments;

import android.content.DialogInterface;

/**
 * Closes the badge dialog without saving anything.
 */
class EditBadgeCancelListener implements DialogInterface.OnClickListener {
	EditBadgeCancelListener(EditBadgeDialogFragment fragment) {
		super();
		this.editBadgeFragment = fragment;
	}

	final EditBadgeDialogFragment editBadgeFragment;

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
