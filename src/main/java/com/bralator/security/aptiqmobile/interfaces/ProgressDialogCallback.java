package com.bralator.security.aptiqmobile.interfaces;

/**
 * Results of the background tasks that talk to the credential web API.
 */
public interface ProgressDialogCallback {
	void onMessage(String message);

	void onSignInResult(boolean isSuccessful, String message);

	void onEnrollResult(boolean isSuccessful, String message);

	void onContactResult(boolean isSuccessful, String message);
}
