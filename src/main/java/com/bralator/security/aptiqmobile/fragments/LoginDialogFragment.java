package com.bralator.security.aptiqmobile.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.WindowManager;
import android.webkit.WebView;

import com.bralator.security.android.aptiqmobile.p2p.R;

/**
 * Password prompt; the hosting activity must implement LoginDialogFragmentListener to receive the
 * entered text.
 */
public class LoginDialogFragment extends DialogFragment {
	LoginDialogFragmentListener listener;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			listener = (LoginDialogFragmentListener) activity;
		} catch (ClassCastException e) {
			// Fails at attach time so a wrong host is caught before any button can be pressed.
			throw new ClassCastException(activity.toString()
					+ " must implement LoginDialogFragmentListener");
		}
	}

	public interface LoginDialogFragmentListener {
		void onPasswordEntered(String password);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

		// This web view is loaded but never placed in the dialog; the dialog content comes from
		// dialog_login.
		WebView mWebView = new WebView(getActivity());

		mWebView.loadUrl("file:///android_asset/information.html");
		builder.setTitle(R.string.sign_in);

		LayoutInflater inflater = getActivity().getLayoutInflater();

		builder.setView(inflater.inflate(R.layout.dialog_login, null));
		builder.setPositiveButton(R.string.ok, new LoginOkListener(this));
		builder.setNegativeButton(R.string.cancel, new LoginCancelListener(this));

		return builder.create();
	}

	@Override
	public void onActivityCreated(Bundle icicle) {
		super.onActivityCreated(icicle);
		// Runs after the dialog exists, because getDialog() is only set up once onCreateDialog has
		// returned.
		getDialog().getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
	}
}
