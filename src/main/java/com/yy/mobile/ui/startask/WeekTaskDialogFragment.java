/*
 * Shows a popup window hosting a web view child fragment that loads a task page, either as a
 * bottom sheet or, in achievement mode, as a centered box of fixed size. The static
 * popDialogFragment overloads pack the URL and flags into arguments; onCreate reads them back,
 * onCreateDialog positions, sizes and optionally dims the window, onCreateView sizes the root
 * view, and initView attaches the web fragment into it. In achievement mode the page-finished
 * callback reads data from CavalierCore and injects it into the page by JavaScript, and
 * onDestroyView resets that shared core state and posts AchieveTaskDialogDismissEvent. Each
 * dismiss and destroy path clears the static WeekTaskDialogFragmentIsShow flag.
 */
package com.yy.mobile.ui.startask;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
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
import com.yy.android.sniper.api.event.EventCompat;
import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.config.AppConfig;
import com.yy.mobile.EventCenter;
import com.yy.mobile.http.httpsparser.HttpsParser;
import com.yy.mobile.liveapi.help.WebViewEventListener;
import com.yy.mobile.plugin.main.events.AchieveTaskDialogDismissEvent;
import com.yy.mobile.plugin.main.events.CloseTaskWebDialogEvent;
import com.yy.mobile.plugin.pluginunionlive.R;
import com.yy.mobile.ui.BaseLinkFragment;
import com.yy.mobile.ui.basicchanneltemplate.component.BasePopupComponent;
import com.yy.mobile.util.DensityUtil;
import com.yy.mobile.ui.utils.FragmentLauncher;
import com.yy.mobile.util.log.Logger;
import com.yy.mobile.ylink.bridge.CoreApiManager;
import com.yy.mobile.ylink.bridge.coreapi.IWebViewFragmentInterface;
import com.yy.mobile.ylink.bridge.coreapi.WebViewFragmentApi;
import com.garvato.core.cavalier.CavalierCoreImpl;
import com.garvato.core.cavalier.ComboTaskFinishInfo;
import com.garvato.core.cavalier.NTCommonInfo;
import com.garvato.core.cavalier.CavalierCore;
import com.garvato.core.CoreManager;

public class WeekTaskDialogFragment extends BasePopupComponent implements EventCompat {
    public static final String TAG = "WeekTask_WebDialogFragment";
    /**
     * Read from arguments in onCreate; onCreateDialog adds the dim flag only when it is true.
     */
    private boolean hasDimBehind = false;
    private String url;
    /**
     * Set in onCreateDialog and read in onCreateView; a DialogFragment creates its dialog before
     * its view, so it is filled when onCreateView uses it.
     */
    private Configuration mConfiguration;

    /** webDialog fragment 是否已经存在 */
    public static boolean WeekTaskDialogFragmentIsShow = false;

