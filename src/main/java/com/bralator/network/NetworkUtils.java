/*
 * Reports whether the device has a usable network by asking ConnectivityManager for the active
 * network.
 */
package com.bralator.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.bralator.util.Logger;

/**
 * Network utility class to define networking related methods and tasks
 */
public class NetworkUtils {
    // Log
    private static final String TAG = NetworkUtils.class.getSimpleName();

    /**
     * Never assigned or read.
     */
    private static NetworkUtils sInstance = null;
    
    /**
     * Returns false when there is no active network (null), or when one exists but is not yet
     * connected, for example while it is still connecting.
     */
    public static boolean isNetworkConnected(Context ctx) {
        final ConnectivityManager connectivityManager = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        final NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        boolean isConnected = activeNetwork != null && activeNetwork.isConnected();
        Logger.verbose(TAG, "Is Networked Connected? " + isConnected, false);
        return isConnected; 
    }
}
