/*
 * Binder interface whose execute and query calls each take a string key, some also taking bytes, a
 * version, a code or a callback binder, and return a Bundle; getVersion returns a string.
 */
package com.ixsavo.aidl;

import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;

/**
 * Binder interface of the remote service.
 */
public interface RemoteService extends IInterface {
    /**
     * Execute
     */

    Bundle executeWithBytes(String key, byte[] params);

    String getVersion();

    Bundle executeWithPayload(String key, int version, byte[] params);

    Bundle executeWithCode(String key, int errorCode);

    Bundle execute(String key);

    Bundle executeWithCallback(String key, IBinder callback);

    /**
     * Query
     */

    Bundle queryWithCallback(String key, IBinder callback);

    Bundle queryWithFlags(String key, int code);

    Bundle query(String key);

}
