/*
 * Decides when and where recharge-task rewards are announced: a diamond banner, the red dot and
 * the weekly task dialog. Task, channel and exchange events arrive through the bus. Each is
 * weighed against the current tab tag, the paused flag and the inChannel flag, and is then either
 * shown now or kept in pending fields for onResume or onPluginTagChanged to act on later. The
 * constructor queries task info, and attachToView must run before anything can be shown, because
 * it supplies the banner and context. release removes the client and cancels the delayed dialog
 * check.
 */
package com.yy.mobile.ui.startask;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.RelativeLayout;

import com.yy.android.sniper.annotation.inject.BusEvent;
import com.yy.android.sniper.api.event.EventBinder;
import com.yy.android.sniper.api.event.EventCompat;
import com.yy.mobile.EventCenter;
import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.config.AppConfig;
import com.yy.mobile.plugin.main.events.ExchangeSuccessEvent;
import com.yy.mobile.plugin.main.events.JoinChannelSuccessEvent;
import com.yy.mobile.plugin.main.events.LeaveChannelEvent;
import com.yy.mobile.plugin.main.events.RedDotRefreshEvent;
import com.yy.mobile.plugin.main.events.TaskFinishEvent;
import com.yy.mobile.plugin.main.events.TaskNickGuidEvent;
import com.yy.mobile.plugin.main.events.TaskRedDotEvent;
import com.yy.mobile.plugin.main.events.TaskRedDotStateEvent;
import com.yy.mobile.plugin.main.events.TaskRewardEvent;
import com.yy.mobile.plugin.main.events.TaskToastEvent;
import com.yy.mobile.ui.widget.toast.Toast;
import com.yy.mobile.util.DensityUtil;
import com.yy.mobile.util.SafeDispatchHandler;
import com.yy.mobile.util.log.Logger;
import com.yy.mobile.util.pref.PrefsManager;
import com.garvato.core.CoreManager;
import com.garvato.core.cavalier.CavalierApi;
import com.garvato.core.cavalier.CavalierCore;
import com.garvato.core.noble.EntIdentity;
import com.garvato.core.statistic.StatisticCore;

/**
 * 充值任务总管理类；<br>
 *
 */
public class TaskManager implements EventCompat, TaskManagerBase {

    private static final String LOG_TAG = "TaskManager";

    @Override
    public void onEventBind() {
        // The binder is made once and reused, and its own compareAndSet keeps repeated binds from
        // subscribing twice.
        if (bindingAdapter == null) {
            bindingAdapter = new TaskManager$$EventBinder();
        }
        bindingAdapter.bindEvent(this);
    }

    @Override
    public void onEventUnBind() {
        if (bindingAdapter != null) {
            bindingAdapter.unBindEvent();
        }
    }

    public static final int HINT_TYPE_CHANNEL = 1;
    public static final int HINT_TYPE_DIALOG = 2;
    public static final String TASK_ICON_RED_DOT_TAG = "MeFragent_TaskIcon_RedDot_Tag_TaskManager";
    public static final String TASK_DIAMOND_COUNT_TAG = "MeFragment_TaskProgress_DiamondCount_Tag";
    /**
     * 0x8000 is bit 15 (32768) and 0x10000 is bit 16 (65536).
     */
    public static final int FLAG_BIT_15 = 0x8000;
    public static final int FLAG_BIT_16 = 0x10000;
    /**
     * Static, so it is shared by every TaskManager; assigning this.currentTag in
     * onPluginTagChanged still writes this one field.
     */
    private static String currentTag = "/YY5LiveIndex/Home";// 记录进入当前的标签页

    private EventBinder bindingAdapter;
    /**
     * Compared with taskState, which showRewardBanner sets from a finish code.
     */
    private final int stateTwo = 2;
    private final int REWARD_ICON_OFFSET = 46;
    private final int stateOne = 1;
    private final int stateTwoAlt = 2;
    private Context context;
    /**
     * This and the four fields after it hold one TaskFinishEvent that arrived while paused; a
     * later one overwrites it, so only the newest is replayed by onResume.
     */
    private boolean hasPendingFinish = false;
    private int pendingFinishType = 0;
    private String pendingFinishMsgSecond = "";
    private String pendingFinishMsgFirst = "";
    private int pendingFinishCode = 0;
    /**
     * Set when a banner ends or a reward arrives off the Me tab, and consumed on the next entry to
     * /Me/Home.
     */
    private boolean pendingRewardClaim = false;
    /**
     * Set when a start-reward dialog is due but cannot open yet; both onResume and
     * onPluginTagChanged clear it when they act on it.
     */
    private boolean pendingStartReward = false;
    private boolean paused = false;

