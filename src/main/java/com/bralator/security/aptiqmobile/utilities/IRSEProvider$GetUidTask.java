package com.bralator.security.aptiqmobile.utilities;

import static com.bralator.security.aptiqmobile.utilities.IRSEProvider.log;
import static com.bralator.security.aptiqmobile.utilities.IRSEProvider.provider;
import static com.bralator.security.aptiqmobile.utilities.IRSEProvider.selectAppCommand;
import static com.bralator.security.aptiqmobile.utilities.IRSEProvider.settings;

import android.os.AsyncTask;

import com.bralator.util.HexUtils;

import java.math.BigInteger;

/**
 * Sends the same select and get-UID commands as activation, but hands the UID to onPostExecute;
 * null means no UID was read.
 */
public class IRSEProvider$GetUidTask extends AsyncTask<Void, Void, String> {
		@Override
		protected String doInBackground(Void... params) {
			String uid = null;
			log("GetUidClass::doInBackground ...");
			try {

				// Each step logs its own failure, so later steps still run.
				try {
					provider.a();
				}
				catch(Exception e) {
					log("Error: GetUidClass::open() " + e.getMessage());
				}

				log("GetUidClass::nfcExecutionEnvironmentOpen ...");

				try {
					provider.f();
				}
				catch(Exception e) {
					log("Error: GetUidClass::nfcExecutionEnvironmentOpen() " + e.getMessage());
				}

				log("GetUidClass::nfcExecutionEnvironmentTransceive select_mifare_manager ...");
				byte[] reply = null;
				try {
					reply = provider.a(selectAppCommand);
				}
				catch(Exception e) {
					log("Error: GetUidClass::select_mifare_manager tranceive " + e.getMessage());
				}

				byte sw[] = new byte[2];
				log("GetUidClass::nfcExecutionEnvironmentTransceive get uid ...");
				try {

					byte[] uidCommand = new byte[]{
							(byte)0x80,
							(byte)0xA2,
							(byte)0x00,
							(byte)0x00,
							(byte)0x00,
					};

					reply = provider.a(uidCommand);
				}
				catch(Exception e) {
					log("Error: GetUidClass::getuid tranceive " + e.getMessage());
				}


				// A reply shorter than two bytes throws here; the outer catch logs it and null is
				// returned.
				if (reply != null) {

					System.arraycopy(reply, reply.length - 2, sw, 0, 2);
					// Unsigned read, so 0x90 0x00 compares equal to 0x9000, the ISO 7816 success
					// status.
					BigInteger bi = new BigInteger(1, sw);

					if (bi.intValue() == 0x9000) {
						// For example, a 9-byte reply ending 90 00 yields a 7-byte UID.
						byte uidData[] = new byte[reply.length - 2];
						System.arraycopy(reply, 0, uidData, 0, reply.length - 2);

						uid = HexUtils.toHexString(uidData);
						settings.setAid(uid);
						log("GetUidClass::UID: " + uid);
					}
				}
			}
			catch(Exception e) {
				log("GetUidClass::Error: " + e);
			}
			return uid;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (result == null) {
				log("Error: GetUidClass::No UID");
			}
			else {
				// Runs on the main thread and stores the same value already set in doInBackground.
				settings.setAid(result);
				log("OK, UID Set!");

			}
		}

		@Override
		protected void onCancelled(String result) {
			super.onPostExecute(result);
			log("GetUidClass::onCancelled");
		}
	}
