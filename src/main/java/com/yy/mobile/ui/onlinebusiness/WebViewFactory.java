/*
 * Builds platform WebViews behind the IPureWebview interface for the live shop's panels. A caller
 * sets the one option on a Builder, JavaScript on or off, and calls build, which makes a fresh
 * PureWebview around a new WebView. The wrapper forwards page start, finish and error callbacks to
 * one optional listener, loads URLs and scripts, and hands out the WebView itself as the view to
 * place in a layout. release should be the last call: it detaches the view from its parent and
 * destroys it, and the wrapper is not meant to be used afterwards.
 */
package com.yy.mobile.ui.onlinebusiness;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.yy.mobile.liveapi.help.WebViewEventListener;
import com.yy.mobile.ui.webview.purewebview.IPureWebview;

/**
 * Makes the bare web views of the live shop's panels.
 */
public final class WebViewFactory {

    private WebViewFactory() {
    }

    /** Sets up and makes one web view. */
    public static final class Builder {
        private final Context context;
        /**
         * False unless set. Each build applies the value current at that moment, so one Builder
         * can make several views with different settings.
         */
        private boolean javaScriptEnabled;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setJavaScriptEnabled(boolean enabled) {
            javaScriptEnabled = enabled;
            return this;
        }

        public IPureWebview build() {
            return new PureWebview(context, javaScriptEnabled);
        }
    }

    /** An {@link IPureWebview} over a platform {@link WebView}. */
    private static final class PureWebview implements IPureWebview {
        private final WebView webView;
        private WebViewEventListener listener;
        /**
         * One-shot flag set by setUrl(url, clearHistory) and consumed by the next page finish,
         * whichever page that turns out to be; setUrl(url) leaves it as it was.
         */
        private boolean clearHistoryOnLoad;

        PureWebview(Context context, boolean javaScriptEnabled) {
            webView = new WebView(context);
            webView.getSettings().setJavaScriptEnabled(javaScriptEnabled);
            webView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    // The listener field is read when the callback fires, so a listener set after
                    // construction, or cleared by release, takes effect for later pages.
                    if (listener != null) {
                        listener.onPageStarted(view, url, favicon);
                    }
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    if (clearHistoryOnLoad) {
                        clearHistoryOnLoad = false;
                        view.clearHistory();
                    }
                    if (listener != null) {
                        listener.onPageFinished(view, url);
                    }
                }

                @Override
                @SuppressWarnings("deprecation")
                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                    if (listener != null) {
                        listener.onReceivedError(view, errorCode, description, failingUrl);
                    }
                }
            });
        }

        @Override
        public void setUrl(String url) {
            webView.loadUrl(url);
        }

        @Override
        public void setUrl(String url, boolean clearHistory) {
            clearHistoryOnLoad = clearHistory;
            webView.loadUrl(url);
        }

        @Override
        public void loadJavaScript(String script) {
            // The script is handed to loadUrl unchanged, so it has to be in a form loadUrl runs,
            // such as a javascript: URL.
            webView.loadUrl(script);
        }

        @Override
        public void setWebViewEventLister(WebViewEventListener listener) {
            this.listener = listener;
        }

        @Override
        public View getRootView() {
            return webView;
        }

        @Override
        public void release() {
            listener = null;
            webView.stopLoading();
            // The instanceof check also covers a view that was never attached, whose parent is
            // null; removal happens before destroy so the destroyed view does not stay in a
            // layout.
            if (webView.getParent() instanceof ViewGroup) {
                ((ViewGroup) webView.getParent()).removeView(webView);
            }
            webView.destroy();
        }
    }
}
