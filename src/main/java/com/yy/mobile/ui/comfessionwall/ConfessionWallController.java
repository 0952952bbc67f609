/*
 * Runs the confession wall overlay for a room. The constructor binds bus events, and initWall must
 * run next to create the view manager and attach it to the container, because every handler skips
 * work while wallView is null. Broadcast beans then drive the wall by status: hide, update in
 * place, queue for a timed display, or latch it finished. Queued beans are shown one at a time;
 * the view's hide callback pulls the next one. A handler counts leftSec down once per second,
 * plugin, basketball and channel events adjust visibility and layout, and destroy unbinds and
 * clears all of this.
 */
package com.yy.mobile.ui.comfessionwall;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;

import com.duowan.mobile.entlive.events.PluginStateEvent;
import com.yy.android.sniper.annotation.inject.BusEvent;
import com.yy.android.sniper.api.event.EventBinder;
import com.yy.android.sniper.api.event.EventCompat;
import com.yy.datacenter.PluginDataCenter;
import com.yy.datacenter.PluginState;
import com.yy.datacenter.action.PluginIdAction;
import com.yy.mobile.EventCenter;
import com.yy.mobile.config.AppConfig;
import com.yy.mobile.model.DataAction;
import com.yy.mobile.model.DataChange;
import com.yy.mobile.model.DataObserver;
import com.yy.mobile.plugin.Plugins;
import com.yy.mobile.plugin.main.events.BasketballStateEvent;
import com.yy.mobile.plugin.main.events.JoinChannelSuccessEvent;
import com.yy.mobile.plugin.main.events.LeaveChannelEvent;
import com.yy.mobile.ui.basicchanneltemplate.ChannelTemplateHelper;
import com.yy.mobile.util.SafeDispatchHandler;
import com.yy.mobile.util.DensityUtil;
import com.yy.mobile.util.StringUtils;
import com.yy.mobile.util.log.Logger;
import com.garvato.core.CoreManager;
import com.garvato.core.channel.ChannelState;
import com.garvato.core.channelofficialInfo.OfficialChannelCore;
import com.garvato.core.comfessionwall.ConfessionWallBean;
import com.garvato.core.comfessionwall.ConfessionWallCore;
import com.garvato.core.mobilelive.MobileLiveCore;
import com.garvato.core.plugincenter.PluginCenterCore;
import com.garvato.liveapi.plugincenter.PluginLoader;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class ConfessionWallController implements EventCompat {

    public static final String TAG = "ConfessionWallController";
    private BaseDrive drive;
    private ConfessionWallViewManager wallView;
    private Context context;
    private RelativeLayout container;
    // 倒计时
    private final int MSG_COUNTDOWN = 1;
    /**
     * Seconds left on the shown entry, copied from each bean as it is shown; the countdown stops
     * when it reaches 0.
     */
    private int leftSec = 0;

    /**
     * 当前展示的表白
     */
    private ConfessionWallBean currentBean;
    private Disposable subscription;
    /**
     * 插件是否结束
     */
    private boolean finished = false;

    /**
     * 是否正展示表白墙
     */
    private boolean showing = false;

    /**
     * 待显示队列
     */
    private LinkedList<ConfessionWallBean> pendingQueue = new LinkedList<>();


    /**
     * Each MSG_COUNTDOWN tick lowers leftSec by one, pushes the new value to the view and
     * schedules the next tick 1000 ms later. Ticks stop once leftSec is 0; for example, leftSec 3
     * yields updates 2, 1, 0 and then no further message.
     */
    @SuppressLint("HandlerLeak")
    private SafeDispatchHandler countdownHandler = new SafeDispatchHandler() {
        @Override
        public final void dispatchMessage(Message msg) {

            super.dispatchMessage(msg);
            if (MSG_COUNTDOWN == msg.what && leftSec > 0) {
                --leftSec;
                if (wallView != null) {
                    wallView.updateCountdown(leftSec, 1);
                }
                sendEmptyMessageDelayed(MSG_COUNTDOWN, 1000);
            }
        }
    };

    public BaseDrive getDrive() {
        return drive;
    }


    public ConfessionWallController(Context context, RelativeLayout container, BaseDrive drive) {

        this.context = context;
        this.container = container;
        this.drive = drive;
        onEventBind();
    }

    /**
     * 初始化表白墙
     */
    public void initWall() {

        if (Logger.isDebugEnabled()) {
            Logger.debug(TAG, "ConfessionWallController init");
        }
        // Without a supported drive nothing is created, so wallView stays null and every later
        // handler becomes a no-op.
        if (drive == null || !drive.isSupported()) {
            return;
        }
        CoreManager.getCore(ConfessionWallCore.class).setEnabled(true);
        // Plugin id changes from the data center are re-posted by pluginIdListener as
        // PluginStateEvent, which comes back through the binder to onPluginStateChange.
        subscription = PluginDataCenter.pluginStateSubject.subscribe(pluginIdListener);
        wallView = new ConfessionWallViewManager(context);
        wallView.setDetailParams(drive.getAnchorLayoutParams());
        wallView.setContainerParams(drive.getUserLayoutParams());

        if (wallView.getContainer() != null) {
            container.addView(wallView.getContainer());
        }
        CoreManager.getCore(ConfessionWallCore.class).reportInit("ConfessionWallController->init");
        updateTopMargin();
    }

    /**
     * Sets an 8 dp top margin when the current channel has a top sid above 0 with official channel
     * info, else 0 dp. Callers reach it only after wallView exists, and the cast assumes the
     * container's params are RelativeLayout params.
     */
    private void updateTopMargin() {

        if (hasTopSubChannel()) {
            ((RelativeLayout.LayoutParams) wallView.getContainer().getLayoutParams()).topMargin = DensityUtil.dip2px(8, AppConfig.getInstance().getAppContext());
        } else {
            ((RelativeLayout.LayoutParams) wallView.getContainer().getLayoutParams()).topMargin = DensityUtil.dip2px(0, AppConfig.getInstance().getAppContext());
        }
    }

    public void onFocusChanged(boolean hasFocus) {

        if (wallView != null && showing) {
            wallView.resetContainerPosition();
        }
    }

    public void onResume() {

    }

    public void onPause() {

    }

    /**
     * Cancels pending countdown ticks before clearing state, so no tick fires against a destroyed
     * view. The finished latch is reset here as well as on joining a channel.
     */
    public void destroy() {

        onEventUnBind();
        countdownHandler.removeCallbacksAndMessages(null);
        finished = false;
        showing = false;
        pendingQueue.clear();
        CoreManager.getCore(ConfessionWallCore.class).setEnabled(false);
        if (subscription !=  null) {
            subscription.dispose();
        }
        if (wallView != null) {
            wallView.destroy();
        }
    }


    /**
     * Fired when a timed display ends: clearing showing is what lets showNextPending take the next
     * queued bean.
     */
    private ConfessionWallViewManager.BroadcastHideListener queueCallback = new ConfessionWallViewManager.BroadcastHideListener() {
        @Override
        public final void onBroadcastHidden() {

            showing = false;
            showNextPending();
        }
    };

    private boolean isHiddenByChannel() {
        return false;
    }
    private boolean isHiddenByPlugin() {
        return false;
    }

    @BusEvent(busType = 1, sync = true, busName = "plugin_pluginunionlive")
    public void onConfessionWallBroadCast(ConfessionWallBean bean) {

        // During live broadcasting only the channel check applies. Otherwise the wall shows only
        // on the "entertainment" template; on other templates, or when hidden by plugin, it hides,
        // even if the bean is null.
        if (((MobileLiveCore) CoreManager.getCore(MobileLiveCore.class)).isLiving()) {
            if (isHiddenByChannel()) {
                if (wallView != null) {
                    wallView.hide();
                }
                Logger.info(TAG, "onConfessionWallBroadCast show hide");
                return;
            }
        } else if (!isEntertainmentPage() || isHiddenByPlugin()) {
            if (wallView != null) {
                wallView.hide();
            }
            Logger.info(TAG, "onConfessionWallBroadCast show hide");
            return;
        }

        if (Logger.isDebugEnabled()) {
            Logger.debug(this, "onConfessionWallBroadCast");
        }
        if (bean == null) {
            return;
        }
        // Status 3 latches finished, and from then on every bean with any status just hides the
        // wall. This lasts until onJoinChannelSuccess or destroy resets the flag.
        if (finished || bean.status == 3) {
            finished = true;
            if (wallView != null) {
                wallView.hide();
            }
            return;
        }
        if (bean.status == 0) {
            if (wallView != null) {
                wallView.hide();
            }
            return;
        }
        // A bean with status 1 or 2 that arrives before initWall is ignored, since wallView does
        // not exist yet.
        if (wallView == null) {
            return;
        }
        // show is immediately followed by a plugin check, which may hide the wall again when a
        // full-screen game plugin is current.
        wallView.show();
        updateVisibilityByPlugin();
        // Status 1 refreshes the displayed entry in place and restarts the countdown from the
        // bean's mLeftSec, without touching the queue.
        if (bean.status == 1) {
            if (wallView != null) {
                leftSec = bean.mLeftSec;
                wallView.updateData(bean);
                restartCountdown();
            }
        } else if (bean.status == 2) {
            // Status 2 without a container redraws currentBean instead of the new bean and does
            // not queue the new one.
            if (!wallView.hasContainer()) {
                wallView.updateData(currentBean);
                restartCountdown();
                return;
            }
            pendingQueue.addLast(bean);
            showNextPending();
        }
    }

    /**
     * Removing all messages first ensures only one tick chain runs; a second chain would make the
     * countdown drop two seconds per second.
     */
    private void restartCountdown() {
        countdownHandler.removeCallbacksAndMessages(null);
        countdownHandler.sendEmptyMessageDelayed(MSG_COUNTDOWN, 1000);
    }

    /**
     * Does nothing while a display is active or the queue is empty, so beans wait until
     * queueCallback clears showing. leftSec is taken from the polled bean before drawing.
     */
    private void showNextPending() {
        // 队首出列

        if (showing || pendingQueue == null || pendingQueue.size() <= 0) {
            return;
        }
        currentBean = pendingQueue.poll();
        leftSec = currentBean.mLeftSec;

        if (wallView != null) {
            // An expanded view just swaps in the new data. showing stays false and no hide
            // callback is registered, so the next status 2 bean is polled at once.
            if (wallView.isExpanded()) {
                wallView.updateData(currentBean);
                restartCountdown();
                return;
            }
            // 展示当前
            showing = true;
            wallView.showBroadcast(currentBean, queueCallback);
            restartCountdown();
        }
    }

    @BusEvent(sync = true)
    public void onPluginStateChange(PluginStateEvent event) {

        String pluginId = event.pluginId;
        if (wallView != null && !StringUtils.isEmpty(pluginId)) {
            // The container becomes INVISIBLE when the id parses to the FaceLiminate, BasketBall
            // or GreedyFace task id. Any other non-empty id, or an empty one, makes it VISIBLE.
            if (Plugins.FaceLiminate.taskId() == StringUtils.safeParseLong(pluginId) || Plugins.BasketBall.taskId() == StringUtils.safeParseLong(pluginId) ||
                    Plugins.GreedyFace.taskId() == StringUtils.safeParseLong(pluginId)) {
                wallView.getContainer().setVisibility(View.INVISIBLE);
                return;
            }
            wallView.getContainer().setVisibility(View.VISIBLE);
            return;
        }
        if (wallView != null) {
            wallView.getContainer().setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only reacts to changes caused by PluginIdAction, as declared in getDependencies. Each change
     * is turned into a PluginStateEvent on the default EventCenter.
     */
    private static DataObserver<PluginState> pluginIdListener = new DataObserver<PluginState>() {

        @Override
        public void onDataChanged(DataChange<PluginState> arg) {

            String currentPluginId = arg.data.getPluginId();
            Logger.info(TAG, this + "  currentPluginId changed %s", currentPluginId);
            EventCenter.getDefault().post(new PluginStateEvent(currentPluginId));
        }

        @Override
        public List<Class<? extends DataAction>> getDependencies() {

            ArrayList<Class<? extends DataAction>> list = new ArrayList<>();
            list.add(PluginIdAction.class);
            return list;
        }
    };

    /**
     * 篮球游戏状态变化
     */
    @BusEvent(sync = true)
    public void onBasketballStateChanged(BasketballStateEvent event) {

        // A started basketball game makes the container INVISIBLE, and an ended one makes it
        // VISIBLE. This is independent of the finished latch and the suppression flag.
        boolean running = event.isStarted();
        if (wallView != null) {
            if (running) {
                wallView.getContainer().setVisibility(View.INVISIBLE);
            } else {
                wallView.getContainer().setVisibility(View.VISIBLE);
            }
        }
    }

    @BusEvent
    public void onJoinChannelSuccess(JoinChannelSuccessEvent event) {

        // Acts only once the channel core reports In_Channel. Clearing finished here lets
        // broadcasts in the newly joined channel show again after an earlier status 3.
        if (CoreManager.getChannelCore().getChannelState() == ChannelState.In_Channel) {
            if (wallView != null) {
                updateTopMargin();
                // In landscape with a display in progress, the container is moved back to its base
                // position and its running animators are cancelled.
                if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE && showing) {
                    wallView.resetContainerPosition();
                    wallView.cancelAnimators();
                }
            }
            finished = false;
            if (CoreManager.getCore(ConfessionWallCore.class) != null && CoreManager.getCore(ConfessionWallCore.class).isInitialized()) {

                CoreManager.getCore(ConfessionWallCore.class).reportInit("ConfessionWallController->onJoinChannelSuccess");
            }
        }
    }


    @BusEvent(sync = true)
    public void leaveCurrentChannel(LeaveChannelEvent event) {
        if (wallView != null) {
           wallView.setSuppressed(false);
        }
    }

    /**
     * States 1 and 2 suppress and hide the wall, and state 0 lifts suppression and shows it. Any
     * other value leaves the view unchanged.
     */
    public void onStateChanged(int state) {

        if (wallView != null) {
            if (state == 1 || state == 2) {
                wallView.setSuppressed(true);
                wallView.hide();
            } else if (state == 0) {
                wallView.setSuppressed(false);
                wallView.show();
            }
        }
    }

    private boolean isEntertainmentPage() {

        return "entertainment".equals(ChannelTemplateHelper.getTemplateId());
    }

    private boolean hasTopSubChannel() {

        long topSid;
        // The top sid is read once into topSid, so the official channel lookup uses the same value
        // that passed the greater-than-0 test.
        if ((topSid = CoreManager.getChannelCore().getCurrentChannelInfo().topSid) > 0
                && CoreManager.getCore(OfficialChannelCore.class).getOfficialChannelInfo(topSid) != null) {
            return true;
        }
        return false;
    }

    private void updateVisibilityByPlugin() {

        // Mirrors onPluginStateChange: the same three game plugins hide the wall, and any other
        // plugin or none shows it.
        PluginLoader plugin = CoreManager.getCore(PluginCenterCore.class).getCurrentPlugin();
        if (plugin != null) {
            if (plugin.pluginId == Plugins.FaceLiminate.taskId() || plugin.pluginId == Plugins.GreedyFace.taskId()
                    || plugin.pluginId == Plugins.BasketBall.taskId()) {
                wallView.hide();
            } else {
                wallView.show();
            }
        } else {
            wallView.show();
        }
    }

    private EventBinder eventBinder;
    @Override
    public void onEventBind() {
        // The binder is created lazily once and reused, so rebinding after onEventUnBind goes
        // through the same instance.
        if(eventBinder == null) {
            eventBinder = new ConfessionWallController$$EventBinder();
        }
        eventBinder.bindEvent(this);
    }

    @Override
    public void onEventUnBind() {
        if(eventBinder != null) {
            eventBinder.unBindEvent();
        }
    }
}
