/*
 * Sends the credential web API calls and returns each reply as a SparseArray from HttpHelper,
 * keyed by a code with the body as its value (the local 418 entry follows the same shape). Every
 * public method builds its URL from MainApp.getBaseUrl() plus a fixed path and adds an
 * Authorization header from buildAuthHeaders. The token and enrollment calls POST through
 * executeRequest, which checks connectivity first. The contact-info and media calls use
 * HttpHelper.get and getMedia directly, with the settings domain as a Domain name-value parameter
 * and no connectivity check.
 */
package com.bralator.security.aptiqmobile.api;

import android.app.Application;
import android.util.Base64;
import android.util.SparseArray;

import com.bralator.network.HttpHelper;
import com.bralator.network.NetworkUtils;
import com.bralator.util.Logger;
import com.bralator.security.aptiqmobile.context.MainApp;

import java.nio.charset.UnsupportedCharsetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class APIUtilities {

	private final static String TAG = APIUtilities.class.getSimpleName();

	public static SparseArray getCredentialToken(String basicCredentials,
			Application application) {
		// This is the only call that authenticates with Basic credentials, and it sends no body.
		String url = MainApp.getBaseUrl() + '/' + "api/v1/credentialwebapi/"
				+ "credentialtoken";
		HashMap headers = buildAuthHeaders(basicCredentials, null);
		return executeRequest(url, headers, null, application);
	}

	public static SparseArray enrollDevice(String sessionToken,
			Application application) {
		SparseArray response = null;

		JSONObject request = new JSONObject();
		// A JSONException here is only logged, so the request still goes out with whichever fields
		// were added before it.
		try {
			request.put("Domain", MainApp.getSettings().getDomain());
			request.put("UID", MainApp.getSettings().getAid());
			request.put("Agent", MainApp.getSettings().getAgent());
		} catch (JSONException e) {
			Logger.warn(TAG, e.getMessage(), false);
		}

		StringEntity se = null;
		try {
			se = new StringEntity(request.toString(), "UTF-8");
		} catch (UnsupportedCharsetException e) {
			Logger.warn(TAG,
					"UnsupportedCharsetException: " + e.getMessage(), false);
			// response is still null at this point, so a charset failure returns null without
			// contacting the server.
			return response;
		}

		String url = MainApp.getBaseUrl() + '/' + "api/v1/credentialwebapi/"
				+ "enrolldevice";
		HashMap headers = buildAuthHeaders(null, sessionToken);
		response = executeRequest(url, headers, se, application);

		return response;
	}

	public static SparseArray getSiteContactInfo(String sessionToken,
			Application application) {
		SparseArray response = null;

		List params = new ArrayList();
		params.add(new BasicNameValuePair("Domain", MainApp.getSettings().getDomain()));

		String url = MainApp.getBaseUrl() + '/' + "api/v1/credentialwebapi/"
				+ "getsitecontactinfo";
		HashMap headers = buildAuthHeaders(null, sessionToken);
		response = HttpHelper.get(url, headers, params, null, null, null);
		return response;
	}

	public static SparseArray downloadPhoto(String uid, String sessionToken,
			Application application) {
		List params = new ArrayList();
		params.add(new BasicNameValuePair("Domain", MainApp.getSettings().getDomain()));
		String url = MainApp.getBaseUrl() + '/' + "api/v1/credentialwebapi/"
				+ "DownloadPhoto";
		HashMap headers = buildAuthHeaders(null, sessionToken);
		// The uid and the app's files directory are handed to getMedia along with the Domain
		// parameter.
		SparseArray response = HttpHelper.getMedia(url, headers, uid, params,
				application.getFilesDir());
		return response;
	}

	public static SparseArray downloadBanner(String uid, String sessionToken,
			Application application) {
		List params = new ArrayList();
		params.add(new BasicNameValuePair("Domain", MainApp.getSettings().getDomain()));
		String url = MainApp.getBaseUrl() + '/' + "api/v1/credentialwebapi/"
				+ "DownloadBanner";
		HashMap headers = buildAuthHeaders(null, sessionToken);
		// The same call as downloadPhoto, differing only in the endpoint path.
		SparseArray response = HttpHelper.getMedia(url, headers, uid, params,
				application.getFilesDir());
		return response;
	}

	private static SparseArray executeRequest(String url, HashMap headers,
			HttpEntity body, Application application) {
		// There are three outcomes: a locally built 418 entry when offline, HttpHelper's result on
		// success, or null if postJson throws. BackgroundTask.handleResult maps null to code -1.
		SparseArray response = null;
		if (!NetworkUtils.isNetworkConnected(application
				.getApplicationContext())) {
			response = new SparseArray();
			// Offline example: the result holds the single key 418 with a JSON body whose Message
			// field carries the text shown.
			response.append(418,
					"{\"Message\":\"Network not available - try again later (Code:1007).\"}");
		} else {
			try {
				response = HttpHelper.postJson(url, headers, body);
			} catch (Exception e) {
				Logger.warn(TAG, "Exception: " + e.getMessage(), false);
				response = null;
			}
		}
		return response;
	}

	private static HashMap buildAuthHeaders(String basicCredentials,
			String sessionToken) {
		HashMap headers = new HashMap();
		// When both inputs are null, a warning is logged and an empty map is returned, so the
		// request goes out with no Authorization header.
		if (basicCredentials == null && sessionToken == null) {
			Logger.warn(TAG, "AUTHORIZATION && TOKEN ARE NULL!!!!!!", false);
		} else {
			// Basic credentials take precedence when both are given. For example, "dom_user:pw"
			// becomes "Basic " followed by its Base64 without line breaks. getBytes uses the
			// platform default charset.
			if (basicCredentials == null) {
				headers.put("Authorization", "Session " + sessionToken);
			} else {
				headers.put(
						"Authorization",
						"Basic "
								+ Base64.encodeToString(basicCredentials
										.getBytes(), Base64.NO_WRAP));
			}

		}
		return headers;
	}

}
