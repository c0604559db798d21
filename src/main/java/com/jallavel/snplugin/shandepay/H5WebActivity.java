package com.jallavel.snplugin.shandepay;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

/**
 * Shows the H5 payment page given in the "url" extra.
 */
public class H5WebActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        // The payment page runs its own scripts.
        webView.getSettings().setJavaScriptEnabled(true);
        // The WebView is the screen's whole content, the only child of android.R.id.content.
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
