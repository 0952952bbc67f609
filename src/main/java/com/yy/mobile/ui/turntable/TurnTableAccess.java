/*
 * Manages the turntable entry in the basic-function panel, and the reactions to turntable bus
 * events, for one FragmentActivity. attach registers with CoreManager; when the user is not live,
 * it creates a TurnTableLoader and asks TurntableCore for the turntable state. The reply arrives
 * as QueryTurnTableEntryEvent, and handleQueryEntry then either adds a lazily built entry view to
 * the panel or, inside TurnTableAttachedActivity, opens the turntable directly. The handlers share
 * the entry view, the first-recharge tips flags and the static TurnTableConfig.winnerSvgaFile,
 * which onRechargeTurnTableEffect fills in. Bus events arrive only after onEventBind, and detach
 * clears the handler and activity.
 */
package com.yy.mobile.ui.turntable;

import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.duowan.mobile.entlive.events.BroadCastQueueEvent;
import com.duowan.mobile.entlive.events.QueryTurnTableEntryEvent;
import com.duowan.mobile.entlive.events.TurnTableMessageEvent;
import com.duowan.mobile.entlive.events.ComboAllChannelNotifyEvent;
import com.yy.android.sniper.annotation.inject.BusEvent;
import com.yy.android.sniper.api.event.EventBinder;
import com.yy.android.sniper.api.event.EventCompat;
import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.EventCenter;
import com.yy.mobile.image.RecycleImageView;
import com.yy.mobile.imageloader.ImageLoader;
import com.yy.mobile.plugin.main.events.KickOffEvent;
import com.yy.mobile.plugin.main.events.SlideFunctionComponentStateEvent;
import com.yy.mobile.plugin.main.events.JoinChannelSuccessEvent;
import com.yy.mobile.plugin.main.events.FirstLotteryEvent;
import com.yy.mobile.plugin.main.events.ChannelLeaveEvent;
import com.yy.mobile.plugin.main.events.FullServiceAnnouncementEvent;
import com.yy.mobile.plugin.main.events.RechargeTurnTableEvent;
import com.yy.mobile.plugin.main.events.TurntableShowEvent;
import com.yy.mobile.plugin.main.events.UpdateLotteryEvent;
import com.yy.mobile.plugin.main.events.OpenTurnTableEvent;
import com.yy.mobile.plugin.pluginunionlive.PluginBus;
import com.yy.mobile.plugin.pluginunionlive.R;
import com.yy.mobile.ui.basicfunction.data.BasicFunctionCallback;
import com.yy.mobile.ui.basicfunction.BasicFunctionInfo;
import com.yy.mobile.ui.basicfunction.uicore.IBasicFunctionCore;
import com.yy.mobile.ui.firstrecharge.FirstRechargeTips;
import com.yy.mobile.ui.turntable.core.TurntableCore;
import com.yy.mobile.ui.turntable.core.TurnTableConfig;
import com.yy.mobile.ui.turntable.info.TurnTableEntryInfo;
import com.yy.mobile.ui.turntable.info.TurnTableLottoryInfo;
import com.yy.mobile.ui.turntable.info.TurnTableTurMessage;
import com.yy.mobile.ui.turntable.v2.TurnTableComponentV2;
import com.yy.mobile.ui.turntable.v2.bigwinner.widget.MatchResultDialogInfo;
import com.yy.mobile.ui.turntable.v2.event.BigWinnerSuccessEventArgs;
import com.yy.mobile.ui.utils.dialog.DialogLinkManager;
import com.yy.mobile.ui.widget.toast.Toast;
import com.yy.mobile.util.log.Logger;
import com.yy.mobile.util.StringUtils;
import com.yy.mobile.util.TimeUtils;
import com.yy.mobile.util.pref.PrefsManager;
import com.yy.mobile.ylink.bridge.CoreApiManager;
import com.yy.mobile.ylink.bridge.coreapi.BaseFragmentApi;
import com.yy.mobile.ylink.bridge.coreapi.LoginApi;
import com.garvato.core.channel.ChannelMessage;
import com.garvato.core.channel.userinterfaceQueue.UserInterfaceQueue;
import com.garvato.core.channel.userinterfaceQueue.UserInterfaceItem;
import com.garvato.core.mobilelive.MobileLiveCore;
import com.garvato.core.CoreManager;
import com.garvato.core.statistic.StatisticCore;

import java.util.Map;

public class TurnTableAccess implements EventCompat {