    private int taskState = 0;
    /**
     * Computed once, at construction, from the screen width then: one tenth of the width minus
     * 45dp in pixels. With a 1080px width at density 3 this gives 108 - 135 = -27px.
     */
    private int bannerXOffset = DensityUtil.getScreenWidth(AppConfig.getInstance()
            .getAppContext()) / 10 - DensityUtil.dip2px(45,
            AppConfig.getInstance().getAppContext());
    private int bannerYOffset = -DensityUtil.dip2px(15,
            AppConfig.getInstance().getAppContext());
    /**
     * Converted back to dip for showAt, so -27px at density 3 comes out near -9.
     */
    private int bannerPosX = DensityUtil.pxToDip(bannerXOffset, AppConfig
            .getInstance().getAppContext());
    private int bannerPosY = DensityUtil.pxToDip(bannerYOffset, AppConfig
            .getInstance().getAppContext());
    
    private RewardTipsView rewardBanner;
    
    /**
     * Marks a diamond banner held back until the user switches to a tab other than Me or the live
     * index.
     */
    private boolean hasWeakEffect = false;
    private int diamondCount = 0;
    /**
     * While true, onTaskFinish drops its events completely, neither showing nor deferring them.
     */
    private boolean inChannel = false;
    private SafeDispatchHandler handler = new SafeDispatchHandler();
    private RewardTipsView.RewardTipsListener getRewardListener = new RewardTipsView.RewardTipsListener() {

        @Override
        public void onGoReward() {
            CoreManager.getCore(StatisticCore.class).reportEvent(LoginUtil.getUid(), "50208", "0003");
            EventCenter.getDefault().post(new TaskToastEvent(2));
        }

    };

    /**
     * Ending the banner without claiming sets pendingRewardClaim, so the next entry to the Me tab
     * refreshes the red dot.
     */
    private RewardTipsView.EndListener laterRewardListener = new RewardTipsView.EndListener() {

        @Override
        public void onEnd() {
            CoreManager.getCore(StatisticCore.class).reportEvent(LoginUtil.getUid(), "50208", "0005");
            pendingRewardClaim = true;
        }
    };

    public TaskManager() {
        CoreManager.addClient(this);
        // Task info is queried only for a logged-in user; otherwise nothing is fetched until later
        // refreshes.
        if (LoginUtil.isLogined()) {
            CavalierCore cavalierCore = CoreManager.getCore(CavalierCore.class);
            cavalierCore.queryTaskInfo(LoginUtil.getUid());
        }
    }

    public void attachToView(Context context, RelativeLayout root, View anchorView) {
        this.context = context;

        if (rewardBanner == null) {
            // Made only on the first attach, so later calls update the context but keep the first
            // root.
            rewardBanner = new RewardTipsView(context, root, false, getRewardListener);
        }

        // Only a positive getDiamondCount() passes this check, setting the red dot flag and arming
        // the weak effect.
        if (CoreManager.getCore(CavalierCore.class).getDiamondCount() > 0) {
            PrefsManager.instance().putBoolean(TASK_ICON_RED_DOT_TAG, true);
            // The count is saved both here and in prefs before the core's red dot is cleared, so
            // the deferred banner can show it later.
            diamondCount = CoreManager.getCore(CavalierCore.class).getDiamondCount();
            PrefsManager.instance().putInt(TASK_DIAMOND_COUNT_TAG, diamondCount);
            CoreManager.getCore(CavalierCore.class).clearRedDot();
            hasWeakEffect = true;
        }
        if (Logger.isDebugEnabled()) {
            Logger.debug(LOG_TAG, "wwd wwd TaskManager weakAppStarStateEffect:"
                    + CoreManager.getCore(CavalierCore.class).isWeakEffectPending());
        }

        if (CoreManager.getCore(CavalierCore.class).isWeakEffectPending()) {
            if (Logger.isDebugEnabled()) {
                Logger.debug(LOG_TAG, "wwd TaskManager initTaskEffect playWeakEffect!");
            }
            // The pending flag is cleared before the banner is shown, so it plays once. Code 2
            // sets taskState to stateTwo, so the next entry to the Me tab reports "0004".
            CoreManager.getCore(CavalierCore.class).setWeakEffectPending(false);
            showRewardBanner(2, 0, "", "");
        }
    }

