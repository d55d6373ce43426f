package com.bralator.security.aptiqmobile.utilities;

import com.bralator.security.aptiqmobile.context.AppTestSupportAccess;
import com.bralator.security.aptiqmobile.context.CardEmulatorActivity;
import com.bralator.security.aptiqmobile.context.MainApp;
import com.bralator.util.HexUtils;
import com.ixsavo.exception.RemoteException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.security.MessageDigest;
import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
public class IRSEProviderTest extends AppTestSupportAccess {

	@Test
	public void startingTheNfcScreenActivatesTheProviderAndWritesTheCredential() throws Exception {
		byte[] credential = new byte[64];
		Arrays.fill(credential, (byte) 0x5A);
		MainApp.getSettings().setMifare(credential);
		ActivityController<CardEmulatorActivity> controller = Robolectric.buildActivity(CardEmulatorActivity.class).setup();
		idle();

		byte[] uid = Arrays.copyOf(MessageDigest.getInstance("SHA-256").digest("com.bralator.security.aptiqmobile".getBytes("UTF-8")), 7);
		assertEquals(HexUtils.toHexString(uid), MainApp.getSettings().getAid());
		for (int block = 4; block <= 7; block++) {
			assertArrayEquals(Arrays.copyOfRange(credential, 16 * (block - 4), 16 * (block - 3)), IRSEProvider.provider.readMifareClassicBlock(block));
		}
		assertEquals("com.bralator.security.aptiqmobile", IRSEProvider.provider.getCurrentCardProvider());

		// Closing the screen deactivates the provider, and the blocks can no longer be read.
		controller.pause().stop().destroy();
		idle();
		try {
			IRSEProvider.provider.readMifareClassicBlock(4);
			fail();
		} catch (RemoteException expected) {
		}
		new IRSEProvider.GetUidTask().execute();
		idle();
		assertEquals(HexUtils.toHexString(uid), MainApp.getSettings().getAid());
	}
}
