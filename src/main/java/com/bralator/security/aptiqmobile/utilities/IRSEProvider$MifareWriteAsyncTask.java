package com.bralator.security.aptiqmobile.utilities;

import static com.bralator.security.aptiqmobile.utilities.IRSEProvider.log;
import static com.bralator.security.aptiqmobile.utilities.IRSEProvider.provider;
import static com.bralator.security.aptiqmobile.utilities.IRSEProvider.settings;

import android.os.AsyncTask;

import com.bralator.util.HexUtils;

public class IRSEProvider$MifareWriteAsyncTask extends AsyncTask<Void, byte[], Void> {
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
					provider.a(i, block);
					log("Wrote block: " + String.valueOf(i) + " :" + HexUtils.toHexString(block));
				}

				new IRSEProvider$CardEmulationTask().execute(true);
			}
			catch(Exception e) {
				log("Error:MifareWriteAsyncTask::writeMifareClassicBlock() " + e);
			}
			return null;
		}
	}
