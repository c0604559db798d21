package com.sand.sandbao.spsdock;

import android.content.Context;

/**
 * Stand-in for the Sand SDK, a payment service that is not rebuilt here: with no Sand wallet app
 * on this device the payment can't go on ("0002").
 */
public class SpsDock {
    public static final String CODE_CANNOT_PROCEED = "0002";

    public SpsDock(Context context) {
    }

    public void callSps(String sandTn, ISpsListener listener) {
        listener.spsReturn(sandTn, CODE_CANNOT_PROCEED);
    }
}
