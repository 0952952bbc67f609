/*
 * Shows a web page in a popup dialog fragment, and swaps in a reload view when the page fails to
 * load. onCreateView builds the page URL from the current top mic id, then reuses or creates a web
 * child fragment. It also wires load callbacks that toggle between the web layout and the reload
 * view, and attaches the child fragment. onCreateDialog sizes the window by orientation: a bottom
 * sheet in portrait, a right-side panel in landscape. show and onDismiss share the isDismissed
 * flag, so the fragment is added only when it is not already showing.
 */
package com.yy.mobile.ui.record;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;

import com.yy.mobile.liveapi.help.WebViewEventListener;
import com.yy.mobile.plugin.pluginunionlive.R;
import com.yy.mobile.ui.BaseLinkFragment;
import com.yy.mobile.ui.basicchanneltemplate.component.BasePopupComponent;
import com.yy.mobile.util.log.Logger;
import com.yy.mobile.util.DensityUtil;
import com.yy.mobile.ylink.bridge.CoreApiManager;
import com.yy.mobile.ylink.bridge.coreapi.IWebViewFragmentInterface;
import com.yy.mobile.ylink.bridge.coreapi.WebViewFragmentApi;
import com.garvato.core.CoreManager;

public class RecordPopupComponent extends BasePopupComponent {
    public static final String TAG = "RecordPopupComponent";
    private BaseLinkFragment mBaseLinkFragment;
    private IWebViewFragmentInterface mWebViewFragmentInterface;
    /**
     * Starts true so the first show() adds the fragment; checkFragmentManager sets it false after
     * a committed add, and onDismiss sets it back to true.
     */
    private boolean isDismissed = true;
    private View mWebviewLayout;
    private View mBenchReloadView;
    /**
     * Set by the page callbacks: true after onPageFinished, false after onReceivedError; the
     * reload click acts only while it is false.
     */
    private boolean isLoadSuccessed = false;
    /**
     * Built in onCreateView and reused by the reload click, so a reload requests the URL from the
     * last view creation, not a freshly read top mic id.
     */
    private String url;
    private View rootView;

