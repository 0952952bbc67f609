/*
 * Implements IWebViewEventListener with empty callbacks, so it can be given to a web view as a
 * listener that ignores page, error, height and back events.
 */
package com.yy.live.helper;

import android.graphics.Bitmap;
import android.view.View;
import android.view.animation.Animation;
import android.webkit.WebView;

import com.yy.mobile.ylink.bridge.coreapi.IWebViewEventListener;

public class WebHeightListener implements IWebViewEventListener {
    public void shouldOverrideUrlLoading(WebView view, String url) {

    }

    public void onPageStarted(WebView view, String url, Bitmap favicon) {

    }

    public void onPageFinished(WebView view, String url) {

    }

    public void onReceivedTitle(WebView view, String title) {

    }

    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

    }

    public void onViewCreated(View view) {

    }

    public void changeHeight(int height) {

    }

    /**
     * No animation is built: enterOrExit, enable and duration are ignored and null is returned.
     */
    public Animation createAnim(int enterOrExit, boolean enable, int duration) {
        return null;
    }

    public void onActWebData(String webData) {

    }

    public void handleBackAction() {

    }
}