    public void onPause() {
        // While paused, onTaskNickGuid ignores channel hints and onTaskFinish stores its event
        // instead of showing it.
        paused = true;
        if (rewardBanner != null && rewardBanner.isShowing()) {
            rewardBanner.dismiss();
        }
    }

    public void onResume() {
        paused = false;
        if (LoginUtil.isLogined()) {
            CavalierCore cavalierCore = CoreManager.getCore(CavalierCore.class);
            cavalierCore.refreshTaskState();
        }
        if (currentTag.equals("/Me/Home") && pendingStartReward) {
            pendingStartReward = false;
            // Removing before posting keeps repeated resumes from queuing more than one check; the
            // runnable checks the tag and login again when it runs a second later.
            handler.removeCallbacks(rewardCheckRunnable);
            handler.postDelayed(rewardCheckRunnable, 1000); // 延迟开启
        }
        if (hasPendingFinish) {
            hasPendingFinish = false;
            showRewardBanner(pendingFinishCode, pendingFinishType, pendingFinishMsgFirst, pendingFinishMsgSecond);
        }

    }

    public void release() {
        CoreManager.removeClient(this);
        if (rewardBanner != null) {
            rewardBanner.release();
            if (rewardBanner.isShowing()) {
                rewardBanner.dismiss();
            }
        }

        if (null != getRewardListener) {
            getRewardListener = null;
        }
        if (null != laterRewardListener) {
            laterRewardListener = null;
        }

        // Stops a dialog check that is still queued from opening after release.
        handler.removeCallbacks(rewardCheckRunnable);
    }

    public void onPluginTagChanged(String currentTag) {
        Logger.info(LOG_TAG, "wwd PluginCurrentTag=" + currentTag);
        // The parameter hides the static field, so the field is written through this.
        this.currentTag = currentTag;

        // 切到我的标签页时，判断是否取消开始充值显示红点红点
        if (currentTag.equals("/Me/Home")) {

            // 进入我的标签页刷新任务状态
            if (LoginUtil.isLogined()) {
                CavalierApi cavalierApi = CoreManager.getCore(CavalierApi.class);
                cavalierApi.refreshMeTasks(LoginUtil.getUid());
            }

            if (!CoreManager.getCore(CavalierCore.class).isMeTabShown()) {
                // onTaskReward checks this mark, and once it is set a reward no longer raises the
                // red dot or sets pendingRewardClaim.
                CoreManager.getCore(CavalierCore.class).setMeTabShown(true);
            }

            if (pendingStartReward) {
                pendingStartReward = false;
                // On a tab switch the dialog opens at once, whereas onResume waits one second.
                showStartRewardDialog();
            }
            // 有待领取的奖励时，进入我的标签页后刷新红点
            if (pendingRewardClaim) {
                CoreManager.getCore(StatisticCore.class).reportEvent(LoginUtil.getUid(), "50208", "0006");
                EventCenter.getDefault().post(new TaskRedDotEvent(false));
                EventCenter.getDefault().post(new RedDotRefreshEvent(1));
                pendingRewardClaim = false;
            }

            if(taskState == stateTwo ) {
                CoreManager.getCore(StatisticCore.class).reportEvent(LoginUtil.getUid(), "50208", "0004");
            }

            // 如果任务奖励文案 弹出来，切到我的tab页，碎钻barner消失
            if (rewardBanner != null && rewardBanner.isShowing()) {
                rewardBanner.dismiss();
            }

        } else { // 切到其他标签页

            if (hasWeakEffect) {
                // The flag is cleared before the tag is tested, so switching to the live index
                // drops the deferred banner rather than keeping it.
                hasWeakEffect = false;
                // The deferred banner is shown only on a tab other than the live index.
                if (!currentTag.equals("/YY5LiveIndex/Home")) {
                    CoreManager.getCore(CavalierCore.class).clearRedDot();
                    if (rewardBanner != null) {
                        // %d takes diamondCount, so a count of 5 is put into the first line of the
                        // text.
                        final String rewardText = String.format("你有%d碎钻奖励，", diamondCount);
                        rewardBanner.showAt(0, REWARD_ICON_OFFSET, 0, 0, bannerPosX, bannerPosY, laterRewardListener);
                        rewardBanner.setText(rewardText, "快来领取吧！", "去领奖");
                    }
                }
            }
        }
    }

