/*
 * Runs the week-task feature inside a live room. It adds a quick-entry button with an award badge
 * and a red dot, reacts to bus events for task progress, login state and gift combos, and opens
 * reward or task web dialogs, marquee banners and public-chat messages from them. init must run
 * first, because it sets the activity, marquee and reward view that most handlers use; onResume,
 * onPause and onDestroy follow the host's lifecycle. A task dialog that arrives while a gift combo
 * is on screen is held in pendingPopup and pendingDialogType. It is opened when the combo ends,
 * the combo state turns off, or the host resumes. The static flag
 * WeekTaskDialogFragment.WeekTaskDialogFragmentIsShow lets only one such dialog open at a time.
 */
package com.yy.mobile.ui.startask;

import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.v4.app.FragmentActivity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.duowan.mobile.entlive.events.TaskChannelEvent;
import com.duowan.mobile.entlive.events.ComboTaskBroadcastEvent;
import com.duowan.mobile.entlive.events.TaskChannelNotifyEvent;
import com.duowan.mobile.entlive.events.ComsumeTaskFinishEvent;
import com.duowan.mobile.entlive.events.ComboTaskFinishRspEvent;
import com.duowan.mobile.entlive.events.TailLightDialogRspEvent;
import com.duowan.mobile.entlive.events.TaskMessageEvent;
import com.duowan.mobile.entlive.events.TurnChairMessageEvent;
import com.duowan.mobile.entlive.events.ComboEndEvent;
import com.duowan.mobile.entlive.events.ComboStateEvent;
import com.duowan.mobile.entlive.events.NobleEnterBroadcastEvent;
import com.duowan.mobile.entlive.events.ChannelMessagePriorityEvent;
import com.duowan.mobile.entlive.events.TurnChairBroadcastEvent;
import com.yy.android.sniper.annotation.inject.BusEvent;
import com.yy.android.sniper.api.event.EventBinder;
import com.yy.android.sniper.api.event.EventCompat;
import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.EventCenter;
import com.yy.mobile.http.httpsparser.UrlCodec;
import com.yy.mobile.image.ImageOptions;
import com.yy.mobile.imageloader.ImageLoader;
import com.yy.mobile.liveapi.commonnotice.event.CommonNoticeEvent;
import com.yy.mobile.liveapi.commonnotice.event.CommonNoticeItem;
import com.yy.mobile.plugin.main.events.KickOffEvent;
import com.yy.mobile.plugin.main.events.LoginSucceedEvent;
import com.yy.mobile.plugin.main.events.LogoutEvent;
import com.yy.mobile.plugin.main.events.SlideFunctionStateChangedEvent;
import com.yy.mobile.plugin.main.events.ComboTaskFinishEvent;
import com.yy.mobile.plugin.main.events.ConsumeTaskMarqueeEvent;
import com.yy.mobile.plugin.main.events.ConsumeTaskEnterChannelEvent;
import com.yy.mobile.plugin.main.events.ConsumeTaskJoinChannelSuccessEvent;
import com.yy.mobile.plugin.main.events.TaskDialogEvent;
import com.yy.mobile.plugin.main.events.TaskFinishEvent;
import com.yy.mobile.plugin.main.events.TaskNickGuidEvent;
import com.yy.mobile.plugin.main.events.RewardTipsDismissEvent;
import com.yy.mobile.plugin.main.events.TaskRewardEvent;
import com.yy.mobile.plugin.main.events.ToBeNobleByKnightEvent;
import com.yy.mobile.plugin.main.events.LeaveChannelEvent;
import com.yy.mobile.plugin.main.events.JoinChannelSuccessEvent;
import com.yy.mobile.plugin.main.events.ChatInputSwitchEvent;
import com.yy.mobile.plugin.main.events.ShowRevenueMarqueeEvent;
import com.yy.mobile.plugin.main.events.CloseTaskWebDialogEvent;
import com.yy.mobile.plugin.pluginunionlive.PluginBus;
import com.yy.mobile.plugin.pluginunionlive.R;
import com.yy.mobile.ui.basicchanneltemplate.component.Component;
import com.yy.mobile.ui.basicchanneltemplate.ChannelTemplateHelper;
import com.yy.mobile.ui.basicfunction.data.FunctionViewProvider;
import com.yy.mobile.ui.basicfunction.BasicFunctionInfo;
import com.yy.mobile.ui.basicfunction.uicore.IBasicFunctionCore;
import com.yy.mobile.ui.marquee.MarqueeController;
import com.yy.mobile.ui.nobleSeat.core.TextStyleBuilder;
import com.yy.mobile.ui.nobleSeat.event.ChannelMessageEvent;
import com.yy.mobile.ui.publicchat.PublicChatRevenueController;
import com.yy.mobile.ui.streamlight.GiftComboController;
import com.yy.mobile.ui.swivelChair.TurnChairMessage;
import com.yy.mobile.ui.utils.UrlParser;
import com.yy.mobile.ui.widget.CustomImageSpan;
import com.yy.mobile.ui.widget.comble.LinkGiftCombleController;
import com.yy.mobile.util.log.Logger;
import com.yy.mobile.util.ActivityUtil;
import com.yy.mobile.util.DensityUtil;
import com.yy.mobile.util.StringUtils;
import com.yy.mobile.ylink.bridge.CoreApiManager;
import com.yy.mobile.ylink.bridge.coreapi.BaseFragmentApi;
import com.yy.mobile.ylink.bridge.coreapi.LoginApi;
import com.yy.mobile.ylink.bridge.coreapi.NavigationUtilApi;
import com.garvato.core.Proxy.ModuleProxy;
import com.garvato.core.Proxy.NoticeProxy;
import com.garvato.core.cavalier.ComboBroadcastInfo;
import com.garvato.core.cavalier.NTCommonInfo;
import com.garvato.core.cavalier.TaskMessage;
import com.garvato.core.cavalier.CavalierCore;
import com.garvato.core.cavalier.CavalierApi;
import com.garvato.core.channel.ChannelMessage;
import com.garvato.core.gift.GiftComboType;
import com.garvato.core.noble.EntIdentity;
import com.garvato.core.noble.NNobleEnterBroadCastEntity;
import com.garvato.core.noble.NobleCore;
import com.garvato.core.CoreManager;
import com.garvato.core.statistic.StatisticCore;

import java.util.Map;
import com.yy.live.module.noble.NobleIcons;

/**
 * 周任务管理类
 */
public class WeekTaskAccess implements EventCompat {

