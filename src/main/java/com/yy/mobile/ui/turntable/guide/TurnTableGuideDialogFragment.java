/*
 * Shows a centered popup dialog that hosts a web page fragment for the turntable guide. A caller
 * opens it through popTurnTableGuideDialogFragment with a URL. onCreate reads that URL and the
 * optional size and dim arguments, onCreateDialog sizes the window from them, and onCreateView
 * inflates the container and embeds a web view fragment obtained from WebViewFragmentApi. The
 * embedded page can resize the container through the listener's changeHeight. While events are
 * bound, a DialogCloseEvent with a non-empty reason dismisses the dialog.
 */
package com.yy.mobile.ui.turntable.guide;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.yy.android.sniper.annotation.inject.BusEvent;
import com.yy.android.sniper.api.event.EventBinder;
import com.yy.mobile.config.AppConfig;
import com.yy.mobile.http.httpsparser.UrlCodec;
import com.yy.mobile.liveapi.help.WebViewEventListener;
import com.yy.mobile.plugin.main.events.DialogCloseEvent;
import com.yy.mobile.plugin.pluginunionlive.R;
import com.yy.mobile.ui.BaseLinkFragment;
import com.yy.mobile.ui.basicchanneltemplate.component.BasePopupComponent;
import com.yy.mobile.util.DensityUtil;
import com.yy.mobile.ui.utils.FragmentLauncher;
import com.yy.mobile.util.log.Logger;
import com.yy.mobile.ylink.bridge.CoreApiManager;
import com.yy.mobile.ylink.bridge.coreapi.IWebViewFragmentInterface;
import com.yy.mobile.ylink.bridge.coreapi.WebViewFragmentApi;
import com.garvato.core.CoreManager;

/**
 * 转盘引导弹窗，内嵌网页
 *
 */
public class TurnTableGuideDialogFragment extends BasePopupComponent {

    private String url;
    /**
     * The screen behind the dialog is dimmed only when the "hasDimBehind" argument is true; the
     * static launcher never sets it, so dialogs opened there stay undimmed.
     */
    private boolean hasDimBehind = false;
    private EventBinder mTurnTableGuideDialogFragmentSniperEventBinder;
    /**
     * The dialog size is in dp and defaults to 300 by 460. Only positive "width" and "height"
     * arguments override it, and it is converted to pixels when the window and the view are laid
     * out.
     */
    private int width = 300;
    private int height = 460;
    private View rootView;
    private IWebViewFragmentInterface mWVFragment;
    public static final String TAG = "TurnTableGuideDialogFragment";

    public static void popTurnTableGuideDialogFragment(FragmentActivity currentActivity, String url) {
        // A null activity or a null URL returns silently without showing anything.
        if (currentActivity == null || url == null) {
            return;
        }
        Bundle bundle = new Bundle();
        // Only the URL is put in the bundle, so a dialog opened here uses the default size and no
        // dim.
        bundle.putString("url", url);
        FragmentLauncher.showPopupComponent(currentActivity,currentActivity.getSupportFragmentManager(), bundle,
                TurnTableGuideDialogFragment.class, TAG);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        CoreManager.addClient(this);
        this.url = TurnTableGuideDialogFragment.this.getArguments().getString("url");
        // The encoded form is what createWebViewFragment later receives through initView.
        url = UrlCodec.encode(url);

        if (getArguments() != null) {
            hasDimBehind = getArguments().getBoolean("hasDimBehind");
            int customWidth = getArguments().getInt("width", 0);
            // Zero or negative values, including an absent key that reads as 0, keep the default.
            if (customWidth > 0) {
                width = customWidth;
            }
            int customHeight = getArguments().getInt("height", 0);

            if (customHeight > 0) {
                height = customHeight;
            }
        }

        setStyle(0, 16973834);

    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setCanceledOnTouchOutside(true);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialog.getWindow().setGravity(Gravity.CENTER);
        // Both sides are converted from dp to px, for example 300 by 460 dp becomes 600 by 920 px
        // at a density of 2.
        int widthContent = DensityUtil.dip2px(AppConfig.getInstance().getAppContext(), width);
        int heightContent = DensityUtil.dip2px(AppConfig.getInstance().getAppContext(), height);
        dialog.getWindow().setLayout(widthContent, heightContent);
        // The dim flag was cleared above and is added back only here, with a dim amount of 0.55.
        if (hasDimBehind) {
            WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
            lp.dimAmount = 0.55f;
            dialog.getWindow().setAttributes(lp);
            dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = inflater.inflate(R.layout.turntable_guide_webview, container, false);
        // The root view and the web container get the same fixed pixel height, which matches the
        // window height set in onCreateDialog.
        int heightContent = DensityUtil.dip2px(getContext(), height);
        final ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                heightContent);
        this.rootView.setLayoutParams(params);
        final LinearLayout.LayoutParams linearLayout = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                heightContent);
        this.rootView.findViewById(R.id.web).setLayoutParams(linearLayout);