    /**
     * Passes only the URL, without HTTPS conversion here; onCreate converts it anyway, and the
     * other flags fall back to false and 0.
     */
    public static void popDialogFragment(FragmentActivity fragmentActivity, String url) {
        if (fragmentActivity == null || url == null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        FragmentLauncher.showPopupComponent(fragmentActivity, fragmentActivity.getSupportFragmentManager(), bundle, WeekTaskDialogFragment.class, TAG);
    }

    public static void popDialogFragment(FragmentActivity fragmentActivity, String url, boolean hasDimBehind) {
        if (fragmentActivity == null || url == null) {
            return;
        }
        // Reassigns only the local parameter; the converted value is what goes into the bundle.
        url = HttpsParser.convertUrl(url);
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putBoolean("hasDimBehind", hasDimBehind);
        FragmentLauncher.showPopupComponent(fragmentActivity, fragmentActivity.getSupportFragmentManager(), bundle, WeekTaskDialogFragment.class, TAG);
    }

    /**
     * @param isAchieveTask    是否是成就达成类型
     */
    public static void popDialogFragment(FragmentActivity fragmentActivity, String url, boolean hasDimBehind, boolean isAchieveTask, int showDialogType) {
        if (fragmentActivity == null || url == null) {
            return;
        }
        url = HttpsParser.convertUrl(url);
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putBoolean("hasDimBehind", hasDimBehind);
        bundle.putBoolean("isAchieveTask", isAchieveTask);
        bundle.putInt("showDialogType", showDialogType);
        FragmentLauncher.showPopupComponent(fragmentActivity, fragmentActivity.getSupportFragmentManager(), bundle, WeekTaskDialogFragment.class, TAG);
    }

    /**
     * Unlike the other overloads, this builds and adds the fragment itself instead of going
     * through FragmentLauncher. commitAllowingStateLoss lets the add go through even after the
     * activity saved its state. Width and height are in dp; zero or negative values keep the
     * defaults in onCreate.
     */
    public static void popDialogFragment(FragmentActivity fragmentActivity, String url, boolean hasDimBehind, boolean isAchieveTask, int showDialogType, int width, int height) {
        if (fragmentActivity == null || url == null) {
            return;
        }

        WeekTaskDialogFragment fragment = new WeekTaskDialogFragment();
        Bundle bundle = new Bundle();
        url = HttpsParser.convertUrl(url);
        bundle.putString("url", url);
        bundle.putBoolean("hasDimBehind", hasDimBehind);
        bundle.putBoolean("isAchieveTask", isAchieveTask);
        bundle.putInt("showDialogType", showDialogType);
        bundle.putInt("width", width);
        bundle.putInt("height", height);
        fragment.setArguments(bundle);
        FragmentManager fragmentManager = fragmentActivity.getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(fragment, TAG);
        transaction.commitAllowingStateLoss();
    }

    private IWebViewFragmentInterface mWVFragment;
    private View rootView;
    private boolean isLoadFinish = false;
    /**
     * 是否是成就达成弹框
     */
    private boolean isAchieveTask = false;
    /**
     * Chooses what onPageFinished injects in achievement mode: 3 loads combo-task data, 1 loads
     * upgrade data, any other value injects nothing. Also sent with the dismiss event in
     * onDestroyView.
     */
    private int showDialogType;
    /**
     * Defaults in dp, converted to pixels before use and only applied when isAchieveTask is true.
     */
    private int width = 280; //dp
    private int height = 285; //dp

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Balanced by CoreManager.removeClient in onDestroyView.
        CoreManager.addClient(this);
        // getArguments is used here before the null check below. Converting again means URLs from
        // the first overload get the same HTTPS conversion as the others.
        url = getArguments().getString("url");
        url = HttpsParser.convertUrl(url);
        if (getArguments() != null) {
            hasDimBehind = getArguments().getBoolean("hasDimBehind");
            isAchieveTask = getArguments().getBoolean("isAchieveTask");
            showDialogType = getArguments().getInt("showDialogType", 0);
            // Only a positive value replaces the default: an argument of 0 or -5 keeps 280 dp, 320
            // sets 320 dp.
            int width = getArguments().getInt("width", 0);
            if (width > 0) {
                this.width = width;
            }
            int height = getArguments().getInt("height", 0);
            if (height > 0) {
                this.height = height;
            }
        }
        // setStyle must be called before the dialog is created, so it is set here in onCreate.
        setStyle(STYLE_NORMAL, 16973834);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setCanceledOnTouchOutside(true);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        // off the FLAG_DIM_BEHIND
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // Captured here because onCreateView needs the orientation too.
        mConfiguration = getResources().getConfiguration();

        boolean isLandscape = mConfiguration.orientation == Configuration.ORIENTATION_LANDSCAPE;

        // Achievement mode centers a window of width by height dp; otherwise the window slides in
        // at the bottom, 360 dp wide in landscape and full width in portrait, with height
        // following content.
        if (isAchieveTask) {
            dialog.getWindow().setGravity(Gravity.CENTER);
            int w = DensityUtil.dip2px(AppConfig.getInstance().getAppContext(), width);
            int h = DensityUtil.dip2px(AppConfig.getInstance().getAppContext(), height);
            dialog.getWindow().setLayout(w, h);
        } else {
            dialog.getWindow().setGravity(Gravity.BOTTOM);
            dialog.getWindow().setWindowAnimations(R.style.DialogAnimation);
            if (isLandscape) {
                dialog.getWindow().setLayout(DensityUtil.dip2px(AppConfig.getInstance().getAppContext(), 360),
                        ViewGroup.LayoutParams.WRAP_CONTENT);
            } else {
                dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        }
        if (Logger.isDebugEnabled()) {
            Logger.debug(TAG, "wwd hasDimeBehind = " + hasDimBehind);
        }
        // Dims the content behind the window to 0.55 only on request; otherwise the flag cleared
        // earlier stays off, so the default is no dim.
        if (hasDimBehind) {
            WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
            layoutParams.dimAmount = 0.55f;
            dialog.getWindow().setAttributes(layoutParams);
            // on the FLAG_DIM_BEHIND
            dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            // off the FLAG_DIM_BEHIND
            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.week_reward_webview, container, false);

        // The root and the web container get the same pixel height as the achievement window. The
        // web container uses LinearLayout params, matching its parent in the inflated layout.
        if (isAchieveTask) {
            int realHeight = DensityUtil.dip2px(getContext(), height);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    realHeight);
            rootView.setLayoutParams(layoutParams);

            LinearLayout.LayoutParams rootParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    realHeight);
            rootView.findViewById(R.id.web).setLayoutParams(rootParams);
        } else if (mConfiguration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            // Portrait bottom sheets get a fixed 343 dp height; in landscape the layout's own
            // sizes are kept.
            int realHeight = DensityUtil.dip2px(getContext(), 343);
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    realHeight);
            rootView.setLayoutParams(layoutParams);

