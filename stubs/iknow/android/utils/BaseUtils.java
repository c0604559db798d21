package iknow.android.utils;

import android.content.Context;

/**
 * Stand-in for the video utils library's holder of the application context.
 */
public class BaseUtils {
    private static Context sContext;

    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }
}