        initView();
        return this.rootView;
    }

    /**
     * Embeds the web fragment as a child in the R.id.web container. If WebViewFragmentApi is
     * unavailable, nothing is embedded and mWVFragment stays null.
     */
    private void initView() {
        BaseLinkFragment baseFragment = createWebViewFragment(url);
        if (baseFragment != null) {
            // The returned fragment is cast to IWebViewFragmentInterface, so the API must return a
            // fragment that implements it.
            mWVFragment = (IWebViewFragmentInterface) baseFragment;
            if (!this.isDetached() && rootView != null) {
                FragmentTransaction childfragmentTransaction = getChildFragmentManager().beginTransaction();
                // A detached fragment is reattached and one not yet added is added under TAG;
                // otherwise the commit carries no operation. commitAllowingStateLoss lets the
                // commit go ahead even after state has been saved.
                if (baseFragment.isDetached()) {
                    childfragmentTransaction.attach(baseFragment);
                } else if (!baseFragment.isAdded()) {
                    childfragmentTransaction.add(R.id.web, baseFragment, TAG);
                }
                childfragmentTransaction.commitAllowingStateLoss();
            } else {
                Logger.warn(TAG, "[initView],Can't not show mWVFragment", new Object[0]);
            }
        }
    }

    private BaseLinkFragment createWebViewFragment(String url) {
        WebViewEventListener linkListener = new WebViewEventListener() {
            // Applies wapHeight directly as the root view's layout height in pixels, with no dp
            // conversion, and does nothing once rootView is null.
            public final void changeHeight(int wapHeight) {
                if (rootView == null) {
                    return;
                }
                ViewGroup.LayoutParams params = rootView.getLayoutParams();
                params.height = wapHeight;
                rootView.setLayoutParams(params);
            }

            @Override
            public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                Logger.error(TAG, "wwd TaskSystem rewardDialogFragment erroCode=" + errorCode + " description=" + description,
                        new Object[0]);
            }

            @Override
            public final void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

            }
        };
        BaseLinkFragment baseFragment = null;
        // When the API lookup returns null, this method returns null and initView skips embedding.
        if (CoreApiManager.getInstance().getApi(WebViewFragmentApi.class) != null) {
            baseFragment = CoreApiManager.getInstance().getApi(WebViewFragmentApi.class).createWebViewFragment(
                    url, true, linkListener, false);
        }
        return baseFragment;
    }

    @BusEvent
    public void closeActWindow(DialogCloseEvent event) {
        // A null or empty reason is ignored. Any other reason dismisses this dialog, and no other
        // field of the event is checked.
        if (TextUtils.isEmpty(event.getReason())) {
            return;
        }

        dismissAllowingStateLoss();
    }

    @Override
    public void onEventBind() {
        super.onEventBind();
        // The binder is created once and then reused across bind and unbind cycles.
        if (mTurnTableGuideDialogFragmentSniperEventBinder == null) {
            mTurnTableGuideDialogFragmentSniperEventBinder = new TurnTableGuideDialogFragment$$EventBinder();
        }
        mTurnTableGuideDialogFragmentSniperEventBinder.bindEvent(this);
    }

    @Override
    public void onEventUnBind() {
        super.onEventUnBind();
        if (mTurnTableGuideDialogFragmentSniperEventBinder != null) {
            mTurnTableGuideDialogFragmentSniperEventBinder.unBindEvent();
        }
    }

}
