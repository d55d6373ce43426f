package com.bralator.security.aptiqmobile.context;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.TagTechnology;
import android.os.Bundle;

import com.bralator.security.aptiqmobile.service.HCEService;
import com.bralator.util.HexUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CardEmulatorActivityTest extends AppTestSupport {

	private static final byte[] CREDENTIAL = new byte[64];
	static {
		for (int i = 0; i < CREDENTIAL.length; i++) {
			CREDENTIAL[i] = (byte) (i + 1);
		}
	}

	private static void enrol() {
		MainApp.getSettings().setMifare(CREDENTIAL);
		MainApp.getSettings().setEnrolled(true);
	}

	private static Intent readerTap() throws Exception {
		Tag tag = (Tag) Tag.class.getMethod("createMockTag", byte[].class, int[].class, Bundle[].class, long.class)
				.invoke(null, new byte[] { 1, 2, 3, 4 }, new int[] { TagTechnology.NDEF }, new Bundle[] { new Bundle() }, 0L);
		return screensFor(tap()).putExtra(NfcAdapter.EXTRA_TAG, tag);
	}

	/** Both screens answer the intent; it is then sent to the card emulator. */
	private static Intent screensFor(Intent intent) {
		PackageManager packages = RuntimeEnvironment.getApplication().getPackageManager();
		assertEquals(2, packages.queryIntentActivities(intent.setPackage(RuntimeEnvironment.getApplication().getPackageName()), 0).size());
		return intent;
	}

	@Test
	public void hostCardEmulationAnswersTheReaderAndShowsVerified() throws Exception {
		// Before enrolment the reader is refused.
		HCEService service = Robolectric.setupService(HCEService.class);
		assertEquals("9000", HexUtils.encodeHex(service.processCommandApdu(HexUtils.hexToBytes("00A4040008F04F29421848D736"), null)));
		assertEquals("9000", HexUtils.encodeHex(service.processCommandApdu(HexUtils.hexToBytes("00DA00000B1122334455667788010203"), null)));
		assertEquals("90AE", HexUtils.encodeHex(service.processCommandApdu(HexUtils.hexToBytes("00CA000000"), null)));

		enrol();
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.setSystemFeature(PackageManager.FEATURE_NFC_HOST_CARD_EMULATION, true);
		Robolectric.buildActivity(CardEmulatorActivity.class, screensFor(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER))).setup();
		idle();
		byte[] userId = HexUtils.hexToBytes(MainApp.getSettings().getAid());

		assertEquals("9000", HexUtils.encodeHex(service.processCommandApdu(HexUtils.hexToBytes("00A4040008F04F29421848D736"), null)));
		assertEquals("9000", HexUtils.encodeHex(service.processCommandApdu(HexUtils.hexToBytes("00DA00000B1122334455667788010203"), null)));
		byte[] answer = service.processCommandApdu(HexUtils.hexToBytes("00CA000000"), null);
		assertArrayEquals(userId, Arrays.copyOfRange(answer, answer.length - userId.length, answer.length));
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(Arrays.copyOfRange(CREDENTIAL, 48, 64), "AES"), new IvParameterSpec(new byte[16]));
		byte[] plain = cipher.doFinal(answer, 0, answer.length - userId.length);
		assertEquals(HexUtils.toHexString(Arrays.copyOf(CREDENTIAL, 48)) + "1122334455667788" + MainApp.getSettings().getAid(),
				HexUtils.toHexString(plain));
		idle();
		assertEquals("Verified", ShadowToast.getTextOfLatestToast());

		// The session answers once; unknown instructions and classes are refused.
		assertEquals("90AE", HexUtils.encodeHex(service.processCommandApdu(HexUtils.hexToBytes("00CA000000"), null)));
		assertEquals("90AE", HexUtils.encodeHex(service.processCommandApdu(HexUtils.hexToBytes("00B0000000"), null)));
		assertEquals("90AE", HexUtils.encodeHex(service.processCommandApdu(HexUtils.hexToBytes("80A4040008F04F29421848D736"), null)));
		assertEquals("90AE", HexUtils.encodeHex(service.processCommandApdu(HexUtils.hexToBytes("00A4040008F04F29421848D737"), null)));
		assertEquals("90AE", HexUtils.encodeHex(service.processCommandApdu(HexUtils.hexToBytes("00DA00000B11223344"), null)));
	}

	@Test
	public void readerTapIsAnsweredOnlyWhenEnrolled() throws Exception {
		NFCFragmentActivity refused = Robolectric.buildActivity(CardEmulatorActivity.class, readerTap()).setup().get();
		assertNull(refused.ndefResponse);

		enrol();
		NFCFragmentActivity answered = Robolectric.buildActivity(CardEmulatorActivity.class, readerTap()).setup().get();
		assertNotNull(answered.ndefResponse);
		byte[] payload = answered.ndefResponse.getRecords()[0].getPayload();
		assertEquals(3 + 64 + HexUtils.hexToBytes(MainApp.getSettings().getAid()).length, payload.length);
		assertEquals("jane.doe", MainApp.getSettings().getUserId());
	}
}
