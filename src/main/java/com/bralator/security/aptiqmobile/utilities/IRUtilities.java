package com.bralator.security.aptiqmobile.utilities;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.bralator.util.Logger;

public class IRUtilities
{
    private static final String TAG = IRUtilities.class.getSimpleName();

    public static String buildDeviceInfoJson(Context context)
    {
        PackageInfo packageInfo = null;
        try
        {
            // Flags 0 requests no extra package details; only versionName and versionCode are
            // read.
            packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        }
        catch (final PackageManager.NameNotFoundException e)
        {
            // Failure is only logged; the version and build then both appear as x.
            Logger.warn(TAG, e.getMessage(), false);
        }

        String Model = android.os.Build.MODEL;
        String Version = android.os.Build.VERSION.RELEASE;
        String Brand = android.os.Build.BRAND;
        String Manufacturer = android.os.Build.MANUFACTURER;
        String Device = android.os.Build.DEVICE;
        String Hardware = android.os.Build.HARDWARE;
        String Product = android.os.Build.PRODUCT;
        String Board = android.os.Build.BOARD;

        // For example, versionName 2.1 and versionCode 15 give "AptiqMobile/Android/Ver:2.1
        // Build:15/p2p".
        String DeviceData = "{\"AptiqMobile\" : \"AptiqMobile/Android/Ver:"
                + ((packageInfo == null) ? "x" : packageInfo.versionName) + " Build:"
                + ((packageInfo == null) ? "x" : packageInfo.versionCode) + "/p2p\"";

        DeviceData += ", \"Model\" : \"" + Model + "\", \"Version\" : \"" + Version + "\"";
        DeviceData += ", \"Brand\" : \"" + Brand + "\", \"Manufacturer\" : \"" + Manufacturer + "\"";
        DeviceData += ", \"Device\" : \"" + Device + "\", \"Hardware\" : \"" + Hardware + "\"";
        DeviceData += ", \"Product\" : \"" + Product + "\", \"Board\" : \"" + Board + "\"}";

        return DeviceData;
    }
}
