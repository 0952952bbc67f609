/*
 * Hosts a WebViewController inside a channel-template component and uses an inflated
 * RelativeLayout as the controller's container. When the view is created, it posts
 * WebViewShowEvent(true) to announce the web view. Lifecycle callbacks are forwarded to the
 * controller: resume calls hideContainer, pause calls onSetup, and orientation changes and destroy
 * are passed through. Each forward is guarded by a null check, because the controller exists only
 * after onCreateView has run.
 */
package com.yy.mobile.ui.webview;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.yy.mobile.EventCenter;
import com.yy.mobile.plugin.main.events.WebViewShowEvent;
import com.yy.mobile.plugin.pluginunionlive.R;
import com.yy.mobile.ui.basicchanneltemplate.component.Component;

public class ActWebViewComponent extends Component {
    private RelativeLayout mRootView;
    private WebViewController webViewController;

    public static ActWebViewComponent newInstance() {
        return new ActWebViewComponent();
    }

    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable final Bundle savedInstanceState) {
        // Inflated with a null parent, so the view is not attached here and its root layout params
        // are not resolved against the container; the framework attaches the returned view.
        mRootView = (RelativeLayout) inflater.inflate(R.layout.layout_act_webiew_component, null);
        initWebViewController();

        // Posted on every view creation, after the controller is set up, so recreating the view
        // posts the event again.
        EventCenter.getDefault().post(new WebViewShowEvent(true));

        return mRootView;
    }

    private void initWebViewController() {
        webViewController = new WebViewController();
        // The controller is always created, but it is attached to the container only when a
        // context exists and checkActivityValid passes; otherwise later lifecycle forwards reach a
        // controller that was never attached.
        if (getContext() != null && checkActivityValid()) {
            webViewController.attachToContainer(getContext(), mRootView, getChildFragmentManager());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (webViewController != null) {
            webViewController.hideContainer();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (webViewController != null) {
            webViewController.onSetup();
        }
    }

    @Override
    public void onOrientationChanged(boolean isLandscape) {
        super.onOrientationChanged(isLandscape);
        if (webViewController != null) {
            webViewController.changeOrientation(isLandscape);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (webViewController != null) {
            webViewController.destroy();
        }
    }


}
