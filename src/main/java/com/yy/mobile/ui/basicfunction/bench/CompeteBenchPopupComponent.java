/*
 * Shows a fixed-size, centered, undimmed dialog that hosts a web view fragment loading the bench
 * URL. onCreate sets the style and onCreateDialog sets up the window before onCreateView inflates
 * the layout and attaches the web fragment as a child. The page-finished and error callbacks write
 * isLoadSuccessed and swap between the web container and a reload view. The reload view's click
 * handler reads that flag to decide whether to load the URL again. Every dismissal reports to the
 * registered close listener.
 */
package com.yy.mobile.ui.basicfunction.bench;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.InflateException;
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
import com.garvato.core.UrlSettings;

/**
 * 类描述： (Bench 赛事 BasePopupComponent)
 * 1、加载服务器对应的Bench URL
 */
public class CompeteBenchPopupComponent extends BasePopupComponent implements ICompeteBenchBehavior {
    public static final String TAG = "Compete_Bench_Popup_Component";

    /**
     * Shown only after a load error; tapping it retries the load.
     */
    private View mBenchReloadView;
    /**
     * Container that the child web fragment is added into; hidden while the reload view is shown.
     */
    private View mWebviewLayout;
    /**
     * Created again on each onCreateView; stays null if the web fragment API returns nothing.
     */
    private BaseLinkFragment mBaseLinkFragment;
    private IWebViewFragmentInterface mWebViewFragmentInterface;
    /**
     * True only between a finished page and the next error or view recreation; it gates the reload
     * click.
     */
    private boolean isLoadSuccessed = false;
    /**
     * Holds a single listener; a later call replaces it, and null turns notification off.
     */
    private OnBenchCloseListener mOnCompeteBenchDismissListener;

    public static CompeteBenchPopupComponent newInstance() {
        return new CompeteBenchPopupComponent();
    }

    @Override
    public void showBenchPopupComponent(FragmentManager manager, String tag) {
        // Shows through the given manager under the given tag.
        this.show(manager, tag);
    }

    @Override
    public void hideBenchPopupComponent() {
        // Dismisses without throwing if the host's state has already been saved.
        dismissAllowingStateLoss();
    }

    @Override
    public void setListener(OnBenchCloseListener onCompeteBenchDismissListener) {
        mOnCompeteBenchDismissListener = onCompeteBenchDismissListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style is set here because it must be in place before onCreateDialog builds the
        // dialog.
        setStyle(STYLE_NORMAL, 16973834);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Tapping outside dismisses the dialog, which also reaches onDismiss and the listener.
        dialog.setCanceledOnTouchOutside(true);
        // The no-title feature is requested here, before any content is set on the dialog.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        dialog.getWindow().setWindowAnimations(R.style.slide_shake_animation);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Fixes the window at 324 by 321 dp, converted to pixels for the current activity.
        dialog.getWindow().setLayout(DensityUtil.dip2px(324, getActivity()),
                DensityUtil.dip2px(321, getActivity()));
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialog.getWindow().setGravity(Gravity.CENTER);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mLayout = null;
        try {
            // On an inflate error or out-of-memory, null is returned, so the dialog is shown with
            // no content view.
            mLayout = inflater.inflate(R.layout.fragment_bench_popup_component, null);
        } catch (InflateException e) {
            Logger.error(TAG, "onCreateView ", e);
            return null;
        } catch (OutOfMemoryError e) {
            Logger.error(TAG, "onCreateView ", e);
            return null;
        }

        if (mLayout != null) {
            mWebviewLayout = mLayout.findViewById(R.id.rl_webview_layout);
            mBenchReloadView = mLayout.findViewById(R.id.ll_bench_reload_layout);

            mBenchReloadView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {//点击加载页面
                    // Reloads only when the last load did not succeed and the web interface
                    // exists.
                    if(!isLoadSuccessed && mWebViewFragmentInterface != null){
                        mWebViewFragmentInterface.setUrl(UrlSettings.COMPETE_BENCH_URL);
                    }
                }
            });

            View benchCloseTv = mLayout.findViewById(R.id.tv_bench_close);

            benchCloseTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Goes through the same dismissal path as an outside tap, so the listener
                    // fires.
                    CompeteBenchPopupComponent.this.dismissAllowingStateLoss();
                }
            });
            // Reset on each view creation so that a stale success cannot block the reload click.
            isLoadSuccessed = false;
            mBaseLinkFragment = ((WebViewFragmentApi) CoreApiManager.getInstance().getApi(WebViewFragmentApi.class))
                    .createWebViewFragment(UrlSettings.COMPETE_BENCH_URL, true);
            if (mBaseLinkFragment != null) {
                mWebViewFragmentInterface = ((WebViewFragmentApi) CoreApiManager.getInstance().getApi(WebViewFragmentApi.class))
                        .getWebViewFragmentMethod(mBaseLinkFragment);
                if(mWebViewFragmentInterface != null){
                    // Pull-to-refresh is turned off, so reloading happens only through the reload
                    // view.
                    mWebViewFragmentInterface.setEnablePullRefresh(false);
                    mWebViewFragmentInterface.setWebViewEventLister(new WebViewEventListener() {
                        @Override
                        public void onViewCreated(View webView) {
                            // Runs once the web view exists and hides both of its scrollbars.
                            if(mWebViewFragmentInterface != null){
                                WebView thirdPartWebView = mWebViewFragmentInterface.getWebView();
                                if(thirdPartWebView != null){
                                    thirdPartWebView.setHorizontalScrollBarEnabled(false); //水平不显示小方块
                                    thirdPartWebView.setVerticalScrollBarEnabled(false); //垂直不显示小方块
                                }
                            }
                        }

                        @Override
                        public void onPageFinished(WebView webView, String url) {
                            // Success shows the web container and hides the reload view.
                            isLoadSuccessed = true;
                            if (mBenchReloadView != null && mWebviewLayout != null) {
                                mWebviewLayout.setVisibility(View.VISIBLE);
                                mBenchReloadView.setVisibility(View.GONE);
                            }
                        }

                        @Override
                        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                            // An error does the reverse and logs the failing URL.
                            isLoadSuccessed = false;
                            if (mBenchReloadView != null && mWebviewLayout != null) {
                                mWebviewLayout.setVisibility(View.GONE);
                                mBenchReloadView.setVisibility(View.VISIBLE);
                            }
                            Logger.warn(TAG, "onReceivedError errorCode = " + errorCode + " description = " + description +
                                    " failingUrl = " + failingUrl);
                        }
                    });
                }
            }
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            // mBaseLinkFragment is null-checked here as above. A null result from
            // createWebViewFragment skips the transaction.
            if (mBaseLinkFragment != null && mBaseLinkFragment.isDetached()) {
                // A detached fragment is attached again rather than added a second time.
                transaction.attach(mBaseLinkFragment);
                transaction.commitAllowingStateLoss();
            } else if (mBaseLinkFragment != null && !mBaseLinkFragment.isAdded()) {
                // A fragment that is not yet added is placed into the web container; a fragment
                // that is already added and attached gets no commit.
                transaction.add(R.id.rl_webview_layout, mBaseLinkFragment);
                transaction.commitAllowingStateLoss();
            }
        }
        return mLayout;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Runs on every dismissal path (close button, outside tap, hideBenchPopupComponent), so
        // onManualClose is called for each of them.
        super.onDismiss(dialog);
        if (mOnCompeteBenchDismissListener != null) {
            mOnCompeteBenchDismissListener.onManualClose();
        }
    }
}
