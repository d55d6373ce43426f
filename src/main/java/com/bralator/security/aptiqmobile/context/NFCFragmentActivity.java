package com.bralator.security.aptiqmobile.context;

import android.nfc.NdefMessage;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.Ndef;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.bralator.security.aptiqmobile.utilities.IRSEProvider;
import com.bralator.security.aptiqmobile.utilities.NFCUtilities;
import com.bralator.util.Logger;

/**
 * Base of the NFC screens: starts the secure-element provider and answers the reader's NDEF tap.
 */
public class NFCFragmentActivity extends FragmentActivity {

	static final String TAG = NFCFragmentActivity.class.getSimpleName();
	protected NdefMessage ndefResponse;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		IRSEProvider.getInstance(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		ndefResponse = NFCUtilities.buildNdefResponse(getIntent(), this);
		Tag tag = getIntent().getParcelableExtra(NfcAdapter.EXTRA_TAG);
		if (ndefResponse != null) {
			try {
				Ndef ndef = Ndef.get(tag);
				ndef.connect();
				ndef.writeNdefMessage(ndefResponse);
				ndef.close();
			} catch (Exception e) {
				Logger.warn(TAG, "NDEF answer not written: " + e, false);
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		new IRSEProvider.CardCloseTask().execute();
	}
}