    private static final String TAG = "TurnTableAccess";
    /**
     * Id under which the entry is added to IBasicFunctionCore and later removed; handleQueryEntry
     * and detach must use the same value.
     */
    private String entryId = "turn_table_entry";

    /**
     * Created only in attach, and only when the user is not live; every loadTurnTable call goes
     * through this field.
     */
    protected TurnTableLoader loader;
    protected FragmentActivity activity;
    /**
     * Built once by handleQueryEntry together with entryView, entryIcon and discoveryIcon, so a
     * non-null value means those views exist.
     */
    private BasicFunctionInfo entryOption;

    protected View entryView;
    protected RecycleImageView entryIcon;
    protected ImageView discoveryIcon;

    private FirstRechargeTips firstRechargeTips;
    /**
     * Set when the tips are first shown and never reset, so showFirstRechargeTips shows them at
     * most once per instance.
     */
    boolean firstRechargeTipsShown;
    /**
     * Tracks whether the slide function panel is open. It is updated from isPanelShowing after
     * adding the entry and from SlideFunctionComponentStateEvent, and tips appear only while it is
     * true.
     */
    private boolean slideFunctionShown;
    /**
     * Set by checkMoreRedDot; clearMoreRedDot does nothing until it is true.
     */
    boolean moreRedDotShown;

    /**
     * Bound to the looper of the thread that creates this object. detach sets it to null, so every
     * post below checks for null first.
     */
    private Handler handler = new Handler();

    /**
     * removeCallbacks drops any other pending copy of this task. Posts from handleQueryEntry and
     * from the panel event therefore lead to one run, and showFirstRechargeTips re-checks its own
     * conditions.
     */
    private Runnable firstRechargeTipsTask = new Runnable() {
        @Override
        public void run() {
            if (null != handler) {
                handler.removeCallbacks(firstRechargeTipsTask);
            }
            showFirstRechargeTips();
        }
    };

    private EventBinder eventBinder;

    @Override
    public void onEventBind() {
        // The binder is created once and reused; its compareAndSet turns a repeated bind into a
        // no-op.
        if (eventBinder == null) {
            eventBinder = new TurnTableAccess$$EventBinder();
        }
        eventBinder.bindEvent(this);
    }

    @Override
    public void onEventUnBind() {
        if (eventBinder != null) {
            eventBinder.unBindEvent();
        }
    }

    public void attach(FragmentActivity activity) {
        CoreManager.addClient(this);
        CoreManager.getCore(TurntableCore.class);
        this.activity = activity;
        MobileLiveCore liveCore = CoreManager.getCore(MobileLiveCore.class);
        // While the user is live, no state request is sent and loader stays null. handleQueryEntry
        // also returns early in that case.
        if (!liveCore.isLiving()) {
            loader = new TurnTableLoader();
            ((TurntableCore) CoreManager.getCore(TurntableCore.class)).requestTurnTableState();
        }

    }

    /**
     * Callbacks are removed before the task and handler are nulled, so a pending tips task cannot
     * run afterwards.
     */
    public void detach() {
        CoreManager.removeClient(this);
        handler.removeCallbacks(firstRechargeTipsTask);
        firstRechargeTipsTask = null;
        handler = null;
        entryOption = null;
        // Only outside TurnTableAttachedActivity does handleQueryEntry add the entry, so only
        // there is it removed.
        if (!(activity instanceof TurnTableAttachedActivity)) {
            CoreManager.getCore(IBasicFunctionCore.class).removeFunction(entryId);
        }
        if (firstRechargeTips != null) {
            firstRechargeTips.release();
        }
        activity = null;


    }

    /**
     * Shows the tips at entryView only when four things hold: the panel is open, the entry exists,
     * the tips were not yet shown here, and first recharge is on. Even then, it shows them only if
     * the date stored for this uid is not today.
     */
    private void showFirstRechargeTips() {
        if (!slideFunctionShown) {
            return;
        }
        if (entryView == null) {
            return;
        }
        if (firstRechargeTipsShown) {
            return;
        }
        if (!TurnTableConfig.winnerSvgaFile.hasFirstRecharge) {
            return;
        }
        // Preferences are per uid, so the once-a-day rule holds for each logged-in user
        // separately.
        PrefsManager preferenceManager = PrefsManager.instance(LoginUtil.getUid());
        String tips = preferenceManager.getString("TURNTABLE_FIRSTRECHARGE_TIPS", null);
        String date = TimeUtils.formatTime(System.currentTimeMillis(), "year-mon-day");
        // shown at most once per day
        if (tips == null || !tips.equals(date)) {
            // The date is written before showAt, so this attempt counts as today's showing
            // whatever showAt does.
            preferenceManager.putString("TURNTABLE_FIRSTRECHARGE_TIPS", date);
            firstRechargeTipsShown = true;
            // Created and attached on first need, then reused; detach releases it.
            if (firstRechargeTips == null) {
                firstRechargeTips = new FirstRechargeTips();
                firstRechargeTips.attach(activity);
            }
            firstRechargeTips.showAt(entryView);
        }
    }

