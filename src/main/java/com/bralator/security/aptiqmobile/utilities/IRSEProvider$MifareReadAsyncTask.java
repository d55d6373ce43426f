package com.bralator.security.aptiqmobile.utilities;

import static com.bralator.security.aptiqmobile.utilities.IRSEProvider.log;
import static com.bralator.security.aptiqmobile.utilities.IRSEProvider.provider;

import android.os.AsyncTask;

import com.bralator.util.HexUtils;

public class IRSEProvider$MifareReadAsyncTask extends AsyncTask<String, byte[], byte[]> {

		@Override
		protected byte[] doInBackground(String... param) {    // number is block # to read
			byte[] result = null;
			try {
				result = provider.b(Integer.valueOf(param[0]));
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
