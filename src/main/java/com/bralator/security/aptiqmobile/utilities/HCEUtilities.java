package com.bralator.security.aptiqmobile.utilities;

import android.content.Context;
import android.content.pm.PackageManager;

public class HCEUtilities
{
	public static boolean isHceSupported(Context context)
	{
		return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_NFC_HOST_CARD_EMULATION);
	}
}
