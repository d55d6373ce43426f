package com.bralator.security.aptiqmobile.service;

import android.support.v4.app.FragmentActivity;
import android.util.SparseArray;

import com.bralator.async.BackgroundTask;
import com.bralator.security.android.aptiqmobile.p2p.R;
import com.bralator.security.aptiqmobile.api.APIUtilities;
import com.bralator.security.aptiqmobile.context.MainApp;
import com.bralator.security.aptiqmobile.interfaces.ProgressDialogCallback;
import com.bralator.security.aptiqmobile.utilities.JSONUtilities;

/**
 * Trades "domain_user:password" for a session token.
 */
public class SignInTask extends BackgroundTask {
	private final ProgressDialogCallback callback;

	public SignInTask(FragmentActivity activity, ProgressDialogCallback callback) {
		super(activity);
		this.callback = callback;
		setMessage(activity.getString(R.string.sign_in));
	}

	@Override
	protected SparseArray runInBackground(String... params) {
		return APIUtilities.getCredentialToken(params[0], getActivity().getApplication());
	}

	@Override
	protected void handleResult(SparseArray result) {
		super.handleResult(result);
		if (getResultCode() == 200) {
			MainApp.getSettings().setUserToken(JSONUtilities.extractAccessToken(getErrorMessage(), false));
			callback.onSignInResult(true, getErrorMessage());
		} else {
			callback.onSignInResult(false, JSONUtilities.extractMessage(getErrorMessage()));
		}
	}
}
