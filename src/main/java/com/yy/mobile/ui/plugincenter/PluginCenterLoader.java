/*
 * Drives loading, starting and closing of plugin-center plugins for one host activity. Requests
 * come from bus events, from loadPluginWithBundle and from onPluginOpenResponse. Each goes through
 * updateCurrentPluginState, which claims the core's single current-plugin slot and can arm a
 * 60-second timeout. doLoadPlugin then asks Small to set the plugin up and, on success, starts it
 * with an intent. The shared state is the core's slot, isLoadingPlugin and the two timer
 * disposables. release must run when the activity goes away.
 */
package com.yy.mobile.ui.plugincenter;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.yy.android.small.Small;
import com.yy.android.sniper.annotation.inject.BusEvent;
import com.yy.android.sniper.api.event.EventBinder;
import com.yy.android.sniper.api.event.EventCompat;
import com.yy.mobile.EventCenter;
import com.yy.mobile.plugin.main.events.ClosePluginByIdEvent;
import com.yy.mobile.plugin.main.events.ClosePluginByTaskEvent;
import com.yy.mobile.plugin.main.events.PluginStartedEvent;
import com.yy.mobile.plugin.main.events.LoadPluginByTaskEvent;
import com.yy.mobile.ui.utils.ToastUtil;
import com.yy.mobile.ui.widget.toast.Toast;
import com.yy.mobile.util.log.Logger;
import com.yy.mobile.util.StringUtils;
import com.yy.mobile.util.RxErrorHandler;
import com.yy.mobile.yyprotocol.core.Uint32;
import com.garvato.core.CoreManager;
import com.garvato.core.plugincenter.PluginInfo;
import com.garvato.core.plugincenter.PluginCenterCore;
import com.garvato.core.plugincenter.PluginEvents;
import com.garvato.liveapi.plugincenter.event.LoadPluginListener;
import com.garvato.liveapi.plugincenter.event.PluginChangedEvent;
import com.garvato.liveapi.plugincenter.PluginLoader;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class PluginCenterLoader implements EventCompat {
    private static final String TAG = "PluginCenterLoader";
    /**
     * True while a Small setup request is outstanding. doLoadPlugin rejects new loads while it is
     * set, and the setup callback or LoadTimeoutConsumer clears it.
     */
    boolean isLoadingPlugin = false;
    /**
     * Weak so the loader does not hold the activity. It is replaced in the constructor and cleared
     * by release.
     */
    private WeakReference<FragmentActivity> activityRef = new WeakReference<>(null);
    /**
     * Guards only the check-and-set of isLoadingPlugin in doLoadPlugin. The setup callback and the
     * timeout clear the flag without taking it.
     */
    private Lock loadLock = new ReentrantLock();
    /**
     * Pending 500 ms HUD-dismiss timer from onLoadFinished. Each call replaces it.
     */
    private Disposable closingDisposable = null;
    /**
     * Pending 60-second load timeout. It is cancelled on SUCCEED, on failure statuses, when
     * validation fails, when a new slot claim is made and in release.
     */
    private Disposable timeoutDisposable = null;
    /**
     * Package-visible so that LoadClosingConsumer can dismiss it. It is null after release.
     */
    KProgressHUD loadingHud;
    /**
     * Created lazily by onEventBind and reused afterwards.
     */
    private EventBinder eventBinder;

    /**
     * Registers this object as a CoreManager client and builds the spinning HUD for the activity.
     * Only loadPluginWithBundle shows it.
     */
    public PluginCenterLoader(FragmentActivity fragmentActivity) {
        Logger.info(TAG, "PluginCenterLoader created");

        activityRef = new WeakReference<>(fragmentActivity);

        CoreManager.addClient(this);

        loadingHud = KProgressHUD.create(fragmentActivity)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE).setAnimationSpeed(2);
    }

    public void release() {
        Logger.info(TAG, "PluginCenterLoader release");

        // Closing runs first, while activityRef still holds the activity, so the close intent is
        // sent with it before the reference is cleared.
        closePlugin(((PluginCenterCore) CoreManager.getCore(PluginCenterCore.class)).getCurrentPlugin());

        CoreManager.removeClient(this);
        //dismiss hud
        if (loadingHud != null) {
            // Nulled after dismissing, so a later release skips this step.
            loadingHud.dismiss();
            loadingHud = null;
        }

        // Both timers are cancelled so that neither consumer runs against a released loader.
        disposeQuietly(timeoutDisposable);
        disposeQuietly(closingDisposable);
        activityRef.clear();
    }

    /**
     * Validates and starts a Small setup under loadLock. A plugin that fails isPluginValid is
     * rejected, and so is any call made while another setup is pending. isPluginValid also
     * rewrites the plugin's ids through fixPluginId, so the setup uses the converted androidId.
     */
    public void doLoadPlugin(final PluginLoader plugin) {
        Logger.info(TAG, "loadPlugin plug=" + plugin);
        loadLock.lock();
        try {
            if (!isPluginValid(plugin) || isLoadingPlugin) {
                Logger.info(TAG, "plugin is invalid or the same plugin is loading, isLoadingPlugin = %s", isLoadingPlugin);
                // Only the invalid-plugin case schedules the HUD close here. A pending load closes
                // the HUD from its own callback.
                if (!isLoadingPlugin) {
                    onLoadFinished();
                }
                return;
            }

            // Always true here, because isPluginValid returns false for null.
            if (plugin != null) {

                // Set before the request so that a second call arriving before onSetup is
                // rejected.
                isLoadingPlugin = true;
                Small.addSetUpPluginRequest(plugin.getAndroidId(), new Small.OnSetupListener() {
                    @Override
                    public void onSetup(Small.SetupResult result) {
                        Logger.info(TAG, "load plugin result=" + result + ", pluginid=" + plugin.id);
                        isLoadingPlugin = false;

                        // On success, startPluginAction reports SUCCEED and fires the start
                        // intent, and then PluginStartedEvent is posted. On failure,
                        // SMALL_SETUP_FAILED is reported, which empties the slot while the core
                        // still holds a plugin.
                        if (result == Small.SetupResult.PluginSetupSuccess) {//启动
                            startPluginAction(plugin);
                            EventCenter.getDefault().post(new PluginStartedEvent());
                        } else {
                            updatePluginState(plugin, LoadPluginListener.Result.SMALL_SETUP_FAILED);
                        }

                        // Runs for both outcomes, so the HUD always closes about 500 ms after
                        // setup answers.
                        onLoadFinished();
                    }
                });
            }
        } finally {
            loadLock.unlock();
        }
    }

    /**
     * 更新插件状态, 内部默认添加{@link #loadPluginListener}监听器, 并开启timeout倒计时
     *
     * @param status 插件状态
     * @return true 当前无插件或状态为空 false 无需操作
     */
    public boolean updatePluginState(@NonNull PluginLoader plugin, @Nullable LoadPluginListener.Result status) {
        return updateCurrentPluginState(plugin, status, true, true);
    }

    /**
     * 更新插件状态
     *
     * @param shouldAddDefaultListener 是否需要添加{@link #loadPluginListener}
     * @param shouldAddTimeout         是否需要开启倒计时
     * @return true 当前无插件或状态为空 false 无需操作
     */
    public boolean updateCurrentPluginState(@NonNull PluginLoader plugin, @Nullable LoadPluginListener.Result status, boolean shouldAddDefaultListener, boolean shouldAddTimeout) {
        PluginLoader currentPlugin = ((PluginCenterCore) CoreManager.getCore(PluginCenterCore.class)).getCurrentPlugin();
        if (currentPlugin == null) {
            Logger.info(TAG, "currentPlugin is null, isDefaultListener: %s, isDefaultTimeout: %s; plugin: %s", shouldAddDefaultListener, shouldAddTimeout, plugin);
            if (shouldAddDefaultListener) {
                plugin.addLoadPluginListener(loadPluginListener);
            }
            ((PluginCenterCore) CoreManager.getCore(PluginCenterCore.class)).setCurrentPlugin(plugin);
            //60s timeout, canceled when state success
            disposeQuietly(timeoutDisposable);
            // The old timer is disposed just above, so an earlier timeout cannot fire for this
            // newly claimed plugin.
            if (shouldAddTimeout) {
                timeoutDisposable = Flowable.timer(60000L, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new LoadTimeoutConsumer(this), RxErrorHandler.errorConsumer(TAG, "loadingPlugin error"));
            }
            return true;
        } else {
            Logger.info(TAG, "updateCurrentPluginState currentPlugin: %s; \n plugin: %s", currentPlugin, plugin);
            // A null status with the slot taken returns true, the same answer as a successful
            // claim.
            if (status == null) {
                return true;
            }

            if (status == LoadPluginListener.Result.SUCCEED) {
                disposeQuietly(timeoutDisposable);
            }
            //Note: 此处状态已完成当前操作的插件上.
            plugin.setLoadResult(new PluginLoader(plugin), status);
            // These statuses describe a plugin that is running, or a claim that was refused, so
            // the current owner keeps the slot.
            if (status == LoadPluginListener.Result.HAD_STARTED
                    || status == LoadPluginListener.Result.OTHER_PLUGIN_HAD_START
                    || status == LoadPluginListener.Result.SUCCEED) {
                return false;
            }
            // Any other status, such as CLOSED, TIME_OUT or a setup failure, ends the current
            // load, so the timeout and the slot are both released.
            disposeQuietly(timeoutDisposable);
            ((PluginCenterCore) CoreManager.getCore(PluginCenterCore.class)).setCurrentPlugin(null);
        }
        return false;
    }

    /**
     * A null plugin or an unloaded config is rejected with only a log entry. A plugin missing from
     * the plugin-center list or from Small's config gets NOT_IN_PLUGIN_CENTER or NOT_IN_CONFIG,
     * empties the core's slot and cancels the timeout.
     */
    private boolean isPluginValid(PluginLoader plugin) {
        if (plugin == null || !PluginCenterController.INSTANCE.isPluginConfigLoad()) {
            Logger.warn(TAG, "plugin is not valid");
            return false;
        } else if (!isPluginInConfig(plugin)) {
            Logger.info(TAG, " plugin not in plugin center config, plugin: %s", plugin);
            plugin.setLoadResult(new PluginLoader(plugin), LoadPluginListener.Result.NOT_IN_PLUGIN_CENTER);
            ((PluginCenterCore) CoreManager.getCore(PluginCenterCore.class)).setCurrentPlugin(null);
            disposeQuietly(timeoutDisposable);
            return false;
        }
        // Runs before the Small check, because that check and the later setup use the converted
        // androidId.
        fixPluginId(plugin);//短链要转换Id.
        //小应用能不能跑,根据配置pid
        if (!Small.isPluginShouldRun(plugin.getAndroidId())) {
            Logger.info(TAG, " plugin not in small config, plugin: %s", plugin);
            plugin.setLoadResult(new PluginLoader(plugin), LoadPluginListener.Result.NOT_IN_CONFIG);
            ((PluginCenterCore) CoreManager.getCore(PluginCenterCore.class)).setCurrentPlugin(null);
            disposeQuietly(timeoutDisposable);
            return false;
        }
        return true;
    }

    //短链pluginID转为跟小应用相同.
    private void fixPluginId(@NonNull PluginLoader plugin) {
        // id and androidId are both replaced with the converted value; -1 means no conversion.
        Integer pluginId = ((PluginCenterCore) CoreManager.getCore(PluginCenterCore.class)).toAndroidPluginId(plugin.id);
        // Example: if toAndroidPluginId maps the id to 5001, then id and androidId both become
        // 5001.
        if (pluginId != -1) {
            plugin.id = pluginId;
            plugin.setAndroidId(String.valueOf(pluginId));
        }
    }

    /**
     * rsp中的pluginid有两种,短链和android版本的跟small一致的.
     */
    private void fixChannelPkPluginId(@NonNull PluginEvents.PluginOpenEvent pluginOpenRsp) {
        // A null pluginId is left alone. A mapped id replaces the response's value in place, so
        // the matching in onPluginOpenResponse sees the converted id.
        if (pluginOpenRsp.pluginId != null) {
            Integer pluginId = ((PluginCenterCore) CoreManager.getCore(PluginCenterCore.class)).toAndroidPluginId(pluginOpenRsp.pluginId.longValue());
            Logger.info(TAG, "fixChannelPkPlugin: origin pluginId = %d, new androidId = %d", pluginOpenRsp.pluginId, pluginId);
            if (pluginId != -1) {
                pluginOpenRsp.pluginId = new Uint32(pluginId);
            }
        }
    }

    /**
     * Finds the first configured plugin whose id equals the event's task id. It hands that plugin,
     * with the event's bundle and loading flag, to loadPluginWithBundle. A missing plugin list
     * shows a failure toast, and no match does nothing.
     */
    @BusEvent(sync = true)
    public void loadPluginByTaskId(LoadPluginByTaskEvent event) {

        long pluginId = event.getTaskId();
        Bundle extra = event.getExtra();
        boolean shouldShowLoading = event.isShowLoading();

        PluginInfo pluginInfo = ((PluginCenterCore) CoreManager.getCore(PluginCenterCore.class)).getPluginInfo();
        if (pluginInfo == null) {
            Toast.makeText(activityRef.get(), "加载失败", 0).show();
        } else {
            for (PluginLoader plugin : pluginInfo.plugs) {
                if (plugin != null && plugin.id == pluginId) {
                    loadPluginWithBundle(plugin, extra, shouldShowLoading);
                    return;
                }
            }
        }
    }

    /**
     * Closes only when the activated plugin's id equals the event's plugin id. Otherwise the
     * core's slot is left as it is.
     */
    @BusEvent(sync = true)
    public void closePluginByPluginId(ClosePluginByTaskEvent event) {
        long pluginid = event.getPluginId();
        PluginLoader currentPlugin = PluginCenterController.INSTANCE.getCurrentActivatedPlugin();
        Logger.info(TAG, "closePluginByPluginId pluginid=" + pluginid + " , currentPlugin = " + currentPlugin);
        if (null == currentPlugin) {
            Logger.warn(TAG, "closePluginByPluginId  return , because current is not activated plugin");
            return;
        }
        if (currentPlugin.id == pluginid) {
            closePlugin(currentPlugin);
        }
    }

    /**
     * Works like closePluginByPluginId but matches the androidId string. An empty id is ignored.
     */
    @BusEvent(sync = true)
    public void closePluginByAndroidId(ClosePluginByIdEvent macroEvent) {
        String pluginUid = macroEvent.getAndroidId();
        Logger.info(TAG, "closePluginByAndroidId androidId=" + pluginUid);
        PluginLoader currentPlugin = PluginCenterController.INSTANCE.getCurrentActivatedPlugin();
        if (TextUtils.isEmpty(pluginUid) || null == currentPlugin) {
            Logger.info(TAG, "closePluginByAndroidId androidId is null or activity unvalid , or current is not activated plugin");
            return;
        }
        if (pluginUid.equals(currentPlugin.getAndroidId())) {
            closePlugin(currentPlugin);
        } else {
            Logger.info(TAG, "closePluginByAndroidId fail, current activated is %s, but not %s ", currentPlugin.getAndroidId(), pluginUid);
        }
    }

    /**
     * Package-visible for LoadTimeoutConsumer. Each call restarts the 500 ms delay, so several
     * finishes close together dismiss the HUD once, half a second after the last one.
     */
    final void onLoadFinished() {
        Logger.info(TAG, "loadPlugin Finish ");
        if (null != closingDisposable && !closingDisposable.isDisposed()) {
            closingDisposable.dispose();
        }
        //延时关掉hud
        closingDisposable = Flowable.timer(500L, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LoadClosingConsumer(this), RxErrorHandler.errorConsumer(TAG, "closingDisposable error"));

    }

    /**
     * 加载动画提示的插件
     */
    public void loadPluginWithBundle(final PluginLoader plugin, final Bundle bundle, boolean shouldShowLoading) {
        Logger.info(TAG, "loadPlugin plug = %s, bundle = %s, showLoading = %s", plugin, bundle, shouldShowLoading);
        // An id of Long.MIN_VALUE is rejected in the same way as a null plugin, without showing
        // the HUD.
        if (plugin == null || plugin.id == Long.MIN_VALUE) {
            Logger.info(TAG, "onLoadPlugin plug is null");
            return;
        }

        // There are three cases. If the same androidId already holds the slot and the activity is
        // valid, the call is refused with a toast unless the plugin is multi-active. If another
        // plugin is activated, the call is refused with a toast. Otherwise the plugin tries to
        // claim the slot.
        PluginLoader matchingPlugin = getMatchingCurrentPlugin(plugin.getAndroidId());
        if (null != matchingPlugin && isActivityValid()) {
            //插件重复调用
            if (!plugin.isMultiActive()) {
                //不支持多实例, Toast
                Toast.makeText(activityRef.get(), plugin.name + "已启动", 0).show();
                // The slot is taken, so this records HAD_STARTED on the plugin, returns false and
                // leaves the slot and the timeout untouched.
                updatePluginState(plugin, LoadPluginListener.Result.HAD_STARTED);
                return;
            } else {
                //支持多实例
                Logger.info(TAG, "Plugin[%s] support multi active", plugin.name);
            }
        } else {
            //插件非重复调用
            PluginLoader currentPlugin = PluginCenterController.INSTANCE.getCurrentActivatedPlugin();
            if (currentPlugin != null) {
                // The refusal leaves the core's slot and the timeout as they are.
                Toast.makeText(activityRef.get(), "正在进行" + currentPlugin.name, 0).show();
                return;
            } else {//添加监听
                // Example: if the slot is empty, the plugin claims it, a timeout is armed and true
                // lets loading go on. If something filled the slot meanwhile,
                // OTHER_PLUGIN_HAD_START is recorded and false stops a duplicate load.
                if (!updatePluginState(plugin, LoadPluginListener.Result.OTHER_PLUGIN_HAD_START)) {//防止插件重复加载
                    return;
                }
            }
        }

        // From here on, the plugin either holds the slot or is a repeat call for a multi-active
        // plugin.
        if (shouldShowLoading) {
            loadingHud.show();
        }
        // 标记是否是主动拉起
        plugin.positive = true;
        // The bundle is copied into a new Bundle, so later changes the caller makes to its own
        // Bundle object are not seen.
        if (bundle != null) {
            plugin.extend = new Bundle(bundle);
        }

        // This check repeats one in isPluginValid, which doLoadPlugin runs again together with
        // Small's config check.
        if (PluginCenterController.INSTANCE.isPluginConfigLoad() && isPluginInConfig(plugin)) {
            doLoadPlugin(plugin);
        } else {
            Logger.error(TAG, "loadPlugin error: pluginConfig not load or not pluginCenter ");
            // PLUGIN_LOADER_NOT_INIT is not a keep status, so with the slot held this cancels the
            // timeout and frees the slot.
            updatePluginState(plugin, LoadPluginListener.Result.PLUGIN_LOADER_NOT_INIT);
        }
    }

    /**
     * Handles an open request from a server response. After the null, empty-list and cancelled
     * checks, the response id is converted and the configured plugin is found. An already running
     * instance then receives a payload intent; otherwise the plugin claims the slot without a
     * timeout and is loaded.
     */
    public void onPluginOpenResponse(PluginEvents.PluginOpenEvent pluginOpenRsp) {
        if (null == pluginOpenRsp) {
            Logger.info(TAG, "pluginOpenRsp is null");
            return;
        }
        PluginInfo pluginInfo = ((PluginCenterCore) CoreManager.getCore(PluginCenterCore.class)).getPluginInfo();
        if (pluginInfo == null || StringUtils.size(pluginInfo.plugs) <= 0) {
            Logger.info(TAG, "pluginInfo is null");
            return;
        }
        // The raw id is used here, before fixChannelPkPluginId converts it.
        if (isYiqiboCancelled(pluginOpenRsp.pluginId.longValue())) {
            Logger.info(TAG, "the resp is yiqibo plugin and already cancel");
            return;
        }
        //修复渠道pk返回的短链id,全平台都统一为Android的id.后续都用fix过后的id进行判断
        fixChannelPkPluginId(pluginOpenRsp);

        PluginLoader loader = null;
        for (PluginLoader plugin : pluginInfo.plugs) {
            int pluginId = ((PluginCenterCore) CoreManager.getCore(PluginCenterCore.class)).toAndroidPluginId(plugin.id);
            // Matches either the configured raw id or its converted form, so a response carrying
            // either kind of id finds the plugin.
            if (plugin.id == pluginOpenRsp.pluginId.longValue() || pluginId == pluginOpenRsp.pluginId.intValue()) {
                loader = plugin;
                Logger.info(TAG, "openPlugin found pluginId = " + loader.id + "loacal pluginId = " + plugin.id);
                break;
            }
        }
        if (loader == null) {
            Logger.info(TAG, "open pluginInfo is null");
            return;
        }

        PluginLoader currentPlugin = getMatchingCurrentPlugin(loader.getAndroidId());
        // For a running plugin, the payload is delivered through its payload action instead of
        // being loaded again. positive and extend are taken from the running instance.
        if (null != currentPlugin) {
            //插件已经启动
            String startAction = (String) currentPlugin.getActions().get("PLUGINCNETER_PAYLOAD_INFO");
            Intent intent = new Intent(startAction);
            intent.putExtra("taskid", currentPlugin.id);
            intent.putExtra("pluginid", currentPlugin.getAndroidId());
            intent.putExtra("payload", pluginOpenRsp.payload);
            intent.putExtra("msgtype", new HashMap<>(pluginOpenRsp.msgTypes));
            intent.putExtra("positive", currentPlugin.positive);
            intent.putExtra("extend", currentPlugin.extend);
            intent.putExtra("action_plugin_filter", currentPlugin.getAndroidId());

            Small.startAction(intent, activityRef.get());
            Logger.info(TAG, "plugin %s has started", currentPlugin.id);
        } else {
            // A passive open sets positive to false and drops any earlier extend.
            // startPluginAction later forwards payload and msgTypes and then clears them.
            loader.positive = false;
            loader.payload = pluginOpenRsp.payload;
            loader.msgTypes = new HashMap<>(pluginOpenRsp.msgTypes);
            loader.extend = null;

            // shouldAddTimeout is false, so this path never arms the 60-second timer. Any earlier
            // timer is still cancelled when the slot is claimed.
            if (!updateCurrentPluginState(loader, LoadPluginListener.Result.OTHER_PLUGIN_HAD_START, true, false)) {//防止插件重复加载
                return;
            }

            doLoadPlugin(loader);

        }
    }

    //插件是否在已经被取消.
    private boolean isYiqiboCancelled(long pluginId) {
        // True only for plugin id 108 while the core holds no current plugin. Every other id
        // returns false.
        if (pluginId == 108L
                && ((PluginCenterCore) CoreManager.getCore(PluginCenterCore.class)).getCurrentPlugin() == null) {
            return true;
        }
        return false;
    }

    /**
     * Returns the core's current plugin only when its androidId equals id, and null otherwise.
     */
    private PluginLoader getMatchingCurrentPlugin(String id) {
        final PluginLoader currentPlugin = ((PluginCenterCore) CoreManager.getCore(PluginCenterCore.class)).getCurrentPlugin();
        if (currentPlugin != null && StringUtils.isEqual(id, currentPlugin.getAndroidId())) {
            return currentPlugin;
        }
        //匹配失败
        return null;
    }

    /**
     * Does nothing unless the plugin is non-null and the activity is valid; in that case the
     * timeout keeps running. Otherwise it reports SUCCEED, which cancels the timeout and keeps the
     * slot. It then sends the start action with the plugin's data and resets payload, msgTypes,
     * positive and extend, so the next start carries none of this request's data.
     */
    private void startPluginAction(final PluginLoader plugin) {
        if (plugin != null && isActivityValid()) {
            final String action = (String) plugin.getActions().get("PLUGINCNETER_PLUGIN_START");
            Logger.info(TAG, "startAction %s action: %s", plugin, action);
            updatePluginState(plugin, LoadPluginListener.Result.SUCCEED);
            Intent intent = new Intent(action);
            intent.putExtra("taskid", plugin.id);
            intent.putExtra("pluginid", plugin.getAndroidId());
            intent.putExtra("payload", plugin.payload);
            intent.putExtra("msgtype", plugin.msgTypes);
            intent.putExtra("positive", plugin.positive);
            intent.putExtra("extend", plugin.extend);
            intent.putExtra("extendInfo", plugin.extendInfo);
            intent.putExtra("pluginName", plugin.name);
            intent.putExtra("icon", plugin.icon);
            intent.putExtra("action_plugin_filter", plugin.getAndroidId());
            Small.startAction(intent, activityRef.get());
            //清空数据
            plugin.payload = "";
            plugin.msgTypes = null;
            plugin.positive = false;
            plugin.extend = null;

        }
    }

    /**
     * Acts only when plugin has the same id as the activated plugin. It reports CLOSED, which
     * cancels the timeout and clears the slot while the core holds a plugin, and then sends the
     * plugin's close action. Whatever the match, the core's slot is set to null at the end.
     */
    public void closePlugin(final PluginLoader plugin) {
        PluginLoader currentPlugin = PluginCenterController.INSTANCE.getCurrentActivatedPlugin();
        if (currentPlugin != null && plugin != null && currentPlugin.id == plugin.id) {
            Logger.info(TAG, "closePlugin pluginid = " + plugin.id);
            //Note: 关闭事件需要发送监听. 此时状态是当前操作的插件上.
            updatePluginState(plugin, LoadPluginListener.Result.CLOSED);

            // This check only logs; the close intent is still sent.
            if (!isActivityValid()) {
                Logger.error(TAG, "close plugin , but activity is not valid, ignore this");
            }
            final String action = (String) plugin.getActions().get("PLUGINCENTER_PLUGIN_CLOSE");
            Intent intent = new Intent(action);
            intent.putExtra("taskid", plugin.id);
            intent.putExtra("pluginid", plugin.getAndroidId());
            Small.startAction(intent, activityRef.get());
        } else {
            Logger.warn(TAG, "plug is not current plugin return");
        }
        ((PluginCenterCore) CoreManager.getCore(PluginCenterCore.class)).setCurrentPlugin(null);
    }

    /**
     * The activity is valid only while the weak reference still holds it, it is not finishing and,
     * on API 17 and up where isDestroyed exists, it is not destroyed.
     */
    final boolean isActivityValid() {
        FragmentActivity activity = (activityRef != null ? activityRef.get() : null);
        if (activity == null || activity.isFinishing()
                || (Build.VERSION.SDK_INT >= 17 && activity.isDestroyed())) {
            return false;
        }
        return true;
    }

    //所有插件加载的状态回调放到了，currentPlugin里面.
    private LoadPluginListener loadPluginListener = new LoadPluginListener() {
        // Default listener, attached when a plugin claims an empty slot. A null result counts as
        // UNKNOWN_FAILED. HAD_STARTED and OTHER_PLUGIN_HAD_START post a PluginChangedEvent with
        // the activated plugin and this one, TIME_OUT shows a retry toast, and other results are
        // only logged.
        @Override
        public final void onLoadFinish(PluginLoader plugin, Result result) {
            Logger.info(TAG, "load plugin finish, result : %s, plugin: %s", result, plugin);
            if (result == null) {
                result = Result.UNKNOWN_FAILED;
            }

            PluginLoader mCurrentPlugin = PluginCenterController.INSTANCE.getCurrentActivatedPlugin();
            if (result == Result.HAD_STARTED || result == Result.OTHER_PLUGIN_HAD_START) {
                EventCenter.getDefault().post(new PluginChangedEvent(mCurrentPlugin, plugin));
            } else if (result == Result.TIME_OUT) {
                ToastUtil.showToast("加载超时，请重试！");
            }
        }
    };

    /**
     * Accepts null and skips timers that are already disposed.
     */
    private void disposeQuietly(Disposable disposable) {
        if (null != disposable && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    /**
     * Matches first with contains, which uses equals, and then falls back to comparing ids, so a
     * different object with the same id still counts as configured.
     */
    private boolean isPluginInConfig(PluginLoader plugin) {
        if (plugin == null) {
            Logger.error(TAG, "plugin is null");
            return false;
        }
        PluginInfo pluginInfo = ((PluginCenterCore) CoreManager.getCore(PluginCenterCore.class)).getPluginInfo();
        if (pluginInfo == null || StringUtils.isEmpty(pluginInfo.plugs)) {
            Logger.error(TAG, "plugin not in pluginCenter %s", plugin.getAndroidId());
            return false;
        }
        if (pluginInfo.plugs.contains(plugin)) {
            return true;
        }
        for (PluginLoader loader : pluginInfo.plugs) {
            if (plugin.id == loader.id)
                return true;
        }
        Logger.error(TAG, "plugin not in pluginCenter %s", plugin.getAndroidId());
        return false;
    }

    /**
     * Creates the binder once and reuses it. bindEvent itself ignores repeat calls.
     */
    @Override
    public void onEventBind() {
        if (null == eventBinder) {
            eventBinder = new PluginCenterLoader$$EventBinder();
        }
        eventBinder.bindEvent(this);
    }

    @Override
    public void onEventUnBind() {
        // Does nothing if onEventBind never ran.
        if (null != eventBinder) {
            eventBinder.unBindEvent();
        }
    }
}
