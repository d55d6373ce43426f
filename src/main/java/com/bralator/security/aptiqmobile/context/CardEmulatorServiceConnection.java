package com.bralator.security.aptiqmobile.context;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.bralator.util.Logger;

class CardEmulatorServiceConnection implements ServiceConnection {
	CardEmulatorServiceConnection(CardEmulatorActivity activity) {
		super();
		this.activity = activity;
	}

	final CardEmulatorActivity activity;

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		Logger.info(CardEmulatorActivity.TAG, "HCE service connected: " + name, false);
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		Logger.info(CardEmulatorActivity.TAG, "HCE service disconnected: " + name, false);
	}
}
