/*
 * Base activity for live screens. It tracks resumed and foreground flags through the lifecycle and
 * registers itself with CoreManager from onCreate until onDestroy. It shows status pages by
 * replacing the content of R.id.status_layout with a loading, reload, no-data, network-error or
 * no-mobile-live fragment under one tag, so hideStatus can remove whichever one is showing.
 * Subclasses wire clicks by overriding the listener getters, which return null here. Login and
 * lianmai events arrive through the generated binder that onEventBind creates and binds to this
 * activity.
 */
package com.yy.mobile.ui;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.yy.android.sniper.annotation.inject.BusEvent;
import com.yy.android.sniper.api.event.EventBinder;
import com.yy.android.sniper.api.event.EventCompat;
import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.bizmodel.login.ThirdType;
import com.yy.mobile.config.AppConfig;
import com.yy.mobile.mvp.BasePresenter;
import com.yy.mobile.mvp.MvpView;
import com.yy.mobile.plugin.main.events.LoginSucceedEvent;
import com.yy.mobile.plugin.pluginunionlive.R;
import com.yy.mobile.ui.common.LoadingFragment;
import com.yy.mobile.ui.common.NetworkErrorFragment;
import com.yy.mobile.ui.common.NoDataFragment;
import com.yy.mobile.ui.common.NoMobileLiveFragment;
import com.yy.mobile.ui.common.ReloadFragment;
import com.yy.mobile.ui.utils.dialog.DialogLinkManager;
import com.yy.mobile.ui.utils.dialog.LiveDialogLinkManager;
import com.yy.mobile.ui.utils.dialog.ConfirmDialogParams;
import com.yy.mobile.ui.utils.dialog.DialogLinkCallback;
import com.yy.mobile.ui.utils.dialog.MessageDialog;
import com.yy.mobile.ui.widget.StatusLayout;
import com.yy.mobile.ui.widget.toast.Toast;
import com.yy.mobile.util.SafeDispatchHandler;
import com.yy.mobile.util.log.Logger;
import com.yy.mobile.util.KeyboardUtil;
import com.yy.mobile.util.NetUtil;
import com.yy.mobile.ylink.bridge.CoreApiManager;
import com.yy.mobile.ylink.bridge.coreapi.BaseActivityApi;
import com.yy.mobile.ylink.bridge.coreapi.NavigationUtilApi;
import com.garvato.core.channel.ChannelState;
import com.garvato.core.mobilelive.MobileLiveInfo;
import com.garvato.core.mobilelive.event.MultiLiveLianMaiEvent;
import com.garvato.core.mobilelive.MobileLiveCore;
import com.garvato.core.CoreManager;
import com.garvato.core.playtogether.anchor.timeelapse.TimeElapseMessageManager;
import com.garvato.core.statistic.StatisticCore;

/**
 * 基类
 *
 */
