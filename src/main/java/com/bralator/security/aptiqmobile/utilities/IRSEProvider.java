package com.bralator.security.aptiqmobile.utilities;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;

import com.ixsavo.se.SecureElementProvider;
import com.bralator.security.aptiqmobile.context.MainApp;
import com.bralator.util.HexUtils;
import com.ixsavo.exception.RemoteException;

import java.math.BigInteger;

public class IRSEProvider {
	final static String TAG = IRSEProvider.class.getSimpleName();
	private static IRSEProvider instance = null;
	private static Context context = null;
	static Settings settings;
	static boolean initialized = false;
	static SecureElementProvider provider = null;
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
			provider = new SecureElementProvider(context.getPackageName());
			initialized = true;
			new GetProviderTask().execute();
		}
		return instance;
	}

	// Messages are posted to the handler's thread
	static void log(String msg) {
		handler.post(new LogMessageTask(msg));
	}

	/**
	 * Runs activation or deactivation off the main thread; params[0] true activates, false
	 * deactivates.
	 */
	public static class ActivateDeactivateTask extends AsyncTask<Boolean, Void, Void> {
		@Override
		protected Void doInBackground(Boolean... params) {

			// Unboxed outside the try, so a null or missing argument throws instead of being
			// logged.
			boolean enable = params[0];

			try {
				if (enable) {
					log("Activating card provider ...");
					provider.activateCardProvider();
					log("Open ...");
					// Each step catches and logs its own exception, so one failing step never
					// stops the later ones.
					try {
						provider.open();
					}
					catch(Exception e) {
						log("Error: open() " + e.getMessage());
					}
					log("nfcExecutionEnvironmentOpen ...");

					try {
						provider.nfcExecutionEnvironmentOpen();
					}
					catch(Exception e) {
						log("Error: nfcExecutionEnvironmentOpen() " + e.getMessage());
					}

					log("nfcExecutionEnvironmentTransceive select_mifare_manager ...");
					byte[] reply = null;
					try {
						reply = provider.nfcExecutionEnvironmentTransceive(selectAppCommand);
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

						reply = provider.nfcExecutionEnvironmentTransceive(uidCommand);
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
						provider.nfcExecutionEnvironmentClose();
						provider.close();
					}
					catch(Exception e) {
						log("Error:nfcExecutionEnvironmentClose() " + e);
					}

					try {
						log("MifareWriteAsyncTask() ... ");
						// Started even when the UID step failed.
						new MifareWriteAsyncTask().execute();
					}
					catch(Exception e) {
						log("Error:MifareWriteAsyncTask().execute() " + e);
					}
				}
				else {
					log("Deactivating card provider ...");
					provider.deactivateCardProvider();
				}

				log("Success.");
			}
			catch(Exception re) {
				log("Error:ActivateDeactivateTask " + re);
			}
			return null;
		}
	}

	public static class CardCloseTask extends AsyncTask<Void, Void, Void> {
		@Override
		protected Void doInBackground(Void... Params) {
			try {
				// Both calls share one try, so if the route call throws, deactivateCardProvider() is
				// skipped and only the error is logged.
				provider.nfcExecutionEnvironmentSetCardEmulationRoute(1);
				provider.deactivateCardProvider();
				log("Success.");
			}
			catch(Exception re) {
				log("Error: CardCloseTask deactivateCardProvider()" + re);
			}
			return null;
		}
	}

	public static class CardEmulationTask extends AsyncTask<Boolean, Void, Void> {
		@Override
		protected Void doInBackground(Boolean... Params) {
			// Unboxed outside the try, so a null or missing argument throws rather than being
			// logged; true passes route 2, false route 1.
			boolean enable = Params[0];
			try {
				if (enable) {
					log("Enabling card emulation ...");
					provider.nfcExecutionEnvironmentSetCardEmulationRoute(2);
				}
				else {
					log("Disabling card emulation ...");
					provider.nfcExecutionEnvironmentSetCardEmulationRoute(1);
				}

				log("Success.");
			}
			catch(Exception re) {
				log("Error:CardEmulationTask::nfcExecutionEnvironmentSetCardEmulationRoute()  " + re);
			}
			return null;
		}
	}

	public static class GetProviderTask extends AsyncTask<Void, Void, String> {
		@Override
		protected String doInBackground(Void... params) {
			try {
				// Only RemoteException is caught; the null returned then fails the name check in
				// onPostExecute.
				return provider.getCurrentCardProvider();
			}
			catch(RemoteException re) {
				log("Error:GetProviderTask::doInBackground getCurrentCardProvider()" + re);
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Runs on the main thread; the provider name is compared ignoring case.
			if (result != null && result.equalsIgnoreCase("com.bralator.security.android.aptiqmobile")) {
				log("OK, turn on emulation - provider name: com.bralator.security.android.aptiqmobile");

				new ActivateDeactivateTask().execute(true);
			}
			else {
				log("We are not the provider");
				new ActivateDeactivateTask().execute(true);

			}
		}

		@Override
		protected void onCancelled(String result) {
			super.onPostExecute(result);
		}
	}

	/**
	 * Sends the same select and get-UID commands as activation, but hands the UID to onPostExecute;
	 * null means no UID was read.
	 */
	public static class GetUidTask extends AsyncTask<Void, Void, String> {
		@Override
		protected String doInBackground(Void... params) {
			String uid = null;
			log("GetUidClass::doInBackground ...");
			try {

				// Each step logs its own failure, so later steps still run.
				try {
					provider.open();
				}
				catch(Exception e) {
					log("Error: GetUidClass::open() " + e.getMessage());
				}

				log("GetUidClass::nfcExecutionEnvironmentOpen ...");

				try {
					provider.nfcExecutionEnvironmentOpen();
				}
				catch(Exception e) {
					log("Error: GetUidClass::nfcExecutionEnvironmentOpen() " + e.getMessage());
				}

				log("GetUidClass::nfcExecutionEnvironmentTransceive select_mifare_manager ...");
				byte[] reply = null;
				try {
					reply = provider.nfcExecutionEnvironmentTransceive(selectAppCommand);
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

					reply = provider.nfcExecutionEnvironmentTransceive(uidCommand);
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

	public static class MifareReadAsyncTask extends AsyncTask<String, byte[], byte[]> {

		@Override
		protected byte[] doInBackground(String... param) {    // number is block # to read
			byte[] result = null;
			try {
				result = provider.readMifareClassicBlock(Integer.valueOf(param[0]));
				log("Read block " + param[0] + " result: " + HexUtils.toHexString(result));
			}
			catch(Exception e) {
				log("Error:MifareReadAsyncTask::readMifareClassicBlock() " + e);
			}
			return result;
		}

		@Override
		protected void onPostExecute(final byte[] result) {
			super.onPostExecute(result);
			// Null means either the parse or the read failed.
			if (result == null) {
				log("Error when reading!");
			}
			else {
				log("Read OK: " + HexUtils.toHexString(result));
			}
		}

		@Override
		protected void onCancelled(byte[] result) {
			super.onPostExecute(result);
		}
	}

	public static class MifareWriteAsyncTask extends AsyncTask<Void, byte[], Void> {
		@Override
		protected Void doInBackground(Void... param) {
			try {
				// Writes card blocks 4 to 7 from stored blocks 0 to 3; a block with no stored
				// value takes the default below.
				for (int i = 4; i <= 7; i++) {

					byte[] block = settings.getMifareBlock(i - 4);

					if (block == null) {
						// Block 7 defaults to the fixed 16-byte pattern below; blocks 4 to 6
						// default to 16 zero bytes.
						if (i == 7) {
							block = new byte[]{
									(byte)0xd3,
									(byte)0xf7,
									(byte)0xd3,
									(byte)0xf7,
									(byte)0xd3,
									(byte)0xf7,
									(byte)0xf0,
									(byte)0x78,
									(byte)0x84,
									(byte)0x0f,
									(byte)0xff,
									(byte)0xff,
									(byte)0xff,
									(byte)0xff,
									(byte)0xff,
									(byte)0xff,
							};
						}
						else {
							block = new byte[]{
									0x00,
									0x00,
									0x00,
									0x00,
									0x00,
									0x00,
									0x00,
									0x00,
									0x00,
									0x00,
									0x00,
									0x00,
									0x00,
									0x00,
									0x00,
									0x00
							};
						}
					}
					// A failed write ends the loop, so the remaining blocks are skipped and card
					// emulation is not enabled.
					provider.writeMifareClassicBlock(i, block);
					log("Wrote block: " + String.valueOf(i) + " :" + HexUtils.toHexString(block));
				}

				new CardEmulationTask().execute(true);
			}
			catch(Exception e) {
				log("Error:MifareWriteAsyncTask::writeMifareClassicBlock() " + e);
			}
			return null;
		}
	}
}
