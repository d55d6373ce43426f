package com.bralator.security.aptiqmobile.utilities;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.util.Log;

import com.bralator.util.HexUtils;
import com.bralator.util.Logger;
import com.bralator.security.aptiqmobile.context.MainApp;

import org.apache.commons.codec.DecoderException;
import org.apache.commons.codec.binary.Hex;

import java.nio.charset.Charset;
import java.util.Locale;
import java.util.Map;

public class NFCUtilities
{
	/** Constants */
	private static final String TAG = NFCUtilities.class.getSimpleName();


	/** Copies the data returned from an NFC tap into the settings.
	 *  When the firmware version changed, the device info is stored as agent.
	 * @param tIntent - the NFC intent carrying the url data
	 * @param tContext - context of the application */
	public static void processNfcIntent(Intent tIntent, Context tContext)
	{
		if(tIntent!=null)
		{
			Boolean tEnroll = false;
			Uri tUri = tIntent.getData();

			if(tUri!=null)
			{
				Map<String, String> urlStuff = AESCMACAlgorithmUtilities.parseUrlScheme(tUri);

				//get url data
				if(urlStuff != null)
				{
					MainApp.getSettings().setUserId(urlStuff.get("un"));
					MainApp.getSettings().setDomain(urlStuff.get("d"));
					MainApp.getSettings().setCid(urlStuff.get("c"));
					MainApp.getSettings().setNfcSid(urlStuff.get("puid"));

					if(MainApp.getSettings().getFirmwareVersion() != null && !MainApp.getSettings().getFirmwareVersion().equals(""))
					{
						if(!MainApp.getSettings().getFirmwareVersion().equals(urlStuff.get("version")))
						{
							tEnroll = true;
						}
					}

					MainApp.getSettings().setFirmwareVersion(urlStuff.get("version"));
					Logger.debug(TAG,"PUID: " + urlStuff.get("puid"), false);
					Logger.debug(TAG,"Firmware Version: " + urlStuff.get("version"), false);

					try
					{
						MainApp.getSettings().setUserPassword(urlStuff.get("pn"));
					}
					catch (Exception e)
					{
						Logger.warn(TAG,"User password not found in url...", false);
					}
				}
			}

			/** Firmware version changed: store the current device info. */
			if(tEnroll)
			{
				String deviceInfoJson = IRUtilities.buildDeviceInfoJson(tContext);
				MainApp.getSettings().setAgent(deviceInfoJson);
			}
		}
	}


	/** Checks the url data of an NFC tap and the stored Nfc Sid
	 * @param tResult - The result of an NFC tap
	 * @return boolean - true if the url reports status and enroll, or an Nfc Sid is stored */
	public static boolean isUserAuthenticated(Intent tResult)
	{
		boolean tMatchFound = false;

		if(tResult!=null)
		{
			Uri tData = tResult.getData();

			Map<String, String> urlStuff = AESCMACAlgorithmUtilities.parseUrlScheme(tData);

			Boolean status = false;
			Boolean enroll = false;
			Boolean samSite = false;

			if(urlStuff!=null)
			{
				status = Boolean.parseBoolean(urlStuff.get("status"));
				enroll = Boolean.parseBoolean(urlStuff.get("enroll"));
				if (MainApp.getSettings().getNfcSid() != null && !MainApp.getSettings().getNfcSid().equals(""))
				{
					samSite = true;
				}
				else
				{
					samSite = false;
				}
			}

			Logger.info(TAG,(status && enroll || samSite) ? "checkUserAuthenticated()::OK:Valid url data!" : "checkUserAuthenticated():ERROR: No Url data.", false);

			if(status && enroll || samSite)
			{
				tMatchFound = true;
			}
		}

		return tMatchFound;
	}


	/** Checks whether the tag lists an NDEF technology
	 * @param tag - an NFC tag */
	public static boolean supportsNdef(Tag tag)
	{
		boolean result = false;

		if (tag != null)
		{
			for (String type : tag.getTechList())
			{
				Logger.debug(TAG,"Tag Type: " + type, false);
				if (type.contains("Ndef"))
				{
					return true;
				}
			}
		}

		return result;
	}


