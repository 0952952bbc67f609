/*
 * Shows red-packet popups as fragments inside a host activity's container, and manages when each
 * packet is shown through a single shared controller. Packets from list responses, broadcasts and
 * ad events are added to a FIFO queue. A self-reposting runnable then shows the queue head every
 * five seconds while the queue is not empty. Each shown fragment that provides a RedPacketProperty
 * is pushed onto componentStack and becomes currentComponent, which the show methods check before
 * replacing what is on screen. Channel join, leave and account events clear or refresh this state.
 * attach must run before any show method, because they all read activity and container, and
 * release must run when the host goes away.
 */
package com.yy.mobile.ui.redpacket;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.ViewGroup;

import com.duowan.mobile.entlive.events.FreeFragmentEvent;
import com.duowan.mobile.entlive.events.AdRedPacketEvent;
import com.duowan.mobile.entlive.events.RedPacketBroadcastEvent;
import com.duowan.mobile.entlive.events.RedPacketListRspEvent;
import com.duowan.mobile.entlive.events.GrabBroadcastEvent;
import com.duowan.mobile.entlive.events.GrabRedPacketRspEvent;
import com.duowan.mobile.entlive.events.PreRedPacketErrorEvent;
import com.duowan.mobile.entlive.events.PreRedPacketRspEvent;
import com.duowan.mobile.entlive.events.ComponentDestroyEvent;
import com.yy.android.sniper.annotation.inject.BusEvent;
import com.yy.android.sniper.api.event.EventBinder;
import com.yy.android.sniper.api.event.EventCompat;
import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.EventCenter;
import com.yy.mobile.plugin.main.events.LoginAccountChangedEvent;
import com.yy.mobile.plugin.main.events.LeaveChannelEvent;
import com.yy.mobile.plugin.main.events.JoinChannelSuccessEvent;
import com.yy.mobile.plugin.main.events.ChatEmotionDismissEvent;
import com.yy.mobile.plugin.main.events.ShowChatInputEvent;
import com.yy.mobile.plugin.main.events.RedPacketInputOpenEvent;
import com.yy.mobile.ui.redpacket.adredpacket.ui.AdRedPacketAnchorSetComponent;
import com.yy.mobile.ui.redpacket.adredpacket.ui.AdRedPacketQuestionComponent;
import com.yy.mobile.ui.redpacket.adredpacket.ui.AdRedPacketResultAwardComponent;
import com.yy.mobile.ui.redpacket.adredpacket.ui.AdRedPacketResultNoneComponent;
import com.yy.mobile.ui.redpacket.adredpacket.ui.AdRedPacketResultOkComponent;
import com.yy.mobile.ui.redpacket.adredpacket.ui.AdRedPacketRobComponent;
import com.yy.mobile.ui.redpacket.adredpacket.ui.AdRedPacketSendComponent;
import com.yy.mobile.ui.redpacket.adredpacket.ui.AdRedPacketWordComponent;
import com.yy.mobile.ui.redpacket.ui.GrabTreasureBoxPopcomponent;
import com.yy.mobile.ui.redpacket.ui.RedPacketAnchorSetPopupComponent;
import com.yy.mobile.ui.redpacket.ui.RedPacketGetComponet;
import com.yy.mobile.ui.redpacket.ui.RedPacketInputPopupComponent;
import com.yy.mobile.ui.redpacket.ui.RedPacketResultListComponent;
import com.yy.mobile.ui.redpacket.ui.RedPacketUserSetPopupComponent;
import com.yy.mobile.ui.redpacket.ui.RedPacketVaultPopupComponet;
import com.yy.mobile.ui.utils.FragmentLauncher;
import com.yy.mobile.util.SafeDispatchHandler;
import com.yy.mobile.util.log.Logger;
import com.yy.mobile.util.StringUtils;
import com.garvato.core.channel.ChannelInfo;
import com.garvato.core.CoreManager;
import com.garvato.core.popupmanager.PopupPermissionManager;
import com.garvato.core.popupmanager.PopupItem;
import com.garvato.core.redpacket.AdRedPacketResult;
import com.garvato.core.redpacket.AdRedpacketEntity;
import com.garvato.core.redpacket.GetPacketInfo;
import com.garvato.core.redpacket.GrabRedPacketInfo;
import com.garvato.core.redpacket.PreSetPacketInfo;
import com.garvato.core.redpacket.RedPacketCore;
import com.garvato.core.redpacket.RedPacketQueueItem;
import com.garvato.core.statistic.StatisticCore;
import com.garvato.event.gift.RedPacketGiftEvent;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

/**
 * 红包弹框控制器，组装红包组件，同时对queue 进行关联处理
 *
 */
public class RedPacketController implements EventCompat, PopupItem {
    private static final String TAG = "RedPacketController";
    /**
     * The single shared controller, created lazily by getInstance and set back to null by release.
     */
    private static RedPacketController instance;

