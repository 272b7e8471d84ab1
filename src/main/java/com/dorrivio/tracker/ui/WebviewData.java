/*
 * Shows the bundled privacy.html page in a full-screen WebView that is built in code, with no
 * layout file.
 */
package com.dorrivio.tracker.ui;

import android.os.Bundle;
import android.webkit.WebView;

import com.phoneutils.crosspromotion.BaseActivity;

/**
 * Shows the app's privacy policy, which ships in assets.
 */
public class WebviewData extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        webView.loadUrl("file:///android_asset/privacy.html");
    }
}
