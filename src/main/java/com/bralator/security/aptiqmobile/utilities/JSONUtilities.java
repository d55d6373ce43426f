package com.bralator.security.aptiqmobile.utilities;

import com.bralator.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class JSONUtilities
{
	private static final String logTag = JSONUtilities.class.getSimpleName();

	/** Extracts the "Message" field; the input is returned unchanged if it is not valid JSON */
	public static String extractMessage(String json) {
		try {
			JSONObject jsonObject = new JSONObject(json);
			// A valid object without Message yields null, not the input.
			return getMessage(jsonObject);
		}
		catch(JSONException e) {
			String err = "EXCEPTION: Error Parsing JSON (" + json + "): " + e.getMessage();
			Logger.error(logTag, err, false);

			return json;
		}
	}

	/** Extracts the "Message" field or else the access token, optionally with its expiry */
	public static String extractAccessToken(String json, Boolean expiresIn) {
        JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(json);
		}
		catch(JSONException e) {
			// Parse failure returns this text instead of a token, so callers get a string either
			// way.
			String err = "Missing Token JSON :" + e.getCause();
			return err;
		}

        try {
            // A Message field takes precedence, even when access_token is present.
            return jsonObject.getString("Message");
        } catch (JSONException e) {
            // No message, fall through to the access token
        }

		try {
			String token = jsonObject.getString("access_token");
            // With expiresIn true, returns e.g. abc:3600; a missing expires_in, or a null
            // expiresIn failing to unbox, ends in the error text below.
            if (expiresIn) {
                return token + ":" + jsonObject.getString("expires_in");
            }
            return token;
		}
		catch(Exception je) {
			String err = "Missing or error in Enroll JSON :" + je.getCause();

			return err;
		}
	}

	private static String getMessage(JSONObject jsonObject) {
		String message = null;
		try {
			message = jsonObject.getString("Message");
		}
		catch(JSONException e) {
			Logger.warn(logTag, "JSONException (No Message): " + e.getMessage(), false);
		}
		return message;
	}
}