    private FragmentActivity activity;
    private ViewGroup container;
    /**
     * Used for three timings: the gap between queue runs, the delay before a treasure-box packet
     * is queued, and the minimum time a popup stays up before showResultList may replace it.
     */
    private static final int POPUP_DELAY_MS = 5000;
    /**
     * 红包控制队列
     */
    private LinkedList<RedPacketQueueItem> redPacketQueue = new LinkedList<>();
    /**
     * Runs queueRunner. Its delayed posts are cancelled by scheduleQueue and resetState so that
     * the queue never has two runs pending.
     */
    private SafeDispatchHandler dispatchHandler = new SafeDispatchHandler();
    /**
     * Set to true by queueRunner and stays true while it keeps reposting itself. It goes back to
     * false only when the queue is found empty or on resetState.
     */
    private boolean isQueueRunning = false;
    /**
     * Shown components, newest first (push adds at the head). Entries leave it through
     * detachComponent, removeComponentIfPresent or resetState.
     */
    private LinkedList<RedPacketPropertyProvider> componentStack;//用于记录弹框中被加到AllComponentRoot上的元素
    /**
     * Static reference to the open preset popup, so that preset responses and errors can be
     * forwarded to it. It is cleared by FreeFragmentEvent and resetState.
     */
    private static Fragment popupComponent;//设置弹框页面
    /**
     * The most recently shown tracked popup. The show methods refuse to replace it while it is a
     * page A that is not enabled. It is null when nothing tracked is on screen.
     */
    private RedPacketPropertyProvider currentComponent;//用于控制被显示的弹框
    /**
     * Set only by showResultList. It lets a repeated result for the same packet id be skipped
     * while a page C is showing.
     */
    private RedPacketProperty currentProperty;
    /**
     * Time in milliseconds when currentComponent was shown. showResultList uses it to keep a popup
     * up for POPUP_DELAY_MS.
     */
    private long componentShowTime;
    /**
     * Latest non-null preset info from onPreRedPacketRsp. It is passed to the set popups and
     * decides which anchor popup showAnchorSetPopup opens.
     */
    private PreSetPacketInfo presetInfo;
    /**
     * Set to true by a ShowChatInputEvent with show=true, and back to false only by
     * ChatEmotionDismissEvent.
     */
    private boolean chatInputShowing;
    /**
     * Number of red-packet fragments removed on channel join whose destroy event is still awaited
     * before the list is requested again.
     */
    private int joinPendingCount = 0;
    /**
     * Lazily created on the thread that handles the first treasure-box broadcast, because new
     * Handler() binds to the current thread's looper.
     */
    private Handler delayHandler;
    private Runnable delayRunnable;
    /**
     * Id of the last treasure-box packet that was grabbed successfully, so that a repeated
     * response for it is ignored.
     */
    private String lastGrabbedPacketId = "";

    /**
     * Asked before a broadcast packet is queued. This controller takes part as a PopupItem with
     * the level from getDefinedPopupLevel.
     */
    private PopupPermissionManager popupPermissionManager = CoreManager.getCore(PopupPermissionManager.class);

    private EventBinder eventBinder;

    @Override
    public void onEventBind() {
        // The binder is created once and reused, so binding again after an unbind does not
        // allocate a new one.
        if (eventBinder == null) {
            eventBinder = new RedPacketController$$EventBinder();
        }
        eventBinder.bindEvent(this);
    }

    @Override
    public void onEventUnBind() {
        // Unbinding before any bind does nothing, because no binder exists yet.
        if (eventBinder != null) {
            eventBinder.unBindEvent();
        }
    }

    private RedPacketController() {
        componentStack = new LinkedList<>();
        // Registers the instance as a CoreManager client. release removes it again.
        CoreManager.addClient(this);
    }

    public static RedPacketController getInstance() {
        // The first check skips the lock once the instance exists. The second check stops two
        // threads that both saw null from creating two controllers.
        if (instance == null) {
            synchronized (RedPacketController.class) {
                if (instance == null) {
                    instance = new RedPacketController();
                }
            }
        }
        return instance;
    }

    /**
     * 设置弹框父组件元素
     */
    public void attach(FragmentActivity activity, ViewGroup container) {
        // Every show method uses this activity's fragment manager and this container's id as the
        // fragment host.
        this.activity = activity;
        this.container = container;
        //请求红包列表
        requestRedPacketList();
    }

    public PreSetPacketInfo getPreSetPacketInfo() {
        return presetInfo;
    }

    private void requestRedPacketList() {
        // Nothing is requested when no user is logged in (uid 0 or less).
        long currrentId = LoginUtil.getUid();
        if (currrentId > 0) {
            RedPacketCore redPacketCore = CoreManager.getCore(RedPacketCore.class);
            // Passes 2 when the logged-in uid equals the channel's current top-mic id, otherwise
            // 1.
            redPacketCore.queryRedPacketList(currrentId == CoreManager.getChannelCore().getCurrentTopMicId() ? 2 : 1);
        }
    }

    /**
     * 将红包队列放到handler中进行执行
     */
    private void scheduleQueue() {
        // With nothing tracked on screen, any pending delayed run is dropped and a run is posted
        // at once, so a new packet appears without waiting out the 5-second gap.
        if (currentComponent == null) {
            dispatchHandler.removeCallbacks(queueRunner);
            dispatchHandler.post(queueRunner);
            return;
        }
        // A popup is up and the runner is already cycling, so its next delayed run will pick up
        // the newly queued item.
        if (isQueueRunning) {
            return;
        }
        // The runner is idle and a popup is up, so it is restarted at once. It will try the head
        // and then repost itself.
        dispatchHandler.removeCallbacks(queueRunner);
        dispatchHandler.post(queueRunner);
    }