    private static final String TAG = "WeekTaskAccess";
    /**
     * Dialog types double as priorities. While a popup is queued, a new type replaces the queued
     * one only when it is higher, so a combo (3) overrides a queued consume (2) or normal (1)
     * dialog. TYPE_NONE equals the -1 reset value of pendingDialogType.
     */
    public static final int TYPE_NONE = -1;
    public static final int TYPE_NORMAL = 1;
    public static final int TYPE_CONSUME = 2;   //消费任务
    public static final int TYPE_COMBO = 3;     //轰趴任务

    /**
     * Only id 1 does anything. For a logged-out viewer it shows the new-device guide, passing the
     * event's channel-master value. It then clears the stored channel-master state in
     * CavalierCore, the same step init takes after showing the guide.
     */
    @BusEvent(sync = true)
    public void onTaskNickGuid(TaskNickGuidEvent taskNickGuidEvent) {
        taskNickGuidEvent.getUid();
        int id = taskNickGuidEvent.getId();
        int isChannelMaster = taskNickGuidEvent.getIsChannelMaster();
        switch (id){
            case 1:
                if(!LoginUtil.isLogined()) {
                    if (null != rewardView) {
                        rewardView.showNewDevicesGuide(isChannelMaster);
                    }
                    ((CavalierCore)CoreManager.getCore(CavalierCore.class)).clearChannelMasterState();
                }
                break;
        }
    }

    // 周任务是否完成
    protected boolean taskFinished;
    // 有无任务回合
    protected boolean rewardVisible;
    //未领取回合数
    protected int rewardCount;
    /**
     * Assigned from the component in init. Used to inflate the entry, open dialogs, load drawables
     * and check orientation. It is null before init, so isLandscape returns false until then.
     */
    protected FragmentActivity activity;
    /**
     * Inflated once in initEntry. The view provider hands back this same instance on every
     * createView call.
     */
    protected View entryView;
    // 入口
    private BasicFunctionInfo entry;
    //任务入口的小角标
    protected TextView awardView;

    /**
     * Created in init and torn down in onDestroy. Handlers check it for null because bus events
     * can arrive before init has run.
     */
    private WeekTaskRewardView rewardView;

    /**
     * Created in init and released in onDestroy. Every marquee handler returns early or skips its
     * work while it is null.
     */
    MarqueeController marquee;
    /**
     * Key under which IBasicFunctionCore shows and hides this feature's red dot.
     */
    private static final String MORE_REDDOC_KEY = "WEEKTASK_MORE_REDDOC";

    /**
     * Static, so it is shared by all instances. It holds the type of the queued dialog, or of the
     * last one shown until onRewardWebViewIsClose resets it to -1. onComsumeTaskFinish and
     * onNComboTaskFinishRsp also read it to judge whether the current dialog outranks a new task.
     */
    public static int pendingDialogType = -1;
    /**
     * Holds the normal-task info chosen by weight in onNComboTaskFinishRsp. showTaskDialog
     * consumes it for type 1, and closing the web view clears it when nothing is queued.
     */
    private NTCommonInfo pendingTaskInfo;
    /**
     * Set when a task dialog had to wait for a combo display. It is cleared once the queued dialog
     * is shown.
     */
    private boolean pendingPopup = false;   // 是否有等待页面打开
    /**
     * Set by onPause and cleared by onResume. While it is true, the reward dialog and combo-end
     * popups are deferred.
     */
    public boolean isPaused;
    /**
     * Records a reward dialog skipped while paused, so onResume can open it.
     */
    public boolean pendingTaskFinish;

    /**
     * Mirrors the chat input state from onChatInputSwitch. While it is true, enter and noble
     * broadcast messages are dropped.
     */
    protected boolean chatInputOn = false;

    /**
     * Created lazily on first bind and reused on every later bind.
     */
    private EventBinder eventBinder;


    @Override
    public void onEventBind() {
        // The binder instance is kept across unbind, so a later onEventBind rebinds with the same
        // object.
        if(eventBinder == null) {
            eventBinder = new WeekTaskAccess$$EventBinder();
        }
        eventBinder.bindEvent(this);
    }

    @Override
    public void onEventUnBind() {
        // Unbinding before any bind does nothing, because no binder exists yet.
        if(eventBinder != null) {
            eventBinder.unBindEvent();
        }
    }

    public void init(Component component, RelativeLayout marqueeRootFrameLayout) {
        if (Logger.isDebugEnabled()) {
            Logger.debug(TAG, "init----------------");
        }

        // The activity must be set before initEntry and MarqueeController, since both of them use
        // it.
        this.activity = component.getActivity();
        CoreManager.addClient(this);
        NobleCore noble = CoreManager.getCore(NobleCore.class);
        // Marks the viewer as in-channel for NobleCore; onDestroy sets it back to false.
        noble.setInChannel(true);
        initEntry();
        marquee = new MarqueeController(activity, marqueeRootFrameLayout, MarqueeController.LiveRoomType.OTHERLIVE);
        // Restores layout lock and public-screen point from the cached notice: key 2 of the map,
        // item 2 of that notice. This is the same item commonNoticeEvents reads from live notices,
        // so the marquee is placed before any new notice arrives.
        if (NoticeProxy.getInstance().hasNotice(2) && NoticeProxy.getInstance().getNoticeCache() != null) {
            if (NoticeProxy.getInstance().getNoticeCache().getNoticeMap() != null) {
                CommonNoticeEvent rewardNotice = (CommonNoticeEvent) NoticeProxy.getInstance().getNoticeCache().getNoticeMap().get(2);
                CommonNoticeItem rewardInfo = rewardNotice == null || rewardNotice.getItems() == null ? null : rewardNotice.getItems().get(2);
                if (rewardInfo != null) {
                    marquee.setLayoutLocked(rewardInfo.isShowRevenue());
                    marquee.setPublicScreenPoint(rewardInfo.getPoint(), false);
                }
            }
        }
        // The reward view must exist before the new-device guide below calls into it.
        rewardView = new WeekTaskRewardView();
        rewardView.attachToTemplate(component, marqueeRootFrameLayout);
        requestTaskData();
        // A logged-out viewer with a stored channel-master state other than -1 sees the guide
        // once. The state is then cleared so it does not show again.
        if (!LoginUtil.isLogined() && (((CavalierCore)CoreManager.getCore(CavalierCore.class)).getChannelMasterState() != -1)) {
            rewardView.showNewDevicesGuide(CoreManager.getCore(CavalierCore.class).getChannelMasterState());
            ((CavalierCore)CoreManager.getCore(CavalierCore.class)).clearChannelMasterState();
        }
        // If CavalierApi holds an unread entry entity, it is posted as a Normal message with its
        // own uid and level. Otherwise the user's own unread entity is posted as a Noble message
        // with level 0 and its extendInfo. Either entity is marked read before posting, so it is
        // announced at most once.
        NNobleEnterBroadCastEntity rsp = ((CavalierApi)CoreManager.getCore(CavalierApi.class)).getNobleEnterEntity();
        if (null == rsp) {
            NNobleEnterBroadCastEntity rspMe = noble.getMyEnterEntity();
            if(null != rspMe && !rspMe.isRead) {
                noble.setMyEnterRead(true);
                postTaskMessage(LoginUtil.getUid(), rspMe.nick, 0, rspMe.nobleType,
                                rspMe.extendInfo, TaskChannelMessage.MessageType.Noble);
            }
        } else {
            if (!rsp.isRead) {
                ((CavalierApi)CoreManager.getCore(CavalierApi.class)).setNobleEnterRead(true);
                postTaskMessage(rsp.uid, rsp.nick, rsp.level, rsp.nobleType, null,
                                TaskChannelMessage.MessageType.Normal);
            }
        }
    }