    @BusEvent(sync = true)
    public void onTaskNickGuid(TaskNickGuidEvent evt) {
        int result = evt.getResult();
        int hintType = evt.getHintType();
        int count = evt.getCount();
        Logger.info(LOG_TAG, "wwd onTaskNickGuid result=%d hintType=%d count=%d currentTag=%s", result, hintType, count, currentTag);
        
        // A hint of another type, or one that arrives while paused, is ignored, not deferred.
        if (!paused && hintType == HINT_TYPE_CHANNEL ) {
            PrefsManager.instance().putBoolean(TASK_ICON_RED_DOT_TAG, true);
            PrefsManager.instance().putInt(TASK_DIAMOND_COUNT_TAG, count);

            // Off both Me and the live index, the banner shows at once with this event's count.
            if (!currentTag.equals("/Me/Home") && !currentTag.equals("/YY5LiveIndex/Home")) {
            	// 清除红点
                CoreManager.getCore(CavalierCore.class).clearRedDot();
                // 显示碎钻弹窗
                if (rewardBanner != null) {
                    EventCenter.getDefault().post(new TaskRedDotEvent(false));
                    final String  rewardText = String.format("你有%d碎钻奖励，", count);
                    rewardBanner.showAt(0, REWARD_ICON_OFFSET, 0, 0, bannerPosX, bannerPosY, laterRewardListener);
                    rewardBanner.setText(rewardText, "快来领取吧！", "去领奖");
                }
            	
            } else { // 停留在当前标签页或者直播间里面
                if (currentTag.equals ("/YY5LiveIndex/Home") || currentTag.equals("/Me/Home") ) {
                    Logger.info(LOG_TAG, "wwd onTaskNickGuid in Tag_Living_Fragment");
                    // The count is kept and hasWeakEffect set, so onPluginTagChanged shows the
                    // banner on the next switch to another tab.
                    diamondCount = count;
                    hasWeakEffect = true;
                }
            }
        }
        
    }

    /**
     * 任务完成时刷新红点
     */
    @BusEvent(sync = true)
    public void onTaskFinishRedDotState(TaskRedDotStateEvent evt) {
        EventCenter.getDefault().post(new RedDotRefreshEvent(1));
    }

    // 充值任务完成事件
    @BusEvent(sync = true)
    public void onTaskFinish(TaskFinishEvent evt) {

        int code = evt.getCode();
        int type = evt.getType();
        evt.getExtra();
        String msgFirst = evt.getMsgFirst();
        String msgSecond = evt.getMsgSecond();
        if (Logger.isDebugEnabled()) {
            Logger.debug(LOG_TAG, "wwd onTaskFinish!" + code + " " + type + " currentTag=" + currentTag);
        }

       // While in a channel the finish is lost; nothing is saved for later.
       if(inChannel) {
           return;
       }

        if (!currentTag.equals("/Me/Home")) {
            // Code 1 with a dialog hint also queues the start dialog for the next entry to the Me
            // tab, and the banner still shows (or is deferred) below.
            if (type == HINT_TYPE_DIALOG && code == 1) {
                pendingStartReward = true;
            }
            if (!paused) {
                showRewardBanner(code, type, msgFirst, msgSecond);
            } else {
                // Only the latest finish survives, because each one overwrites these fields.
                hasPendingFinish = true;
                pendingFinishType = type;
                pendingFinishMsgSecond = msgSecond;
                pendingFinishMsgFirst = msgFirst;
                pendingFinishCode = code;
            }
        } else { // 当前标签页是我的界面
            // On the Me tab no banner is shown; only code 1 with a dialog hint acts, opening the
            // dialog now or, if paused, on resume.
            if (code == 1) {
                if (!paused) {
                    if (type == HINT_TYPE_DIALOG) {
                        showStartRewardDialog();
                    }
                } else {
                    if (type == HINT_TYPE_DIALOG) {
                        pendingStartReward = true;
                    }
                }
            }
        }
    }