    @BusEvent(busType = 1, busName = "plugin_pluginunionlive", sync = true)
    public void onGetRedPacketListRsp(RedPacketListRspEvent event) {
        int errno = event.result;
        int totalNumber = event.count;
        Map<String, Map<String, String>> redPacketList = event.packetList;
        Map<String, String> errorMessage = event.extendInfo;
        // A non-zero errno, a zero count or an empty map leaves the current queue untouched, and
        // any errmsg is only logged.
        if (errno == 0 && totalNumber != 0 && redPacketList.size() != 0) {
            //显示红包领取页
            redPacketQueue.clear();
            // The response replaces the whole queue. Null entries are skipped, so fewer items than
            // count may be queued.
            for (Map.Entry<String, Map<String, String>> item : redPacketList.entrySet()) {
                Map<String, String> entity = item.getValue();
                if (entity != null) {
                    int userType = StringUtils.safeParseInt(entity.get("userType"));
                    // Only an entry that has an adRPId and a userType of 3 or 4 becomes an ad
                    // packet. An adRPId with any other userType is still queued as a plain
                    // GetPacketInfo.
                    if (entity.get("adRPId") != null && (userType == 3 || userType == 4)) {
                        AdRedpacketEntity packetEntity = AdRedpacketEntity.fromMap(entity);
                        redPacketQueue.add(packetEntity);
                    } else {
                        // The plain packet is built from the map key together with its field map.
                        GetPacketInfo packetInfo = new GetPacketInfo(item.getKey(), entity);
                        redPacketQueue.add(packetInfo);
                    }
                }
            }
            scheduleQueue();
        } else {
            if (errorMessage != null && errorMessage.get("errmsg") != null) {
                Logger.error(TAG, "[onGetRedPacketListRsp] error, errmsg = " + errorMessage.get("errmsg"));
            }
        }
    }

    @BusEvent(busType = 1, busName = "plugin_pluginunionlive", sync = true)
    public void onGetRedPacketBC(RedPacketBroadcastEvent broadcastEvent) {
        final GetPacketInfo info = broadcastEvent.info;
        if (Logger.isDebugEnabled()) {
            Logger.debug(TAG, "->onGetRedPacketBC info " + info);
        }

        // Without popup permission the broadcast is dropped, not queued for later.
        if (!popupPermissionManager.canShowPopup(this)) {
            Logger.info(TAG, "No popup permission currently");
            return;
        }
        // The gift event is posted at once. The packet itself reaches the queue only after
        // POPUP_DELAY_MS, for example 5 seconds after the broadcast.
        if (info.getUserType() == 6) {
            //宝箱类型延时加入队列
            EventCenter.getDefault().post(new RedPacketGiftEvent(info.getUserType()));
            if (delayHandler == null) {
                delayHandler = new Handler();
            }
            // Each treasure-box broadcast replaces this field. resetState cancels whichever
            // runnable the field holds.
            delayRunnable = new Runnable() {
                @Override
                public void run() {
                    redPacketQueue.add(info);
                    scheduleQueue();
                }
            };
            delayHandler.postDelayed(delayRunnable, POPUP_DELAY_MS);
        } else {
            // Any other user type is queued at once and the runner is scheduled.
            redPacketQueue.add(info);
            scheduleQueue();
        }
    }

    /**
     * 退出主播间时 进行弹框清除
     */
    @BusEvent(sync = true)
    public void leaveCurrentChannel(LeaveChannelEvent event) {
        event.getChannelInfo();
        // Only the get-packet popup is detached on leave. Removing it through
        // findAndDetachComponent also drops it from componentStack and clears currentComponent if
        // it was the current one.
        if (activity != null) {
            findAndDetachComponent(activity.getSupportFragmentManager(), "RedPacketGetComponet", false);
        }
    }

