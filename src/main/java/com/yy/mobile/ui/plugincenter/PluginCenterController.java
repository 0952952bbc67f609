/*
 * Keeps one process-wide plugin center: init binds the event handlers, builds a PluginCenterLoader
 * for the given activity, asks Small to update plugin config and, when already in a channel,
 * requests the plugin list for the current user and channel from PluginCenterCore. Each list
 * result goes to onGetPluginInfo, which may auto-start plugins once per arming of needStartLoad.
 * Network, foreground, role, login, kick-off and channel events trigger a new list request through
 * getPlugs, and channel changes also reset core state and close the active plugin. The active
 * plugin lives in PluginCenterCore, while loading, closing and state updates go through the
 * loader, which exists only between init and unInit. unInit must be called with the same tag as
 * the latest init.
 */
package com.yy.mobile.ui.plugincenter;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;

import com.yy.android.small.Small;
import com.yy.android.sniper.annotation.inject.BusEvent;
import com.yy.android.sniper.api.event.EventBinder;
import com.yy.android.sniper.api.event.EventCompat;
import com.yy.mobile.EventCenter;
import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.plugin.Plugins;
import com.yy.mobile.plugin.main.events.KickOffEvent;
import com.yy.mobile.plugin.main.events.LoginSucceedEvent;
import com.yy.mobile.plugin.main.events.ChannelCurrentLoginRolesEvent;
import com.yy.mobile.plugin.main.events.ChannelRolesChangeEvent;
import com.yy.mobile.plugin.main.events.ChannelTuoRenChangedEvent;
import com.yy.mobile.plugin.main.events.JoinChannelSuccessEvent;
import com.yy.mobile.plugin.main.events.ConnectivityChangeEvent;
import com.yy.mobile.plugin.main.events.BackToForegroundEvent;
import com.yy.mobile.plugin.main.events.ForeToBackgroundEvent;
import com.yy.mobile.plugin.main.events.PluginStartEvent;
import com.yy.mobile.plugin.main.events.OwRightChangeEvent;
import com.yy.mobile.plugin.manager.CustomPluginManager;
import com.yy.mobile.ui.plugincenter.authority.PluginCenterManager;
import com.yy.mobile.ui.plugincenter.event.PluginFinishEvent;
import com.yy.mobile.util.log.Logger;
import com.yy.mobile.util.RxErrorHandler;
import com.garvato.core.CoreManager;
import com.garvato.core.channel.ChannelInfo;
import com.garvato.core.plugincenter.PluginInfo;
import com.garvato.core.plugincenter.PluginCenterCore;
import com.garvato.core.plugincenter.PluginEvents;
import com.garvato.core.utils.IConnectivityCore;
import com.garvato.liveapi.plugincenter.event.LoadPluginListener;
import com.garvato.liveapi.plugincenter.event.PluginCenterMutexEventArgv;
import com.garvato.liveapi.plugincenter.PluginLoader;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.internal.functions.Functions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * 插件中心控制器, 单例
 */
public enum PluginCenterController implements EventCompat {
    /**
     * The single enum constant gives one shared instance, so every caller of init and unInit works
     * on the same fields below.
     */
    INSTANCE;
    private static final String TAG = "PluginCenterController";

    // 最大重试次数
    private final static int MAX_RETRY_COUNT = 2;

    /**
     * 插件中心的Loader
     */
    private PluginCenterLoader mPluginLoader = null;

    /**
     * Set only after init finishes and cleared in unInit; the network, foreground, kick-off and
     * login handlers do nothing while it is false.
     */
    private boolean mHasInit = false; // 是否初始化完成

    /**
     * 是否需要在获取插件列表后启动插件
     */
    private boolean needStartLoad = true;

    /**
     * Starts true; onPluginUpdateFinish reloads the active plugin only when this is false, then
     * sets it true.
     */
    private boolean isConfigLoad = true;

    /**
     * Cleared at the start of every getPlugs and set in onGetPluginInfo, so it stays false while a
     * list request is pending or after all its retries failed.
     */
    private boolean isGetPluginFinish = false;


    /**
     * Subscriptions made by registerEvent; releaseAllDisposable disposes each of them during
     * unInit.
     */
    List<Disposable> mDisposableList = new ArrayList<>();
    /**
     * Activation stream from activePluginWhenDownload; while it is not disposed, a new activation
     * run is not started.
     */
    private Disposable mActivePluginsDisposable;

