package com.bralator.security.aptiqmobile.service;

import android.support.v4.app.FragmentActivity;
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
 * Fetches the site's contact details for the help dialog and the badge.
 */
public class ContactDetailsTask extends BackgroundTask {
	private final ProgressDialogCallback callback;

	public ContactDetailsTask(FragmentActivity activity, ProgressDialogCallback callback) {
		super(activity);
		this.callback = callback;
	}

	@Override
	protected SparseArray runInBackground(String... params) {
		return APIUtilities.getSiteContactInfo(MainApp.getSettings().getUserToken(), getActivity().getApplication());
	}

	@Override
	protected void handleResult(SparseArray result) {
		super.handleResult(result);
		if (getResultCode() == 200) {
			try {
				JSONObject json = new JSONObject(getErrorMessage());
				Settings settings = MainApp.getSettings();
				settings.setAdminName(json.getString("Name"));
				settings.setAdminPhone(json.getString("Phone"));
				settings.setAdminEmail(json.getString("Email"));
				settings.setAdminAddressLine1(json.optString("AddressLine1"));
				settings.setAdminAddressLine2(json.optString("AddressLine2"));
				settings.setAdminAddressLine3(json.optString("AddressLine3"));
				callback.onContactResult(true, getErrorMessage());
				return;
			} catch (JSONException e) {
				setErrorMessage(e.getMessage());
			}
		}
		callback.onContactResult(false, JSONUtilities.extractMessage(getErrorMessage()));
	}
}
