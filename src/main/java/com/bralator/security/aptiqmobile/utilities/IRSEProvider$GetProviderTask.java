package com.bralator.security.aptiqmobile.utilities;

import static com.bralator.security.aptiqmobile.utilities.IRSEProvider.log;
import static com.bralator.security.aptiqmobile.utilities.IRSEProvider.provider;

import android.os.AsyncTask;

import com.ixsavo.exception.RemoteException;

public class IRSEProvider$GetProviderTask extends AsyncTask<Void, Void, String> {
		@Override
		protected String doInBackground(Void... params) {
			try {
				// Only RemoteException is caught; the null returned then fails the name check in
				// onPostExecute.
				return provider.c();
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

				new IRSEProvider$ActivateDeactivateTask().execute(true);
			}
			else {
				log("We are not the provider");
				new IRSEProvider$ActivateDeactivateTask().execute(true);

			}
		}

		@Override
		protected void onCancelled(String result) {
			super.onPostExecute(result);
		}
	}