    @Nullable
    public PluginLoader getCurrentActivatedPlugin() {
        // The active plugin is held by PluginCenterCore, not by this controller, and may be null;
        // closePlugin and doLoadPlugin receive it without a null check.
        return CoreManager.getCore(PluginCenterCore.class).getCurrentActivatedPlugin();
    }

    /**
     * 插件是否准备完成
     *
     * @return 是否准备完成
     */
    public boolean isPluginConfigLoad() {
        // Ready means both the config update has not left isConfigLoad false and the latest
        // plugin-list request has delivered a result.
        if (isConfigLoad && isGetPluginFinish) {
            return true;
        }
        Logger.info(TAG, "isPluginValid false,  isConfigLoad: %b, isGetPluginFinish: %s, ", isConfigLoad, isGetPluginFinish);
        return false;
    }

    /*===========================================================================*/
    /*=======================整个PluginCenterController生命周期=====================*/
    /*===========================================================================*/
    private EventBinder mPluginCenterControllerSniperEventBinder;

    @Override
    public void onEventBind() {
        // The binder is created once and reused, so a later init rebinds with the same object.
        if (mPluginCenterControllerSniperEventBinder == null) {
            mPluginCenterControllerSniperEventBinder = new PluginCenterController$$EventBinder();
        }
        mPluginCenterControllerSniperEventBinder.bindEvent(this);
    }

    /**
     * 解绑
     */
    @Override
    public void onEventUnBind() {
        // The null check lets unInit run even when no binder was ever created.
        if (mPluginCenterControllerSniperEventBinder != null) {
            mPluginCenterControllerSniperEventBinder.unBindEvent();
        }
    }

    /**
     * Tag of the latest init; unInit only acts when it gets the same tag, e.g. init("A"),
     * init("B"), unInit("A") logs an error and releases nothing.
     */
    private String mInitTag = "";

    /**
     * 初始化控制器, 绑定事件并创建插件Loader
     */
    public void init(@NotNull String tag, @NotNull FragmentActivity fragmentActivity) {
        Logger.info(TAG, "onEntertaimentTemplateInit begin %s", tag);
        setCurrentTag(tag);
        CoreManager.addClient(this);
        onEventBind();

        // On a repeated init, plugin state in the core is reset before the new loader is built.
        if (mHasInit) {
            CoreManager.getCore(PluginCenterCore.class).resetPluginState();
        }

        // A loader from an earlier init without a matching unInit is released first, so only one
        // loader is tied to an activity.
        if (mPluginLoader != null) {
            mPluginLoader.release();
        }
        // All load, close and state calls below go through this loader; it is bound to the given
        // activity.
        mPluginLoader = new PluginCenterLoader(fragmentActivity);

        // 关闭插件
        closePlugin(getCurrentActivatedPlugin());

        // 请求更新插件配置
        updatePlugins();
        // Each init adds one more mutex subscription to mDisposableList; unInit disposes them all.
        registerEvent();
        // The list is fetched now only when a channel is already joined; otherwise
        // onJoinChannelSuccess starts the fetch.
        if (CoreManager.getChannelCore().getCurrentChannelInfo().topSid != 0) {
            Logger.info(TAG, "init controller when channel id is not 0, get Plugs");
            // 获取服务数据
            getPlugs();
        }
        // From here until unInit, the mHasInit-guarded handlers start reacting.
        mHasInit = true;
        Logger.info(TAG, "onEntertaimentTemplateInit end");
    }

    // set tag when init
    private void setCurrentTag(@NotNull String tag) {
        Logger.info(TAG, "set tag : mTag= %s, tag = %s", mInitTag, tag);
        mInitTag = tag;
    }

    // 控制器卸载, 关闭当前插件并释放资源
    public void unInit(@NotNull String tag) {
        Logger.info(TAG, "unInit : mInitTag = %s, tag = %s", mInitTag, tag);
        // A mismatched tag means another owner has called init since; tearing down would break
        // that owner, so nothing is released.
        if (!tag.equals(mInitTag)) {
            Logger.error(TAG, "unInit error : mInitTag = %s, tag = %s", mInitTag, tag);
            return;
        }
        mHasInit = false;
        // Re-armed so the first list result after the next init can auto-start plugins.
        needStartLoad = true;
        onEventUnBind();
        CoreManager.removeClient(this);
        CoreManager.getCore(PluginCenterCore.class).resetPluginState();
        // Closing must happen before the loader is released below, since closePlugin only logs a
        // warning once mPluginLoader is null.
        closePlugin(getCurrentActivatedPlugin());
        releaseAllDisposable();
        if (null != mPluginLoader) {
            mPluginLoader.release();
            mPluginLoader = null;
        }

    }

