package com.bralator.security.aptiqmobile.utilities;

import static com.bralator.security.aptiqmobile.utilities.IRSEProvider.log;
import static com.bralator.security.aptiqmobile.utilities.IRSEProvider.provider;

import android.os.AsyncTask;

public class IRSEProvider$CardEmulationTask extends AsyncTask<Boolean, Void, Void> {
		@Override
		protected Void doInBackground(Boolean... Params) {
			// Unboxed outside the try, so a null or missing argument throws rather than being
			// logged; true passes 2 to a(), false passes 1.
			boolean enable = Params[0];
			try {
				if (enable) {
					log("Enabling card emulation ...");
					provider.a(2);
				}
				else {
					log("Disabling card emulation ...");
					provider.a(1);
				}

				log("Success.");
			}
			catch(Exception re) {
				log("Error:CardEmulationTask::nfcExecutionEnvironmentSetCardEmulationRoute()  " + re);
			}
			return null;
		}
	}
