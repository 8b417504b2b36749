/*
 * Writes a caught throwable to Android's error log under the tag "App", together with its stack
 * trace.
 */
package com.selrovel.androidutils;

import android.util.Log;

/**
 * Reports of caught exceptions.
 */
public class LogUtils {

    /** Reports a caught exception; never throws. */
    public static void logException(Throwable t) {
        Log.e("App", "caught exception", t);
    }
}