    /**
     * Shows the lottery red dot when first recharge is on and TURNTABLE_MORE_REDDOT does not hold
     * today's date. The date is written only by clearMoreRedDot, so the dot returns on each check
     * until the panel state changes.
     */
    protected void checkMoreRedDot() {
        if (TurnTableConfig.winnerSvgaFile == null
                || !TurnTableConfig.winnerSvgaFile.hasFirstRecharge) {
            return;
        }
        PrefsManager preferenceManager = PrefsManager.instance(LoginUtil.getUid());
        String tips = preferenceManager.getString("TURNTABLE_MORE_REDDOT", null);
        String date = TimeUtils.formatTime(System.currentTimeMillis(), "year-mon-day");
        if (tips == null || !tips.equals(date)) {
            moreRedDotShown = true;
            CoreManager.getCore(IBasicFunctionCore.class).showRedDot("TURNTABLE_LOTTERY_REDDOT");
        }

    }

    /**
     * Runs on every panel open or close. It stores today's date, so checkMoreRedDot skips the dot
     * for the rest of the day, and then hides it.
     */
    protected void clearMoreRedDot() {
        if (!moreRedDotShown) {
            return;
        }
        String date = TimeUtils.formatTime(System.currentTimeMillis(), "year-mon-day");
        PrefsManager preferenceManager = PrefsManager.instance(LoginUtil.getUid());
        preferenceManager.putString("TURNTABLE_MORE_REDDOT", date);
        CoreManager.getCore(IBasicFunctionCore.class).hideRedDot("TURNTABLE_LOTTERY_REDDOT");
    }

    @BusEvent(sync = true, busType = 1, busName = "plugin_pluginunionlive")
    public void onQueryTurnTableEntry(QueryTurnTableEntryEvent event) {
        handleQueryEntry(event);
    }

    @BusEvent(sync = true, busType = 1, busName = "plugin_pluginunionlive")
    public void onBroadCastQueueEntry(BroadCastQueueEvent event) {
        TurnTableLottoryInfo lottoryInfo = event.lotteryInfo;
        sendBallonGift(lottoryInfo);
    }

    /**
     * Queues the lottery info on the ballon_biggift queue for 8000 ms, or 5000 ms when giftId is
     * 1443. giftId must be non-null, because equals is called on it.
     */
    protected void sendBallonGift(TurnTableLottoryInfo lottoryInfo) {
        UserInterfaceItem item = new UserInterfaceItem();
        item.duration = 8000L;
        if (lottoryInfo.giftId.equals("1443")) {
            item.duration = 5000L;
        }
        item.data = lottoryInfo;
        UserInterfaceQueue.getQueue("ballon_biggift").add(item);
    }


