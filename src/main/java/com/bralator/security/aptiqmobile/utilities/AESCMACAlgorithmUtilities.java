package com.bralator.security.aptiqmobile.utilities;

import android.net.Uri;

import java.security.GeneralSecurityException;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AESCMACAlgorithmUtilities
{
	/** The query parameters of the url the reader hands over, or null when it has none */
	public static Map<String, String> parseUrlScheme(Uri uri)
	{
		if (uri == null || uri.getQuery() == null)
		{
			return null;
		}
		Map<String, String> values = new HashMap<String, String>();
		for (String name : uri.getQueryParameterNames())
		{
			values.put(name, uri.getQueryParameter(name));
		}
		return values;
	}


	/** AES in CBC mode with a zero IV and PKCS5 padding */
	public static byte[] aesEncryptCbc(byte[] key, byte[] data) throws GeneralSecurityException
	{
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(new byte[16]));
		return cipher.doFinal(data);
	}
}