    public static RecordPopupComponent newInstance() {
        RecordPopupComponent fragment = new RecordPopupComponent();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int themeResId = 16973834;
        setStyle(0, themeResId);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.fragment_recordpoup_layout, container, false);
        mWebviewLayout = rootView.findViewById(R.id.record_entrance_webview);
        // The current top mic id is read each time the view is created and appended as the uid
        // query value; for a top mic id of 0 the URL ends in uid=0.
        url = "https://pubgquery.example/start.html?uid=" + CoreManager.getChannelCore().getCurrentTopMicId();
        // If a web fragment already sits in the container, as when the fragment manager restores
        // children, it is reused; otherwise a new one is created for url.
        if (getChildFragmentManager().findFragmentById(R.id.record_entrance_webview) instanceof BaseLinkFragment) {
            mBaseLinkFragment = (BaseLinkFragment) getChildFragmentManager().findFragmentById(R.id.record_entrance_webview);
        } else {
            mBaseLinkFragment = CoreApiManager.getInstance().getApi(WebViewFragmentApi.class).createWebViewFragment(url, true);
        }
        Logger.info(TAG, "url = " + url, new Object[0]);
        mBenchReloadView = rootView.findViewById(R.id.ll_bench_reload_layout);
        // Clicking the reload view reloads url only while the last load has not finished
        // successfully and the web interface was obtained; otherwise the click does nothing.
        mBenchReloadView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isLoadSuccessed) {
                    if (mWebViewFragmentInterface != null) {
                        mWebViewFragmentInterface.setUrl(url);
                    }
                }
            }
        });

        if (mBaseLinkFragment != null) {
            // The interface is looked up only when a web fragment exists; if it stays null, no
            // load callbacks are set and the reload view never switches state through them.
            mWebViewFragmentInterface = CoreApiManager.getInstance().getApi(WebViewFragmentApi.class).getWebViewFragmentMethod(mBaseLinkFragment);
            if (mWebViewFragmentInterface != null) {
                // Pull-to-refresh is turned off, so retries go through the reload view click.
                mWebViewFragmentInterface.setEnablePullRefresh(false);
                mWebViewFragmentInterface.setWebViewEventLister(new WebViewEventListener() {
                    @Override
                    public void onViewCreated(View webview) {
                        WebView webView;
                        // The web view is fetched through the interface rather than from the
                        // callback argument, and scrollbars are hidden only if both are non-null.
                        if (mWebViewFragmentInterface != null && (webView = mWebViewFragmentInterface.getWebView()) != null) {
                            webView.setHorizontalScrollBarEnabled(false);
                            webView.setVerticalScrollBarEnabled(false);
                        }
                    }

                    @Override
                    public void onPageFinished(WebView view, String url) {
                        // A finished page marks success and shows the web layout in place of the
                        // reload view; the visibility swap is skipped if either view is null.
                        isLoadSuccessed = true;
                        if (mBenchReloadView != null && mWebviewLayout != null) {
                            mWebviewLayout.setVisibility(View.VISIBLE);
                            mBenchReloadView.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                        // A load error clears success, so the next reload click retries, and it
                        // shows the reload view in place of the web layout.
                        isLoadSuccessed = false;
                        if (mBenchReloadView != null && mWebviewLayout != null) {
                            mWebviewLayout.setVisibility(View.GONE);
                            mBenchReloadView.setVisibility(View.VISIBLE);
                        }
                        Logger.error(TAG, "onReceivedError errorCode = " + errorCode + " description = " + description + " failingUrl = " + failingUrl, new Object[0]);
                    }
                });
            }
        }
        // A recreated view reuses the same child fragment: it is re-attached if detached and added
        // only if not yet added, avoiding a second add. Nothing is added when no web fragment was
        // created.
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        // Both the attach and the add commit with commitAllowingStateLoss, so the transaction does
        // not throw if the host state was already saved.
        if (mBaseLinkFragment != null && mBaseLinkFragment.isDetached()) {
            ft.attach(mBaseLinkFragment);
            ft.commitAllowingStateLoss();
        } else if (mBaseLinkFragment != null && !mBaseLinkFragment.isAdded()) {
            ft.add(R.id.record_entrance_webview , mBaseLinkFragment);
            ft.commitAllowingStateLoss();
        }

        return rootView;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setCanceledOnTouchOutside(true);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        dialog.getWindow().setWindowAnimations(R.style.slide_shake_animation);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Portrait gives full width, 300 dp tall, pinned to the bottom. Landscape gives half the
        // screen width and full height, pinned to the right; on a screen 1920 px wide the panel is
        // 960 px wide.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            int height = DensityUtil.dip2px(300, getContext());
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, height);
            dialog.getWindow().setGravity(Gravity.BOTTOM);
        } else {
            int width = getResources().getDisplayMetrics().widthPixels / 2;
            dialog.getWindow().setLayout(width, WindowManager.LayoutParams.MATCH_PARENT);
            dialog.getWindow().setGravity(Gravity.RIGHT);
        }
        // Dimming is cleared so the content behind the popup keeps its brightness.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        return dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Resetting the flag lets the next show() add this fragment again.
        isDismissed = true;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // While the popup is showing (isDismissed false) the call is ignored, which keeps this
        // fragment instance from being added twice; super.show is not called, and the add happens
        // in checkFragmentManager.
        if (isDismissed) {
            checkFragmentManager(manager,tag);
        }
    }

    private void checkFragmentManager(FragmentManager manager, String tag) {
        try {
            FragmentTransaction ft = manager.beginTransaction();
            ft.add(this,tag);
            ft.commitAllowingStateLoss();
            // The flag flips only after the commit call returns; if beginTransaction, add or
            // commit throws, it stays true, so a later show() tries again.
            isDismissed = false;
        } catch (IllegalStateException e) {
            // Exceptions are logged and swallowed, and the caller gets no signal that the popup
            // did not appear.
            Logger.error(TAG, "checkFragmentManager IllegalStateException " + e, new Object[0]);
        } catch (Exception e) {
            Logger.error(TAG, "checkFragmentManager Exception " + e, new Object[0]);
        }
    }
}
