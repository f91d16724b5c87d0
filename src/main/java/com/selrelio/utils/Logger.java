/*
 * Static logging helpers that forward to Android's Log only while DEBUG is true. DEBUG starts out
 * false, so every call does nothing until it is set. Null messages are logged as the text "null".
 */
package com.selrelio.utils;

import android.util.Log;

public class Logger {

    /**
     * d logs under TAG, while e, i and v log under DEBUGLOG.
     */
    private final static String TAG = "JHD", DEBUGLOG = "MyJHD";
    public static boolean DEBUG = false;

    public static void d(Object msg) {
        if (DEBUG) {
            String str = msg == null ? "null" : msg.toString();
            Log.d(TAG, str);
        }
    }

    /**
     * Logs each array element as its own debug line. A null array logs a single "null" line.
     */
    public static void da(Object[] arr) {
        if (DEBUG) {
            if (arr != null) {
                for (Object o : arr) {
                    d(o);
                }
            } else {
                d("null");
            }
        }
    }

    public static void e(Object msg) {
        if (DEBUG) {
            String str = msg == null ? "null" : msg.toString();
            Log.e(DEBUGLOG, str);
        }
    }

    public static void i(Object msg) {
        if (DEBUG) {
            String str = msg == null ? "null" : msg.toString();
            Log.i(DEBUGLOG, str);
        }
    }

    public static void v(Object msg) {
        if (DEBUG) {
            String str = msg == null ? "null" : msg.toString();
            Log.v(DEBUGLOG, str);
        }
    }

}