	/** Verifies that the tapped tag can be answered
	 *  - Checks that the tag supports NDEF, the user is enrolled and the intent carries data
	 * @param mTag - the nfc tag
	 * @param tIntent - the NFC intent */
	public static boolean isReadableNdefTag(Tag mTag, Intent tIntent)
	{
		return mTag != null && supportsNdef(mTag) && MainApp.getSettings().isEnrolled() && tIntent != null && tIntent.getData() != null;
	}


	public static boolean containsNonZeroByte(byte[] byteArray)
	{
		if (byteArray != null)
		{
			int counter = 0;

			for (byte b : byteArray)
			{
				if (b == 0x00) counter++;
			}

			if (counter == byteArray.length)
			{
				return false;
			}

			return true;
		}

		return false;
	}


	/** Gets the users application ID from the settings */
	public static byte[] getUserIdBytes()
	{
		/* Application ID */
		byte[] userID = new byte[8];

		try
		{
			userID = Hex.decodeHex(MainApp.getSettings().getAid().toCharArray());
		}

		catch(DecoderException ex)
		{
			Logger.warn(TAG, ex.getMessage(), false);
		}

		Logger.info(TAG, "userID: " + HexUtils.toHexString(userID), false);


		return userID;
	}


	public static byte[] concat(byte[] input1, byte[] input2)
	{
		byte[] result = null;

		if (input1 != null && input2 != null)
		{
			result = new byte[input1.length + input2.length];
			System.arraycopy(input1, 0, result, 0, input1.length);
			System.arraycopy(input2, 0, result, input1.length, input2.length);
			Logger.info(TAG, "Final Payload Created", false);
		}

		return result;
	}


	public static byte[] buildPayload(byte[] sessionBytes, byte[] userIDBytes, byte[] mifareSectionKeys)
	{
		/* Message to build NFC Tag */
		byte[] payload = null;

		if (sessionBytes != null && userIDBytes != null && mifareSectionKeys != null)
		{
			/* Credential */
			payload = new byte[sessionBytes.length + userIDBytes.length + mifareSectionKeys.length];
			System.arraycopy(mifareSectionKeys, 0, payload, 0, mifareSectionKeys.length);
			System.arraycopy(sessionBytes, 0, payload, mifareSectionKeys.length, sessionBytes.length);
			System.arraycopy(userIDBytes, 0, payload, mifareSectionKeys.length + sessionBytes.length, userIDBytes.length);

			// The payload holds the sector keys, so only its size is logged.
			Logger.debug(TAG, "Unencrypted Payload: " + payload.length + " bytes", false);
		}

		return payload;
	}


	public static byte[] buildEncryptedPayload(byte[] sessionBytes, byte[] userIDBytes, byte[] mifareSectionKeys, byte[] mifareBlock3)
	{
		if(sessionBytes==null)
		{
			Log.w(TAG, "----------Session ID is null----------");
		}
		else if(userIDBytes==null)
		{
			Log.w(TAG, "----------User ID is null----------");
		}
		else if(mifareSectionKeys==null)
		{
			Log.w(TAG, "----------Credential is null----------");
		}
		else if(mifareBlock3==null)
		{
			Log.w(TAG, "----------Credential is null----------");
		}

		byte[] encryptedData = null;

		if(sessionBytes!=null&&userIDBytes!=null&&mifareSectionKeys!=null&&mifareBlock3!=null)
		{
			byte[] encryptedPayload = encryptPayload(sessionBytes, userIDBytes, mifareSectionKeys, mifareBlock3);

			/* Credential */
			encryptedData = concat(encryptedPayload, userIDBytes);

			Logger.info(TAG, "Done Encrypting", false);
		}

		return encryptedData;
	}


