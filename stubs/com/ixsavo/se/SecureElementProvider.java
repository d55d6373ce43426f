/*
 * STAND-IN: the outside card-emulation / secure-element provider, which no package serves.
 * It keeps real state (open, active, NFC-EE channel, card-emulation route, a Mifare block store)
 * and answers the APDUs the app sends from their bytes; it drives no real secure element.
 */
package com.ixsavo.se;

import com.ixsavo.exception.RemoteException;

import java.security.MessageDigest;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class SecureElementProvider {
	private final String owner;
	private boolean open;
	private boolean active;
	private boolean eeOpen;
	private boolean selected;
	private int route = 1;
	private final Map<Integer, byte[]> blocks = new HashMap<Integer, byte[]>();

	public SecureElementProvider(String owner) {
		this.owner = owner;
	}

	public synchronized void open() {
		open = true;
	}

	public synchronized void close() {
		open = false;
		eeOpen = false;
	}

	/** The package of the current card provider, or null when none is active. */
	public synchronized String getCurrentCardProvider() throws RemoteException {
		return active ? owner : null;
	}

	public synchronized void activateCardProvider() {
		active = true;
	}

	public synchronized void deactivateCardProvider() {
		active = false;
		route = 1;
	}

	public synchronized void nfcExecutionEnvironmentOpen() throws RemoteException {
		check(open, "provider not open");
		eeOpen = true;
	}

	public synchronized void nfcExecutionEnvironmentClose() {
		eeOpen = false;
		selected = false;
	}

	/** SELECT answers 9000, get UID (80 A2) the UID and 9000 once selected. */
	public synchronized byte[] nfcExecutionEnvironmentTransceive(byte[] apdu) throws RemoteException {
		check(eeOpen, "execution environment not open");
		if (apdu.length >= 5 && apdu[0] == 0x00 && apdu[1] == (byte) 0xA4) {
			selected = true;
			return new byte[] { (byte) 0x90, 0x00 };
		}
		if (apdu.length >= 2 && apdu[0] == (byte) 0x80 && apdu[1] == (byte) 0xA2) {
			if (!selected) {
				return new byte[] { 0x69, (byte) 0x85 };
			}
			byte[] reply = Arrays.copyOf(uid(), 9);
			reply[7] = (byte) 0x90;
			return reply;
		}
		return new byte[] { 0x6D, 0x00 };
	}

	/** Card-emulation route: 1 off, 2 on. */
	public synchronized void nfcExecutionEnvironmentSetCardEmulationRoute(int newRoute) throws RemoteException {
		check(active, "card provider not active");
		route = newRoute;
	}

	/** Mifare classic block read; a block never written reads as 16 zero bytes. */
	public synchronized byte[] readMifareClassicBlock(int block) throws RemoteException {
		check(active, "card provider not active");
		byte[] data = blocks.get(block);
		return data == null ? new byte[16] : data.clone();
	}

	/** Mifare classic block write of 16 bytes. */
	public synchronized void writeMifareClassicBlock(int block, byte[] data) throws RemoteException {
		check(active, "card provider not active");
		check(data != null && data.length == 16, "a block is 16 bytes");
		blocks.put(block, data.clone());
	}

	private byte[] uid() throws RemoteException {
		try {
			return Arrays.copyOf(MessageDigest.getInstance("SHA-256").digest(owner.getBytes("UTF-8")), 7);
		} catch (Exception e) {
			throw new RemoteException(e);
		}
	}

	private static void check(boolean state, String message) throws RemoteException {
		if (!state) {
			throw new RemoteException(message);
		}
	}
}