            LinearLayout.LayoutParams rootParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    realHeight);
            rootView.findViewById(R.id.web).setLayoutParams(rootParams);
        }

        // Runs after rootView is assigned, since initView returns early if it is null.
        initView();
        return rootView;
    }

    @Override
    public void dismissAllowingStateLoss() {
        // The flag is cleared before super so it is already false while the dismissal proceeds.
        WeekTaskDialogFragmentIsShow = false;
        super.dismissAllowingStateLoss();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        WeekTaskDialogFragmentIsShow = false;
    }

    @Override
    public void onDestroyView() {
        // In achievement mode the shared count and info in CavalierCore are reset so a later
        // dialog's onPageFinished does not read them again, and listeners learn which dialog type
        // closed.
        WeekTaskDialogFragmentIsShow = false;
        CoreManager.removeClient(this);
        if (isAchieveTask) {
            CoreManager.getCore(CavalierCore.class).setNtCommonCount(0);
            CoreManager.getCore(CavalierCore.class).clearNtCommonInfo();
            EventCenter.getDefault().post(new AchieveTaskDialogDismissEvent(showDialogType));
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        WeekTaskDialogFragmentIsShow = false;
    }

    /**
     * Creates the web fragment and puts it into R.id.web in the child fragment manager:
     * re-attached if detached, added if not yet added, and otherwise an empty transaction is
     * committed. Returns early with no web content if creation fails.
     */
    private void initView() {

        if (Logger.isDebugEnabled()) {
            Logger.debug(TAG, "wwd check TaskDialogFragment url=" + url);
        }
        BaseLinkFragment fragment = createWebViewFragment(url);
        if (fragment != null) {
            mWVFragment = (IWebViewFragmentInterface) fragment;
        } else {
            return;
        }
        // Guards against committing into a fragment that was detached or has no view yet.
        if (isDetached() || rootView == null) {
            Logger.error(TAG, "[initView],Can't not show mWVFragment");
            return;
        }
        FragmentTransaction childFragment = getChildFragmentManager().beginTransaction();
        if (fragment.isDetached()) {
            childFragment.attach(fragment);
        } else if (!fragment.isAdded()) {
            childFragment.add(R.id.web, fragment, TAG);
        }
        childFragment.commitAllowingStateLoss();
    }

    /**
     * The callback closes over pageUrl and the fragment's fields, so it reads isAchieveTask and
     * showDialogType as set in onCreate.
     */
    private BaseLinkFragment createWebViewFragment(final String pageUrl) {
        WebViewEventListener webViewCallBack = new WebViewEventListener() {
            // Applies the given height directly, in pixels, to the root view's current layout
            // params; ignored if the view is gone.
            public void changeHeight(final int height) {
                if (rootView == null) {
                    return;
                }
                ViewGroup.LayoutParams layoutParams = rootView.getLayoutParams();
                layoutParams.height = height;
                rootView.setLayoutParams(layoutParams);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                Logger.info(TAG, "wwd TaskSystem rewardDialogFragment erroCode=" + errorCode + " description=" + description);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Outside achievement mode, isLoadFinish turns true only when the finished URL
                // equals the requested one, ignoring case; a page that ends on a different URL
                // leaves it false and onStart will not refresh.
                if (!isAchieveTask) {
                    if (pageUrl != null && url != null && pageUrl.equalsIgnoreCase(url)) {
                        isLoadFinish = true;
                    }
                } else {
                    // The value passed to getComboTaskFinishInfo is the logged-in user's id.
                    long topSid = LoginUtil.getUid();
                    if (showDialogType == 3) {
                        // webData is spliced unquoted into the JavaScript call; with no info the
                        // dialog dismisses itself instead of showing an empty page.
                        ComboTaskFinishInfo info = CavalierCoreImpl.getComboTaskFinishInfo(topSid);
                        if (info != null) {
                            Logger.info(TAG, "wwd comboTaskFinish webData=" + info.webData);
                            mWVFragment.loadJavaScript("javascript:setComboArch(" + info.webData + ")");
                        } else {
                            Logger.info(TAG, "wwd ComboTaskFinishInfo is null in WebDialogFragment LoadFinish!");
                            dismissAllowingStateLoss();
                        }
                    } else if (showDialogType == 1) {
                        NTCommonInfo ntCommonInfo = CoreManager.getCore(CavalierCore.class).getNtCommonInfo();
                        if (ntCommonInfo != null) {
                            // The page gets the stored count minus one: a stored count of 3 passes
                            // 2.
                            int count = CoreManager.getCore(CavalierCore.class).getNtCommonCount() - 1;
                            if (Logger.isDebugEnabled()) {
                                Logger.debug(TAG, "web String==>" + ntCommonInfo.webString + "  count=" + count);
                            }
                            mWVFragment.loadJavaScript("javascript:getUpgradeData(" + ntCommonInfo.webString + "," + count + ")");
                        } else {
                            dismissAllowingStateLoss();
                        }
                    }
                }
            }
        };
        BaseLinkFragment fragment = null;
        // With no WebViewFragmentApi registered the result is null, and initView then returns
        // without adding content.
        WebViewFragmentApi fragmentApi = CoreApiManager.getInstance().getApi(WebViewFragmentApi.class);
        if (fragmentApi != null) {
            fragment = fragmentApi.createWebViewFragment(pageUrl, true, webViewCallBack, false);
        }
        return fragment;
    }

    @BusEvent
    public void onCloseTaskWebDialog(CloseTaskWebDialogEvent eventArgs) {
        WeekTaskDialogFragmentIsShow = false;
        dismissAllowingStateLoss();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Each time the dialog starts again after its page finished loading, the page is asked to
        // refresh; achievement dialogs skip this.
        if (!isAchieveTask && mWVFragment != null && isLoadFinish) {
            mWVFragment.loadJavaScript("javascript:reshPart()");
        }
    }

    @Override
    public void onEventBind() {
        super.onEventBind();
        // The binder is created once and reused across later bind calls.
        if (mWeekTaskDialogFragmentSniperEventBinder == null) {
            mWeekTaskDialogFragmentSniperEventBinder = new WeekTaskDialogFragment$$EventBinder();
        }
        mWeekTaskDialogFragmentSniperEventBinder.bindEvent(this);
    }

    @Override
    public void onEventUnBind() {
        super.onEventUnBind();
        // A null binder means binding never happened, so there is nothing to unbind.
        if (mWeekTaskDialogFragmentSniperEventBinder != null) {
            mWeekTaskDialogFragmentSniperEventBinder.unBindEvent();
        }
    }

    private EventBinder mWeekTaskDialogFragmentSniperEventBinder;

}
