package com.bralator.security.aptiqmobile.fragments;

import android.view.View;

/**
 * Reports the edit as not saved, with a message, then closes the dialog.
 */
class WiegandCancelClickListener implements View.OnClickListener {
	WiegandCancelClickListener(WiegandEditDialog fragment) {
		super();
		this.wiegandDialog = fragment;
	}

	final WiegandEditDialog wiegandDialog;

	@Override
	public void onClick(View v) {
		// The host activity must implement the listener, or this cast throws.
		WiegandEditDialog.WiegandEditDialogListener listener = (WiegandEditDialog.WiegandEditDialogListener) wiegandDialog.getActivity();

		if (listener != null) {
			listener.onEditFinished(false, "Canceled: User canceled editing.");
		}

		//Get rid of the dialog
		wiegandDialog.getDialog().dismiss();
	}
}
