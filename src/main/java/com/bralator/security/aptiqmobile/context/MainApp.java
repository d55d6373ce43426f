package com.bralator.security.aptiqmobile.context;

import android.app.Application;

import com.bralator.security.android.aptiqmobile.p2p.R;
import com.bralator.security.aptiqmobile.utilities.Settings;

public class MainApp extends Application {

	private static MainApp instance = null;
	private static Settings settings = null;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		settings = Settings.getInstance(this, false, false);
	}

	public static Settings getSettings() {
		return settings;
	}

	/** The credential web API's address, from the base_url setting. */
	public static String getBaseUrl() {
		return instance.getString(R.string.base_url);
	}
}
