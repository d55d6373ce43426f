/*
 * Keeps the card-emulation service and a verification receiver active only while this activity is
 * in the foreground. onResume registers a VerifyReceiver for "VERIFY_ACTION", binds and starts
 * HCEService, and sets the static hceRunning flag. onPause clears the flag, stops and unbinds the
 * service, and unregisters the receiver. Both steps are guarded by the same isHceSupported check,
 * so teardown only undoes what resume set up.
 */
package com.bralator.security.aptiqmobile.context;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;

import com.bralator.security.aptiqmobile.service.HCEService;
import com.bralator.security.aptiqmobile.utilities.HCEUtilities;
import com.bralator.security.aptiqmobile.verification.VerifyReceiver;

public class CardEmulatorActivity extends NFCFragmentActivity {

	static final String TAG = CardEmulatorActivity.class.getSimpleName();
	private static boolean hceRunning = false;
	
	private VerifyReceiver verifyReceiver;
	protected ServiceConnection serviceConnection = new CardEmulatorServiceConnection(this);
	
	/**
	 * Only reports the static flag, which is true between onResume and onPause on HCE-capable
	 * devices. It does not touch any NFC adapter.
	 */
	public static boolean initNfcAdapter() {
		return hceRunning;
	}

	@Override
	protected void onPause() {
		super.onPause();

		if (HCEUtilities.isHceSupported(this)) {
			hceRunning = false;

			Intent serviceIntent = new Intent(this, HCEService.class);
			stopService(serviceIntent);

			// Unbind service
			unbindService(serviceConnection);
			
			// This must be the instance registered in onResume; a new receiver is created on each
			// resume.
			unregisterReceiver(verifyReceiver);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (HCEUtilities.isHceSupported(this)) {

			hceRunning = true;
			
			// The receiver keeps a reference to this activity to reach its window when a
			// verification arrives.
			verifyReceiver = new VerifyReceiver(this);
			IntentFilter filter = new IntentFilter();
			filter.addAction("VERIFY_ACTION");
			registerReceiver(verifyReceiver, filter);

			Intent serviceIntent = new Intent(this, HCEService.class);
			// Bind service
			bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
			// Starting as well as binding keeps the service running independently of the binding
			// until stopService is called in onPause.
			startService(serviceIntent);
		}
	}
}