    /**
     * 领取红包结果回调，在此被弹框进行加载
     */
    @BusEvent(busType = 1, busName = "plugin_pluginunionlive", sync = true)
    public void onGrabRedPacketRsp(GrabRedPacketRspEvent event) {
        GrabRedPacketInfo grabPacketInfo = event.grabRedPacketInfo;
        if (Logger.isDebugEnabled()) {
            Logger.debug(TAG, "->onGrabRedPakcetRsp GrabRedPacketInfo " + grabPacketInfo);
        }
        // A repeated result for a box that was already grabbed successfully is ignored.
        // lastGrabbedPacketId is updated only on success.
        if (grabPacketInfo.redPacketId.equals(lastGrabbedPacketId))
            return;
        // Only a grab on a treasure box (user type 6) that the get-packet popup holds is handled
        // here. Grab results for other packet types produce no popup in this method.
        if (RedPacketGetComponet.packetInfo != null &&
                RedPacketGetComponet.packetInfo.getUserType() == 6) {
            // The static packet is cleared first, so a second response for the same popup skips
            // this branch.
            RedPacketGetComponet.packetInfo = null;
            //宝箱红包的领取结果
            findAndDetachComponent(activity.getSupportFragmentManager(), "RedPacketGetComponet", false);
            // A successful grab needs both result 0 and grabUser. If result is 0 but grabUser is
            // null, the failure branch runs with money 0.
            if (grabPacketInfo.result == 0 && grabPacketInfo.grabUser != null) {
                lastGrabbedPacketId = grabPacketInfo.redPacketId;
                // Money is cast to int. A positive amount shows mode 2 with an empty tip, and zero
                // or less shows mode 1 with the server's treasureErrorTips.
                if (grabPacketInfo.grabUser.money > 0) {
                    GrabTreasureBoxPopcomponent.newInstance(2, "", (int) grabPacketInfo.grabUser.money).show(activity.getSupportFragmentManager
                            (), "GrabTreasureBoxPopcomponent");
                } else {
                    GrabTreasureBoxPopcomponent.newInstance(1, grabPacketInfo.treasureErrorTips, (int) grabPacketInfo.grabUser.money).
                            show(activity.getSupportFragmentManager
                                    (), "GrabTreasureBoxPopcomponent");
                }
            } else {
                // A failed grab may carry no grabUser, in which case the popup gets money 0.
                int money = grabPacketInfo.grabUser != null ? (int) grabPacketInfo.grabUser.money : 0;
                // Result 5 gets a fixed expiry message. Every other failure shows the server's
                // errorMsg.
                if (grabPacketInfo.result == 5) {
                    GrabTreasureBoxPopcomponent.newInstance(1, "宝箱已过期", money).show(activity.getSupportFragmentManager
                            (), "GrabTreasureBoxPopcomponent");
                } else {
                    GrabTreasureBoxPopcomponent.newInstance(1, grabPacketInfo.errorMsg, money).show(activity.getSupportFragmentManager
                            (), "GrabTreasureBoxPopcomponent");
                }
            }

        }

    }

    @BusEvent(busType = 1, busName = "plugin_pluginunionlive", sync = true)
    public void onPreRedPacketRsp(PreRedPacketRspEvent preRedPacketRspEvent) {
        PreSetPacketInfo info = preRedPacketRspEvent.info;
        // A null info keeps the earlier preset, and that earlier value is what is forwarded below.
        if (info != null) {
            presetInfo = info;
        }
        // Only the two preset popup types receive the info. Any other fragment held in
        // popupComponent is left alone.
        if (null != popupComponent) {
            if (popupComponent instanceof RedPacketAnchorSetPopupComponent) {
                ((RedPacketAnchorSetPopupComponent) popupComponent).releasePreInfo(presetInfo);
            } else if (popupComponent instanceof RedPacketUserSetPopupComponent) {
                ((RedPacketUserSetPopupComponent) popupComponent).releasePreInfo(presetInfo);
            }
        }

    }

    @BusEvent(busType = 1, busName = "plugin_pluginunionlive", sync = true)
    public void onPreRedPacketReqError(PreRedPacketErrorEvent preRedPacketErrorEvent) {
        // A preset request error resets the user set popup by calling setOverTime(false). The
        // anchor set popup is not notified.
        if (null != popupComponent) {
            if (popupComponent instanceof RedPacketUserSetPopupComponent) {
                ((RedPacketUserSetPopupComponent) popupComponent).setOverTime(false);
            }
        }

    }

    @BusEvent(busType = 1, busName = "plugin_pluginunionlive", sync = true)
    public void onGrabRedPacketBroadCast(GrabBroadcastEvent bcEvent) {
        GrabRedPacketInfo broadCastInfo = bcEvent.info;
        // The core's top grab user is matched to the broadcast by redPacketId. A broadcast for any
        // other packet shows nothing.
        GrabRedPacketInfo.RedPacketUser topUser = ((RedPacketCore) CoreManager.getCore(RedPacketCore.class)).getTopGrabUser();
        if (topUser != null && topUser.redPacketId != null && topUser.redPacketId.equals(broadCastInfo.redPacketId)) {
            // The broadcast info carries the top user into the result list, and isBroadcast=true
            // marks it as a broadcast for that list.
            broadCastInfo.grabUser = topUser;
            showResultList(broadCastInfo, true);
        }
    }

    @BusEvent(busType = 1, busName = "plugin_pluginunionlive", sync = true)
    public void freeSetFragment(FreeFragmentEvent freeFragmentEvent) {
        // Drops the static reference once the preset popup reports it has gone, so no later
        // response is forwarded to it.
        popupComponent = null;
    }

