/*
 * Static wrappers over android.util.Log. Debug and info messages are written only while DEBUG is
 * set, and warnings and errors are written whatever its value.
 */
package com.brilavo.juwang.util;

import android.util.Log;

/**
 * 日志输出
 */
public class LogImpl {
    /**
     * logd and logi read this flag on every call, and nothing in the class changes it, so their
     * output stays on.
     */
    private static boolean DEBUG = true;

    public static void logd(String tag, String msg) {
        if (DEBUG) {
            Log.d(tag, msg);
        }
    }

    public static void logi(String tag, String msg) {
        if (DEBUG) {
            Log.i(tag, msg);
        }
    }

    public static void logw(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void loge(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void loge(String tag, String msg, Throwable tr) {
        Log.e(tag, msg, tr);
    }
}
