package com.bralator.security.aptiqmobile.context;

import android.content.Intent;
import android.net.Uri;
import android.nfc.NfcAdapter;
import android.os.Looper;


import com.bralator.stubs.CredentialServer;

import org.junit.After;
import org.junit.Before;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.lang.reflect.Field;

import static org.robolectric.Shadows.shadowOf;

/** Fresh settings for each test, tasks run in the test's thread, and the stub API on localhost. */
public abstract class AppTestSupport {
	/** What the reader hands over on a tap: user, domain, session and firmware. */
	static final Uri TAP = Uri.parse("aptiq://badge?un=jane.doe&d=acme&c=7&puid=AQIDBAUGBwg&version=AQID&status=true&enroll=true");
	protected CredentialServer server;

	@Before
	public void setUpApp() throws Exception {
		reset(Class.forName("com.bralator.security.aptiqmobile.utilities.IRSEProvider"), "instance");
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		server = new CredentialServer(8089, "acme_jane.doe", "secret");
	}

	@After
	public void stopServer() {
		server.stop();
	}

	static void reset(Class<?> type, String name) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, null);
	}

	static Intent tap() {
		return new Intent(NfcAdapter.ACTION_NDEF_DISCOVERED, TAP);
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}
}