    /**
     * 加入房间则清空一次数据
     */
    @BusEvent(sync = true)
    public void onJoinChannelSuccess(JoinChannelSuccessEvent event) {
        ChannelInfo channelInfo = event.getChannelInfo();
        // A join whose channel info has topSid 0 is ignored entirely and no state is reset. A null
        // channel info still goes on.
        if (channelInfo != null && channelInfo.topSid == 0)
            return;
        if (Logger.isDebugEnabled()) {
            Logger.debug(TAG, "->onJoinChannelSuccess ChannelInfo " + channelInfo);
        }
        // Example: if both the get popup and the result list were on screen, the count becomes 2,
        // and the list is requested only after the second ComponentDestroyEvent.
        joinPendingCount = 0;
        if (activity != null) {
            Fragment fragment = findAndDetachComponent(activity.getSupportFragmentManager(), "RedPacketGetComponet", false);
            Fragment fragmentRes = findAndDetachComponent(activity.getSupportFragmentManager(), "RedPacketResultListComponent", false);
            // With neither popup on screen, no destroy event will arrive, so the list is requested
            // at once.
            if (fragment == null && fragmentRes == null) {
                requestRedPacketList();
            }
            if (fragment != null) {
                joinPendingCount++;
            }
            if (fragmentRes != null) {
                joinPendingCount++;
            }
        }
        // The reset runs after the request. A list response that arrives synchronously during the
        // request would therefore have its queue cleared here.
        resetState();
    }

    @BusEvent(busType = 1, busName = "plugin_pluginunionlive", sync = true)
    public void receiveMsgRedPacketList(ComponentDestroyEvent event) {
        // Only the decrement that lands exactly on zero triggers a request. Later destroy events
        // push the count below zero and request nothing.
        joinPendingCount--;
        if (joinPendingCount == 0) {
            requestRedPacketList();
        }
    }

    @BusEvent(sync = true)
    public void onLoginAccountChanged(LoginAccountChangedEvent event) {
        long currentId = event.getCurrentUid();
        long newId = event.getNewUid();
        // The list is re-requested only when a logged-in account changes to a different uid.
        if (currentId > 0 && currentId != newId) {
            if (Logger.isDebugEnabled()) {
                Logger.debug(TAG, "->onLoginAccountChanged queryRedPacketList");
            }
            requestRedPacketList();
        }
    }

    @BusEvent(sync = true)
    public void onChatEmotionComponentDismiss(ChatEmotionDismissEvent event) {
        if (Logger.isDebugEnabled()) {
            Logger.debug(TAG, "[onChatEmotionComponentDismiss]");
        }
        // Cleared only here. A ShowChatInputEvent with show=false does not clear it.
        chatInputShowing = false;
    }

    @BusEvent
    public void onShowChatInputBroadcast(ShowChatInputEvent event) {
        boolean show = event.isShow();
        if (Logger.isDebugEnabled()) {
            Logger.debug(TAG, "[onShowChatInputBroadcast]");
        }
        // Only a show signal is recorded. Hiding is learned from ChatEmotionDismissEvent.
        if (show) {
            chatInputShowing = true;
        }
    }

    /**
     * Reports the flag that the chat-input and emotion events maintain.
     */
    public boolean isChatInputShowing() {
        return chatInputShowing;
    }

    /**
     * 领取红包弹层
     */
    public boolean showGetComponent(GetPacketInfo info) {
        // Returning false keeps the packet at the head of the queue, so it is retried on the next
        // run.
        if (activity == null) {
            return false;
        }
        // A page A that is not enabled must not be replaced, so the queued packet waits. Once it
        // is enabled, a new packet may replace it.
        if (currentComponent != null &&
                currentComponent.getRedPacketProperty() != null
                && PageCategory.A == currentComponent.getRedPacketProperty().pageCategory &&
                !currentComponent.getRedPacketProperty().enabled) {
            Logger.info(TAG, "mCurrentRedPacketProperty is A and isLoading,can not be replaced!");
            return false;
        }
        Bundle parmers = new Bundle();
        parmers.putParcelable("getpacketinfo", info);
        // The trailing true is an extra launch option that only this get popup passes to
        // FragmentLauncher.
        Fragment component = FragmentLauncher.showComponentWithOption(activity, container.getId(), activity.getSupportFragmentManager(),
                parmers, RedPacketGetComponet.class, "RedPacketGetComponet", true);
        // Only a fragment that provides a property is tracked. The method still returns true, so
        // the queue drops the item either way.
        if (component instanceof RedPacketPropertyProvider) {
            componentStack.push((RedPacketPropertyProvider) component);
            currentComponent = (RedPacketPropertyProvider) component;
            componentShowTime = System.currentTimeMillis();
        }
        return true;
    }

    public void showPresetPopup(Context context, int type) {
        // Overwrites the stored activity with the given context, which must be a FragmentActivity
        // or the cast throws. A null context leaves activity null for every later show call until
        // attach.
        activity = (FragmentActivity) context;
        if (activity == null) {
            return;
        }
        // With no preset yet, the popup opens without arguments. onPreRedPacketRsp then passes the
        // info in later.
        Bundle parmers = null;
        if (presetInfo != null) {
            parmers = new Bundle();
            parmers.putParcelable("presetpckateinfo", presetInfo);
        }
        // Type 2 opens the anchor set popup and any other value opens the user set popup. Either
        // popup is kept in popupComponent for the preset callbacks.
        if (type == 2) {
            popupComponent = FragmentLauncher.showPopupComponent(activity,
                    activity.getSupportFragmentManager(), parmers, RedPacketAnchorSetPopupComponent.class, "redpacket_set_anchor");
        } else {
            popupComponent = FragmentLauncher.showPopupComponent(activity,
                    activity.getSupportFragmentManager(), parmers, RedPacketUserSetPopupComponent.class, "redpacket_set_user");
        }
    }

