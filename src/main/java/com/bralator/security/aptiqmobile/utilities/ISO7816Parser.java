package com.bralator.security.aptiqmobile.utilities;

import android.util.Base64;

import com.bralator.security.aptiqmobile.context.MainApp;
import com.bralator.util.HexUtils;
import com.bralator.util.Logger;

import java.util.Arrays;

/**
 * This class parses ISO7816 byte among Host Application and the Host Card Emulator
 * The methods are static and return right responses
 * 
 */
public class ISO7816Parser {
	private static final String TAG = ISO7816Parser.class.getSimpleName();
	final private static byte[] successResponse = new byte[] { (byte) 0x90, (byte) 0x00 };
	final private static byte[] errorResponse = new byte[] { (byte) 0x90, (byte) 0xAE };
	final private static byte[] applicationId = new byte[] { (byte) 0xF0, 0x4F, 0x29, 0x42, 0x18, 0x48, (byte) 0xD7, 0x36 };
	final private static int applicationIdLength = applicationId.length;
	/**
	 * Static, so all callers share one session; storeSession sets it and handleExternalAuth
	 * consumes it.
	 */
	private static byte[] sessionKey = null;

	/**
	 * Processes a command and returns the appropriate response to the card manager
	 * @param command ISO77816 command bytes
	 * @return the response bytes depending on the command instruction
	 */
	public static byte[] processCommand(byte[] command) {
		// A null command, a class byte other than 0x00, or an unknown instruction all return
		// errorResponse.
		byte[] response = errorResponse;
		if (command != null) {
			byte classByte = getClassByte(command);
			if (classByte == (byte) 0x00) {
				response = dispatchInstruction(command);
			} else Logger.warn(TAG, "Unimplemented Class for CLA: " + 
			HexUtils.byteToHexString(classByte), false);
		}
		return response;
	}
	/**
	 * Gets the instruction byte from the ISO7816 command
	 * @param command ISO77816 command bytes
	 * @return the command instruction code
	 */
	public static byte getInstruction(byte[] command) {
		// Returns 0 for a command shorter than two bytes; 0 matches no instruction, so dispatch
		// answers errorResponse.
		return (command != null && command.length >= 2) ? command[1] : 0;
	}
	/**
	 * Processes the command and dispatches to the right parser
	 * @param command ISO77816 command bytes
	 * @return the response bytes depending on the command instruction
	 */
	private static byte[] dispatchInstruction(byte[] command) {
		byte[] response = errorResponse;
		byte instruction = getInstruction(command);
		// Only the INS byte picks the handler; P1, P2 and the length byte are never checked.
		if (instruction == (byte) 0xA4)	{
			response = selectApplication(command);
		} else if (instruction == (byte) 0xDA) {
			response = storeSession(command);
		} else if (instruction == (byte) 0xCA) {
			response = handleExternalAuth(command);
		} else if (instruction == (byte) 0x20) {
			response = acknowledge(command);
		} else{
			Logger.warn(TAG, "Unimplemented Instruction for INS: " + 
					HexUtils.byteToHexString(instruction), false);
		}
		
		return response;
	}
	/**
	 * Parses for Select Application command with APDU ID. P1 and P2 are not checked
	 * @param command ISO77816 command bytes
	 * @return the response {@code successResponse} if valid or {@code errorResponse}
	 */
	private static byte[] selectApplication(byte[] command) {
		
		byte[] passedApplicationId = new byte[applicationIdLength];
		byte[] response = errorResponse;
		// The ID starts after the 5-byte header, so at least 13 bytes are needed; trailing bytes
		// are ignored.
		if (command != null && command.length >= 5 + applicationIdLength) {
			System.arraycopy(command, 5, passedApplicationId, 0, applicationIdLength);
			if (Arrays.equals(passedApplicationId, applicationId)) {
				Logger.debug(TAG, "Good Application ID", false);
				response = successResponse;
			} else	Logger.warn(TAG, "Bad Application ID", false);
		}
		return response;
	}
	/**
	 * Parses for Enquire/Store session data command and stores it for future authentication
	 * @param command ISO77816 command bytes
	 * @return the response {@code successResponse} if valid or {@code errorResponse}
	 */
	private static byte[] storeSession(byte[] command) {
		byte[] response = errorResponse;
		if (command != null) {
			// A command shorter than 16 bytes stores null, which also clears any earlier session.
			sessionKey = parseSessionData(command);
			if (sessionKey != null) response = successResponse;
		}
		return response;
	}
	/**
	 * Answers the authentication command for the stored session, the work is relayed to NFCUtilities
	 * @param command ISO77816 command bytes
	 * @return the response bytes
	 */
	private static byte[] handleExternalAuth(byte[] command) {
		byte[] response = errorResponse;
		// The session answers once: it is cleared whether or not finalizePayload returns a
		// response, and a repeat without a new store gets errorResponse.
		if (command != null && sessionKey != null) {
			response = NFCUtilities.finalizePayload(sessionKey);
			sessionKey = null;
			
			if (response == null) response = errorResponse;
		}
		return response;
	}
	/**
	 * Acknowledges the command
	 * @param command ISO77816 command bytes
	 * @return the response as {@code successResponse} if valid or {@code errorResponse}
	 */
	private static byte[] acknowledge(byte[] command) {
		byte[] response = errorResponse;
		if (command != null) response = successResponse;
		return response;
	}
	/**
	 * Fetches class byte from ISO7816 Command
	 * @param command ISO77816 command bytes
	 * @return the class byte
	 */
	private static byte getClassByte(byte[] command) {
		// An empty command yields 0, which passes the class check and then fails on the
		// instruction.
		return (command != null && command.length >= 1) ? command[0] : 0;
	}
	/**
	 * Parses for Enquire/Store session data command and extracts the session key with
	 * firmware version information
	 * @param command ISO77816 command bytes
	 * @return the session key
	 */
	private static byte[] parseSessionData(byte[] command)	{
		byte[] msg = null;
		// Layout is 5 header bytes, 8 session bytes, then 3 firmware bytes, 16 in all; a 20-byte
		// command still uses only bytes 5 to 15.
		if (command != null && command.length >= 5 + 8 + 3) {
			msg = new byte[8];
			byte firmwareVersion[] = new byte[3];
			System.arraycopy(command, 5, msg, 0, 8);
			System.arraycopy(command, 5 + 8, firmwareVersion, 0, 3);
			
			Logger.info(TAG, "Current Session: " + 
					HexUtils.encodeHex(msg), false);
			Logger.info(TAG, "Current Firmware Version: " + 
					Base64.encodeToString(firmwareVersion, Base64.DEFAULT), false);
			// Base64.DEFAULT turns the 3 bytes into 4 characters and appends a line end, which is
			// stored as well.
			MainApp.getSettings().setFirmwareVersion(Base64.encodeToString(firmwareVersion, Base64.DEFAULT));
		}	
		return msg;
	}
}
