package com.bralator.security.aptiqmobile.fragments;

import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;

import com.bralator.security.android.aptiqmobile.p2p.R;
import com.bralator.security.aptiqmobile.context.MainApp;

/**
 * Dialog for entering a facility code and badge code; block16 and saveSucceeded are static and
 * shared across instances.
 */
public class WiegandEditDialog extends DialogFragment{
	
	private Button okButton;
	private Button cancelButton;
	public static byte [] block16 = null;
	private EditText facilityCodeText;
	private EditText badgeCodeText;
	ProgressBar progressBar;
	public static Boolean saveSucceeded = false;
	/**
	 * Set while a save runs so repeated OK taps do not start a second task.
	 */
	public Boolean busy = false;
	
	public interface WiegandEditDialogListener {
		void onEditFinished(boolean edited, String result);
	}
	
	public static class WiegandEditTask extends AsyncTask<byte[], Void, String> {
		
		final WiegandEditDialog wiegDlg;
		
		public WiegandEditTask(WiegandEditDialog wiegDlg) {
			this.wiegDlg = wiegDlg;
		}
		
		// Marks the dialog busy and saves the facility and badge codes
		@Override
		protected String doInBackground(byte[]... params) {
			String returnMessage = null;
			wiegDlg.busy = true;
			MainApp.getSettings().setWiegandFacilityCode(wiegDlg.facilityCodeText.getText().toString());
			MainApp.getSettings().setWiegandBadgeCode(wiegDlg.badgeCodeText.getText().toString());
			returnMessage = "Saved: facility code " + MainApp.getSettings().getWiegandFacilityCode()
					+ ", badge code " + MainApp.getSettings().getWiegandBadgeCode();
			
			return returnMessage;
		}
		
		@Override
		protected void onPostExecute(String errorMsg) {
			super.onPostExecute(errorMsg);
			
			// A null message counts as not saved, and a non-null one as saved.
			if(errorMsg == null) {
				WiegandEditDialog.saveSucceeded = false;
			} else {
				WiegandEditDialog.saveSucceeded = true;
			}
			//Tell the main activity what has happened asynchronously
			wiegDlg.progressBar.setVisibility(View.INVISIBLE);
			// The host activity must implement WiegandEditDialogListener, or this cast throws;
			// with no activity attached it is skipped.
			WiegandEditDialogListener listener = (WiegandEditDialogListener) wiegDlg.getActivity();
			if (listener != null) {
				listener.onEditFinished(WiegandEditDialog.saveSucceeded, errorMsg);
			}
			wiegDlg.busy = false;
			//Get rid of the dialog
			wiegDlg.getDialog().dismiss();
		}
	}
	
	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The caller must put the block under "wiegandBlock16"; it is stored in the static field
		// for the save task.
		block16 = getArguments().getByteArray("wiegandBlock16");
		
		View rootView = inflater.inflate(R.layout.wiegand_edit_dlg_fragment, container);
	    
		facilityCodeText = ((EditText) rootView.findViewById(R.id.txt_facilityCode));
		badgeCodeText = ((EditText) rootView.findViewById(R.id.txt_badgeCode));
		progressBar = (ProgressBar) rootView.findViewById(R.id.progressBar1);
		okButton = (Button) rootView.findViewById(R.id.buttonOK);
		cancelButton = (Button) rootView.findViewById(R.id.buttonCancel);
		
		getDialog().setTitle("Edit Wiegand Info");
		// Both settings keep the dialog open until OK or Cancel is pressed.
		getDialog().setCancelable(false);
		getDialog().setCanceledOnTouchOutside(false);
		facilityCodeText.setText(MainApp.getSettings().getWiegandFacilityCode());
		badgeCodeText.setText(MainApp.getSettings().getWiegandBadgeCode());

		facilityCodeText.setRawInputType(Configuration.KEYBOARD_12KEY|InputType.TYPE_CLASS_NUMBER);
		badgeCodeText.setRawInputType(Configuration.KEYBOARD_12KEY|InputType.TYPE_CLASS_NUMBER);
		facilityCodeText.requestFocus();
		
		getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		// Clears any result left by an earlier dialog, since the field is static.
		WiegandEditDialog.saveSucceeded = false;
		
		okButton.setOnClickListener(new WiegandSaveClickListener(this));
		cancelButton.setOnClickListener(new WiegandCancelClickListener(this));
		
		return rootView;
	}
}