    /**
     * 从Loader中加载插件
     */
    public boolean loadPlugin(@NotNull PluginLoader plugin, Bundle bundle, boolean showDefaultLoading) {
        // The return value says only whether a loader existed; the load outcome comes later
        // through the plugin's listener, and LoadResultSource turns false into
        // PLUGIN_LOADER_NOT_INIT.
        if (mPluginLoader != null) {
            mPluginLoader.loadPluginWithBundle(plugin, bundle, showDefaultLoading);
        } else {
            Logger.warn(TAG, "loadPlugin but pluginLoader is null");
        }
        return mPluginLoader != null;
    }

    /**
     * 外部业务调用, 从Loader中加载
     * @param plugin        pluginInfo
     * @param showDefaultLoading 是否显示默认加载框
     */
    public Observable<LoadPluginListener.Result> loadPluginFromOutLive(PluginLoader plugin, boolean showDefaultLoading) {
        // A null plugin yields an Observable that completes without emitting.
        if (plugin == null) {
            Logger.warn(TAG, "load Plugin, but plugin is null");
            return Observable.empty();
        }

        Logger.info(TAG, "load Plugin showDefaultLoading = %b, pluginInfo androidId = %s", showDefaultLoading, plugin.getAndroidId());
        // The listener is set on a new PluginLoader built from the argument, not on the argument
        // itself.
        final PluginLoader copy = new PluginLoader(plugin, true);
        needRetry = true;
        // Creation is lazy: the load starts only on subscribe, and each new subscription starts
        // another load of the same copy.
        return Observable.create(new ObservableOnSubscribe<LoadPluginListener.Result>() {
            @Override
            public void subscribe(final ObservableEmitter<LoadPluginListener.Result> emitter) throws Exception {
                if (mPluginLoader != null) {
                    if (!emitter.isDisposed()) {
                        copy.setLoadPluginListener(new LoadPluginListener() {
                            @Override
                            public void onLoadFinish(PluginLoader loader, Result result) {
                                // Success emits SUCCEED and completes; any other result emits FAIL
                                // and then errors with String.valueOf(result) as message, so the
                                // real reason only appears in the error.
                                if (result == Result.SUCCEED) {
                                    emitter.onNext(Result.SUCCEED);
                                    emitter.onComplete();
                                } else {
                                    emitter.onNext(Result.FAIL);
                                    emitter.onError(new IllegalStateException(String.valueOf(result)));
                                }
                            }
                        });
                        mPluginLoader.loadPluginWithBundle(copy, null, showDefaultLoading);
                    }
                } else {
                    // Without a loader the subscriber gets FAIL followed at once by an error.
                    emitter.onNext(LoadPluginListener.Result.FAIL);
                    emitter.onError(new IllegalStateException("PluginLoadFailException mPluginLoader is null"));
                    Logger.warn(TAG, "loadPlugin but pluginLoader is null");
                }
            }
        }).observeOn(AndroidSchedulers.mainThread());
    }


    boolean needRetry = false;

    /**
     * 从Loader中加载插件
     * @param plugin pluginInfo
     */
    public Observable<LoadPluginListener.Result> loadPlugin(PluginLoader plugin, boolean showDefaultLoading) {
        if (plugin == null) {
            Logger.warn(TAG, "load Plugin, but plugin is null");
            return Observable.empty();
        }

        Logger.info(TAG, "load Plugin showDefaultLoading = %b, pluginInfo androidId = %s", showDefaultLoading, plugin.getAndroidId());

        final PluginLoader copy = new PluginLoader(plugin, true);

        return Observable.create(new ObservableOnSubscribe<LoadPluginListener.Result>() {
            @Override
            public void subscribe(final ObservableEmitter<LoadPluginListener.Result> emitter) throws Exception {
                if (mPluginLoader != null) {
                    if (!emitter.isDisposed()) {
                        copy.setLoadPluginListener(new LoadPluginListener() {
                            @Override
                            public void onLoadFinish(PluginLoader loader, Result result) {
                                if (result == Result.SUCCEED) {
                                    emitter.onNext(Result.SUCCEED);
                                    emitter.onComplete();
                                } else {
                                    emitter.onNext(Result.FAIL);
                                    emitter.onError(new IllegalStateException(String.valueOf(result)));
                                }
                            }
                        });
                        mPluginLoader.loadPluginWithBundle(copy, null, showDefaultLoading);
                    }
                } else {
                    emitter.onNext(LoadPluginListener.Result.FAIL);
                    emitter.onError(new IllegalStateException("PluginLoadFailException mPluginLoader is null"));
                    Logger.warn(TAG, "loadPlugin but pluginLoader is null");
                }
            }
        }).observeOn(AndroidSchedulers.mainThread());
    }


