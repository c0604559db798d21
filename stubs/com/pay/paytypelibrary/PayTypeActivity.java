package com.pay.paytypelibrary;

import android.app.Activity;
import android.os.Bundle;

/**
 * Stand-in for the Sand cashier screen, a payment service that is not rebuilt here: no channel can
 * be chosen, so it ends at once unpaid, as when the user leaves it, with no result Intent.
 */
public class PayTypeActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