    public void showResultList(GrabRedPacketInfo info, boolean isBroadcast) {
        if (activity == null) {
            return;
        }
        // Skips a result that is already showing: the current property is page C and its title
        // equals this packet id.
        if (null != currentProperty &&
                currentProperty.pageCategory == PageCategory.C
                && null != currentProperty.title && currentProperty.title.equals(info.redPacketId)) {
            Logger.info(TAG, "mCurrentRedPacketItem is C,had shown!");
            return;
        }

        // Result lists are not tracked by the queue, so this method does its own checks against
        // whatever popup is current.
        if (currentComponent != null &&
                currentComponent.getRedPacketProperty() != null) {
            if (PageCategory.A == currentComponent.getRedPacketProperty().pageCategory) {
                Logger.info(TAG, "mCurrentRedPacketProperty is A can not be replaced!");
                return;
            }
            // Example: if the current popup was shown 2000 ms ago, this call is retried after 5000
            // − 2000 = 3000 ms. The retry checks all conditions again and may be put off again.
            if ((System.currentTimeMillis() - componentShowTime) < POPUP_DELAY_MS) {
                Logger.info(TAG, "mCurrentRedPacketProperty not to 3 sec,can not be replaced!");
                dispatchHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showResultList(info, isBroadcast);
                    }
                }, POPUP_DELAY_MS - (System.currentTimeMillis() - componentShowTime));
                return;
            }
        }
        // The result info and the broadcast flag go in as fragment arguments under the keys
        // "result" and "c".
        Bundle parmers = new Bundle();
        parmers.putParcelable("result", info);
        parmers.putBoolean("c", isBroadcast);
        Fragment component = FragmentLauncher.showComponent
                (activity, container.getId(), activity.getSupportFragmentManager(),
                        parmers, RedPacketResultListComponent.class, "RedPacketResultListComponent");
        if (component instanceof RedPacketPropertyProvider) {
            componentStack.push((RedPacketPropertyProvider) component);
            currentComponent = (RedPacketPropertyProvider) component;
            componentShowTime = System.currentTimeMillis();
            // The result list is the only show path that records currentProperty, which the
            // duplicate check above relies on.
            currentProperty = currentComponent.getRedPacketProperty();
        }

    }

    /**
     * 显示发放红包弹框
     *
     * @param getPacketInfo 红包参数
     */
    public void showInputPopup(FragmentManager manager, GetPacketInfo getPacketInfo) {
        if (activity == null) {
            return;
        }
        Bundle parmers = new Bundle();
        parmers.putParcelable("redpacket", getPacketInfo);
        // The fragment manager is chosen by the caller, not taken from activity.
        FragmentLauncher.showPopupComponent(activity, manager, parmers, RedPacketInputPopupComponent.class, "red_packet_input");
        // Other components are told that the input popup has opened.
        EventCenter.getDefault().post(new RedPacketInputOpenEvent());
    }

    /**
     * 显示红包福利弹框
     */
    public void showVaultPopup(FragmentManager manager) {
        // Unlike the other show methods, this one does not check activity for null first.
        FragmentLauncher.showPopupComponent(activity, manager, null, RedPacketVaultPopupComponet.class, "red_packet_vault_component");
    }

    /**
     * 续接广告红包队列处理
     */
    @BusEvent(busType = 1, busName = "plugin_pluginunionlive", sync = true)
    public void onAdRedPacketBC(AdRedPacketEvent adRedPacketEvent) {
        AdRedpacketEntity entity = adRedPacketEvent.entity;
        if (Logger.isDebugEnabled()) {
            Logger.debug(TAG, "->onAdRedPacketBC entity=" + entity);
        }
        // Ad broadcasts skip the popup-permission check that plain broadcasts go through, and are
        // queued at once.
        redPacketQueue.add(entity);
        scheduleQueue();
    }

    /**
     * 发布红包弹框
     */
    public void showSendPopup(Context context) {
        // Like showPresetPopup, this replaces the stored activity with the given context.
        activity = (FragmentActivity) context;
        if (activity == null) {
            return;
        }
        // The send popup is not tracked in componentStack, so it never blocks queued packets.
        FragmentLauncher.showPopupComponent(activity,
                activity.getSupportFragmentManager(), AdRedPacketSendComponent.class, "AdRedPacketSendComponent");
    }

    public boolean showAdRedPacket(AdRedpacketEntity entity) {
        if (activity == null) {
            return false;
        }
        // Uses the same page-A guard as showGetComponent. Returning false leaves the ad packet at
        // the head of the queue.
        if (currentComponent != null &&
                currentComponent.getRedPacketProperty() != null
                && PageCategory.A == currentComponent.getRedPacketProperty().pageCategory &&
                !currentComponent.getRedPacketProperty().enabled) {
            Logger.info(TAG, "mCurrentRedPacketProperty is A and isLoading,can not be replaced!");
            return false;
        }
        Bundle parmers = new Bundle();
        parmers.putParcelable("getpacketinfo", entity);
        Class clazz = null;
        String tag = "";
        // grabWay selects the component: 1 rob, 2 question, 3 word.
        if (entity.grabWay == 1) {
            clazz = AdRedPacketRobComponent.class;
            tag = "AdRedPacketRobComponent";
        } else if (entity.grabWay == 2) {
            clazz = AdRedPacketQuestionComponent.class;
            tag = "AdRedPacketQuestionComponent";
        } else if (entity.grabWay == 3) {
            clazz = AdRedPacketWordComponent.class;
            tag = "AdRedPacketWordComponent";
        }
        // The class and tag chosen above are passed straight to the launcher.
        Fragment component = FragmentLauncher.showComponent(activity, container.getId(), activity.getSupportFragmentManager(), parmers,
                clazz, tag);
        if (component instanceof RedPacketPropertyProvider) {
            componentStack.push((RedPacketPropertyProvider) component);
            currentComponent = (RedPacketPropertyProvider) component;
            componentShowTime = System.currentTimeMillis();
        }
        // The show is reported to statistics with the adRPId under "key1", only when a fragment
        // came back.
        if (component != null) {
            Map<String, String> m = new HashMap<>();
            m.put("key1", entity.adRPId);
            StatisticCore core = CoreManager.getCore(StatisticCore.class);
            core.reportEvent(LoginUtil.getUid(), "51040", "0001", m);
        }
        return true;
    }

    public void showAnchorSetPopup(Context context) {
        // With no preset, or a preset whose ad config is empty, the plain anchor preset popup
        // opens and fresh preset info is requested. The ad anchor popup opens only when ad config
        // is present.
        if (presetInfo == null || StringUtils.isEmpty(presetInfo.getAdConfigInfos())) {
            getInstance().showPresetPopup(context, 2);
            RedPacketCore core = CoreManager.getCore(RedPacketCore.class);
            // The response arrives through onPreRedPacketRsp, which hands it to the popup just
            // opened.
            core.queryPreSetPacketInfo(2);
        } else {
            // This branch uses the stored activity rather than the context argument.
            FragmentLauncher.showPopupComponent(activity, activity.getSupportFragmentManager(), AdRedPacketAnchorSetComponent.class, "AdRedPacketAnchorSetComponent");
        }
    }

    private boolean dispatchQueueItem(RedPacketQueueItem packetInfo) {
        // Plain packets go to the get popup and ad packets to the grab-way popup. The boolean says
        // whether the queue may drop the item.
        if (packetInfo instanceof GetPacketInfo) {
            return showGetComponent((GetPacketInfo) packetInfo);
        } else if (packetInfo instanceof AdRedpacketEntity) {
            return showAdRedPacket((AdRedpacketEntity) packetInfo);
        }
        // Any other queue item type is reported as not shown, so it stays at the head.
        return false;
    }

    public void showAdResultOk(AdRedPacketResult result) {
        if (activity == null) {
            return;
        }
        Bundle parmers = new Bundle();
        parmers.putParcelable("ad", result);
        Fragment component = FragmentLauncher.showComponent
                (activity, container.getId(), activity.getSupportFragmentManager(),
                        parmers, AdRedPacketResultOkComponent.class, "AdRedPacketResultOkComponent");
        // Ad result popups replace the current popup without the page-A guard and become the new
        // current component.
        if (component instanceof RedPacketPropertyProvider) {
            componentStack.push((RedPacketPropertyProvider) component);
            currentComponent = (RedPacketPropertyProvider) component;
            componentShowTime = System.currentTimeMillis();
        }
    }

    /**
     * Mirrors showAdResultOk but opens the award result component.
     */
    public void showAdResultAward(AdRedPacketResult result) {
        if (activity == null) {
            return;
        }
        Bundle parmers = new Bundle();
        parmers.putParcelable("ad", result);
        Fragment component = FragmentLauncher.showComponent
                (activity, container.getId(), activity.getSupportFragmentManager(),
                        parmers, AdRedPacketResultAwardComponent.class, "AdRedPacketResultAwardComponent");
        if (component instanceof RedPacketPropertyProvider) {
            componentStack.push((RedPacketPropertyProvider) component);
            currentComponent = (RedPacketPropertyProvider) component;
            componentShowTime = System.currentTimeMillis();
        }
    }

    /**
     * Opens the no-result component without arguments and tracks it the same way as the other ad
     * results.
     */
    public void showAdResultNone() {
        if (activity == null) {
            return;
        }
        Fragment component = FragmentLauncher.showComponent
                (activity, container.getId(), activity.getSupportFragmentManager(),
                        null, AdRedPacketResultNoneComponent.class, "AdRedPacketResultNoneComponent");
        if (component instanceof RedPacketPropertyProvider) {
            componentStack.push((RedPacketPropertyProvider) component);
            currentComponent = (RedPacketPropertyProvider) component;
            componentShowTime = System.currentTimeMillis();
        }
    }

    /**
     * Remove the component from the UI
     *
     * @param manager   Fragment manager
     * @param className component tag
     */
    public void removeComponent(FragmentManager manager, String className) {
        // Removes the tagged fragment and forgets it if it was tracked. It keeps the same
        // behaviour as removeComponentIfPresent with deathOfActivity=false.
        removeComponentIfPresent(manager, className, false);
    }

    /**
     * Remove the component from the UI and forget it if it was tracked.
     *
     * @param className       component tag
     * @param deathOfActivity passed on to the launcher when removing
     */
    public void removeComponentIfPresent(FragmentManager manager, String className, boolean deathOfActivity) {
        // The launcher returns the removed fragment, which is then matched against the tracked
        // stack.
        Fragment fragment = FragmentLauncher.removeComponent
                (activity, manager, className, deathOfActivity);
        if (fragment instanceof RedPacketPropertyProvider) {
            // A fragment that was not tracked leaves both componentStack and currentComponent
            // unchanged.
            if (componentStack.contains(fragment)) {
                componentStack.remove(fragment);
                if (fragment == currentComponent) {
                    currentComponent = null;
                }
            }
        }
    }

    /**
     * Take the component, detach it and return it. Can be null
     * if not exists.
     */
    public Fragment findAndDetachComponent(FragmentManager manager, String name, boolean deathOfActivity) {
        // Same removal as removeComponentIfPresent, but the fragment is returned so callers can
        // tell whether anything was on screen.
        Fragment fragment = FragmentLauncher.removeComponent
                (activity, manager, name, deathOfActivity);
        if (fragment instanceof RedPacketPropertyProvider) {
            detachComponent((RedPacketPropertyProvider) fragment);
        }
        return fragment;
    }

    public boolean detachComponent(RedPacketPropertyProvider redPacketProperty) {
        // Returns false for a provider that was never pushed or was already removed, so calling
        // this twice is harmless.
        if (componentStack.contains(redPacketProperty)) {
            if (Logger.isDebugEnabled()) {
                Logger.debug(TAG, "->removeComponent redPacketProperty " + redPacketProperty);
            }
            componentStack.remove(redPacketProperty);
            // Clearing the current component lets scheduleQueue show the next packet at once
            // instead of waiting for the runner's delay.
            if (redPacketProperty == currentComponent) {
                currentComponent = null;
            }
            return true;
        }
        return false;
    }

    /**
     * 清空红包队列、延时任务与弹框状态
     */
    private void resetState() {
        // Cancels the pending treasure-box add held in delayRunnable, so the box does not reach
        // the new channel's queue.
        if (delayHandler != null) {
            delayHandler.removeCallbacks(delayRunnable);
        }
        // Clearing these before the queue means the next packet is not blocked by a popup from the
        // old channel.
        currentComponent = null;
        currentProperty = null;
        isQueueRunning = false;
        // Pending packets are dropped and the runner is stopped. isQueueRunning was reset above,
        // so the next scheduleQueue starts it again.
        redPacketQueue.clear();
        dispatchHandler.removeCallbacks(queueRunner);
        RedPacketCore redPacketCore = CoreManager.getCore(RedPacketCore.class);
        redPacketCore.setTopGrabUser(null);
        // Tracking is forgotten without removing fragments. Callers detach the fragments they care
        // about first.
        componentStack.clear();
        popupComponent = null;
    }

    /**
     * 释放操作，必须要
     */
    public void release() {
        // After the reset the controller leaves CoreManager and drops its references to the host.
        resetState();
        CoreManager.removeClient(this);
        activity = null;
        container = null;
        // The next getInstance builds a new controller.
        instance = null;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    protected boolean isActivityAlive() {
        if (activity == null) {
            return false;
        }
        if (activity.isFinishing()) {
            return false;
        }
        // isDestroyed exists only from API 17. Older devices rely on the finishing check alone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1
                && activity.isDestroyed()) {
            return false;
        }
        return true;
    }

    /**
     * Each run tries to show the queue head and then reposts itself after POPUP_DELAY_MS. Example:
     * with three queued packets that all show, they appear at 0, 5 and 10 seconds, and the run at
     * 15 seconds finds the queue empty and stops.
     */
    private Runnable queueRunner = new Runnable() {

        @Override
        public void run() {
            // Marking the runner as active makes scheduleQueue leave the pending repost alone
            // while a popup is up.
            isQueueRunning = true;
            // An empty queue ends the cycle, so the runner stays idle until scheduleQueue posts it
            // again.
            if (redPacketQueue == null || redPacketQueue.size() == 0) {
                isQueueRunning = false;
                dispatchHandler.removeCallbacks(queueRunner);
                return;
            }
            // The head is only peeked, so a packet that cannot be shown now is not lost.
            RedPacketQueueItem packetInfo = redPacketQueue.peek();
            boolean ready = dispatchQueueItem(packetInfo);
            // The item is removed only after a successful show. Otherwise it is retried on the
            // next run.
            if (ready) {
                redPacketQueue.removeFirst();
            }
            // The repost happens whether or not the head was shown. This keeps the runner cycling
            // until the queue is empty.
            dispatchHandler.postDelayed(queueRunner, POPUP_DELAY_MS);
        }
    };

    @Override
    public int getDefinedPopupLevel() {
        // The fixed level this controller reports to the popup permission manager as a PopupItem.
        return 1;
    }
}