    private void releaseAllDisposable(){
        // Null entries and already disposed subscriptions are skipped.
        for (Disposable it : mDisposableList) {
            if (it != null && !it.isDisposed()) {
                it.dispose();
            }
        }
        // Disposing here lets the next activePluginWhenDownload start a fresh run.
        if (mActivePluginsDisposable != null) {
            mActivePluginsDisposable.dispose();
        }
    }


    @BusEvent
    public void onNetworkConnectChange(ConnectivityChangeEvent event) {
        if (!mHasInit) {
            return;
        }
        // Only a change from no network to any other state refetches; changes between connected
        // states are ignored.
        if (event.getPreviousState() == IConnectivityCore.ConnectivityState.NetworkUnavailable
                && event.getCurrentState() != IConnectivityCore.ConnectivityState.NetworkUnavailable) {
            getPlugs();
        }
    }


    /**
     * Zero until the first move to background, so the first foreground check always passes the 60
     * second test.
     */
    private long mLastFore2backTimestamp = 0L;

    @BusEvent
    public void onFore2BackGround(ForeToBackgroundEvent event) {
        mLastFore2backTimestamp = System.currentTimeMillis();
    }

    @BusEvent
    public void onBack2ForegroundEvent(BackToForegroundEvent event) {
        IConnectivityCore core = CoreManager.getCore(IConnectivityCore.class);
        if (core == null) return;
        if (!mHasInit) return;

        // A refetch on return needs the network to be reported unavailable and at least 60 s in
        // background, e.g. background at 100000 ms and foreground at 150000 ms gives 50000 ms and
        // no fetch.
        if (core.getConnectivityState() == IConnectivityCore.ConnectivityState.NetworkUnavailable) {
            long cur = System.currentTimeMillis();
            if (cur - mLastFore2backTimestamp >= 60 * 1000) {
                getPlugs();
            }
        }
    }

    @BusEvent(sync = true)
    public void onChannelRolesChange(ChannelRolesChangeEvent changeEvent) {
        long uid = changeEvent.getUid();
        long ownerUid = changeEvent.getOwnerUid();
        long adminUid = changeEvent.getAdminUid();
        Logger.info(TAG, "onChannelRolesChange");
        // Only role changes for the logged-in user trigger a refetch; other users' changes are
        // ignored.
        if (uid == LoginUtil.getUid()) {
            getPlugs();
        }
    }

    @BusEvent(sync = true)
    public void onChannelCurrentLoginRolers(ChannelCurrentLoginRolesEvent currentLoginRolesEvent) {
        long ownerUid = currentLoginRolesEvent.getOwnerUid();
        long adminId = currentLoginRolesEvent.getAdminId();
        long userId = currentLoginRolesEvent.getUserId();
        // todo 不应该每次都进来, 这里过滤下
        Logger.info(TAG, "onChannelCurrentLoginRolers ");
        // Runs on every such event, even when the controller is not initialized.
        getPlugs();
    }

    @BusEvent(sync = true)
    public void onKickOff(KickOffEvent kickOffEvent) {
        int reason = kickOffEvent.getReason();
        long reportTuoId = kickOffEvent.getReportTuoId();
        Logger.info(TAG, "onChannelCurrentLoginRolers");
        // Kick-off resets core plugin state before refetching, and only while initialized.
        if (mHasInit) {
            CoreManager.getCore(PluginCenterCore.class).resetPluginState();
            getPlugs();
        }
    }

