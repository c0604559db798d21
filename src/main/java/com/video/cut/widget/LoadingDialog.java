package com.video.cut.widget;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

/**
 * A dialog with a spinner, titled with the message.
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context, String msg) {
        super(context);
        setTitle(msg);
        setContentView(new ProgressBar(context));
        // Back does not dismiss it, so the caller has to.
        setCancelable(false);
    }
}
