package com.yy.mobile.ylink.bridge.coreapi;

/**
 * Stand-in for the host app's IWebViewEventListener.
 */
public interface IWebViewEventListener {

    /** The page asks for a new height of its view. */
    default void changeHeight(int newHeight) {
    }

    /** The fragment's enter/exit animation; null for the default one. */
    default android.view.animation.Animation createAnim(int type, boolean enter, int duration) {
        return null;
    }

    default void onReceivedTitle(android.webkit.WebView view, String title) {
    }

    default void onReceivedError(android.webkit.WebView view, int errorCode, String description, String failingUrl) {
    }

    /** The page asked to go back. */
    default void handleBackAction() {
    }

    /** Data the page hands to the app. */
    default void onActWebData(String webData) {
    }

    default void shouldOverrideUrlLoading(android.webkit.WebView view, String url) {
    }

    /** The web fragment's view was created. */
    default void onViewCreated(android.view.View view) {
    }

    default void onPageStarted(android.webkit.WebView view, String url, android.graphics.Bitmap favicon) {
    }

    default void onPageFinished(android.webkit.WebView view, String url) {
    }
}
