package com.bralator.security.aptiqmobile.service;

import android.content.Intent;
import android.nfc.cardemulation.HostApduService;
import android.os.Bundle;

import com.bralator.security.aptiqmobile.utilities.ISO7816Parser;
import com.bralator.util.Logger;

/**
 * Answers the door reader's APDUs; a credential sent back for external authenticate is
 * broadcast as verified.
 */
public class HCEService extends HostApduService {

	private static final String TAG = HCEService.class.getSimpleName();

	@Override
	public byte[] processCommandApdu(byte[] commandApdu, Bundle extras) {
		byte[] response = ISO7816Parser.processCommand(commandApdu);
		if (ISO7816Parser.getInstruction(commandApdu) == (byte) 0xCA && response.length > 2) {
			Intent verified = new Intent("VERIFY_ACTION");
			verified.putExtra("VERIFY_EXTRA", true);
			sendBroadcast(verified);
		}
		return response;
	}

	@Override
	public void onDeactivated(int reason) {
		Logger.debug(TAG, "Deactivated: " + reason, false);
	}
}
