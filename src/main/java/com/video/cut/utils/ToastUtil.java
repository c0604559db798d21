/*
 * Shows a message as a long toast in the given context.
 */
package com.video.cut.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {

    public static void longShow(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }
}
