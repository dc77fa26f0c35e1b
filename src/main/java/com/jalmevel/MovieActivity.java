/*
 * Shows a full-screen WebView that loads the address in the starting intent's "id" extra, with a
 * plain WebViewClient so links open inside the view.
 */
package com.jalmevel;

import android.os.Bundle;
import android.support.v7.app.e;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class MovieActivity extends e {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra("id"));
    }
}
