package com.bralator.security.aptiqmobile.utilities;

import android.content.Context;
import android.os.Handler;

import com.a.a.a.a.a.a_2;
import com.bralator.security.aptiqmobile.context.MainApp;

public class IRSEProvider {
	final static String TAG = IRSEProvider.class.getSimpleName();
	private static IRSEProvider instance = null;
	private static Context context = null;
	static Settings settings;
	static boolean initialized = false;
	static a_2 provider = null;
	/**
	 * Created when the class first loads, so it binds to the Looper of that thread; the
	 * no-argument Handler constructor throws if that thread has none.
	 */
	private final static Handler handler = new Handler();

	// SELECT command for the MIFARE manager applet
	static final byte[] selectAppCommand = new byte[]{
			0x00,
			(byte)0xA4, // instruction
			0x04, // P1 parameter byte: Instruction dependant
			0x00, // P2 parameter byte: Instruction dependant
			0x07, // data length
			(byte)0xA0,
			0x00,
			0x00,
			0x04,
			0x76,
			0x30,
			0x30, // Data Field
	};

	/** Starts the secure-element provider once; its provider check then activates card emulation */
	public static synchronized IRSEProvider getInstance(Context tContext) {
		if (instance == null) {
			instance = new IRSEProvider();
			context = tContext.getApplicationContext();
			settings = MainApp.getSettings();
			provider = new a_2(context.getPackageName());
			initialized = true;
			new IRSEProvider$GetProviderTask().execute();
		}
		return instance;
	}

	// Messages are posted to the handler's thread
	static void log(String msg) {
		handler.post(new LogMessageTask(msg));
	}
}
