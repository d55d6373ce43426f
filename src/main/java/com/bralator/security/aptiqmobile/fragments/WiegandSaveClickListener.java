package com.bralator.security.aptiqmobile.fragments;

import android.view.View;

/**
 * OK handler for the Wiegand dialog that starts one save task at a time.
 */
class WiegandSaveClickListener implements View.OnClickListener {
	WiegandSaveClickListener(WiegandEditDialog fragment) {
		super();
		this.wiegandDialog = fragment;
	}

	final WiegandEditDialog wiegandDialog;

	@Override
	public void onClick(View v) {
		if (! wiegandDialog.busy) {
			wiegandDialog.progressBar.setVisibility(View.VISIBLE);
			// Set here as well as in the task, so a second tap before the task runs is ignored.
			wiegandDialog.busy = true;

			new WiegandEditDialog.WiegandEditTask(wiegandDialog).execute(WiegandEditDialog.block16);
		}
	}
}
