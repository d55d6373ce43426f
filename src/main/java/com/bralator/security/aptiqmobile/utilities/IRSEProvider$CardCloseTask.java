package com.bralator.security.aptiqmobile.utilities;

import static com.bralator.security.aptiqmobile.utilities.IRSEProvider.log;
import static com.bralator.security.aptiqmobile.utilities.IRSEProvider.provider;

import android.os.AsyncTask;

public class IRSEProvider$CardCloseTask extends AsyncTask<Void, Void, Void> {
		@Override
		protected Void doInBackground(Void... Params) {
			try {
				// Both calls share one try, so if a(1) throws, e() is skipped and only the error
				// is logged.
				provider.a(1);
				provider.e();
				log("Success.");
			}
			catch(Exception re) {
				log("Error: CardCloseTask deactivateCardProvider()" + re);
			}
			return null;
		}
	}