    /**
     * 登录成功, 处理方式和KickOffEvent相同
     *
     */
    @BusEvent(sync = true)
    public void onLoginSucceed(LoginSucceedEvent succeedEvent) {
        long uid = succeedEvent.getUid();
        Logger.info(TAG, "onLoginSucceed %b", mHasInit);
        // Same reset then refetch as onKickOff, guarded by mHasInit.
        if (mHasInit) {
            CoreManager.getCore(PluginCenterCore.class).resetPluginState();
            getPlugs();
        }
    }

    @BusEvent(sync = true)
    public void onJoinChannelSuccess(JoinChannelSuccessEvent eventArgs) {
        ChannelInfo info = eventArgs.getChannelInfo();
        // Joining a channel and a change in the channel's tuo ren settings both go through
        // onChannelChanged.
        onChannelChanged(info);
    }

    @BusEvent
    public void onChannelTuoRenChanged(ChannelTuoRenChangedEvent tuoRenChangedEvent) {
        ChannelInfo channelInfo = tuoRenChangedEvent.getChannelInfo();
        onChannelChanged(channelInfo);
    }

    private void onChannelChanged(ChannelInfo info) {
        // Logs subsid 0 for a null info; in that case no reset or close happens below.
        Logger.info(TAG, "onJoinChannelSuccess %d", info != null ? info.subSid : 0L);
        boolean channelUpdate = updateCurrentChannel(info);
        // State is reset and the active plugin closed only when topsid or subsid differ from the
        // stored ones.
        if (channelUpdate) {
            CoreManager.getCore(PluginCenterCore.class).resetPluginState();
            //  关闭当前插件.
            closePlugin(getCurrentActivatedPlugin());
        }
        // Auto-start is re-armed and config retries reset on every channel event, even for the
        // same channel, before refetching.
        needStartLoad = true;
        configRetryCount = 0;
        getPlugs();
    }

    /**
     * 保存, 当前的频道, 当前是和插件的绑定关系.
     */
    private long mTopSid = 0;
    /**
     * With mTopSid, the channel last seen by updateCurrentChannel; both start at 0.
     */
    private long mSubSid = 0;

    /**
     * Returns true and stores the new ids when either id differs, e.g. stored (10, 20) and new
     * (10, 21) gives true; null gives false.
     */
    private boolean updateCurrentChannel(ChannelInfo channelInfo) {
        if (channelInfo == null) {
            Logger.info(TAG, "updateCurrentChannel failed, because channelInfo is null, old topsid: %d, old subsid: %d", mTopSid, mSubSid);
            return false;
        }
        if (channelInfo.topSid != mTopSid || channelInfo.subSid != mSubSid) {
            Logger.info(TAG, "updateCurrentChannel old topsid: %d, old subsid: %d, new topsid: %d, new subsid: %d", mTopSid, mSubSid, channelInfo.topSid, channelInfo.subSid);
            setCurrentChannel(channelInfo);
            return true;
        }
        return false;
    }

    private void setCurrentChannel(ChannelInfo channelInfo) {
        // A null channel leaves the stored ids unchanged.
        if (channelInfo != null) {
            Logger.info(TAG, "setCurrentChannel old topsid: %d, old subsid: %d, new topsid: %d, new subsid: %d", mTopSid, mSubSid, channelInfo.topSid, channelInfo.subSid);
            mTopSid = channelInfo.topSid;
            mSubSid = channelInfo.subSid;
        }
    }

    /**
     * Private overload used for auto-start; it goes to doLoadPlugin without a bundle or loading
     * flag.
     */
    private void loadPlugin(@NotNull PluginLoader plugin) {
        if (mPluginLoader != null) {
            mPluginLoader.doLoadPlugin(plugin);
        } else {
            Logger.warn(TAG, "loadPlugin mPluginLoader is null");
        }

    }

    private void closePlugin(PluginLoader plugin) {
        if (mPluginLoader != null) {
            // The plugin passed on may be null, as callers hand over getCurrentActivatedPlugin as
            // is.
            mPluginLoader.closePlugin(plugin);
        } else {
            Logger.warn(TAG, "closePlugin mPluginLoader is null");
        }
    }


    @BusEvent(sync = true)
    public void onOwRightChange(OwRightChangeEvent event) {
        long hsUid = event.getHsUid();
        long owChannelId = event.getOwChannelId();
        long currentTopSid = event.getCurrentTopSid();
        long currentSubSid = event.getCurrentSubSid();
        Logger.info(TAG, "onOwRightChange getPlugins");
        // Every ow right change triggers a refetch, without checking mHasInit.
        getPlugs();
    }

