package com.yy.mobile.liveapi.help;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;

/**
 * Stand-in for the host app's WebViewEventListener: an adapter of the web view's callbacks whose
 * methods do nothing, so that callers override only the ones they need.
 */
public class WebViewEventListener implements com.yy.mobile.ylink.bridge.coreapi.IWebViewEventListener {

    public void onPageStarted(WebView view, String url, Bitmap favicon) {
    }

    public void onPageFinished(WebView view, String url) {
    }

    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
    }

    public void onViewCreated(View view) {
    }

    public void changeHeight(int height) {
    }
}
