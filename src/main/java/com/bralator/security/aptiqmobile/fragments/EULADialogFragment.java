package com.bralator.security.aptiqmobile.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.bralator.security.android.aptiqmobile.p2p.R;

/**
 * The licence agreement; the hosting activity must implement EULADialogFragmentListener.
 */
public class EULADialogFragment extends DialogFragment {
	EULADialogFragmentListener listener;

	public interface EULADialogFragmentListener {
		void onEulaDismissed(DialogFragment dialog);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		listener = (EULADialogFragmentListener) activity;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(R.string.eula);
		builder.setMessage(R.string.eula_text);
		builder.setPositiveButton(R.string.accept, new EulaAcceptListener(this));
		builder.setNegativeButton(R.string.decline, new EulaCancelListener(this));
		builder.setOnKeyListener(new EulaKeyListener(this));
		setCancelable(false);
		return builder.create();
	}
}
