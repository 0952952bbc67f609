package com.yy.mobile.ylink.bridge.coreapi;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.yy.mobile.ui.BaseLinkFragment;

/**
 * Stand-in for the host app's web page, the fragment that {@link WebViewFragmentApi} makes: a plain
 * fragment holding an Android {@link WebView} that loads the page's URL and tells the page
 * listener, if one was given, of its view and of the page's start, end and title.
 */
public class HostWebViewFragment extends BaseLinkFragment implements IWebViewFragmentInterface {

    private static final String KEY_URL = "url";

    private WebView webView;
    private IWebViewEventListener listener;

    /** A web page for {@code url}, telling {@code listener} (may be null) of its events. */
    public static HostWebViewFragment newInstance(String url, IWebViewEventListener listener) {
        HostWebViewFragment fragment = new HostWebViewFragment();
        Bundle args = new Bundle();
        args.putString(KEY_URL, url);
        fragment.setArguments(args);
        fragment.listener = listener;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        webView = new WebView(inflater.getContext());
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                if (listener != null) {
                    listener.onPageStarted(view, url, favicon);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (listener != null) {
                    listener.onPageFinished(view, url);
                }
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                if (listener != null) {
                    listener.onReceivedTitle(view, title);
                }
            }
        });
        String url = getArguments() == null ? null : getArguments().getString(KEY_URL);
        if (url != null) {
            webView.loadUrl(url);
        }
        return webView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (listener != null) {
            listener.onViewCreated(view);
        }
    }

    @Override
    public View getDragView() {
        return webView;
    }

    @Override
    public WebView getWebView() {
        return webView;
    }

    @Override
    public void loadJavaScript(String script) {
        if (webView != null) {
            webView.loadUrl(script);
        }
    }

    /** The plain page has no pull-to-reload view, so there is nothing to switch. */
    @Override
    public void setEnablePullRefresh(boolean enabled) {
    }

    @Override
    public void setUrl(String url) {
        setUrl(url, true);
    }

    /** Loads {@code url} now when the page is up, else when it comes up; {@code reload} is the host's cache option. */
    @Override
    public void setUrl(String url, boolean reload) {
        if (webView != null) {
            webView.loadUrl(url);
        } else if (!isStateSaved()) {
            Bundle args = getArguments() != null ? getArguments() : new Bundle();
            args.putString(KEY_URL, url);
            setArguments(args);
        }
    }

    @Override
    public void setWebViewEventLister(IWebViewEventListener listener) {
        this.listener = listener;
    }
}