    /**
     * Handles each list result; auto-start happens at most once per arming because needStartLoad
     * is cleared before the null check, so a null result also uses it up.
     */
    public void onGetPluginInfo(PluginInfo info) {
        Logger.info(TAG, "onGetPlugins ");
        isGetPluginFinish = true;
        if (needStartLoad) {
            needStartLoad = false;
            if (info == null) {
                Logger.info(TAG, "onGetPlugs  info is null");
                return;
            }
            // An already active plugin is reloaded instead of starting any auto-start plugin.
            if (getCurrentActivatedPlugin() != null) {
                loadPlugin(getCurrentActivatedPlugin());
                return;
            }

            PluginCenterCore core = CoreManager.getCore(PluginCenterCore.class);
            // Plugins are tried in list order; scanning stops at the first one the loader refuses.
            for (PluginLoader plug : info.plugs) {
                if (plug != null && plug.autoStart) {
                    // Long.MIN_VALUE is skipped as an id, as are plugins the core already reports
                    // opened.
                    if (plug.pluginId != Long.MIN_VALUE && !core.isPluginOpened(plug.pluginId)) {
                        Logger.info(TAG, "Start plugin by plugin center, plugin: %s", plug.toString());
                        // A false return, which also happens when there is no loader, ends the
                        // whole scan.
                        if (updateCurrentPluginState(plug, LoadPluginListener.Result.OTHER_PLUGIN_HAD_START, true, false)) {
                            loadPlugin(plug);
                        } else {
                            return;
                        }
                    }
                }
            }
        }
    }

    /**
     * 按插件id启动插件
     *
     */
    @BusEvent(sync = true)
    public void notifyStartByPluginId(PluginStartEvent pluginStartEvent) {
        // Start requests are refused while any plugin is active; otherwise the cached list in the
        // core is searched.
        long pluginId = pluginStartEvent.getPluginId();
        Logger.info(TAG, "notifyStartByAndroidId pluginId: %s", pluginId);
        if (getCurrentActivatedPlugin() != null) {
            Logger.error(TAG, "had activated plugin, can not start another plugin : %s", pluginId);
            return;
        }
        PluginInfo info = CoreManager.getCore(PluginCenterCore.class).getPluginInfo();
        if (info == null || info.plugs == null)
            return;
        for (PluginLoader plugin : info.plugs) {
            if (plugin != null && pluginId == plugin.pluginId) {
                // The first plugin with a matching id is started through the core, not through
                // this loader.
                CoreManager.getCore(PluginCenterCore.class).startPlugin(plugin);
                break;
            }
        }
    }

