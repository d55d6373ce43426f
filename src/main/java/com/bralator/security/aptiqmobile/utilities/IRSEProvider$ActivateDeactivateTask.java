package com.bralator.security.aptiqmobile.utilities;

import static com.bralator.security.aptiqmobile.utilities.IRSEProvider.log;
import static com.bralator.security.aptiqmobile.utilities.IRSEProvider.provider;
import static com.bralator.security.aptiqmobile.utilities.IRSEProvider.selectAppCommand;
import static com.bralator.security.aptiqmobile.utilities.IRSEProvider.settings;

import android.os.AsyncTask;

import com.bralator.util.HexUtils;

import java.math.BigInteger;

/**
 * Runs activation or deactivation off the main thread; params[0] true activates, false
 * deactivates.
 */
public class IRSEProvider$ActivateDeactivateTask extends AsyncTask<Boolean, Void, Void> {
		@Override
		protected Void doInBackground(Boolean... params) {

			// Unboxed outside the try, so a null or missing argument throws instead of being
			// logged.
			boolean enable = params[0];

			try {
				if (enable) {
					log("Activating card provider ...");
					provider.d();
					log("Open ...");
					// Each step catches and logs its own exception, so one failing step never
					// stops the later ones.
					try {
						provider.a();
					}
					catch(Exception e) {
						log("Error: open() " + e.getMessage());
					}
					log("nfcExecutionEnvironmentOpen ...");

					try {
						provider.f();
					}
					catch(Exception e) {
						log("Error: nfcExecutionEnvironmentOpen() " + e.getMessage());
					}

					log("nfcExecutionEnvironmentTransceive select_mifare_manager ...");
					byte[] reply = null;
					try {
						reply = provider.a(selectAppCommand);
					}
					catch(Exception e) {
						log("Error: select_mifare_manager tranceive " + e.getMessage());
					}

					byte sw[] = new byte[2];
					log("nfcExecutionEnvironmentTransceive get uid ...");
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
						log("Error: getuid tranceive " + e.getMessage());
					}


					if (reply != null) {
						try {
							// The last two bytes are the status word; a reply under two bytes
							// makes arraycopy throw, and the catch below logs it.
							System.arraycopy(reply, reply.length - 2, sw, 0, 2);
							// Signum 1 reads the bytes as unsigned: 0x90 0x00 gives 36864
							// (0x9000), the ISO 7816 success status, not a negative value.
							BigInteger bi = new BigInteger(1, sw);

							if (bi.intValue() == 0x9000) {
								// For example, a 9-byte reply ending 90 00 leaves a 7-byte UID.
								byte uidData[] = new byte[reply.length - 2];
								System.arraycopy(reply, 0, uidData, 0, reply.length - 2);

								String uid = HexUtils.toHexString(uidData);
								settings.setAid(uid);
								log("UID: " + uid);
							}
						}
						catch(Exception e) {
							log("Error getting UID of NFC device " + e);
						}
					}

					try {
						provider.g();
						provider.b();
					}
					catch(Exception e) {
						log("Error:nfcExecutionEnvironmentClose() " + e);
					}

					try {
						log("MifareWriteAsyncTask() ... ");
						// Started even when the UID step failed.
						new IRSEProvider$MifareWriteAsyncTask().execute();
					}
					catch(Exception e) {
						log("Error:MifareWriteAsyncTask().execute() " + e);
					}
				}
				else {
					log("Deactivating card provider ...");
					provider.e();
				}

				log("Success.");
			}
			catch(Exception re) {
				log("Error:ActivateDeactivateTask " + re);
			}
			return null;
		}
	}
