/*
 * Static wrappers over android.util.Log that share one tag. d accepts null text, i builds its text
 * with String.format, and e and w log a Throwable with its stack trace.
 */
package com.galrelor.log;

import android.util.Log;

import com.galrelor.config.AppConfig;

public class Logger {

    private static final String TAG = AppConfig.Constance.LOG_TAG;

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void i(String format, Object... args) {
        Log.i(TAG, String.format(format, args));
    }

    public static void e(Throwable e) {
        Log.e(TAG, "", e);
    }

    public static void w(Throwable e) {
        Log.w(TAG, e);
    }
}