    /**
     * 任务奖励事件
     */
    @BusEvent(sync = true)
    public void onTaskReward(TaskRewardEvent evt) {
        int size = evt.getSize();
        if (Logger.isDebugEnabled()) {
            Logger.debug(LOG_TAG, "wwd onTaskReward  size=%d", size);
        }

        if (size > 0) {
            if (rewardBanner != null && !rewardBanner.isShowing()) {
                // The red dot is raised only when the banner is hidden, the current tab is not Me,
                // and the Me tab has never been shown.
                if (currentTag.equals("/Me/Home") || ((CavalierCore) CoreManager.getCore(CavalierCore.class)).isMeTabShown()) {
                    EventCenter.getDefault().post(new TaskRedDotEvent(false));
                } else {
                    EventCenter.getDefault().post(new TaskRedDotEvent(true));
                    pendingRewardClaim = true;
                }
            }

            if(!RechargeTaskProgressController.isAlive) {
                // Set only while the controller's static isAlive is false.
                RechargeTaskProgressController.redDotPending = true;
            }

        } else {
            EventCenter.getDefault().post(new TaskRedDotEvent(false));

        }
        // Posted in every case, with the raw size, so a size of 0 also reaches RedDotRefreshEvent
        // listeners.
        EventCenter.getDefault().post(new RedDotRefreshEvent(size));
    }

    // 兑换成功提示
    @BusEvent
    public void onExchangeSuccessToast(ExchangeSuccessEvent evt) {
        // Uses the context saved by attachToView.
        Toast.makeText(context, "兑换成功！来发现主播吧！", 1).show();
        EventCenter.getDefault().post(new TaskToastEvent(1));

    }

    @BusEvent(sync = true)
    public void onJoinChannelSuccess(JoinChannelSuccessEvent evt) {
        evt.getChannelInfo();
        inChannel = true;
    }

    @BusEvent(sync = true)
    public void leaveCurrentChannel(LeaveChannelEvent evt) {
        evt.getChannelInfo();
        inChannel = false;
    }

    /**
     * Clears the red dot and the saved diamond count before opening the dialog, and casts context
     * to FragmentActivity, so attachToView must have been given one.
     */
    private void showStartRewardDialog() {

        if (Logger.isDebugEnabled()) {
            Logger.debug(LOG_TAG, "wwd TaskManager getAppStartReward()");
        }

        // 清除提示
        EventCenter.getDefault().post(new RedDotRefreshEvent(0));
        PrefsManager.instance().putBoolean(TASK_ICON_RED_DOT_TAG, false);
        PrefsManager.instance().putInt(TASK_DIAMOND_COUNT_TAG, 0);
        // The URL gets the core's current dateStr as a query parameter.
        WeekTaskDialogFragment.popDialogFragment((FragmentActivity) context,EntIdentity.WEEK_TASK_URL + "?dateStr=" + CoreManager.getCore(CavalierCore.class).getDateStr(), true);
    }

    private Runnable rewardCheckRunnable = new Runnable() {
        @Override
        public void run() {
            if (currentTag.equals("/Me/Home") && LoginUtil.isLogined() ) {
                showStartRewardDialog();
            }
        }
    };

    private void showRewardBanner(int code, int type, String msgFirst, String msgSecond) {
        // Before attachToView the event is lost and taskState is left as it was.
        if (rewardBanner == null) {
            return;
        }
        this.taskState = code;
        EventCenter.getDefault().post(new TaskRedDotEvent(false));
        CoreManager.getCore(StatisticCore.class).reportEvent(LoginUtil.getUid(), "50208", "0002");

        if (rewardBanner != null) {
            // Uses the short showAt overload, unlike the diamond banners, which also pass
            // REWARD_ICON_OFFSET.
            rewardBanner.showAt(bannerPosX, bannerPosY, laterRewardListener);
            rewardBanner.setText(msgFirst, msgSecond, "去领奖");
        }
    }
}
