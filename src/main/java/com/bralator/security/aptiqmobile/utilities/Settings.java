/*
 * Keeps the app's state in a single SharedPreferences file behind a process-wide singleton.
 * getInstance must run first, because it sets the context and preferences that every accessor
 * reads. Each write commits at once, and every public accessor is synchronized on the one
 * instance. Byte arrays are stored as Base64 strings. The 64-byte mifare blob is split on read
 * into 16-byte blocks, and its first 48 bytes serve as the sector keys.
 */
package com.bralator.security.aptiqmobile.utilities;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.bralator.util.HexUtils;
import com.bralator.util.Logger;

public class Settings
{
    /** Constants */
    private final static String TAG = Settings.class.getSimpleName();


    /** Class Vars */
    private static Settings instance    = null;
    /**
     * Set only by getInstance and read only by initDefaults, which needs it to reach the content
     * resolver for ANDROID_ID.
     */
    private Context       context     = null;
    /**
     * Passed to Logger.warn when a Base64 decode fails; it stays false unless the first
     * getInstance call passed tDoLogging as true.
     */
    private boolean debugLogging = false;
    /**
     * Null until getInstance assigns it, so an instance built any other way throws
     * NullPointerException on its first accessor.
     */
    private SharedPreferences preferences = null;


    /**
     * Runs only when the singleton is first created. If no aid is stored yet, it derives one from
     * ANDROID_ID, so NFCUtilities.getUserIdBytes has a value to hex-decode.
     */
    private synchronized void initDefaults()
    {
        putBoolean("ok", true);
        if (getAid().equals(""))
        {
            String android_id = android.provider.Settings.Secure.getString(context.getApplicationContext().getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
            // A hex decode needs an even number of digits, so an odd-length id gets a leading
            // zero; for example "abc" becomes "0abc".
            String hexified_android_id = (android_id.length() % 2 != 0) ? "0" + android_id : android_id;
            setAid(hexified_android_id);
        }
    }


    private synchronized int getInt(String key, int _default)
    {
        return preferences.getInt(key, _default);
    }


    private synchronized Boolean getBoolean(String key, Boolean _default)
    {
        return preferences.getBoolean(key, _default);
    }


    private synchronized String getString(String key, String _default)
    {
        return preferences.getString(key, _default);
    }


    /**
     * A null value is replaced by _default, or by "" when that is also null, so none of the keys
     * written here ever stores null. The commit is synchronous and its boolean result is ignored.
     */
    private synchronized void putString(String key, String value, String _default)
    {
        SharedPreferences.Editor editor = preferences.edit();
        if(value==null)
        {
            value = (_default==null) ? "" : _default;
        }
        editor.putString(key, value);
        editor.commit();
    }


    private synchronized void putBytes(String key, byte[] value)
    {
        SharedPreferences.Editor editor = preferences.edit();
        // NO_WRAP keeps line breaks out of the stored text; the readers decode it with
        // Base64.DEFAULT.
        editor.putString(key, Base64.encodeToString(value, Base64.NO_WRAP));
        editor.commit();
    }


    private synchronized void putInt(String key, int value)
    {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(key, value);
        editor.commit();
    }


    private synchronized void putBoolean(String key, Boolean value)
    {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }


    /**
     * Despite its name, the second argument is the value to store; null becomes "".
     */
    private synchronized void putStringOrEmpty(String key, String default_value)
    {
        putString(key, default_value, "");
    }


    /**
     * Returns "" for a key that was never written, so callers can test with equals("") instead of
     * checking for null.
     */
    private synchronized String getStringOrEmpty(String key)
    {
        return getString(key, "");
    }


    public synchronized String getAdminAddressLine2()
    {
        return getStringOrEmpty("admin_address_line_2");
    }


    public synchronized String getAdminAddressLine3()
    {
        return getStringOrEmpty("admin_address_line_3");
    }


    /**
     * setHash(null) stores "", which decodes to zero bytes, so this method returns null in that
     * case.
     */
    public synchronized byte[] getHash()
    {
        byte[] hash = Base64.decode(getString("hash", "00"), Base64.DEFAULT);
        if(hash.length<=0) hash = null;
        return hash;
    }


    /**
     * Takes blocks 0 to 2 (bytes 0 to 47) of the 64-byte blob and leaves out block 3. Returns null
     * whenever getMifare does.
     */
    public synchronized byte[] getMifareSectorKeys()
    {
        byte[] mifare = null;
        byte[] mifareFull = getMifare();
        if(mifareFull != null && mifareFull.length==64) {
            mifare = new byte[3 * 16];
            System.arraycopy(mifareFull, 0, mifare, 0, mifare.length);
        }
        return mifare;
    }


    public synchronized byte[] getMifare()
    {
        // Any length other than exactly 64 decoded bytes, including a never-set key, makes the
        // result null.
        byte[] mifare = Base64.decode(getString("mifare", "00"), Base64.DEFAULT);
        if(mifare.length!=64) mifare = null;
        return mifare;
    }


    /**
     * Bytes 48 to 63 of the blob. NFCUtilities passes them as the first argument to aesEncryptCbc,
     * and a null here makes buildEncryptedPayload return null.
     */
    public synchronized byte[] getMifareBlock3()
    {
        byte[] mifare_block_3 = getMifareBlock(3);
        if(mifare_block_3 == null || mifare_block_3.length!=16) mifare_block_3 = null;
        return mifare_block_3;
    }


    /**
     * The class-level lock lets only one instance be created. Later calls ignore every argument,
     * so the first caller's context and flags stay in force; for example, getInstance(ctx, false,
     * true) leaves debugLogging false.
     */
    public static synchronized Settings getInstance(Context tContext, Boolean tDoLogging, Boolean tDebugLogging)
    {
        if(instance==null)
        {
            instance = new Settings();
            instance.context = tContext;
            // Other processes that read these values must open the same file name and mode.
            instance.preferences = tContext.getSharedPreferences("aptiQMobile", Context.MODE_MULTI_PROCESS);
            if(tDoLogging) instance.debugLogging = tDebugLogging;
            instance.initDefaults();
        }
        return instance;
    }


    public synchronized int getViewNumber()
    {
        return getInt("view_number", 0);
    }


    public synchronized void setViewNumber(int _view_number)
    {
        putInt("view_number", _view_number);
    }


    public synchronized void setShowTutorial(Boolean flag)
    {
        putBoolean("showTutorial", flag);
    }


    public synchronized boolean isShowTutorial()
    {
        return getBoolean("showTutorial", false);
    }


    public synchronized void setBannerHeight(int new_height)
    {
        putInt("bannerh", new_height);
    }


    /**
     * The default 0 is what UIUtilities.updateBannerHeight treats as not yet measured.
     */
    public synchronized int getBannerHeight()
    {
        return getInt("bannerh", 0);
    }


    public synchronized void setEnrolled(Boolean new_status)
    {
        putBoolean("enrolled", new_status);
    }


    public synchronized void setUserPassword(String tUserPassword)
    {
        putStringOrEmpty("upass", tUserPassword);
    }


    public synchronized void setMifare(byte[] new_mifare)
    {
        putBytes("mifare", new_mifare);
    }


    /**
     * Defaults to false; NFCUtilities.isReadableNdefTag refuses every tag until this is set to
     * true.
     */
    public synchronized boolean isEnrolled()
    {
        return getBoolean("enrolled", false);
    }


    public synchronized void setFirstRun(Boolean tFirstRun)
    {
        putBoolean("firstrun", tFirstRun);
    }


    public synchronized void setUserToken(String _str)
    {
        putStringOrEmpty("utoken", _str);
    }


    /**
     * Unlike the other flags, this one defaults to true, so a fresh install reports a first run.
     */
    public synchronized boolean isFirstRun()
    {
        return getBoolean("firstrun", true);
    }


    /**
     * Indexes 0 to 3 are allowed; any other index, or a blob that is not 64 bytes, gives null. The
     * block starts at byte aes_block * 16, so block 2 covers bytes 32 to 47.
     */
    public synchronized byte[] getMifareBlock(int aes_block)
    {
        byte[] _mifare_sub = null;

        // sanity check
        if (aes_block >= 0 && aes_block <= 3)
        {
            _mifare_sub = new byte[16];
            byte[] mifare = getMifare();

            if (mifare != null && mifare.length == 64) {
                System.arraycopy(mifare, aes_block * 16, _mifare_sub, 0, _mifare_sub.length);
            } else {
                _mifare_sub = null;
            }
        }

        return _mifare_sub;
    }


    public synchronized void setUserId(String _str)
    {
        putStringOrEmpty("userid", _str);
    }


    public synchronized String getUserId()
    {
        return getStringOrEmpty("userid");
    }


    /**
     * Unlike putBytes, a null hash is stored as "" instead of being encoded.
     */
    public synchronized void setHash(byte[] new_hash)
    {
        SharedPreferences.Editor editor = preferences.edit();
        if(new_hash!=null)
        {
            editor.putString("hash", Base64.encodeToString(new_hash, Base64.NO_WRAP));
        }
        else
        {
            editor.putString("hash", "");
        }
        editor.commit();
    }


    public synchronized void setUserPhoto(Boolean _bool)
    {
        putBoolean("uphoto", _bool);
    }


    public synchronized void setBanner(Boolean _bool)
    {
        putBoolean("banner", _bool);
    }


    public synchronized Boolean getBanner()
    {
        return getBoolean("banner", false);
    }


    public synchronized void setUserTokenExpires(String _expires)
    {
        putStringOrEmpty("utokenexpires", _expires);
    }


    public synchronized String getUserToken()
    {
        return getStringOrEmpty("utoken");
    }


    /**
     * The value must be hex. getUserIdBytes decodes it, and on a DecoderException it falls back to
     * 8 zero bytes.
     */
    public synchronized void setAid(String _str)
    {
        putStringOrEmpty("aid", _str);
    }


    public synchronized String getAid()
    {
        return getStringOrEmpty("aid");
    }


    public synchronized void setElua(Boolean _bool)
    {
        putBoolean("elua", _bool);
    }


    public synchronized Boolean getElua()
    {
        return getBoolean("elua", false);
    }


    public synchronized void setUserFirstName(String _str)
    {
        putStringOrEmpty("ufname", _str);
    }


    /**
     * A null name is stored as "Badge", but getBadgeName returns "" if nothing was ever set.
     */
    public synchronized void setBadgeName(String _str)
    {
        putString("badgeName", _str, "Badge");
    }


    public synchronized String getUserFirstName()
    {
        return getStringOrEmpty("ufname");
    }


    public synchronized String getBadgeName()
    {
        return getStringOrEmpty("badgeName");
    }


    public synchronized void setUserLastName(String _str)
    {
        putStringOrEmpty("ulname", _str);
    }


    public synchronized String getUserLastName()
    {
        return getStringOrEmpty("ulname");
    }


    public synchronized void setDomain(String _str)
    {
        putStringOrEmpty("domain", _str);
    }


    public synchronized void setNfcSid(String new_pcsid)
    {
        putStringOrEmpty("nfcsid", new_pcsid);
    }


    public synchronized String getWiegandFacilityCode()
    {
        return getStringOrEmpty("wiegand_facility_code");
    }


    public synchronized void setWiegandFacilityCode(String _str)
    {
        putStringOrEmpty("wiegand_facility_code", _str);
    }


    public synchronized String getWiegandBadgeCode()
    {
        return getStringOrEmpty("wiegand_badge_code");
    }


    public synchronized void setWiegandBadgeCode(String _str)
    {
        putStringOrEmpty("wiegand_badge_code", _str);
    }


    public synchronized String getAdminName()
    {
        return getStringOrEmpty("admin_name");
    }


    public synchronized void setAdminName(String _str)
    {
        putStringOrEmpty("admin_name", _str);
    }


    public synchronized String getAdminPhone()
    {
        return getStringOrEmpty("admin_phone");
    }


    public synchronized void setAdminPhone(String _str)
    {
        putStringOrEmpty("admin_phone", _str);
    }


    public synchronized void setFirmwareVersion(String new_firmwareversion)
    {
        putStringOrEmpty("firmwareversion", new_firmwareversion);
    }


    public synchronized void setCid(String new_cid)
    {
        putStringOrEmpty("cid", new_cid);
    }


    public synchronized void setAdminAddressLine1(String _str)
    {
        putStringOrEmpty("admin_address_line_1", _str);
    }


    public synchronized void setAdminAddressLine2(String _str)
    {
        putStringOrEmpty("admin_address_line_2", _str);
    }


    public synchronized void setAdminAddressLine3(String _str)
    {
        putStringOrEmpty("admin_address_line_3", _str);
    }


    public synchronized void setAgent(String tDeviceIdJson)
    {
        putStringOrEmpty("agent", tDeviceIdJson);
    }


    public synchronized String getAdminEmail()
    {
        return getStringOrEmpty("admin_email");
    }


    public synchronized void setAdminEmail(String _str)
    {
        putStringOrEmpty("admin_email", _str);
    }


    public synchronized void setSector(String new_sector)
    {
        putStringOrEmpty("sector", new_sector);
    }


    public synchronized String getAdminAddressLine1()
    {
        return getStringOrEmpty("admin_address_line_1");
    }


    public synchronized void setBlob(String new_blob)
    {
        putStringOrEmpty("blob", new_blob);
    }


    public synchronized String getDomain()
    {
        return getStringOrEmpty("domain");
    }


    public synchronized void setMainAppDate(String new_mainappdate)
    {
        putStringOrEmpty("mainappdate", new_mainappdate);
    }


    /**
     * A non-empty value on its own makes NFCUtilities.isUserAuthenticated return true.
     */
    public synchronized String getNfcSid()
    {
        return getStringOrEmpty("nfcsid");
    }


    public synchronized void setFirstRunDate(String new_firstrundate)
    {
        putStringOrEmpty("firstrundate", new_firstrundate);
    }


    public synchronized String getCid()
    {
        return getStringOrEmpty("cid");
    }


    public synchronized void setEnrollDate(String new_enrolldate)
    {
        putStringOrEmpty("enrolldate", new_enrolldate);
    }


    /**
     * Missing names come back as "", so the null branches are not reached through
     * getStringOrEmpty. With first "X" and no last name the result is "X ", and with neither name
     * set it is a single space.
     */
    public synchronized String getFullName()
    {
        final String first = (getStringOrEmpty("ufname") == null) ? " " : getStringOrEmpty("ufname");
        final String last  = (getStringOrEmpty("ulname") == null) ? " " : getStringOrEmpty("ulname");
        return first + " " + last;
    }


    /**
     * Returns the raw stored text, which processNfcIntent compares with the incoming version to
     * decide whether to store the device info.
     */
    public synchronized String getFirmwareVersion()
    {
        return getStringOrEmpty("firmwareversion");
    }


    /**
     * Decodes the stored value as URL-safe Base64 and writes each byte in hex, separated by dots;
     * three bytes give three hex values and two dots. If decoding fails, the three zero bytes set
     * above are used, while an empty stored string gives an empty result.
     */
    public synchronized String getFirmwareVersionString()
    {
        byte[] version_bytes = new byte[3];
        try
        {
            version_bytes = Base64.decode(getString("firmwareversion", ""), Base64.URL_SAFE);
        }
        catch(Exception ex)
        {
            Logger.warn(TAG, ex.getMessage(), debugLogging);
        }

        StringBuilder version = new StringBuilder();
        for (int i = 0; i < version_bytes.length; ++i)
        {
            version.append(HexUtils.byteToHex(version_bytes[i]));
            if (i < version_bytes.length - 1) version.append(".");
        }
        return version.toString();
    }


    /**
     * Decodes the stored session id as URL-safe Base64. If decoding fails, it returns 8 zero
     * bytes. Those bytes, and the empty array that "" decodes to, both make
     * NFCUtilities.containsNonZeroByte return false, so buildNdefResponse returns no message.
     */
    public synchronized byte[] getNfcSidBytes()
    {
        byte[] pcsid = new byte[8];
        try
        {
            pcsid = Base64.decode(getString("nfcsid", "00"), Base64.URL_SAFE);
        }
        catch(Exception ex)
        {
            Logger.warn(TAG, ex.getMessage(), debugLogging);
        }
        return pcsid;
    }


    public synchronized String getBlob()
    {
        return getStringOrEmpty("blob");
    }


    public synchronized String getMainAppDate()
    {
        return getStringOrEmpty("mainappdate");
    }


    public synchronized String getAgent()
    {
        return getStringOrEmpty("agent");
    }
}