    /**
     * Forwards the orientation change to both views. Either may still be null before init.
     */
    public void onFullScreenChanged(boolean isFull) {
        if (null != rewardView) {
            rewardView.onOrientationChanged(isFull);
        }
        if (null != marquee) {
            marquee.onOrientationChanged(isFull);
        }
    }

    /**
     * Replays work deferred while paused: first a skipped reward dialog, then a queued task
     * dialog. isPaused is cleared first so later handlers stop deferring.
     */
    public void onResume() {
        isPaused = false;
        if (pendingTaskFinish) {
            pendingTaskFinish = false;
            Logger.info("TaskSystem", "onResume onTaskFinish");
            showRewardDialog();
        }
        if (pendingPopup) {
            // pendingPopup is cleared only after the dialog call, and it is cleared even if
            // showTaskDialog was blocked by an already-shown dialog.
            showTaskDialog(pendingDialogType);
            pendingPopup = false;
        }
        if (null != marquee) {
            marquee.onResume();
        }
    }

    public void onPause() {
        isPaused = true;
        // Resets the shared shown flag, so showTaskDialog is no longer blocked by a dialog opened
        // before the pause.
        WeekTaskDialogFragment.WeekTaskDialogFragmentIsShow = false;
        if (null != marquee) {
            marquee.onPause();
        }
    }

    /**
     * Undoes init: unregisters the client, clears the in-channel flag, detaches the reward view,
     * removes the entry by its id and releases the marquee.
     */
    public void onDestroy() {
        CoreManager.removeClient(this);
        NobleCore noble = CoreManager.getCore(NobleCore.class);
        noble.setInChannel(false);
        if (rewardView != null) {
            rewardView.onTemplateDestroy();
        }
        if (null != this.entry) {
            ((IBasicFunctionCore) CoreManager.getCore(IBasicFunctionCore.class)).removeFunction(this.entry.id);
        }
        if (null != marquee) {
            marquee.release();
        }
    }

