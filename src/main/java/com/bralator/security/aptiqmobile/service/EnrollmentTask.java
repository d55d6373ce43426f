package com.bralator.security.aptiqmobile.service;

import android.support.v4.app.FragmentActivity;
import android.util.Base64;
import android.util.SparseArray;

import com.bralator.async.BackgroundTask;
import com.bralator.security.aptiqmobile.api.APIUtilities;
import com.bralator.security.aptiqmobile.context.MainApp;
import com.bralator.security.aptiqmobile.interfaces.ProgressDialogCallback;
import com.bralator.security.aptiqmobile.utilities.JSONUtilities;
import com.bralator.security.aptiqmobile.utilities.Settings;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Enrols this device and keeps the credential the API issues for it.
 */
public class EnrollmentTask extends BackgroundTask {
	private final ProgressDialogCallback callback;

	public EnrollmentTask(FragmentActivity activity, ProgressDialogCallback callback) {
		super(activity);
		this.callback = callback;
	}

	@Override
	protected SparseArray runInBackground(String... params) {
		return APIUtilities.enrollDevice(MainApp.getSettings().getUserToken(), getActivity().getApplication());
	}

	@Override
	protected void handleResult(SparseArray result) {
		super.handleResult(result);
		if (getResultCode() == 200) {
			try {
				JSONObject json = new JSONObject(getErrorMessage());
				Settings settings = MainApp.getSettings();
				settings.setMifare(Base64.decode(json.getString("Mifare"), Base64.DEFAULT));
				settings.setUserFirstName(json.optString("FirstName"));
				settings.setUserLastName(json.optString("LastName"));
				settings.setEnrolled(true);
				callback.onEnrollResult(true, getErrorMessage());
				return;
			} catch (JSONException e) {
				setErrorMessage(e.getMessage());
			}
		}
		callback.onEnrollResult(false, JSONUtilities.extractMessage(getErrorMessage()));
	}
}