    /**
     * Answers the turntable state reply, which is requested by attach and by onJoinChannelSuccess.
     */
    protected void handleQueryEntry(QueryTurnTableEntryEvent event) {
        int resultCode = event.resultCode;
        TurnTableEntryInfo entryInfo = event.entryInfo;
        MobileLiveCore liveCore = CoreManager.getCore(MobileLiveCore.class);
        if (liveCore.isLiving()) {
            Logger.info(TAG, "isLoginUserMobileLive");
            return;
        }

        if (Logger.isDebugEnabled()) {
            Logger.debug(TAG, "onQueryTurnTableState result" + resultCode + "turnTableEntryInfo=" + entryInfo);
        }
        // In TurnTableAttachedActivity, status 1 opens the loading component and loads the
        // turntable at once. Any other reply shows a toast and finishes the activity, and no panel
        // entry is added.
        if (activity instanceof TurnTableAttachedActivity) {
            if (entryInfo != null && entryInfo.status == 1) {
                TurnTableLoading.popuComponent(activity);
                loader.loadTurnTable();
            } else {
                Toast.makeText(activity, "转盘服务暂时关闭咯，先到别处玩一玩吧~", 0).show();
                activity.finish();
            }
            return;
        }

        // Only status 1 adds the entry. A null entryInfo or any other status leaves the panel as
        // it is.
        if (entryInfo != null && entryInfo.status == 1) {
            checkMoreRedDot();
            // Option, view and click listener are built on the first status-1 reply. Later replies
            // reuse them, refresh the discovery icon and add the option again.
            if (entryOption == null) {
                entryOption = new BasicFunctionInfo();
                entryOption.type = 1;
                entryOption.group = 2;
                entryOption.id = entryId;
                entryOption.order = 1000;
                // The panel gets entryView from this callback and loads the icon from
                // winnerSvgaFile.icon_src, with img_slide_menu_biz_wheel passed for both fallback
                // drawables.
                entryOption.callback = new BasicFunctionCallback() {
                    @Override
                    public View getContentView() {
                        return entryView;
                    }

                    @Override
                    public void bindIcon(View icon) {
                        ImageLoader.loadImage(entryIcon, TurnTableConfig.winnerSvgaFile.icon_src, R.drawable.img_slide_menu_biz_wheel,
                                R.drawable.img_slide_menu_biz_wheel, null);
                    }
                };
                entryView = LayoutInflater.from(activity)
                        .inflate(R.layout.turntable_entry_layout, null);
                entryView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Logged-in users get the loading component and the turntable load; others
                        // get the login dialog when LoginApi exists. A Throwable is only logged at
                        // debug level, and the click is reported to the panel and to statistics in
                        // every case.
                        try {
                            if (CoreApiManager.getInstance().getApi(LoginApi.class) != null &&
                                    CoreApiManager.getInstance().getApi(LoginApi.class).isLogined()) {

                                TurnTableLoading.popuComponent(activity);
                                loader.loadTurnTable();
                            } else {
                                if (CoreApiManager.getInstance().getApi(LoginApi.class) != null) {
                                    CoreApiManager.getInstance().getApi(BaseFragmentApi.class).showLoginDialog(activity);
                                }
                            }
                        } catch (Throwable thr) {
                            if (Logger.isDebugEnabled()) {
                                Logger.debug(TAG, thr.getMessage());
                            }
                        }
                        CoreManager.getCore(IBasicFunctionCore.class).notifyEntryClicked();
                        CoreManager.getCore(StatisticCore.class).reportEvent("10201", "0003");
                    }
                });
                entryIcon = (RecycleImageView) entryView.findViewById(R.id.img_option_item_icon2);
                discoveryIcon = (ImageView) entryView.findViewById(R.id.img_option_item_discovery);
            }
            // first_lottery 1 shows the discovery marker, and onFirstLottery hides it later.
            if (entryInfo.first_lottery == 1) {
                discoveryIcon.setVisibility(View.VISIBLE);
            } else {
                discoveryIcon.setVisibility(View.GONE);
            }
            CoreManager.getCore(IBasicFunctionCore.class).addFunction(entryOption);
            // Read after addFunction so the tips decision sees the panel's current state.
            slideFunctionShown = CoreManager.getCore(IBasicFunctionCore.class).isPanelShowing();
            // The task runs one second later and re-checks all its conditions then.
            if (TurnTableConfig.winnerSvgaFile.hasFirstRecharge && handler != null) {
                handler.postDelayed(firstRechargeTipsTask, 1000);
            }
        }
    }

    @BusEvent(sync = true)
    public void onSlideFunctionComponentStateChanged(SlideFunctionComponentStateEvent event) {
        // When the panel opens and tips are still possible, the task is posted 500 ms later.
        // clearMoreRedDot runs on both open and close.
        slideFunctionShown = event.isShown();
        if (slideFunctionShown && entryView != null && !firstRechargeTipsShown && TurnTableConfig.winnerSvgaFile.hasFirstRecharge && handler != null) {
            handler.postDelayed(firstRechargeTipsTask, 500);
        }
        clearMoreRedDot();
    }

    @BusEvent(sync = true)
    public void onInLiveComponentStartTurnTable(ChannelLeaveEvent event) {
        // Reuses the entry's click listener, so the login check, loading and reporting all apply;
        // nothing happens before the entry view is built.
        if (entryView != null) {
            entryView.performClick();
        }
    }


    @BusEvent(sync = true)
    public void requestOpenTurnTable(OpenTurnTableEvent event) {
        Logger.info(TAG, "requestOpenTurnTable");
        // Opens only when winnerSvgaFile exists with status 1. Unlike a click, it skips
        // TurnTableLoading and the reports.
        if (TurnTableConfig.winnerSvgaFile == null ||
                TurnTableConfig.winnerSvgaFile.status != 1) {
            return;
        }
        try {
            if (CoreApiManager.getInstance().getApi(LoginApi.class) != null && CoreApiManager.getInstance().getApi(LoginApi.class).isLogined()) {
                loader.loadTurnTable();
            } else {
                if (CoreApiManager.getInstance().getApi(LoginApi.class) != null) {
                    CoreApiManager.getInstance().getApi(BaseFragmentApi.class).showLoginDialog(activity);
                }
            }
        } catch (Throwable thr) {
            if (Logger.isDebugEnabled()) {
                Logger.debug(TAG, thr.getMessage());
            }
        }
    }

    @BusEvent
    public void onFirstLottery(FirstLotteryEvent event) {
        if (discoveryIcon != null) {
            discoveryIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Time of the last TurntableShowEvent, whether or not it opened the component.
     */
    private long lastShowTime = 0;

    @BusEvent
    public void onShowTurnTable(TurntableShowEvent event) {
        String source = event.getSource();
        long current = System.currentTimeMillis();
        // Opens only if more than 2000 ms passed since the previous event, and lastShowTime is
        // updated every time. Events at t, t+1500 and t+3000 open only at t, because each later
        // gap is 1500 ms.
        if ((current - lastShowTime) > 2000) {
            TurnTableComponentV2.popuComponent(activity, source);
        }
        lastShowTime = current;
    }

    @BusEvent(sync = true)
    public void onQueryTrunTableFullServiceAnnouncement(FullServiceAnnouncementEvent event) {
        handleFullServiceAnnouncement(event);
    }

    /**
     * Marks the event processed before any check, and only code 0 with a non-null map goes
     * further. The map is changed in place and wrapped in a TurnTableTurMessage. Type 0 or 6 is
     * posted to the plugin bus and sent to the channel; type 1, or item_id_native YINGHUA, goes
     * out as ComboAllChannelNotifyEvent; all else is dropped.
     */
    protected void handleFullServiceAnnouncement(FullServiceAnnouncementEvent event) {
        long status = event.getCode();
        Map<String, String> map = event.getMap();
        event.markProcessed();
        if (Logger.isDebugEnabled()) {
            Logger.debug(TAG, "[onQueryTrunTableFullServiceAnnouncement] @@@");
        }
        if (status != 0 || map == null) {
            return;
        }
        // 添加唯一key
        map.put("id", "3");
        // (int)(Math.random() * 3000000) lies in 0..2999999; these keys are added to the event's
        // own map.
        map.put("only_key", (int) (Math.random() * 3000000) + "");
        TurnTableTurMessage tTTmsg = new TurnTableTurMessage();
        tTTmsg.map = map;
        tTTmsg.channelMessageType = ChannelMessage.ChannelMsgType.TURNTABLE_MESSAGE_TYPE;
        if (Logger.isDebugEnabled()) {
            Logger.debug(TAG, "onQueryTrunTableFullServiceAnnouncement type= " + map.get("type"));
        }

        // buildAnnouncementText sets tTTmsg.nickname and tTTmsg.text, which must be filled before
        // the message leaves below.
        Spannable spannable = buildAnnouncementText(tTTmsg);
        String itemName = map.get("item_id_native");
        // A missing item name becomes "" so the equals check below never runs on null.
        if (StringUtils.isEmpty(itemName)) {
            itemName = "";
        }
        String type = map.get("type");

        if ("0".equals(type) || "6".equals(type)) {
            PluginBus.INSTANCE.get().post(new TurnTableMessageEvent(tTTmsg));
            CoreManager.getChannelCore().sendMessage(tTTmsg);
        } else if ("1".equals(type) || itemName.equals("YINGHUA")) {
            PluginBus.INSTANCE.get().post(new ComboAllChannelNotifyEvent(map.get("name"), -1, -1,
                    -1, -1, StringUtils.safeParseInt(map.get("ch_id")), 1, "", 0L, map));
        }
    }

    @BusEvent(sync = true)
    public void onJoinChannelSuccess(JoinChannelSuccessEvent joinSuc) {
        // Each channel join asks for the turntable state again unless the user is live, which
        // leads back to handleQueryEntry.
        joinSuc.markHandled();
        MobileLiveCore liveCore = CoreManager.getCore(MobileLiveCore.class);
        if (liveCore.isLiving()) {
            Logger.info(TAG, "isLoginUserMobileLive");
            return;
        }
        ((TurntableCore) CoreManager.getCore(TurntableCore.class)).requestTurnTableState();
    }

    @BusEvent(sync = true)
    public void onRechargeTurnTableEffect(RechargeTurnTableEvent event) {
        // The map is read between prepare and complete. The method then returns unchanged if the
        // map or winnerSvgaFile is missing.
        event.prepare();
        Map<String, String> map = event.getMap();
        event.complete();
        if (map == null || TurnTableConfig.winnerSvgaFile == null) {
            return;
        }
        // All three fc_* keys must be present before first recharge is turned on. Missing numeric
        // fields go through StringUtils.toInt.
        if (!map.containsKey("fc_got_coupon") ||
                !map.containsKey("fc_coupon_can_get") ||
                !map.containsKey("fc_tomorrow_coupon")) {
            return;
        }
        // Nothing here clears hasFirstRecharge once set; showFirstRechargeTips and checkMoreRedDot
        // test it. coupon_qty and fc_lastday need not be present, since safeParseInt receives
        // whatever map.get returns.
        TurnTableConfig.winnerSvgaFile.hasFirstRecharge = true;
        TurnTableConfig.winnerSvgaFile.coupon_qty = StringUtils.safeParseInt(map.get("coupon_qty"));
        TurnTableConfig.winnerSvgaFile.fc_got_coupon = StringUtils.safeParseInt(map.get("fc_got_coupon"));
        TurnTableConfig.winnerSvgaFile.fc_coupon_can_get = StringUtils.safeParseInt(map.get("fc_coupon_can_get"));
        TurnTableConfig.winnerSvgaFile.fc_tomorrow_coupon = StringUtils.safeParseInt(map.get("fc_tomorrow_coupon"));
        TurnTableConfig.winnerSvgaFile.fc_lastday = StringUtils.safeParseInt(map.get("fc_lastday"));

        // Posted only after all fields are written, so listeners see the full update.
        EventCenter.getDefault().post(new UpdateLotteryEvent());


    }


    @BusEvent(sync = true)
    public void onKickOff(KickOffEvent event) {
        // Marks the event, then dismisses the tips only if they were ever created.
        event.markConsumed();
        event.markNotified();
        if (firstRechargeTips != null) {
            firstRechargeTips.dismiss();
        }
    }

    /**
     * Fills desc placeholders: [name] is removed, [num] becomes red_num, [short_chId] becomes
     * ch_id and [left] becomes left, with defaults "0", "" and "0". An empty or null desc returns
     * null and leaves msg unchanged. For example, "[name] won [num]" with red_num 5 gives " won
     * 5", and the name goes to msg.nickname.
     */
    protected Spannable buildAnnouncementText(TurnTableTurMessage msg) {
        Map<String, String> map = msg.map;
        String name = map.get("name") == null ? "" : map.get("name");
        String rewardNum = map.get("red_num") == null ? "0" : map.get("red_num");
        String desc = map.get("desc");
        String chid = map.get("ch_id") == null ? "" : map.get("ch_id");
        String left = map.get("left") == null ? "0" : map.get("left");
        if (desc == null || desc.length() == 0) {
            return null;
        }
        msg.nickname = name;
        msg.text = desc.replace("[name]", "").replace("[num]", rewardNum).replace("[short_chId]", chid).replace("[left]", left);
        return new SpannableString(msg.text);
    }


    @BusEvent(scheduler = 2)
    public void onShowWinnerCancelDialog(BigWinnerSuccessEventArgs eventArgs) {
        // The result dialog appears only while TurnTableComponentV2 is not shown.
        if (!TurnTableComponentV2.isShown) {
            showMatchFailedDialog(eventArgs.isSucceeded());
        }
    }

    private void showMatchFailedDialog(boolean isSucceeded) {
        // isSucceeded only picks the texts. Both dialogs use the current activity, and their
        // button closes the dialog through the same linkManager.
        final DialogLinkManager linkManager = new DialogLinkManager(activity);
        if (isSucceeded) {
            linkManager.showDialog(new MatchResultDialogInfo(
                    "退出匹配成功",
                    "本次未参加大赢家抽奖",
                    "我知道了",
                    new Runnable() {
                        @Override
                        public void run() {
                            linkManager.dismissDialog();
                        }
                    })
            );
        } else {
            linkManager.showDialog(new MatchResultDialogInfo(
                    "退出匹配失败",
                    "本次已参加大赢家抽奖，请到我的记录查看抽奖结果",
                    "确定",
                    new Runnable() {
                        @Override
                        public void run() {
                            linkManager.dismissDialog();
                        }
                    })
            );
        }
    }
}