    //初始化入口（右下方快捷入口区）
    protected void initEntry() {
        // The entry and its view are built only once. The addFunction call at the end still runs
        // on every call.
        if (null == this.entry) {
            this.entry = new BasicFunctionInfo();
            this.entry.type = 1;
            this.entry.group = 1;
            // This id is what onDestroy passes to removeFunction.
            this.entry.id = "week_task_entry";
            this.entry.order = 1001;
            this.entryView = LayoutInflater.from(this.activity).inflate(R.layout.weektask_entry_layout, null);
            // A logged-in user with unclaimed rewards gets the reward dialog; with none, they get
            // the task-list web page. A logged-out user gets the login dialog. After that a
            // statistic chosen by rewardCount is reported and the panel is hidden.
            entryView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Any failure in the click handling is only logged at debug level; hidePanel
                    // below still runs in every case.
                    try {
                        if(CoreApiManager.getInstance().getApi(LoginApi.class) != null && ((LoginApi) CoreApiManager.getInstance().getApi(LoginApi.class)).isLogined()) {
                            if (rewardCount > 0) {
                                showRewardDialog();
                            } else {
                                if(null != CoreApiManager.getInstance().getApi(NavigationUtilApi.class)) {
                                    // The task-list URL is built from the channel state, the
                                    // current top and sub sid and the uid, with dateStr from
                                    // CavalierCore appended as a query parameter.
                                    String url = EntIdentity.getWebEntryUrl(EntIdentity.WebEntry.task_list_web, CoreManager.getChannelCore().getChannelState(), CoreManager.getChannelCore().getCurrentChannelInfo().topSid, CoreManager.getChannelCore().getCurrentChannelInfo().subSid, LoginUtil.getUid()) + "&dateStr=" + ((CavalierCore) CoreManager.getCore(CavalierCore.class)).getDateStr();
                                    ((NavigationUtilApi) CoreApiManager.getInstance().getApi(NavigationUtilApi.class)).toJSSupportedWebView(activity, url, "任务");
                                }
                            }
                        }else{
                            if(CoreApiManager.getInstance().getApi(LoginApi.class)!= null){
                                ((BaseFragmentApi)CoreApiManager.getInstance().getApi(BaseFragmentApi.class)).showLoginDialog(activity);
                            }
                        }
                        // The statistic depends only on rewardCount, so it is reported for
                        // logged-out clicks as well.
                        if(rewardCount > 0){
                            CoreManager.getCore(StatisticCore.class).reportEvent(LoginUtil.getUid(), "51028","0008");
                        }else{
                            CoreManager.getCore(StatisticCore.class).reportEvent(LoginUtil.getUid(), "51028","0009");
                        }
                    } catch (Throwable e) {
                        if (Logger.isDebugEnabled()) {
                            Logger.debug(TAG, e.getMessage());
                        }
                    }
                    CoreManager.getCore(IBasicFunctionCore.class).hidePanel();
                }
            });

            // Badge TextView inside the entry. It is null until initEntry runs, which is why the
            // badge methods check it.
            awardView = (TextView) this.entryView.findViewById(R.id.week_task_award);

            // The provider always returns the single inflated entryView rather than building a new
            // view.
            this.entry.viewProvider = new FunctionViewProvider() {
                @Override
                public View createView() {
                    return entryView;
                }
            };
        }
        ((IBasicFunctionCore) CoreManager.getCore(IBasicFunctionCore.class)).addFunction(this.entry);
    }

    /**
     * Nothing is queried for logged-out viewers. When logged in, it asks CavalierCore for the task
     * list, reward and config, and asks CavalierApi for the task status.
     */
    private void requestTaskData(){
        if(LoginUtil.isLogined()) {
            ((CavalierCore)CoreManager.getCore(CavalierCore.class)).queryTaskList(LoginUtil.getUid());
            ((CavalierCore)CoreManager.getCore(CavalierCore.class)).queryTaskReward(LoginUtil.getUid());
            ((CavalierCore)CoreManager.getCore(CavalierCore.class)).queryTaskConfig();
            // The status query is scoped to the current channel's top and sub sid.
            long uid = LoginUtil.getUid();
            long topSid = CoreManager.getChannelCore().getCurrentChannelInfo().topSid;
            long subSid = CoreManager.getChannelCore().getCurrentChannelInfo().subSid;
            ((CavalierApi)CoreManager.getCore(CavalierApi.class)).queryTaskStatus(uid, topSid, subSid);
        }
    }

    void showRedDot() {
        ((IBasicFunctionCore) CoreManager.getCore(IBasicFunctionCore.class)).showRedDot(MORE_REDDOC_KEY);
    }

    void hideRedDot() {
        ((IBasicFunctionCore) CoreManager.getCore(IBasicFunctionCore.class)).hideRedDot(MORE_REDDOC_KEY);
    }

    /**
     * Reports a statistic each time it runs with a badge present, including the repeat calls from
     * onJoinChannelSuccess and onTaskReward.
     */
    protected void showAwardBadge() {
        if(null != awardView){
            awardView.setVisibility(View.VISIBLE);
            CoreManager.getCore(StatisticCore.class).reportEvent(LoginUtil.getUid(), "51028","0007");
        }
    }

    protected void hideAwardBadge(){
        if(null != awardView) {
            this.awardView.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the reward page URL the same way the entry click builds the task-list URL, but for
     * the reward web entry. It encodes the URL before handing it to the dialog fragment.
     */
    protected void showRewardDialog(){
        String url = EntIdentity.getWebEntryUrl(EntIdentity.WebEntry.week_task_reward_web, CoreManager.getChannelCore().getChannelState(), CoreManager.getChannelCore().getCurrentChannelInfo().topSid, CoreManager.getChannelCore().getCurrentChannelInfo().subSid, LoginUtil.getUid()) + "&dateStr=" + ((CavalierCore)CoreManager.getCore(CavalierCore.class)).getDateStr();
        WeekTaskDialogFragment.popDialogFragment(activity, UrlCodec.encode(url));
    }

    /**
     * 完成任务时候获得isChannelMaster的值
     */
    @BusEvent(sync = true)
    public void onTaskFinish(TaskFinishEvent event) {
        int type = event.getType();
        int isChannelMaster = event.getIsChannelMaster();
        event.getRewardId();
        event.getRewardItemId();
        event.getRewardCount();
        // Flags and badge are updated before the early return below, so the entry state is correct
        // even when the tips are already on screen. rewardCount is forced to 1, so an entry click
        // then opens the reward dialog.
        taskFinished = true;
        this.rewardCount = 1;
        rewardVisible = true;
        showAwardBadge();
        // If the reward tips are already showing, no dialog, tips or statistic follow.
        if (rewardView != null && rewardView.isRewardTipsShowing()) {
            return;
        }
        // Types 1 and 2 with channel-master value 2 open the reward dialog, or defer it to
        // onResume while paused. Other values show the reward tips instead. Type 3 only shows the
        // red dot.
        if (type == 1 || type == 2) {
            if(isChannelMaster == 2) {
                if (isPaused) {
                    pendingTaskFinish = true;
                } else {
                    Logger.info("TaskSystem", "onTaskFinish");
                    showRewardDialog();
                }
            } else if (null != rewardView) {
                rewardView.showWeekRewardTips();
            }
            CoreManager.getCore(StatisticCore.class).reportEvent(LoginUtil.getUid(), "51028","0002");
        } else if(type == 3){
            showRedDot();
            CoreManager.getCore(StatisticCore.class).reportEvent(LoginUtil.getUid(), "51028","0005");
        }
    }

    @BusEvent(busType = 1, busName = "plugin_pluginunionlive", sync = true)
    public void onTailLightDialogRsp(TailLightDialogRspEvent event) {
        // Pending tips are shown only when neither combo display is visible. onComboFinish and
        // onGiftComboTypeState try again once a combo ends.
        if (!LinkGiftCombleController.CombleVisibility && !GiftComboController.getInstance().isVisible()) {
            ((CavalierApi)CoreManager.getCore(CavalierApi.class)).showPendingTips(activity);
        }
    }

    /**
     * 当前任务的回合数
     */
    @BusEvent(sync = true)
    public void onTaskReward(TaskRewardEvent event) {
        // The server count replaces any local value. A count of 0 or less clears taskFinished and
        // rewardVisible and hides both red dot and badge; for example, after all rewards are
        // claimed, a count of 0 removes both.
        int count = event.getCount();
        rewardCount = count;
        if(count > 0){
            rewardVisible = true;
            showAwardBadge();
        }else{
            taskFinished = false;
            rewardVisible = false;
            hideRedDot();
            hideAwardBadge();
        }
    }

    @BusEvent(sync = true)
    public void onTaskRewardAnimationEnd(RewardTipsDismissEvent event) {
        // Once the reward tips disappear, the red dot is shown only if the task is still unclaimed
        // and the user is logged in.
        if (LoginUtil.isLogined() && taskFinished) {
            showRedDot();
            CoreManager.getCore(StatisticCore.class).reportEvent(LoginUtil.getUid(), "51028","0005");
        }
    }

    @BusEvent(sync = true)
    public void leaveCurrentChannel(LeaveChannelEvent event) {
        event.getChannelInfo();
        // Leaving the channel releases the shared dialog flag, so the next channel can open task
        // dialogs.
        WeekTaskDialogFragment.WeekTaskDialogFragmentIsShow = false;
    }

    @BusEvent(sync = true)
    public void onJoinChannelSuccess(JoinChannelSuccessEvent event) {
        event.getChannelInfo();
        // 重新添加入口并恢复红点和角标的显示状态
        if(entry != null){
            ((IBasicFunctionCore) CoreManager.getCore(IBasicFunctionCore.class)).addFunction(this.entry);
        }
        // Red dot and badge are rebuilt from the saved flags, because the entry was just re-added.
        if (taskFinished) {
            showRedDot();
        } else {
            hideRedDot();
        }
        if (rewardVisible) {
            showAwardBadge();
        } else {
            hideAwardBadge();
        }
        // The static reward-view flags start fresh for the new channel, the same reset that
        // resetTaskState performs.
        WeekTaskRewardView.sRewardReset = false;
        WeekTaskRewardView.sRewardActive = false;
    }

    /**
     * 抽屉被打开的时候，取消任务完成的红点
     */
    @BusEvent(sync = true)
    public void onSlideFunctionComponentStateChanged(SlideFunctionStateChangedEvent event) {
        // Opening the drawer clears the red dot only once per finished task, and records that it
        // was shown. rewardView is told about the open every time.
        if (event.isOpen()) {
            if (taskFinished) {
                taskFinished = false;
                hideRedDot();
                ((CavalierCore)CoreManager.getCore(CavalierCore.class)).setRedDotShown(true);
                CoreManager.getCore(StatisticCore.class).reportEvent(LoginUtil.getUid(), "51028","0006");
            }
            if (rewardView != null) {
                rewardView.onMoreButtonClicked();
            }
        }
    }

    @BusEvent(sync = true)
    public void onLoginSucceed(LoginSucceedEvent event) {
        event.getUid();
    }

    @BusEvent(sync = true)
    public void onLogout(LogoutEvent event) {
        // Logging out hides task indicators that belonged to the previous account.
        resetTaskState();
    }

    @BusEvent(sync = true)
    public void onKickOff(KickOffEvent event) {
        event.getCode();
        event.getReason();
        resetTaskState();
    }


    /**
     * Clears both visible indicators, their backing flags and the static reward-view flags.
     * rewardCount is left as it is.
     */
    private void resetTaskState() {
        rewardVisible = false; 
        taskFinished = false; 
        hideAwardBadge();
        hideRedDot();
        WeekTaskRewardView.sRewardReset = false;
        WeekTaskRewardView.sRewardActive = false;
    }

    /**
     * Span colours used in buildTaskMessage: this one for the nickname, colorText for the
     * surrounding text.
     */
    private String colorNickname = "#ffda81";
    private String colorText= "#7bf0d6";

    @BusEvent(busType = 1, busName = "plugin_pluginunionlive", sync = true)
    public void onTurnChairBroadcast(TurnChairBroadcastEvent event) {
        String text = event.text;
        // Null or empty text is ignored, so no blank chat line is posted.
        if (text == null || text.length() == 0) {
            return;
        }

        TurnChairMessage turnChairMessage = new TurnChairMessage();
        turnChairMessage.channelMessageType = ChannelMessage.ChannelMsgType.TURNCHAIR_MESSAGE_TYPE;
        turnChairMessage.text = text;
        // The same message is both posted on the plugin bus and appended to the channel's message
        // list.
        PluginBus.INSTANCE.get().post(new TurnChairMessageEvent(turnChairMessage));
        CoreManager.getChannelCore().appendChannelMessage(turnChairMessage);
    }

    @BusEvent(sync = true)
    public void onComboTaskFinish(ComboTaskFinishEvent event){
        if (Logger.isDebugEnabled()) {
            Logger.debug(TAG, "wwd taskManager " + "onComboTaskFinish");
        }
        // Any open task web dialog is asked to close before the combo dialog is considered.
        if(WeekTaskDialogFragment.WeekTaskDialogFragmentIsShow){
            EventCenter.getDefault().post(new CloseTaskWebDialogEvent());
        }
        // Only linked-gift combo visibility is checked here. If it is hidden, the combo dialog
        // opens now; otherwise it is queued, raising an already-queued lower type to 3.
        if(!LinkGiftCombleController.CombleVisibility){
            showTaskDialog(3);
        }else{
            if(!pendingPopup){
                pendingDialogType = 3;
                pendingPopup = true;
            }else{
                if(pendingDialogType < 3){
                    pendingDialogType = 3;
                }
            }
        }
    }

    /**
     * 连击礼物结束，显示弹窗
     */
    @BusEvent(busType = 1, busName = "plugin_pluginunionlive", sync = true)
    public void onComboFinish(ComboEndEvent event){
        // A queued dialog is released only when not paused; while paused, onResume releases it
        // instead. Pending tips are attempted in every case.
        if(!isPaused && pendingPopup) {
            if (Logger.isDebugEnabled()) {
                Logger.debug(TAG, "wwd taskManager " + "onComboFinish!");
            }
            showTaskDialog(pendingDialogType);
            pendingPopup = false;
        }
        ((CavalierApi)CoreManager.getCore(CavalierApi.class)).showPendingTips(activity);
    }

    @BusEvent(busType = 1, busName = "plugin_pluginunionlive", sync = true)
    public void onGiftComboTypeState(ComboStateEvent event) {
        boolean  giftcombortype;
      final  GiftComboType giftComboType;

        giftcombortype = event.isCombo;
        giftComboType = event.comboType;
        if (Logger.isDebugEnabled()) {
            Logger.debug(TAG, "onGiftComboTypeState: " + giftcombortype + ", " + giftComboType);
        }
        // Acts only when the combo state turns off and the host is not paused. It then releases
        // any queued dialog and retries pending tips.
        if(!giftcombortype && !isPaused) {//如果结束则
            if (pendingPopup) {
                if (Logger.isDebugEnabled()) {
                    Logger.debug(TAG, "wwd taskManager " + "onGiftComboTypeState!");
                }
                showTaskDialog(pendingDialogType);
                pendingPopup = false;
            }
            ((CavalierApi)CoreManager.getCore(CavalierApi.class)).showPendingTips(activity);
        }
    }

    /**
     * 连击群播
     */
    @BusEvent(busType = 1, busName = "plugin_pluginunionlive", sync = true)
    public void onComboTaskBroadcast(ComboTaskBroadcastEvent event){
        ComboBroadcastInfo comboBroadCastEntity = event.comboInfo;
        // Broadcasts without combo info are dropped.
        if (comboBroadCastEntity == null) {return;}
        //群播页面
        TaskChannelMessage taskChannelMessage = new TaskChannelMessage();
        taskChannelMessage.uid = comboBroadCastEntity.uid;
        taskChannelMessage.level = comboBroadCastEntity.level;
        // Formats the name, flyFlag, fly count and level into the congratulation line. The two %d
        // slots take flyNum and level.
        taskChannelMessage.text = String.format("恭喜【%s】累计起飞【%s】%d架达成‘刷飞机才是土豪’第【%d级】成就", comboBroadCastEntity.name, comboBroadCastEntity.flyFlag, comboBroadCastEntity.flyNum, comboBroadCastEntity.level);
        // Posted with COMBOTASK priority so the public-chat revenue controller orders it against
        // other revenue messages.
        ChannelMessagePriorityEvent channelMessageEvent = new ChannelMessagePriorityEvent(taskChannelMessage, PublicChatRevenueController.Priority.COMBOTASK);
        PluginBus.INSTANCE.get().post(channelMessageEvent);
    }

    /**
     * 显示消费任务的跑马灯
     */
    @BusEvent (sync = true)
    public void onComsueTaskMarquee(ConsumeTaskMarqueeEvent event){
        event.getTaskType();
        int uid = event.getUid();
        String nickname = event.getNickname();
        int level = event.getLevel();
        if(null != marquee) {
            // buildWelcomeText adds the [noblelv] placeholder under the same uid > 0 and level > 0
            // test used below for the icon, so indexOf below always finds it when an icon exists.
            String text = buildWelcomeText(nickname, level, uid);
            Drawable d = null;
            if (uid > 0 && level > 0) {//若是贵族，获取资源，若不是就不进行
                int width = DensityUtil.dip2px(20, activity);
                int height = DensityUtil.dip2px(20, activity);
                d = activity.getResources().getDrawable(NobleIcons.getNobleIcon25(level));
                d.setBounds(0, 0, width, height);
            }
            SpannableString s = new SpannableString(text);
            int nickLen = nickname.length();
            s.setSpan(new StyleSpan(Typeface.NORMAL), 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            int startPos = 2;
            if (null != d) {
                // Example: nickname "Ann", uid 5, level 3 gives "欢迎 [noblelv]Ann 进入直播间". The
                // placeholder spans 3 to 12 and is replaced by the icon image, and the nickname is
                // then bolded from 12 to 15.
                int nobleStart = text.indexOf("[noblelv]");
                int nobleEnd = nobleStart + "[noblelv]".length();
                int top =  DensityUtil.dip2px(3, activity);
                s.setSpan(new CustomImageSpan(d, 2, top, top), nobleStart, nobleEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                startPos = nobleEnd;
            }
            s.setSpan(new StyleSpan(Typeface.BOLD), startPos, startPos + nickLen, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            s.setSpan(new StyleSpan(Typeface.NORMAL), startPos + nickLen, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // A zero uid with a positive level goes to the seat message style; every other case
            // uses the normal style.
            if(uid == 0 && level > 0) {
                marquee.showSeatMessage(level, s, null);
            } else {
                marquee.showNormalMessage(level, s);
            }
        }
    }

    /**
     * 任务系统群播的跑马灯
     */
    @BusEvent(busType = 1, busName = "plugin_pluginunionlive", sync = true)
    public void onComsueTaskMessageMarquee(TaskChannelNotifyEvent event) {
        TaskChannelMessage taskMessage = event.taskMessage;
        if (taskMessage == null || marquee == null) {
            return;
        }
        // The banner text is the message's group name as-is, shown at its group level.
        SpannableString s = new SpannableString(taskMessage.paoSaoGroupName);
        marquee.showPaoSaoMessage(taskMessage.paoSaoGroupLevel, s, null);
    }

    /**
     * 跑马灯，当前直播间贡献榜第一名
     */
    @BusEvent(busType = 1, busName = "plugin_pluginunionlive", sync = true)
    public void onContributionBestChanged(ChannelMessageEvent event) {
        TaskChannelMessage taskMessage = event.getMessage();
        if (taskMessage == null || marquee == null) {
            return;
        }

        // Produces "恭喜 <nickname> 成为本场贡献榜TOP1", with the nickname and TOP1 in bold.
        SpannableStringBuilder builder = TextStyleBuilder.of("恭喜")
                .append(" " + taskMessage.nickname).bold().append(" 成为本场贡献榜")
                .append("TOP1").bold()
                .build();

        marquee.showContributionMessage(SpannableString.valueOf(builder), taskMessage.nobleLevel);
    }

    /**
     * 抢座的跑马灯
     */
    @BusEvent(busType = 1, busName = "plugin_pluginunionlive", sync = true)
    public void onShowRevenueMarque(TaskChannelEvent event) {
        TaskChannelMessage taskMessage = event.taskMessage;
        if (taskMessage == null || marquee == null) {
            return;
        }
        if (taskMessage == null || marquee == null) {
            return;
        }

        // Produces "<nickname>成功抢夺座席" and shows it as a channel PK message.
        SpannableStringBuilder builder = TextStyleBuilder.of(taskMessage.nickname)
                .append("成功抢夺座席").build();

        marquee.showChannelPkMessage(SpannableString.valueOf(builder));
    }

    /**
     * The placeholder is inserted only when both level and uid are positive. Otherwise the text is
     * just the greeting, the nickname and the room phrase.
     */
    private String buildWelcomeText(String nickName, int level, int uid){
        StringBuilder sb = new StringBuilder();
        sb.append("欢迎 ");
        if(level > 0 && uid > 0) {
            sb.append("[noblelv]");
        }
        sb.append(nickName);
        sb.append(" 进入直播间");
        return sb.toString();
    }

    @BusEvent(sync = true)
    public void onShowRevenueMarque(ShowRevenueMarqueeEvent event) {
        boolean isShow = event.isShow();
        if (Logger.isDebugEnabled()) {
            Logger.debug(TAG, "wwd2 onShowRevenueMarque isShow=" + isShow);
        }
        // Only a false value acts, by hiding the marquee; a true value changes nothing here.
        if(null != marquee && !isShow) {
            marquee.hideView();
        }
    }

    @BusEvent(sync = true)
    public void onComsumeTaskEnterChannel(ConsumeTaskEnterChannelEvent event) {
        // Enter messages are suppressed in landscape and while the chat input is open.
        if (isLandscape()) { return; }
        if (chatInputOn) { return; }

        long uid = event.getUid();
        String nickname = event.getNickname();
        int level = event.getLevel();
        int nobleType = event.getNobleType();
        if (Logger.isDebugEnabled()) {
            Logger.info(TAG, "onComsumeTaskEnterChannel uid:%d, name:%s, level:%d, nobleType:%d", uid, nickname, level, nobleType);
        }
        // The viewer's own entry and a uid of 0 are skipped. The own entry is instead handled by
        // onComsumeTaskJoinChannelSuccess.
        if (uid != 0 && uid != LoginUtil.getUid()) {
            if(level > 0) {//若是贵族，获取资源，若不是就不进行
                postTaskMessage(uid, nickname, level, nobleType, null, TaskChannelMessage.MessageType.Normal);
            }
        }
    }

    @BusEvent(busType = 1, busName = "plugin_pluginunionlive", sync = true)
    public void onNobleEnterBroadCast(NobleEnterBroadcastEvent event) {
        Logger.debug(TAG, "wwd onNobleEnterBroadCast isLandScape():%b, this.chatInputSwitch:%b, type:%d",
                isLandscape(), chatInputOn, event.nobleType);
        // The same landscape and chat-input suppression as onComsumeTaskEnterChannel.
        if (isLandscape()) { return; }
        if (chatInputOn) { return; }

        long uid = event.uid;
        String nickname = event.nick;
        int nobleType = event.nobleType;
        if (Logger.isDebugEnabled()) {
            Logger.debug(TAG, "wwd onNobleEnterBroadCast uid:%d, nick:%s, type:%d", uid, nickname, nobleType);
        }
        // Noble broadcasts are posted with level 0 and their extendInfo, as Noble messages.
        postTaskMessage(uid, nickname, 0, nobleType, event.extendInfo, TaskChannelMessage.MessageType.Noble);
    }

    @BusEvent(busType = 1, busName = "plugin_pluginunionlive", sync = true)
    public void onComsumeTaskFinish(ComsumeTaskFinishEvent event){
        if(event.taskInfo == null) {return; }

        if (Logger.isDebugEnabled()) {
            Logger.debug(TAG, "wwd " + "onComsumeTaskFinish");
        }

        // If a dialog is already open with a higher type such as combo, this consume task is
        // dropped. If the open dialog's type is lower, it is asked to close. At an equal type of
        // 2, neither branch applies and the code continues.
        if(WeekTaskDialogFragment.WeekTaskDialogFragmentIsShow &&
                pendingDialogType > 2){
            return;
        }else if(WeekTaskDialogFragment.WeekTaskDialogFragmentIsShow &&
                pendingDialogType < 2){
            EventCenter.getDefault().post(new CloseTaskWebDialogEvent());
        }

        // Both combo displays must be hidden for the consume dialog to open now. Otherwise it is
        // queued, raising an already-queued lower type to 2.
        if(!LinkGiftCombleController.CombleVisibility &&
                !GiftComboController.getInstance().isVisible()){
            showTaskDialog(2);
        }else{
            if(!pendingPopup){
                pendingDialogType = 2;
                pendingPopup = true;
            }else{
                if(pendingDialogType < 2){
                    pendingDialogType = 2;
                }
            }
        }
    }

    @BusEvent(sync = true)
    public void onComsumeTaskJoinChannelSuccess(ConsumeTaskJoinChannelSuccessEvent event) {
        // Only portrait viewers, and only their own join with a positive level, produce a message.
        if (isLandscape()) { return; }

        event.getChannelId();
        long uid = event.getUid();
        String nickname = event.getNickname();
        int level = event.getLevel();
        int nobleType = event.getNobleType();
        if (uid == LoginUtil.getUid()) {
            if (level > 0) {
                postTaskMessage(uid, nickname, level, nobleType, null, TaskChannelMessage.MessageType.Normal);
            }
        }
    }

    private void postTaskMessage(long uid, String nickname, int level, int nobleType, Map<String, String> extendInfo, TaskChannelMessage.MessageType msgType) {
        // No message is posted when the current channel template skips the star-task module.
        boolean isSkipModule = ModuleProxy.getInstance().isSkipModule(ChannelTemplateHelper.getTemplateId(), "startask.StarTaskModule");
        if (isSkipModule) {
            if (isSkipModule) {
                Logger.info(TAG, "isSkipModule is true");
            }
            return;
        }
        TaskChannelMessage taskChannelMessage = new TaskChannelMessage();
        taskChannelMessage.uid = uid;
        taskChannelMessage.nickname = nickname;
        // Display time depends on the message type: 4000 for Normal and 3000 for Noble. Any other
        // type keeps the message's default time.
        if (msgType == TaskChannelMessage.MessageType.Normal) {
            taskChannelMessage.time = 4000;
        } else if (msgType == TaskChannelMessage.MessageType.Noble) {
            taskChannelMessage.time = 3000;
        }
        taskChannelMessage.level = level;
        taskChannelMessage.nobleLevel = nobleType;
        taskChannelMessage.extendInfo = extendInfo;
        // Posted with COMSUME_TASK priority on the plugin bus rather than appended directly to the
        // channel messages.
        ChannelMessagePriorityEvent event = new ChannelMessagePriorityEvent(taskChannelMessage, PublicChatRevenueController.Priority.COMSUME_TASK);
        PluginBus.INSTANCE.get().post(event);
    }

    /**
     * When no dialog is queued, closing the reward web view clears the pending type and task info,
     * so the next task of any type can claim the slot.
     */
    @BusEvent(sync = true)
    public void onRewardWebViewIsClose(TaskDialogEvent event){
        int type = event.getType();
        LoginUtil.getUid();
        if (Logger.isDebugEnabled()) {
            Logger.debug(TAG, "wwd " + "onRewardWebViewIsClose type=" + type);
        }
        if (!pendingPopup) {
            pendingDialogType = -1;
            pendingTaskInfo = null;
        }
    }

    protected boolean isLandscape() {
        boolean isLandscape = false;
        // Without an activity, meaning before init, the room is treated as portrait.
        if (activity != null) {
            isLandscape = ActivityUtil.isLandscape(activity);
        }
        return isLandscape;
    }

    private void showTaskDialog(int type){//根据类型显示对话框
        // The shared flag is set before the fragment is popped. It therefore stays set until the
        // host pauses, leaves the channel, or some other code clears it.
        if(!WeekTaskDialogFragment.WeekTaskDialogFragmentIsShow) {
            WeekTaskDialogFragment.WeekTaskDialogFragmentIsShow = true;
            if(type == TYPE_NORMAL){
                if (Logger.isDebugEnabled()) {
                    Logger.debug(TAG, "wwd ===> CommonTaskWebViewDialogType is Show!");
                }
                // A normal task takes its page from the "url" entry of the pending task info's
                // extInfo. That value is parsed into a path plus width and height, and the info is
                // then cleared.
                String urlParameters = (String) pendingTaskInfo.extInfo.get("url");
                UrlParser.UrlInfo info = UrlParser.parseUrl(urlParameters);
                pendingTaskInfo = null;
                WeekTaskDialogFragment.popDialogFragment(activity, info.path, true, true, type, info.width, info.height);
            }else{//轰趴和消费任务
                String url = "";
                long uid = LoginUtil.getUid();
                // Combo and consume dialogs use fixed pages. Opening one resets that task's
                // upgrade flag for the current uid in CavalierApi.
                if(type == TYPE_COMBO){
                    ((CavalierApi)CoreManager.getCore(CavalierApi.class)).setComboUpgradeFlag(uid, false);
                    url = "https://tasks.example/tasksystem/comboUpgrade.html";
                }else if(type == TYPE_CONSUME){
                    url = "https://tasks.example/tasksystem/consumeUpgrade.html";
                    ((CavalierApi)CoreManager.getCore(CavalierApi.class)).setConsumeUpgradeFlag(uid, false);
                }
                WeekTaskDialogFragment.popDialogFragment(activity, url, true, true, type);
            }
        }else{
            if (Logger.isDebugEnabled()) {
                Logger.debug(TAG, "wwd WeekTaskDialogFragment.WeekTaskDialogFragmentIsShow is true");
            }
        }
    }

    @BusEvent(busType = 1, busName = "plugin_pluginunionlive", sync = true)
    public void onNComboTaskFinishRsp(ComboTaskFinishRspEvent event) {
        NTCommonInfo nt = event.commonInfo;
        if (null == nt) { return; }
        // Accepted only if no consume or combo dialog is queued or showing (type 1 or less) and
        // the new weight is at least the held one. For example, a held weight of "5" is replaced
        // by a new "5" but kept against a new "3".
        if ((pendingDialogType <= 1) && (null == pendingTaskInfo || (StringUtils.safeParseInt(pendingTaskInfo.weight) <= StringUtils.safeParseInt(nt.weight)))) {
            pendingTaskInfo = nt;
            if (Logger.isDebugEnabled()) {
                Logger.debug(TAG, "wwd NTCommonInfo=>" + nt.toString());
            }
            tryShowDialog();
        }
    }

    private void tryShowDialog() {
        // Unlike the consume and combo paths, an already-queued popup keeps its type here, so a
        // normal task never overrides a higher queued dialog.
        if(!LinkGiftCombleController.CombleVisibility && !GiftComboController.getInstance().isVisible()){
            showTaskDialog(1);
        }else{
            if(!pendingPopup){
                pendingDialogType = 1;
                pendingPopup = true;
            }
        }
    }

    @BusEvent(sync = true)
    public void onToBeNobleByKnight(ToBeNobleByKnightEvent event) {
        String uid =event.getUid();
        String nickname =event.getNickname();
        // Builds the message with task level 9, image level 3 and type 3, which selects the
        // free-promotion wording and, because the level tests pass, adds an icon.
        TaskMessage taskMessage = buildTaskMessage(StringUtils.safeParseLong(uid), nickname, 9,3,3);
        // The message is appended to the channel list and also posted on the plugin bus.
        CoreManager.getChannelCore().appendChannelMessage(taskMessage);
        PluginBus.INSTANCE.get().post(new TaskMessageEvent(taskMessage));

    }

    @BusEvent
    public void commonNoticeEvents(CommonNoticeEvent event) {
        if (event == null || event.getItems() == null) {
            return;
        }
        // Only notice item 2 matters. It updates the marquee lock and public-screen point, here
        // passing true as the second argument.
        CommonNoticeItem rewardInfo = event.getItems().get(2);
        if(rewardInfo != null) {
            Point point = rewardInfo.getPoint();
            if(null != marquee) {
                marquee.setLayoutLocked(rewardInfo.isShowRevenue());
                marquee.setPublicScreenPoint(point, true);
            }
        }
    }


    /**
     * Text layout is "恭喜" (2 chars), then the nickname, then the rest. The spans colour 0 to 2 as
     * text, 2 to 2 plus the nickname length as nickname, and the tail as text.
     */
    private TaskMessage buildTaskMessage(long uid,String nickname,int taskLevel,int imageLevel,int type){
        TaskMessage taskMessage = new TaskMessage();
        taskMessage.channelMessageType = ChannelMessage.ChannelMsgType.CUSTOMS_MESSAGE_TYPE;
        taskMessage.uid = uid;
        taskMessage.nickname = nickname;
        if(type == 2){
            taskMessage.text = String.format("恭喜%s 通过悬赏任务,点亮任务尾灯", nickname);
        }else if(type==3){
            taskMessage.text = String.format("恭喜%s 通过悬赏任务,免费晋升勋爵", nickname);
        }else{
            taskMessage.text = String.format("恭喜%s 完成第%d级悬赏任务", nickname, taskLevel);
        }
        SpannableStringBuilder spannable = new SpannableStringBuilder(taskMessage.text);
        // Example: nickname "Bo" gives text colour on 0 to 2 and nickname colour on 2 to 4. If an
        // icon exists, it replaces the single character at 4 and the text colour covers 5 to the
        // end.
        spannable.setSpan(new ForegroundColorSpan(Color.parseColor(colorText)), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new ForegroundColorSpan(Color.parseColor(colorNickname)), 2, taskMessage.nickname.length() + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        CustomImageSpan imageSpan = null;
        // The icon is added only when taskLevel is above 1 and imageLevel is positive. imageLevel
        // selects the drawable from NobleLevelUtil.LEVEL_ICONS.
        if ((taskLevel - 1) > 0 && imageLevel > 0) {
            Drawable drawable = ImageLoader.loadBitmapDrawable(NobleLevelUtil.LEVEL_ICONS[imageLevel], ImageOptions.defaultOptions());

            //设置宽高
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            imageSpan = new CustomImageSpan(drawable, 2.0F);
        }
        if (imageSpan != null) {
            spannable.setSpan(imageSpan, taskMessage.nickname.length() + 2, taskMessage.nickname.length() + 2 + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannable.setSpan(new ForegroundColorSpan(Color.parseColor(colorText)), taskMessage.nickname.length() + 2 + 1, taskMessage.text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        } else {
            spannable.setSpan(new ForegroundColorSpan(Color.parseColor(colorText)), taskMessage.nickname.length() + 2, taskMessage.text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        taskMessage.spannable = spannable;
        return taskMessage;
    }

    @BusEvent
    public void onChatInputSwitch(ChatInputSwitchEvent event) {
        // Null events are ignored, so chatInputOn keeps its last value.
        if (null==event ) {
            return;
        }

        chatInputOn = event.isInputShown();
    }
}
