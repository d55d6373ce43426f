package com.bralator.security.aptiqmobile.context;

import android.provider.Settings;

/** The app with a device id, which Robolectric lacks, and settings of its own for each test. */
public class TestMainApp extends MainApp {
	@Override
	public void onCreate() {
		Settings.Secure.putString(getContentResolver(), Settings.Secure.ANDROID_ID, "0123456789abcdef");
		try {
			AppTestSupport.reset(com.bralator.security.aptiqmobile.utilities.Settings.class, "instance");
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		super.onCreate();
	}
}