public class BasePluginEntLiveActivity<P extends BasePresenter<V>, V extends MvpView> extends  DialogBaseActivity<P, V> implements
        EventCompat, IDataStatus, ILiveActivity{

    private static final String TAG = "BasePluginEntLiveActivity";

    /**
     * 缺省情况显示的fragment tag, 注意需要一致
     */
    private static final String STATUS_TAG = "STATUS_TAG";

    /**
     * Static, so it is shared by every instance of this class and its subclasses, and the latest
     * onResume or onPause of any of them decides its value.
     */
    private static boolean isForeground;
    /**
     * Bound to the main looper; every pending callback and message on it is removed in onDestroy.
     */
    private SafeDispatchHandler mHandler = new SafeDispatchHandler(Looper.getMainLooper());
    private LiveDialogLinkManager mDialogLinkManager;//when onCreate called get it ,when onDestory called set null.

    public static boolean isForeground() {
        return isForeground;
    }

    private boolean mMatchFreeDataPolicy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Paired with CoreManager.removeClient in onDestroy.
        CoreManager.addClient(this);
        mDialogLinkManager = new LiveDialogLinkManager(this);

        // Lets ARouter fill route-parameter fields of subclasses before they use them.
        ARouter.getInstance().inject(this);

        if (!Logger.isLogLevelAboveDebug()) {
            Logger.debug(TAG, "onCreate", new Object[0]);
        }
    }

    @Override
    public LiveDialogLinkManager getDialogLinkManager() {
        // Lazily recreates the manager, so callers after onDestroy has cleared it still get a
        // usable, non-null manager.
        if (mDialogLinkManager == null) {
            mDialogLinkManager = new LiveDialogLinkManager(this);
        }
        return mDialogLinkManager;
    }

    @Override
    protected void onResume() {
        // Flags are set before super.onResume, so code reached from the superclass already sees
        // the resumed state; onPause clears them only after super.onPause.
        isResume = true;
        isForeground = true;
        super.onResume();
    }

    @Override
    protected void onStart() {
        if (Logger.isVerboseEnabled()) {
            Logger.verbose(TAG, "before start:" + TimeElapseMessageManager.INSTANCE.toString());
        }
        super.onStart();

        // Caps the inherited message list at 2 shown items.
        if (messageRecyclerView != null) {
            messageRecyclerView.setMaxShowSize(2);
        }
        if (Logger.isVerboseEnabled()) {
            Logger.verbose(TAG, "after start:" + TimeElapseMessageManager.INSTANCE.toString());
        }
    }

    private boolean isResume;

    /**
     * 是否处于前台显示状态
     */
    public boolean isResume() {
        return isResume;
    }

    @Override
    protected void onPause() {
        super.onPause();
        isResume = false;
        isForeground = false;

        // Cancels only the most recent toast, since mToast is overwritten by each toast call.
        if (mToast != null) {
            mToast.cancel();
        }

        KeyboardUtil.hideKeyboard(this);
    }

    @Override
    public void onBackPressed() {
        // The broadcast helper gets the first chance, then the subclass hook, and only if neither
        // consumes the key does the default back handling run.
        if (MobileLiveBroadcastUtils.handleBackPressed(this)) {
            return;
        }
        if (onHandleBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    /**
     * 由子类处理BackKey事件，如果已经自己处理了，return true，否则super。
     */
    protected boolean onHandleBackPressed() {
        return false;
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns true if either the broadcast helper or the superclass handles the key; otherwise
        // returns false.
        if (MobileLiveBroadcastUtils.handleKeyDown(this, keyCode, event)) {
            return true;
        } else if (super.onKeyDown(keyCode, event)) {
            return true;
        } else {
            return false;
        }

    }

    public Handler getHandler() {
        return mHandler;
    }

    private Toast mToast;

    public void toast(int textId) {
        toast(textId, 0);
    }

    @SuppressLint("ShowToast")
    public void toast(int resId, int duration) {
        // Silently drops the toast once the activity is finishing or destroyed; the toast itself
        // is built on the application context.
        if (!checkActivityValid()) {
            return;
        }
        mToast = Toast.makeText(AppConfig.getInstance().getAppContext(), resId, duration);
        mToast.show();
    }

    public void toast(String msg) {
        toast(msg, 0);
    }

    public void toast(String msg, int duration) {
        if (!checkActivityValid()) {
            return;
        }
        mToast = Toast.makeText(AppConfig.getInstance().getAppContext(), msg, duration);
        mToast.show();
    }

    /**
     * Override to give reload, no-data and network-error fragments a click listener; null leaves
     * them without one.
     */
    public View.OnClickListener getLoadListener() {
        return null;
    }

    public View.OnClickListener getNoMobileLiveDataListener() {
        return null;
    }

    public View.OnClickListener getLoadMoreListener() {
        return null;
    }

    @Override
    public void showLoading() {
        // Passes zero for both the text id and the drawable id.
        showLoading(0, 0);
    }

    @Override
    public void showLoading(View parent) {
        showLoading(parent, 0, 0);
    }

    @Override
    public void showReload() {
        showReload(0, 0);
    }

    @Override
    public void showNoData() {
        showNoData(0, 0);
    }


    @SuppressLint("ResourceType")
    @Override
    public void showLoading(@StringRes int text, @DrawableRes int drawInt) {
        if (!checkActivityValid()) {
            return;
        }
        // The layout must contain R.id.status_layout with a positive id; otherwise only an error
        // is logged. Replacing under STATUS_TAG swaps out any earlier status fragment.
        // commitAllowingStateLoss avoids an exception after state is saved, but the change may not
        // survive a restore.
        View layoutView = findViewById(R.id.status_layout);
        if (layoutView != null && layoutView.getId() > 0) {
            LoadingFragment fragment = LoadingFragment.newInstance(text, drawInt);
            getSupportFragmentManager().beginTransaction().replace(layoutView.getId(), fragment, STATUS_TAG)
                    .commitAllowingStateLoss();
        } else {
            Logger.error(TAG, "xuwakao, had not set layout id ");
        }
    }

    @Override
    public void showLoading(View parent, @StringRes int text, @DrawableRes int drawInt) {

    }

    @SuppressLint("ResourceType")
    @Override
    public void showReload(@StringRes int textId, @DrawableRes int iconId) {
        if (!checkActivityValid()) {
            return;
        }
        View layoutView = findViewById(R.id.status_layout);
        if (layoutView != null && layoutView.getId() > 0) {
            ReloadFragment fragment = ReloadFragment.newInstance(textId, iconId);
            // Retry clicks on the reload page go to getLoadListener.
            fragment.setListener(getLoadListener());
            getSupportFragmentManager().beginTransaction().replace(layoutView.getId(), fragment, STATUS_TAG)
                    .commitAllowingStateLoss();
        } else {
            Logger.error(TAG, "xuwakao, had not set layout id ");
        }
    }

    @Override
    public void showReload(View parent, @StringRes int text, @DrawableRes int drawInt) {

    }

    @SuppressLint("ResourceType")
    @Override
    public void showNoData(@DrawableRes int iconId, @StringRes int textId) {
        if (!checkActivityValid()) {
            return;
        }
        View layoutView = findViewById(R.id.status_layout);
        if (layoutView != null && layoutView.getId() > 0) {
            // The parameter order here is icon then text, unlike showLoading. A textId of 0 or
            // less gives the default NoDataFragment and ignores iconId; for example, showNoData()
            // passes 0, 0 and gets the default page.
            NoDataFragment fragment = (textId <= 0) ?
                    NoDataFragment.newInstance() : NoDataFragment.newInstance(iconId, getString(textId));
            fragment.setListener(getLoadListener());
            getSupportFragmentManager().beginTransaction().replace(layoutView.getId(), fragment, STATUS_TAG)
                    .commitAllowingStateLoss();
        } else {
            Logger.error(TAG, "xuwakao, had not set layout id ");
        }
    }

    @Override
    public void showNoData(View parent, @StringRes int text, @DrawableRes int drawInt) {

    }

    @Override
    public void showFragment(Fragment fragment) {

    }

    @Override
    public void showNoData(@DrawableRes int iconId, CharSequence text) {

    }

    @Override
    public void showNoData(View parent, @DrawableRes int iconId, CharSequence text) {

    }

    /**
     * 显示无数据的页面
     *
     * @param noDataPage       页面
     * @param iconId           图标的资源id
     * @param text             文案
     * @param retryClickLinser 点击重试时的监听器
     */
    public void showNoData(View noDataPage, @DrawableRes int iconId, CharSequence text, View.OnClickListener retryClickLinser) {

    }

    public void showNoDataWithBtn(@DrawableRes int iconId, String text, String btnText, View.OnClickListener btnLinser) {
    }

    @SuppressLint("ResourceType")
    @Override
    public void showNetworkErr() {
        if (!checkActivityValid()) {
            return;
        }
        View layoutView = findViewById(R.id.status_layout);
        if (layoutView != null && layoutView.getId() > 0) {
            NetworkErrorFragment fragment = NetworkErrorFragment.newInstance();
            fragment.setListener(getLoadListener());
            getSupportFragmentManager().beginTransaction().replace(layoutView.getId(), fragment, STATUS_TAG)
                    .commitAllowingStateLoss();
        } else {
            Logger.error(TAG, "xuwakao, had not set layout id ");
        }
    }

    @SuppressLint("ResourceType")
    public void showNoMobileLiveData() {
        if (!checkActivityValid()) {
            return;
        }
        View layoutView = findViewById(R.id.status_layout);
        if (layoutView != null && layoutView.getId() > 0) {
            NoMobileLiveFragment fragment = NoMobileLiveFragment.newInstance();
            // This page uses its own listener getter, not getLoadListener.
            fragment.setListener(getNoMobileLiveDataListener());
            getSupportFragmentManager().beginTransaction().replace(layoutView.getId(), fragment, STATUS_TAG)
                    .commitAllowingStateLoss();
        } else {
            Logger.error(TAG, "xuwakao, had not set layout id ");
        }
    }

    @Override
    public void hideStatus() {
        // Removes only the fragment added under STATUS_TAG, and does nothing if none is present.
        Fragment fragement = getSupportFragmentManager().findFragmentByTag(STATUS_TAG);
        if (fragement != null) {
            getSupportFragmentManager().beginTransaction().remove(fragement).commitAllowingStateLoss();
        }
    }

    @Override
    public void showPageError(@StringRes int text) {
        if (!checkActivityValid()) {
            return;
        }
        View loadMore = findViewById(R.id.loading_more);
        if (loadMore == null) {
            Logger.error(TAG, "xuwakao, showReload more is NULL");
            return;
        }
        // Assumes the parent of R.id.loading_more is a StatusLayout; any other parent makes this
        // cast throw.
        StatusLayout parent = (StatusLayout) loadMore.getParent();
        parent.showErrorPage(text, getLoadMoreListener());
    }

    @Override
    public void showPageError(View loadMore, @StringRes int text) {

    }

    @Override
    public void showPageLoading() {
        if (!checkActivityValid()) {
            return;
        }
        View loadMore = findViewById(R.id.loading_more);
        if (loadMore == null) {
            Logger.error(TAG, "xuwakao, showReload more is NULL");
            return;
        }
        StatusLayout parent = (StatusLayout) loadMore.getParent();
        parent.showLoadMore();
    }

    /**
     * 判断Activity是否已经被销毁了
     *
     * @return false: 已经被销毁; true: 正常
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public boolean checkActivityValid() {
        if (isFinishing()) {
            return false;
        }
        // isDestroyed is only available from API 17, so older devices check isFinishing alone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && isDestroyed()) {
            return false;
        }
        return true;
    }

    /**
     * 弹出登录面板
     */
    public void showLoginDialog() {
        ((BaseActivityApi) CoreApiManager.getInstance().getApi(BaseActivityApi.class)).showLoginDialog(this);
    }

    /**
     * 同步接收登录成功事件，仅在前台时上报
     */
    @BusEvent(sync = true)
    public void onLoginSucceed(LoginSucceedEvent loginEvent) {
        // Reports only while this activity is resumed. None, QQ, SINA and WECHAT each send their
        // own numeric code with the uid and the login IP and port; any other login type reports
        // nothing.
        if (isResume()) {
            if (LoginUtil.getThirdPartyLoginType().equals(ThirdType.None)) {
                CoreManager.getCore(StatisticCore.class).reportLogin(LoginUtil.getUid(), 5, CoreManager.getAuthCore().getLoginIp(),
                        CoreManager.getAuthCore().getLoginPort());
            } else if (LoginUtil.getThirdPartyLoginType().equals(ThirdType.QQ)) {
                CoreManager.getCore(StatisticCore.class).reportLogin(LoginUtil.getUid(), 7, CoreManager.getAuthCore().getLoginIp(),
                        CoreManager.getAuthCore().getLoginPort());
            } else if (LoginUtil.getThirdPartyLoginType().equals(ThirdType.SINA)) {
                CoreManager.getCore(StatisticCore.class).reportLogin(LoginUtil.getUid(), 9, CoreManager.getAuthCore().getLoginIp(),
                        CoreManager.getAuthCore().getLoginPort());
            } else if (LoginUtil.getThirdPartyLoginType().equals(ThirdType.WECHAT)) {
                CoreManager.getCore(StatisticCore.class).reportLogin(LoginUtil.getUid(), 8, CoreManager.getAuthCore().getLoginIp(),
                        CoreManager.getAuthCore().getLoginPort());
            } else if (LoginUtil.getThirdPartyLoginType().equals(ThirdType.MI)) {
            }
        }
    }

    public boolean isNetworkAvailable() {
        return NetUtil.isNetworkAvailable(this);
    }

    /**
     * 如果网络不可用, 显示提示toast
     *
     * @return 返回网络是否可用　isNetworkAvailable()
     */
    public boolean checkNetToast() {
        boolean result = isNetworkAvailable();
        if (!result) {
            // Shows the offline toast with duration 1 and still returns the result, so callers can
            // abort.
            toast(R.string.str_network_not_capable, 1);
        }
        return result;
    }

    public void hideKeyboard() {
        // Skips the call when no view holds focus.
        if (getCurrentFocus() != null) {
            KeyboardUtil.hideKeyboard(this, getCurrentFocus());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The try block keeps a failure while dismissing the dialog from skipping removeClient and
        // the rest of cleanup.
        try {
            if (mHandler != null) {
                mHandler.removeCallbacksAndMessages(null);
            }
            if (mDialogLinkManager != null) {
                mDialogLinkManager.dismissDialog();
            }
        } catch (Exception e) {
            Logger.error(TAG, "onDestroy dismiss dialog error.", e);
        }
        CoreManager.removeClient(this);
        if (mDialogLinkManager != null) {
            // Cleared after dismissal; getDialogLinkManager builds a new one if it is called
            // later.
            mDialogLinkManager = null;
        }
        if (!Logger.isLogLevelAboveDebug()) {
            Logger.debug(TAG, "onDestroy", new Object[0]);
        }
    }


    /**
     * 连麦事件处理
     *
     * @param multiLianMai
     */
    @BusEvent(busType = 1, busName = "Live")
    public void onMultiLiveLianMai(MultiLiveLianMaiEvent multiLianMai) {
        //先确定是否有连麦权限
        if (multiLianMai.getResult() == -1) {
            ((DialogLinkManager) getDialogLinkManager()).showDialog(new ConfirmDialogParams(
                            this.getString(R.string.have_no_lianmai_permission),
                            "查看原因",
                            "关闭",
                    true, true, new DialogLinkCallback() {
                @Override
                public void onCancel() {

                }

                @Override
                public void onConfirm() {
                    ((NavigationUtilApi) CoreApiManager.getInstance().getApi(NavigationUtilApi.class))
                            .toLianMaiFailed(BasePluginEntLiveActivity.this);
                }
            }));
            return;
        }

        // Without an In_Channel state, a message dialog is shown and the live info is left
        // unchanged.
        boolean others = CoreManager.getChannelCore().getChannelState() == ChannelState.In_Channel;
        if (!others) {
            getDialogLinkManager().showDialog(new MessageDialog("接受连麦失败，当前不在频道内", null));
            return;
        }

        if (CoreManager.getCore(MobileLiveCore.class) != null) {
            // Points the live info's authCid at the current channel's topSid and empties
            // programId. This relies on getCurrentChannelInfo being non-null while in a channel.
            MobileLiveInfo liveInfo = ((MobileLiveCore)CoreManager.getCore(MobileLiveCore.class)).getMobileLiveInfo();
            if (liveInfo != null) {
                liveInfo.authCid = CoreManager.getChannelCore().getCurrentChannelInfo().topSid;
                liveInfo.programId = "";
            }
        }
    }

    private EventBinder mBasePluginEntLiveActivitySniperEventBinder;

    @Override
    public void onEventBind() {
        // The binder is created once and reused. Rebinding an already-bound binder is a no-op
        // because of its compareAndSet.
        if (mBasePluginEntLiveActivitySniperEventBinder == null) {
            mBasePluginEntLiveActivitySniperEventBinder = new BasePluginEntLiveActivity$$EventBinder();
        }
        mBasePluginEntLiveActivitySniperEventBinder.bindEvent(this);
    }

    @Override
    public void onEventUnBind() {
        // Safe to call before any bind, since the null check skips unbinding.
        if (mBasePluginEntLiveActivitySniperEventBinder != null) {
            mBasePluginEntLiveActivitySniperEventBinder.unBindEvent();
        }
    }
}