    private void registerEvent() {
        Disposable rxBusDisposable = EventCenter.getDefault()
                .register(PluginCenterMutexEventArgv.class, false, true)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<PluginCenterMutexEventArgv>() {
                    @Override
                    public void accept(@NonNull PluginCenterMutexEventArgv event) throws Exception {
                        Logger.info(TAG, "PluginCenterMutexEventArgv ");
                        // Channel ids are read when each mutex event arrives, so the request uses
                        // the channel current at that time.
                        CoreManager.getCore(PluginCenterCore.class).requestPluginMutex(LoginUtil.getUid(), CoreManager.getChannelCore().getCurrentChannelInfo().topSid, CoreManager.getChannelCore().getCurrentChannelInfo().subSid);
                    }
                }, RxErrorHandler.errorConsumer(TAG, "PluginCenterMutexEventArgv error"));
        mDisposableList.add(rxBusDisposable);

    }


    @SuppressLint("CheckResult")
    private void getPlugs() {
        // Cleared before the request so isPluginConfigLoad reports false until the result arrives.
        isGetPluginFinish = false;
        // No request is made when topSid is 0 or negative.
        if (CoreManager.getChannelCore().getCurrentChannelInfo().topSid > 0L) {
            CoreManager.getCore(PluginCenterCore.class).requestPlugins(LoginUtil.getUid(), CoreManager.getChannelCore().getCurrentChannelInfo().topSid, CoreManager.getChannelCore().getCurrentChannelInfo().subSid)
                    .retry(MAX_RETRY_COUNT)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<PluginInfo>() {
                        @Override
                        public void accept(PluginInfo result) throws Exception {
                            onGetPluginInfo(result);
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // After the last retry the error is only logged and isGetPluginFinish
                            // stays false.
                            Logger.warn(TAG, "get plugins too many errors, no have retry, error: %s", throwable);
                        }
                    });
        } else {
            Logger.info(TAG, "getPlugs error topSid=0");
        }
    }


    /**
     * Counts failed config updates; reset to 0 on each channel change.
     */
    private int configRetryCount = 0;

    @BusEvent(busType = 1, busName = "Live")
    public void onPluginOpen(PluginEvents.PluginOpenEvent event) {
        Logger.info(TAG, "onPluginOpenRsp : %s", event.toString());
        // Open responses are dropped when no loader exists.
        if (mPluginLoader != null) {
            mPluginLoader.onPluginOpenResponse(event);
        }
    }

    @BusEvent(busType = 1, busName = "Live")
    public void onPluginUpdateFinish(final PluginFinishEvent finishEvent) {
        boolean res = finishEvent.getFinished();
        Logger.info(TAG, "small load config result =" + res);
        // On success, the active plugin is reloaded only if config had been marked not loaded, and
        // downloaded plugins are activated either way.
        if (res) {
            //配置加载成功
            if (!isConfigLoad) {
                isConfigLoad = true;
                if (mPluginLoader != null) {
                    mPluginLoader.doLoadPlugin(getCurrentActivatedPlugin());
                } else {
                    Logger.warn(TAG, "onPluginUpdateFinish mPluginLoader is null");
                }
            }
            activePluginWhenDownload();
        } else {
            Logger.info(TAG, "configRetryCount=" + configRetryCount);
            // With MAX_RETRY_COUNT 2 the first two failures, at count 0 and 1, request another
            // update; the third, at count 2, gives up.
            if (configRetryCount < MAX_RETRY_COUNT) {
                updatePlugins();
            } else {
                // On giving up, an active plugin waiting for config is told
                // SMALL_CONFIG_UPDATE_FAIL with listeners notified.
                if (!isConfigLoad && getCurrentActivatedPlugin() != null) {
                    //说明配置还未加载成功
                    updateCurrentPluginState(getCurrentActivatedPlugin(), LoadPluginListener.Result.SMALL_CONFIG_UPDATE_FAIL, true, true);
                }
            }
            // Increments after each failure, including ones that no longer retry.
            configRetryCount++;
        }
    }

    private void activePluginWhenDownload() {
        // A run still in progress makes this call return without starting another.
        if(mActivePluginsDisposable != null){
            if(!mActivePluginsDisposable.isDisposed()){
                return;
            }
        }

        List<Plugins> plugins = CoreManager.getCore(PluginCenterCore.class).getDownloadPlugins();
        // Nothing is started for a null or empty download list, and the previous disposable is
        // kept.
        if ((plugins == null) || (plugins.isEmpty())) {
            return;
        }

        // mergeDelayError subscribes to every per-plugin activation and holds errors until all
        // finish, so one failing plugin does not stop the others.
        mActivePluginsDisposable = Flowable.mergeDelayError(
                Flowable.fromIterable(plugins)
                        .map(new Function<Plugins, Flowable<Boolean>>() {
                            @Override
                            public Flowable<Boolean> apply(Plugins plugins) throws Exception {
                                // Each download is activated by its id, with TAG as caller and
                                // false as the last flag.
                                return CustomPluginManager.INSTANCE.activePlugin(plugins.pluginId(), TAG, false);
                            }
                        })
        )
                .doOnComplete(new Action() {
                    @Override
                    public void run() throws Exception {
                        Logger.info(TAG, "activePluginsWhenDownload complete");
                    }
                })
                .doOnError(new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        Logger.warn(TAG, "activePluginsWhenDownload:" + throwable);
                    }
                })
                .subscribe(Functions.emptyConsumer(), RxErrorHandler.errorConsumer(TAG));

    }

    private void updatePlugins() {
        Logger.info(TAG, "small loadConfig");
        // Queues a Small update request for the single entry 2, with PluginCenterManager.INSTANCE
        // as listener.
        Small.addUpdatePluginsRequest(Collections.singletonList(2), PluginCenterManager.INSTANCE);
    }


    /**
     * 更新插件的状态
     *
     * @param plugin 插件
     * @return boolean
     */
    public boolean updateCurrentPluginState(@android.support.annotation.NonNull PluginLoader plugin, @Nullable LoadPluginListener.Result result, boolean isAutoRequest, boolean notifyListener) {
        if (mPluginLoader != null) {
            // Without a loader this returns false, which onGetPluginInfo treats like a refusal.
            return mPluginLoader.updateCurrentPluginState(plugin, result, isAutoRequest, notifyListener);
        } else {
            Logger.warn(TAG, "updateCurrentPluginState mPluginLoader is null");
        }
        return false;
    }


    /**
     * Returns 0 when no plugin is active, since the null dereference throws and the catch turns
     * any exception into 0.
     */
    public long getCurrentActivatedPluginId() {
        try {
            return this.getCurrentActivatedPlugin().pluginId;
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Subscribe hook around the boolean loadPlugin: it attaches a LoadResultEmitterListener, loads
     * with force as showDefaultLoading, and on a missing loader emits PLUGIN_LOADER_NOT_INIT and
     * completes instead of erroring.
     */
    static final class LoadResultSource implements ObservableOnSubscribe<LoadPluginListener.Result> {
            final PluginCenterController controller;
            final PluginLoader pluginLoader;
            final boolean force;
            LoadResultSource(PluginCenterController controller , PluginLoader pluginLoader , boolean force ) {
                this.controller = controller;
                this.pluginLoader = pluginLoader;
                this.force = force;
            }
            @Override
            public final void subscribe(@NonNull ObservableEmitter<LoadPluginListener.Result> emitter) throws Exception {
                // The listener is set on the given loader itself, so it replaces any listener set
                // before.
                pluginLoader.setLoadPluginListener(new LoadResultEmitterListener(this, emitter));
                boolean ret = controller.loadPlugin(pluginLoader, null , this.force );
                if (!ret ) {
                    emitter.onNext(LoadPluginListener.Result.PLUGIN_LOADER_NOT_INIT);
                    emitter.onComplete();
                }
            }
    }

    /**
     * Like LoadResultSource, but the inline listener passes every result through unchanged and
     * completes, never erroring, unlike the loadPlugin Observable.
     */
    static final class InlineLoadResultSource implements ObservableOnSubscribe<LoadPluginListener.Result> {
            final PluginCenterController controller;
            final PluginLoader pluginLoader;
            final boolean force;
            InlineLoadResultSource(PluginCenterController controller , PluginLoader pluginLoader , boolean force ) {
                this.controller = controller;
                this.pluginLoader = pluginLoader;
                this.force = force;
            }
            @Override
            public final void subscribe(@NonNull ObservableEmitter<LoadPluginListener.Result> emitter) throws Exception {
                pluginLoader.setLoadPluginListener(new LoadPluginListener() {
                    @Override
                    public void onLoadFinish(PluginLoader loader, LoadPluginListener.Result result) {
                            emitter.onNext(result);
                            emitter.onComplete();
                    }
                });
                boolean ret = controller.loadPlugin(pluginLoader, null , this.force );
                if (!ret ) {
                    emitter.onNext(LoadPluginListener.Result.PLUGIN_LOADER_NOT_INIT);
                    emitter.onComplete();
                }
            }
    }

    /**
     * Logs success then hands the list to onGetPluginInfo, the same path as the consumer in
     * getPlugs.
     */
    static final class PluginInfoConsumer implements Consumer<PluginInfo> {
            final PluginCenterController controller;
            PluginInfoConsumer(PluginCenterController controller  ) {
                this.controller = controller;
            }
            @Override
            public final void accept(PluginInfo result) throws Exception {
                Logger.info("PluginCenterController", "getPlugins success");
                controller.onGetPluginInfo(result);
            }
    }

    /**
     * On a failed list request an active plugin is told GET_PLUGIN_INFO_FAILED with listeners
     * notified, then the error is logged.
     */
    static final class PluginInfoErrorConsumer implements Consumer<java.lang.Throwable> {
            final PluginCenterController controller;
            PluginInfoErrorConsumer(PluginCenterController controller  ) {
                this.controller = controller;
            }
            @Override
            public final void accept(java.lang.Throwable throwable) throws Exception {
                if (controller.getCurrentActivatedPlugin() != null) {
                    controller.updateCurrentPluginState(controller.getCurrentActivatedPlugin(), LoadPluginListener.Result.GET_PLUGIN_INFO_FAILED, true, true);
                }
                Logger.error("PluginCenterController", "getPlugins error ", throwable);
            }
    }
}
