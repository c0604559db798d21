package com.video.cut.utils;

import android.os.Handler;
import android.os.Looper;

public class UIThreadUtil {

    /**
     * Runs the task on the main thread after the delay.
     */
    public static void runOnUiThread(Runnable runnable, long delayMs) {
        // A new main-looper Handler each call. A delay of 0 still posts instead of running inline.
        new Handler(Looper.getMainLooper()).postDelayed(runnable, delayMs);
    }
}