	public static byte[] encryptPayload(byte[] sessionBytes, byte[] userIDBytes, byte[] mifareSectionKeys, byte[] mifareBlock3)
	{
		/* Encrypted data */
		byte[] encryptedData = null;

		/* Verify data exists */
		if(sessionBytes!=null&&userIDBytes!=null&&mifareSectionKeys!=null&&mifareBlock3!=null)
		{
			/* Credential */

			byte[] credential = buildPayload(sessionBytes, userIDBytes, mifareSectionKeys);

			/* Encrypted data */
			encryptedData = new byte[credential.length];

			try
			{
				encryptedData = AESCMACAlgorithmUtilities.aesEncryptCbc(mifareBlock3, credential);
			}

			catch (Exception ex)
			{
				encryptedData = null;
				Logger.warn(TAG, ex.getMessage(), false);
			}

			Logger.debug(TAG, "Encrypted Payload: " + HexUtils.toHexString(encryptedData), false);
		}

		return encryptedData;
	}


	/** Wraps the given data in an NDEF text record message
	 * @return the message, or null if there is no data */
	public static NdefMessage toNdefMessage(byte[] encryptedData)
	{
		NdefMessage nfcNdefMessage = null;

		if (encryptedData == null)
		{
			nfcNdefMessage = null;
		}
		else
		{
			NdefRecord tNdefrecord = createTextRecord(encryptedData);
			Logger.debug(TAG, "NDEF Text Message:" + HexUtils.toHexString(tNdefrecord.getPayload()), false);
			nfcNdefMessage = new NdefMessage(tNdefrecord);
		}


		return nfcNdefMessage;
	}



	/** Creates an NdefRecord (NFC Data Exchange Format) */
	public static NdefRecord createTextRecord(byte[] payload)
	{
		// Parameter check.
		if (payload == null)
		{
			return null;
		}

		// Encode in ASCII.
		byte[]  langBytes = Locale.US.getLanguage().getBytes(Charset.forName("US-ASCII"));

		// # of characters in the language code.
		char    status    = (char)(langBytes.length);

		// Allocate data for the payload.
		byte[] data = new byte[1 + langBytes.length + payload.length];

		// Set status byte.
		data[0] = (byte)status;

		// Write offset.
		int offset = 1;

		// Write language code.
		System.arraycopy(langBytes, 0, data, offset, langBytes.length);

		// Update write offset.
		offset += langBytes.length;

		// Write text.
		System.arraycopy(payload, 0, data, offset, payload.length);

		// Now provide the data to the constructor.
		NdefRecord record = new NdefRecord(NdefRecord.TNF_WELL_KNOWN, NdefRecord.RTD_TEXT, new byte[0], data);


		return record;
	}


	/**
	 * Encrypts the given session bytes with the stored credential.
	 **/
	public static byte[] finalizePayload(byte[] _mNfcUUID)
	{
		byte[] encryptedData = buildEncryptedPayload(_mNfcUUID, getUserIdBytes(), MainApp.getSettings().getMifareSectorKeys(), MainApp.getSettings().getMifareBlock3());

		Logger.debug(TAG, "Final Payload: " + HexUtils.toHexString(encryptedData), false);

		return encryptedData;
	}


	public static NdefMessage buildNdefResponse(Intent tIntent, Context tContext)
	{
		// Set Data per url data
		processNfcIntent(tIntent, tContext);

		NdefMessage msg = null;

		Tag tag  = tIntent.getParcelableExtra(NfcAdapter.EXTRA_TAG);

		if (tag != null)
		{
			Logger.info(TAG, "Intent.getTag(): " + tag.toString(), false);
		}
		else
		{
			Logger.warn(TAG, "Intent.getTag(): NULL", false);
		}

		if(isReadableNdefTag(tag, tIntent))
		{
			Logger.info(TAG, "P2P Response OK!",false);
			byte[] currentSessionBytes = MainApp.getSettings().getNfcSidBytes();
			Logger.debug(TAG, "Current Session: " + HexUtils.toHexString(currentSessionBytes), false);


			if(containsNonZeroByte(currentSessionBytes))
			{
				byte[] encryptedData = buildEncryptedPayload(currentSessionBytes, getUserIdBytes(), MainApp.getSettings().getMifareSectorKeys(), MainApp.getSettings().getMifareBlock3());

				msg = toNdefMessage(encryptedData);
			}
		}
		else
		{
			Logger.warn(TAG,"P2P Response Failed!",false);
		}


		return msg;
	}
}
