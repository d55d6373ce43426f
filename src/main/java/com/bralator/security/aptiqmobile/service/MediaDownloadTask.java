package com.bralator.security.aptiqmobile.service;

import android.support.v4.app.FragmentActivity;
import android.util.SparseArray;

import com.bralator.async.BackgroundTask;
import com.bralator.security.aptiqmobile.api.APIUtilities;
import com.bralator.security.aptiqmobile.context.MainApp;
import com.bralator.security.aptiqmobile.interfaces.ProgressDialogCallback;

/**
 * Downloads the banner ("Banner") or the holder's photo (any other name) into the app's files
 * under that name.
 */
public class MediaDownloadTask extends BackgroundTask {
	private final ProgressDialogCallback callback;
	private String uid;

	public MediaDownloadTask(FragmentActivity activity, ProgressDialogCallback callback) {
		super(activity);
		this.callback = callback;
	}

	@Override
	protected SparseArray runInBackground(String... params) {
		uid = params[0];
		String token = MainApp.getSettings().getUserToken();
		if ("Banner".equals(uid)) {
			return APIUtilities.downloadBanner(uid, token, getActivity().getApplication());
		}
		return APIUtilities.downloadPhoto(uid, token, getActivity().getApplication());
	}

	@Override
	protected void handleResult(SparseArray result) {
		super.handleResult(result);
		boolean saved = getResultCode() == 200 && getErrorMessage() != null;
		if ("Banner".equals(uid)) {
			MainApp.getSettings().setBanner(saved);
		} else {
			MainApp.getSettings().setUserPhoto(saved);
		}
		callback.onMessage(saved ? uid + " updated" : uid + ": " + getErrorMessage());
	}
}
