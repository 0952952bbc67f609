/*
 * Drives a task-progress widget that is inflated into a parent layout and fed by event-bus
 * callbacks. onTaskProgress stores each incoming TaskProgressInfo by task type and calls the
 * matching build method, which creates or updates one TaskItem card model. showTaskList then sorts
 * the items and starts a Handler-driven carousel: every 4.5 seconds both cards slide up, and they
 * are rebound from flipIndex. Login, logout, kick-off and red-dot events switch the widget between
 * a logged-out hint and the cards. TaskClickListener opens the task web page or the login flow and
 * reports statistics. The constructor must run first, because it inflates the views that most
 * other methods touch without null checks.
 */
package com.yy.mobile.ui.startask;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.duowan.mobile.entlive.events.TaskProgressEvent;
import com.yy.android.sniper.annotation.inject.BusEvent;
import com.yy.android.sniper.api.event.EventBinder;
import com.yy.android.sniper.api.event.EventCompat;
import com.yy.hiidostatis.defs.obj.Property;
import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.image.RecycleImageView;
import com.yy.mobile.plugin.main.events.KickOffEvent;
import com.yy.mobile.plugin.main.events.LoginCancelEvent;
import com.yy.mobile.plugin.main.events.LoginFailEvent;
import com.yy.mobile.plugin.main.events.LoginSucceedEvent;
import com.yy.mobile.plugin.main.events.LogoutEvent;
import com.yy.mobile.plugin.main.events.RedDotRefreshEvent;
import com.yy.mobile.plugin.pluginunionlive.R;
import com.yy.mobile.util.log.Logger;
import com.yy.mobile.util.StringUtils;
import com.yy.mobile.util.pref.PrefsManager;
import com.yy.mobile.ylink.bridge.CoreApiManager;
import com.yy.mobile.ylink.bridge.coreapi.BaseFragmentApi;
import com.yy.mobile.ylink.bridge.coreapi.NavigationUtilApi;
import com.garvato.core.cavalier.TaskProgressInfo;
import com.garvato.core.cavalier.CavalierCore;
import com.garvato.core.noble.EntIdentity;
import com.garvato.core.CoreManager;
import com.garvato.core.statistic.StatisticCore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class RechargeTaskProgressController implements EventCompat {

    /**
     * Static, so it reflects whichever instance most recently ran its constructor (true) or
     * onDestroy (false).
     */
    public static boolean isAlive = false;
    /**
     * Read only in initViews, and only when logged in: a true value makes the new controller show
     * the red dot, and the flag is cleared so this happens once.
     */
    public static boolean redDotPending = false;
    private static final String LOG_TAG = "RechargeTaskProgressController";
    /**
     * Task type codes are compared with TaskProgressInfo.taskType in onTaskProgress and are stored
     * as TaskItem.id, so that findTaskById can find the card built earlier for the same type.
     */
    private static final int TYPE_DAILY = 2;
    private static final int TYPE_STAR = 256;
    private static final int TYPE_RECHARGE = 512;
    private static final int TYPE_NEW_USER = 1;
    private static final int TYPE_COMBO = 1024;
    private static final int TYPE_CONSUME = 2048;
    private static final int TYPE_NOBLE = 131072;
    /**
     * Click tags are put on the two card layouts by the bind methods, so that TaskClickListener
     * can tell which task a card shows at click time.
     */
    private static final String TO_NEW_USER_TASK_CENTER = "toNewUserTaskCenter";
    private static final String TO_WEEK_TASK_CENTER = "toWeekTaskCenter";
    private static final String TO_RECHARGE_TASK_CENTER = "toRechargeTaskCenter";
    private static final String TO_STAR_TASK_CENTER = "toStarTaskCenter";
    private static final String TO_COMBO_TASK_CENTER = "toComboTaskCenter";
    private static final String TO_CONSUME_TASK_CENTER = "toComsumeTaskCenter";
    private static final String TO_NOBLE_TASK_CENTER = "toNobleTaskCenter";

    /**
     * Latest progress info for each task type, overwritten by every progress event; resetTaskState
     * nulls only the star, recharge and daily entries.
     */
    private TaskProgressInfo nobleTaskInfo;
    private TaskProgressInfo consumeTaskInfo;
    private TaskProgressInfo comboTaskInfo;
    private TaskProgressInfo starTaskInfo;
    private TaskProgressInfo rechargeTaskInfo;
    private TaskProgressInfo dailyTaskInfo;

    private TaskProgressInfo newUserTaskInfo;
    private EventBinder eventBinder;

    @Override
    public void onEventBind() {
        // The generated binder is created on the first bind and reused on later binds.
        if (eventBinder == null) {
            eventBinder = new RechargeTaskProgressController$$EventBinder();
        }
        eventBinder.bindEvent(this);
    }

    @Override
    public void onEventUnBind() {
        if (eventBinder != null) {
            eventBinder.unBindEvent();
        }
    }

    private RecycleImageView taskIcon;
    private View taskProgressView;
    private View starTaskLayout;
    private TextView starTaskTitle;
    private RecycleImageView starRewardIcon;
    private TextView starRewardText;

    private RecycleImageView rechargeRewardIcon;

    private TextView rechargeRewardText;

    private RecycleImageView starTextBackground;
    private RecycleImageView rechargeTextBackground;

    private View taskIconView;
    private RecycleImageView starTaskDoneIcon;
    private RecycleImageView rechargeTaskDoneIcon;
    /**
     * TextView that shows the logged-out hint in place of the two cards; showTaskList hides it and
     * resetTaskState shows it again.
     */
    private View logoutTxtInfo;
    private View redDotView;
    private View taskShopIcon;

    /**
     * Passed in by the constructor and read only as the key2 value of the card-click statistic.
     */
    private int type;

    private View rootView;
    private Activity activity;
    private Handler handler;
    /**
     * Prevents scheduleFlip from posting a second runnable; once set it stays true while
     * flipRunnable keeps reposting itself, and only cancelFlip clears it.
     */
    private boolean flipScheduled = false;

    private View rechargeTaskLayout;

    private TextView rechargeTaskTitle;

    /**
     * A single animation instance is started on both cards, so they slide together and share one
     * end callback.
     */
    private TranslateAnimation flipAnimation;
    /**
     * Holds at most one item per task type, because every build method looks up the existing item
     * before adding; sortTaskItems sets the order.
     */
    private ArrayList<TaskItem> taskItems = new ArrayList<>();
    /**
     * External pause switch driven by the public carousel methods; scheduleFlip also needs
     * carouselActive to be true.
     */
    private boolean carouselEnabled = true;
    /**
     * Set when the card list is first shown and cleared by resetTaskState, so the carousel does
     * not run while logged out.
     */
    private boolean carouselActive;
    /**
     * Makes showTaskList sort and bind the first two items only once per login session; it is
     * reset by resetTaskState.
     */
    private boolean taskListShown = false;
    private boolean medalAnimating = false;
    private AnimatorSet medalAnimatorSet;
    /**
     * Records that the user pressed a task while logged out, so onLoginSucceed can report a
     * statistic for that login; any login failure or cancel clears it.
     */
    private int pendingLoginAction = ACTION_NONE;

    private static final int FLIP_INTERVAL_MS = 4500;
    private static final int ACTION_NONE = 0;
    private static final int ACTION_GO_TO_TASK = 1;

    /**
     * Because attachToRoot is true, inflate returns parent itself, so rootView is the parent and
     * initViews searches the parent's whole view tree.
     */
    public RechargeTaskProgressController(
            Activity activity,
            RelativeLayout parent,
            int type) {
        CoreManager.addClient(this);
        this.activity = activity;
        rootView = LayoutInflater.from(this.activity)
                .inflate(R.layout.layout_recharge_task_progress, parent, true);
        carouselEnabled = true;
        isAlive = true;
        this.type = type;
        initViews(rootView);
    }

    /**
     * Unlike pauseCarousel, pausing here only clears the flag and leaves an already posted flip in
     * place; resuming reschedules only if the other scheduleFlip conditions hold.
     */
    public void setCarouselPaused(boolean paused) {
        carouselEnabled = !paused;
        if (!paused) {
            scheduleFlip();
        }
    }

    public void pauseCarousel() {
        carouselEnabled = false;
        cancelFlip();
    }

    /**
     * active=true enables the carousel and reschedules it; active=false disables and cancels it.
     */
    public void setCarouselActive(boolean active) {
        carouselEnabled = active;
        if (active) {
            scheduleFlip();
        } else {
            cancelFlip();
        }
    }

    /**
     * Stops everything this controller started and drops the Activity reference, so that later
     * clicks return early in TaskClickListener.
     */
    public void onDestroy() {
        CoreManager.removeClient(this);

        if (medalAnimatorSet != null) {
            // Listeners are removed before cancel because cancelling an AnimatorSet fires
            // onAnimationEnd, and the listener set in startMedalAnimation would then restart the
            // wiggle.
            medalAnimatorSet.removeAllListeners();
            if (medalAnimatorSet.isStarted()) {
                medalAnimatorSet.cancel();
            }
        }
        medalAnimating = false;
        taskItems.clear();
        cancelFlip();

        if (handler != null) {
            handler.removeCallbacks(flipRunnable);
        }
        // With the handler null, scheduleFlip becomes a no-op for the rest of this instance's
        // life.
        handler = null;

        activity = null;
        isAlive = false;
        pendingLoginAction = ACTION_NONE;
    }

    /**
     * Asks CavalierCore for task progress and for the task list of the current uid; neither call's
     * return value is used here.
     */
    public void refreshTaskCounts() {
        CoreManager.getCore(CavalierCore.class)
                .requestTaskProgress(LoginUtil.getUid());
        CoreManager.getCore(CavalierCore.class).queryTaskList(LoginUtil.getUid());
    }

    @BusEvent(sync = true)
    public void onLogout(LogoutEvent event) {
        resetTaskState();
    }

    /**
     * Clears the user data and session carried by the event, then applies the same reset as a
     * logout.
     */
    @BusEvent(sync = true)
    public void onKickOff(KickOffEvent event) {
        event.clearUserData();
        event.clearSession();
        resetTaskState();
    }

    /**
     * Puts the widget back in its logged-out look and zeroes the carousel state, so the next
     * progress event sorts and binds again from the first two items; it calls cancelFlip, which
     * needs the card views from initViews.
     */
    private void resetTaskState()
    {
        carouselActive = false;

        logoutTxtInfo.setVisibility(View.VISIBLE);
        ((TextView)logoutTxtInfo).setText("做任务赢碎钻，换丰厚奖品！");

        redDotView.setVisibility(View.GONE);

        starTaskLayout.setVisibility(View.INVISIBLE);
        rechargeTaskLayout.setVisibility(View.INVISIBLE);

        taskItems.clear();
        stopMedalAnimation();
        cancelFlip();
        flipIndex = 0;
        taskListShown = false;

        starTaskInfo = null;
        rechargeTaskInfo = null;
        dailyTaskInfo = null;
    }

    private void initViews(View view) {
        taskIconView = view.findViewById(R.id.task_icon_clicked);
        taskIcon = view.findViewById(R.id.rechargeTask_icon);
        taskProgressView = view.findViewById(R.id.task_progress_clicked);

        starTaskLayout = view.findViewById(R.id.star_task_layout);
        starTaskTitle = view.findViewById(R.id.star_task_title_tv);
        starRewardIcon = view.findViewById(R.id.star_reward_icon);
        starRewardText = view.findViewById(R.id.star_reward_tv);
        starTaskDoneIcon = view.findViewById(R.id.star_task_done_icon);

        rechargeTaskLayout = view.findViewById(R.id.recharge_task_layout);
        rechargeTaskTitle = view.findViewById(R.id.recharge_task_title_tv);
        rechargeRewardIcon = view.findViewById(R.id.recharge_reward_icon);
        rechargeRewardText = view.findViewById(R.id.recharge_reward_tv);
        rechargeTaskDoneIcon = view.findViewById(R.id.recharge_task_done_icon);
        logoutTxtInfo=view.findViewById(R.id.logout_txt_info);
        redDotView = view.findViewById(R.id.tv_accept_award_red_dot);
        taskShopIcon = view.findViewById(R.id.task_shop_icon);
        starTextBackground = view.findViewById(R.id.iv_star_text_background);
        rechargeTextBackground = view.findViewById(R.id.iv_recharge_text_background);

        TaskClickListener listener = new TaskClickListener();
        // The shared listener is attached only if all five clickable views were found; if any is
        // missing, none of them responds to clicks.
        if (taskIconView != null &&
                taskProgressView != null &&
                starTaskLayout != null &&
                rechargeTaskLayout != null&&
                taskShopIcon != null) {
            taskIconView.setOnClickListener(listener);
            taskProgressView.setOnClickListener(listener);
            starTaskLayout.setOnClickListener(listener);
            rechargeTaskLayout.setOnClickListener(listener);
            taskShopIcon.setOnClickListener(listener);
        }

        // A no-argument Handler binds to the looper of the thread that runs the constructor, and
        // every carousel post runs on that thread.
        handler = new Handler();
        // Moves each card on the Y axis from 0 to -1 of its own height, so over 500 ms both cards
        // slide up out of their slots.
        flipAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
                0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                -1.0f);
        flipAnimation.setDuration(500);
        flipAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // clearAnimation returns both cards to their resting place; they are then refilled
                // with the pair chosen by the flipIndex that flipRunnable has just raised.
                if (null != starTaskLayout && null != rechargeTaskLayout) {
                    starTaskLayout.clearAnimation();
                    rechargeTaskLayout.clearAnimation();
                }
                if (taskItems.size() > 1) {
                    // The modulo wraps around the list; with 3 items and flipIndex 2, the star
                    // card gets item 2 and the recharge card gets item 0.
                    bindStarCard(taskItems.get(flipIndex % taskItems.size()));
                    bindRechargeCard(taskItems.get((flipIndex + 1) % taskItems.size()));
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        // While logged out, a stored preference flag can keep the red dot visible; the flag is
        // cleared on login or on a logged-out task click.
        if (!LoginUtil.isLogined() && PrefsManager.instance().getBoolean("MeFragent_TaskIcon_RedDot_Tag_TaskManager", false)) {
            showRedDot();
        }
        if (!LoginUtil.isLogined()) {

            // The stored diamond count is shown once and then reset to 0; for example, 5 yields
            // the login prompt built with 5, and the next construction shows the generic hint.
            if (PrefsManager.instance().getInt("MeFragment_TaskProgress_DiamondCount_Tag", 0) != 0) {
                int shellCount=PrefsManager.instance().getInt("MeFragment_TaskProgress_DiamondCount_Tag", 0);
                PrefsManager.instance().putInt("MeFragment_TaskProgress_DiamondCount_Tag", 0);
                String vinfoStr = String.format("您有%d碎钻领取，登录领取", shellCount);
                ((TextView)logoutTxtInfo).setText(vinfoStr);
            } else {
                ((TextView)logoutTxtInfo).setText("做任务赢碎钻，换丰厚奖品！");
            }


        }

        if (LoginUtil.isLogined() && redDotPending){
            redDotPending = false;
            showRedDot();
        }
        // Requests red-dot state only when logged in and the dot is INVISIBLE, which is the state
        // hideRedDot leaves it in.
        if (redDotView.getVisibility() == View.INVISIBLE
                && LoginUtil.isLogined()) {
            CoreManager.getCore(CavalierCore.class).requestRedDot();
        }
    }

    /**
     * Progress is value / (upgradeValue + value) × 100, truncated; for example, value 30 and
     * upgradeValue 70 give 30, and a finished task is forced to 100. The medal level is taskCount
     * when all tasks are done and completeCount + 1 otherwise: with 5 tasks, 2 done gives level 3
     * and 5 done gives level 5; when both counts are 0 the level is 1.
     */
    private void buildNobleTask() {
        if (nobleTaskInfo == null) {
            return;
        }

        TaskItem taskItem = findTaskById(TYPE_NOBLE);
        if (taskItem == null) {
            taskItem = new TaskItem();
            taskItem.id = TYPE_NOBLE;
            taskItem.taskLevel = 6;
            taskItem.clickTag = TO_NOBLE_TASK_CENTER;
            taskItem.finishIcon = R.drawable.me_task_done_icon;
            taskItems.add(taskItem);
        }
        taskItem.title = "贵族晋升";
        taskItem.finish = nobleTaskInfo.taskCount == nobleTaskInfo.completeCount ? 1 : 0;
        taskItem.progress = ((int) ((nobleTaskInfo.value / ((1.0f) * (nobleTaskInfo.upgradeValue + nobleTaskInfo.value))) * 100));
        if (taskItem.finish == 1) {
            taskItem.progress = 100;
        }
        taskItem.rewardText = "";
        int tempLevel = 0;
        if (nobleTaskInfo.completeCount != 0) {
            if (nobleTaskInfo.taskCount == nobleTaskInfo.completeCount) {
                tempLevel = nobleTaskInfo.taskCount;
            } else {
                tempLevel = nobleTaskInfo.completeCount + 1;
            }

        } else {
            tempLevel = nobleTaskInfo.completeCount + 1;
        }
        taskItem.medalIcon = NobleLevelUtil.getNobleIcon(tempLevel);
    }

    /**
     * Uses the same level rule as buildNobleTask, but it indexes CONSUME_MEDAL_ICONS directly with
     * the level, and progress is not forced to 100 when finished; the title shows
     * completeCount/taskCount, for example (2/5).
     */
    private void buildConsumeTask() {
        if (consumeTaskInfo == null) {
            return;
        }
        TaskItem taskItem = findTaskById(TYPE_CONSUME);
        if (taskItem == null) {
            taskItem = new TaskItem();
            taskItem.id = TYPE_CONSUME;
            taskItem.taskLevel = 2;
            taskItem.clickTag = TO_CONSUME_TASK_CENTER;
            taskItem.finishIcon = R.drawable.me_task_done_icon;
            taskItems.add(taskItem);
        }

        taskItem.title = String.format("月度壕友成就(%d/%d)", consumeTaskInfo.completeCount, consumeTaskInfo.taskCount);
        taskItem.finish = consumeTaskInfo.taskCount == consumeTaskInfo.completeCount ? 1 : 0;
        taskItem.progress = ((int) ((consumeTaskInfo.value / ((1.0f) * (consumeTaskInfo.upgradeValue + consumeTaskInfo.value))) * 100));
        taskItem.rewardText = "";
        int tempLevel = 0;
        if (consumeTaskInfo.completeCount != 0) {
            if (consumeTaskInfo.taskCount == consumeTaskInfo.completeCount) {
                tempLevel = consumeTaskInfo.taskCount;
            } else {
                tempLevel = consumeTaskInfo.completeCount + 1;
            }

        } else {
            tempLevel = consumeTaskInfo.completeCount + 1;
        }
        taskItem.medalIcon = NobleLevelUtil.CONSUME_MEDAL_ICONS[tempLevel];
    }

    /**
     * Same calculation as buildConsumeTask; the medal is picked from COMBO_MEDAL_ICONS by the same
     * level.
     */
    private void buildComboTask() {
        if (comboTaskInfo == null) {
            return;
        }

        TaskItem taskItem = findTaskById(TYPE_COMBO);
        if (taskItem == null) {
            taskItem = new TaskItem();
            taskItem.id = TYPE_COMBO;
            taskItem.taskLevel = 3;
            taskItem.clickTag = TO_COMBO_TASK_CENTER;
            taskItem.finishIcon = R.drawable.me_task_done_icon;
            taskItems.add(taskItem);
        }

        taskItem.title = String.format("刷飞机才是土豪(%d/%d)", comboTaskInfo.completeCount, comboTaskInfo.taskCount);
        taskItem.finish = comboTaskInfo.taskCount == comboTaskInfo.completeCount ? 1 : 0;
        taskItem.progress = ((int) ((comboTaskInfo.value / ((1.0f) * (comboTaskInfo.upgradeValue + comboTaskInfo.value))) * 100));
        taskItem.rewardText = "";
        int tempLevel = 0;
        if (comboTaskInfo.completeCount != 0) {
            if (comboTaskInfo.taskCount == comboTaskInfo.completeCount) {
                tempLevel = comboTaskInfo.taskCount;
            } else {
                tempLevel = comboTaskInfo.completeCount + 1;
            }

        } else {
            tempLevel = comboTaskInfo.completeCount + 1;
        }
        taskItem.medalIcon = NobleLevelUtil.COMBO_MEDAL_ICONS[tempLevel];
    }

    /**
     * Requires awardCount, because the reward text is "x" plus its last element. With fewer than 8
     * completions the card shows the reward icon and that count. From 8 on, it keeps that look
     * only when ispromote is 3; otherwise it shows a fixed noble icon with no text. The title is
     * set once, when the item is created.
     */
    private void buildStarTask() {
        if (starTaskInfo == null || starTaskInfo.awardCount == null) {
            return;
        }

        TaskItem taskItem = findTaskById(TYPE_STAR);
        if (taskItem == null) {
            taskItem = new TaskItem();
            taskItem.id = TYPE_STAR;
            taskItem.taskLevel = 4;
            taskItem.title = "打赏任务";
            taskItem.clickTag = TO_STAR_TASK_CENTER;
            taskItem.finishIcon = R.drawable.me_task_done_icon;
            taskItems.add(taskItem);
        }

        taskItem.finish = starTaskInfo.taskCount == starTaskInfo.completeCount ? 1 : 0;
        taskItem.progress = ((int) ((starTaskInfo.value / ((1.0f) * (starTaskInfo.upgradeValue + starTaskInfo.value))) * 100));
        if (starTaskInfo.completeCount < 8) {
            taskItem.medalIcon = R.drawable.me_week_task_reward_icon;
            taskItem.rewardText = "x" + String.valueOf(starTaskInfo.awardCount[starTaskInfo.awardCount.length - 1]);
            return;
        }
        if (starTaskInfo.ispromote == 3) {
            taskItem.medalIcon = R.drawable.me_week_task_reward_icon;
            taskItem.rewardText = "x" + String.valueOf(starTaskInfo.awardCount[starTaskInfo.awardCount.length - 1]);
        } else {
            taskItem.rewardText = "";
            taskItem.medalIcon = R.drawable.icon_noble_lord_25;
        }
    }

    /**
     * Same shape as buildStarTask, but the switch to the fixed noble icon happens at 3 completions
     * instead of 8.
     */
    private void buildRechargeTask() {
        if (rechargeTaskInfo == null || rechargeTaskInfo.awardCount == null) {
            return;
        }

        TaskItem taskItem = findTaskById(TYPE_RECHARGE);
        if (taskItem == null) {
            taskItem = new TaskItem();
            taskItem.id = TYPE_RECHARGE;
            taskItem.taskLevel = 5;
            taskItem.title = "累充任务";
            taskItem.clickTag = TO_RECHARGE_TASK_CENTER;
            taskItem.finishIcon = R.drawable.me_task_done_icon;
            taskItems.add(taskItem);
        }

        taskItem.finish = rechargeTaskInfo.taskCount == rechargeTaskInfo.completeCount ? 1 : 0;
        taskItem.progress = ((int) ((rechargeTaskInfo.value / ((1.0f) * (rechargeTaskInfo.upgradeValue + rechargeTaskInfo.value))) * 100));
        if (rechargeTaskInfo.completeCount < 3) {
            taskItem.medalIcon = R.drawable.me_week_task_reward_icon;
            taskItem.rewardText = "x" + String.valueOf(rechargeTaskInfo.awardCount[rechargeTaskInfo.awardCount.length - 1]);
            return;
        }
        if (rechargeTaskInfo.ispromote == 3) {
            taskItem.medalIcon = R.drawable.me_week_task_reward_icon;
            taskItem.rewardText = "x" + String.valueOf(rechargeTaskInfo.awardCount[rechargeTaskInfo.awardCount.length - 1]);
        } else {
            taskItem.rewardText = "";
            taskItem.medalIcon = R.drawable.icon_noble_viscount_25;
        }
    }

    /**
     * Unlike the value-based tasks, progress is completeCount / taskCount; for example, 3 of 4
     * gives 75. A count of 0 yields 0 without dividing. The title is rebuilt each time with the
     * current counts.
     */
    private void buildDailyTask() {
        if (dailyTaskInfo == null || dailyTaskInfo.awardCount == null) {
            return;
        }

        TaskItem taskItem = findTaskById(TYPE_DAILY);
        if (taskItem == null) {
            taskItem = new TaskItem();
            taskItem.id = TYPE_DAILY;
            taskItem.taskLevel = 1;
            taskItem.finishIcon = R.drawable.me_week_task_done;
            taskItem.medalIcon = R.drawable.me_week_task_reward_icon;
            taskItem.clickTag = TO_WEEK_TASK_CENTER;
            taskItems.add(taskItem);
        }

        taskItem.title = String.format("日常任务(%d/%d)", dailyTaskInfo.completeCount, dailyTaskInfo.taskCount);
        taskItem.finish = dailyTaskInfo.taskCount == dailyTaskInfo.completeCount ? 1 : 0;
        taskItem.progress = (int) ((dailyTaskInfo.completeCount > 0) ? (dailyTaskInfo.completeCount / (1.0f * dailyTaskInfo.taskCount)) * 100 : 0);
        taskItem.rewardText = "x" + String.valueOf(dailyTaskInfo.awardCount[dailyTaskInfo.awardCount.length - 1]);
    }

    /**
     * Same progress and reward rule as buildDailyTask; the title, icons and click tag are fixed
     * when the item is first created.
     */
    private void buildNewUserTask() {
        if (newUserTaskInfo == null || newUserTaskInfo.awardCount == null) {
            return;
        }

        TaskItem taskItem = findTaskById(TYPE_NEW_USER);
        if (taskItem == null) {
            taskItem = new TaskItem();
            taskItem.id = TYPE_NEW_USER;
            taskItem.taskLevel = 0;
            taskItem.title = "新手任务";
            taskItem.finishIcon = R.drawable.me_week_task_done;
            taskItem.medalIcon = R.drawable.me_week_task_reward_icon;
            taskItem.clickTag = TO_NEW_USER_TASK_CENTER;
            taskItems.add(taskItem);
        }

        taskItem.finish = newUserTaskInfo.taskCount == newUserTaskInfo.completeCount ? 1 : 0;
        taskItem.progress = (int) ((newUserTaskInfo.completeCount > 0) ? (newUserTaskInfo.completeCount / (1.0f * newUserTaskInfo.taskCount)) * 100 : 0);
        taskItem.rewardText = "x" + String.valueOf(newUserTaskInfo.awardCount[newUserTaskInfo.awardCount.length - 1]);
    }

    /**
     * Only the first call after construction or a reset changes visibility, sorts, and binds items
     * 0 and 1. Later calls just try to schedule a flip, and items updated in place appear at the
     * next flip's rebind. With a single item the cards turn visible but stay unbound.
     */
    private void showTaskList() {
        boolean justShown = !taskListShown;
        if (justShown) {
            carouselActive = true;
            logoutTxtInfo.setVisibility(View.INVISIBLE);
            starTaskLayout.setVisibility(View.VISIBLE);
            rechargeTaskLayout.setVisibility(View.VISIBLE);
            taskListShown = true;
            sortTaskItems();
            if (taskItems.size() > 1) {
                bindStarCard(taskItems.get(0));
                bindRechargeCard(taskItems.get(1));
            }
        }

        scheduleFlip();
    }

    /**
     * Also stores the item's click tag on the card for TaskClickListener. A finished state
     * overrides the reward display: the icon is dimmed to 0.3 alpha, the done icon is shown, and
     * the reward text and its background are hidden.
     */
    private void bindStarCard(TaskItem item) {
        if (starTaskTitle == null ||
                starRewardIcon == null ||
                starTaskLayout == null ||
                starRewardText == null ||
                starTaskDoneIcon == null) {
            return;
        }

        starTaskTitle.setText(item.title);
        starRewardIcon.setBackgroundResource(item.medalIcon);
        starTaskLayout.setTag(item.clickTag);
        if (!StringUtils.isEmpty(item.rewardText)) {
            starRewardText.setVisibility(View.VISIBLE);
            starRewardText.setText(item.rewardText);
            starTextBackground.setVisibility(View.VISIBLE);
        } else {
            starRewardText.setVisibility(View.INVISIBLE);
            starTextBackground.setVisibility(View.GONE);
        }
        if (item.finish == 1) {
            starRewardIcon.setAlpha(0.3f);
            starTaskDoneIcon.setVisibility(View.VISIBLE);
            starTaskDoneIcon.setBackgroundResource(item.finishIcon);
            starRewardText.setVisibility(View.INVISIBLE);
            starTextBackground.setVisibility(View.GONE);
        } else {
            starRewardIcon.setAlpha(1.0f);
            starTaskDoneIcon.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Mirror of bindStarCard for the second card slot.
     */
    private void bindRechargeCard(TaskItem item) {
        if (rechargeTaskTitle == null ||
                rechargeRewardIcon == null ||
                rechargeTaskLayout == null ||
                rechargeRewardText == null ||
                rechargeTaskDoneIcon == null) {
            return;
        }

        rechargeTaskTitle.setText(item.title);
        rechargeRewardIcon.setBackgroundResource(item.medalIcon);
        rechargeTaskLayout.setTag(item.clickTag);
        if (!StringUtils.isEmpty(item.rewardText)) {
            rechargeRewardText.setVisibility(View.VISIBLE);
            rechargeRewardText.setText(item.rewardText);
            rechargeTextBackground.setVisibility(View.VISIBLE);
        } else {
            rechargeRewardText.setVisibility(View.INVISIBLE);
            rechargeTextBackground.setVisibility(View.GONE);
        }
        if (item.finish == 1) {
            rechargeRewardIcon.setAlpha(0.3f);
            rechargeTaskDoneIcon.setVisibility(View.VISIBLE);
            rechargeTaskDoneIcon.setBackgroundResource(item.finishIcon);
            rechargeRewardText.setVisibility(View.INVISIBLE);
            rechargeTextBackground.setVisibility(View.GONE);
        } else {
            rechargeRewardIcon.setAlpha(1.0f);
            rechargeTaskDoneIcon.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Rebuilds the set each time. Every run waits 3000 ms, then rotates the icon through -10 and
     * -5 degrees over 800 ms, and the end listener starts it again, giving a cycle of about 3.8 s.
     * Old listeners are removed before cancel so the end callback does not restart the previous
     * set.
     */
    public void startMedalAnimation() {
        if (taskIcon == null) {
            return;
        }
        medalAnimating = true;
        if (medalAnimatorSet != null) {
            medalAnimatorSet.removeAllListeners();
            if (medalAnimatorSet.isStarted()) {
                medalAnimatorSet.cancel();
            }
        }
        medalAnimatorSet = new AnimatorSet();
        taskIcon.setRotation(0.0f);
        ObjectAnimator wiggleAnimator = ObjectAnimator.ofFloat(taskIcon, "rotation", 0.0f, -10.0f, 0.0f, -5.0f, 0.0f);
        wiggleAnimator.setDuration(800);
        // restarts itself after each run, so the icon keeps wiggling
        medalAnimatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                startMedalAnimation();
            }
        });

        medalAnimatorSet.setStartDelay(3000);
        medalAnimatorSet.play(wiggleAnimator);
        medalAnimatorSet.start();
    }

    public void stopMedalAnimation() {
        // Does nothing unless startMedalAnimation set medalAnimating; otherwise it removes the
        // looping listener before cancelling and resets the rotation to 0.
        if (medalAnimating) {
            medalAnimating = false;
            if (medalAnimatorSet != null) {
                medalAnimatorSet.removeAllListeners();
                if (medalAnimatorSet.isStarted()) {
                    medalAnimatorSet.cancel();
                }
            }
            if (taskIcon != null) {
                taskIcon.setRotation(0.0f);
            }
        }
    }

    /**
     * Each call reports a statistic, so showing the dot again reports again.
     */
    private void showRedDot() {
        if (null != redDotView) {
            CoreManager.getCore(StatisticCore.class).reportEvent(LoginUtil.getUid(), "50208","0007");
            redDotView.setVisibility(View.VISIBLE);
        }
    }

    private void hideRedDot() {
        if (redDotView != null) {
            redDotView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Posts only when there is a handler, at least two items, no pending flip, and both carousel
     * flags are true. Removing callbacks first keeps at most one flipRunnable queued.
     */
    private void scheduleFlip() {
        if (handler != null && taskItems.size() > 1 && !flipScheduled && carouselEnabled && carouselActive) {
            flipScheduled = true;
            handler.removeCallbacks(flipRunnable);
            handler.postDelayed(flipRunnable, FLIP_INTERVAL_MS);
        }
    }

    /**
     * clearAnimation snaps a card back if a slide is in progress; the layouts are used without
     * null checks, so initViews must have run.
     */
    private void cancelFlip() {
        flipScheduled = false;
        starTaskLayout.clearAnimation();
        rechargeTaskLayout.clearAnimation();
        if (handler != null) {
            handler.removeCallbacks(flipRunnable);
        }
    }

    /**
     * Increments flipIndex before starting the slide, so the end callback binds the next pair. It
     * then reposts itself every 4500 ms without re-checking the carousel flags; only cancelFlip or
     * onDestroy removes it.
     */
    Runnable flipRunnable = new Runnable() {
        @Override
        public void run() {
            flipIndex++;
            handler.removeCallbacks(flipRunnable);
            starTaskLayout.startAnimation(flipAnimation);
            rechargeTaskLayout.startAnimation(flipAnimation);
            handler.postDelayed(flipRunnable, (long) FLIP_INTERVAL_MS);
        }
    };
    private int flipIndex;

    /**
     * Linear scan that skips null entries; it returns null when no item with that id exists yet.
     */
    private TaskItem findTaskById(int id) {
        for (TaskItem item : taskItems) {
            if (item != null && item.id == id) {
                return item;
            }
        }
        return null;
    }

    /**
     * Sorting is in place and lists with 0 or 1 items are left as they are; the current order
     * decides which items showTaskList binds first.
     */
    private void sortTaskItems() {
        if (taskItems.size() <= 1) {
            return;
        }

        // unfinished tasks first, then by task level
        Collections.sort(taskItems, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                TaskItem item1 = (TaskItem) o1;
                TaskItem item2 = (TaskItem) o2;
                // finish is 0 or 1, so finish1 - finish2 puts unfinished items first. Ties are
                // broken by taskLevel: new user 0, daily 1, consume 2, combo 3, star 4, recharge
                // 5, noble 6. For example, an unfinished noble item sorts ahead of a finished
                // daily item.
                if (item1.finish == item2.finish) {
                    if (item1.taskLevel < item2.taskLevel) {
                        return -1;
                    }
                    if (item1.taskLevel == item2.taskLevel) {
                        return 0;
                    }
                    return 1;
                }
                return item1.finish - item2.finish;
            }
        });
    }

    /**
     * A null or empty list is ignored entirely, cards included. Entries of unknown type are
     * skipped. If two entries share a type, the later one overwrites the stored info and updates
     * the same TaskItem.
     */
    @BusEvent(busType = 1, busName = "plugin_pluginunionlive", sync = true)
    public void onTaskProgress(TaskProgressEvent event) {
        List<TaskProgressInfo> taskList = event.taskList;
        if (taskList != null && taskList.size() > 0) {
            if (Logger.isDebugEnabled()) {
                Logger.info(LOG_TAG, "wwd taskList progress has data!");
            }

            for (TaskProgressInfo progressInfo : taskList) {
                if (progressInfo.taskType == TYPE_DAILY) {
                    dailyTaskInfo = progressInfo;
                    buildDailyTask();
                    continue;
                }
                if (progressInfo.taskType == TYPE_RECHARGE) {
                    rechargeTaskInfo = progressInfo;
                    buildRechargeTask();
                    continue;
                }
                if (progressInfo.taskType == TYPE_STAR) {
                    starTaskInfo = progressInfo;
                    buildStarTask();
                    continue;
                }
                if (progressInfo.taskType == TYPE_NEW_USER) {
                    newUserTaskInfo = progressInfo;
                    buildNewUserTask();
                    continue;
                }
                if (progressInfo.taskType == TYPE_COMBO) {
                    comboTaskInfo = progressInfo;
                    buildComboTask();
                    continue;
                }
                if (progressInfo.taskType == TYPE_CONSUME) {
                    consumeTaskInfo = progressInfo;
                    buildConsumeTask();
                    continue;
                }
                if (progressInfo.taskType == TYPE_NOBLE) {
                    nobleTaskInfo = progressInfo;
                    buildNobleTask();
                }
            }
            showTaskList();

        }
    }

    /**
     * A positive award count shows the dot; zero or a negative count hides it.
     */
    @BusEvent(sync = true)
    public void redDotTaskReward(RedDotRefreshEvent event) {
        int awardCount = event.getAwardCount();
        if (Logger.isDebugEnabled()) {
            Logger.info(LOG_TAG, "wwd redDotTaskReward awardCount = " + awardCount);
        }
        if (awardCount > 0) {
            showRedDot();
        } else {
            hideRedDot();
        }
    }

    /**
     * Clears the logged-out red-dot preference and hides the dot; when the login was started from
     * a task click, it reports that once and clears the pending action.
     */
    @BusEvent(sync = true)
    public void onLoginSucceed(LoginSucceedEvent event) {
        event.markHandled();
        if (PrefsManager.instance().getBoolean("MeFragent_TaskIcon_RedDot_Tag_TaskManager", false)) {
            PrefsManager.instance().putBoolean("MeFragent_TaskIcon_RedDot_Tag_TaskManager", false);
            hideRedDot();
        }
        if (pendingLoginAction == ACTION_GO_TO_TASK) {
            pendingLoginAction = ACTION_NONE;
            CoreManager.getCore(StatisticCore.class).reportEvent(LoginUtil.getUid(), "51028","0023");
        }
    }

    /**
     * Acts on the event first, then drops any pending task-click login.
     */
    @BusEvent(sync = true)
    public void onLoginFail(LoginFailEvent event) {
        event.clearPending();
        event.notifyFailed();
        pendingLoginAction = ACTION_NONE;
    }

    @BusEvent(sync = true)
    public void onLoginCancel(LoginCancelEvent event) {
        pendingLoginAction = ACTION_NONE;
    }

    private void handleTaskInfo(TaskProgressInfo info) {

    }

    /**
     * Handles the task icon, the progress area, both cards and the shop icon. It returns early if
     * the navigation API is missing or onDestroy has already nulled the activity.
     */
    final class TaskClickListener implements View.OnClickListener {
        TaskClickListener() {
        }

        @Override
        public final void onClick(View v) {
            if (null == ((NavigationUtilApi)CoreApiManager.getInstance().getApi(NavigationUtilApi.class))
                    || null == activity) {
                return;
            }
            // The shop icon is handled on its own: logged-in users get the diamond shop web view,
            // others get the login dialog, and no task statistics follow.
            if (v == taskShopIcon) {
                if (LoginUtil.isLogined()) {
                    CoreManager.getCore(StatisticCore.class).reportEvent(LoginUtil.getUid(), "50208","0014");
                    ((NavigationUtilApi)CoreApiManager.getInstance().getApi(NavigationUtilApi.class)).toJSSupportedWebView(activity, EntIdentity.DIAMOND_SHOP_URL, "钻石商店");
                } else {
                    ((BaseFragmentApi)CoreApiManager.getInstance().getApi(BaseFragmentApi.class)).showLoginDialog(activity);
                }
                return;
            }
            boolean isTaskCenter = false;
            if (v == taskIconView){
                isTaskCenter = true;
                // The statistic code depends on whether the red dot is visible at click time.
                CoreManager.getCore(StatisticCore.class).reportEvent(LoginUtil.getUid(), "50208",redDotView.getVisibility() == View.VISIBLE?"0008":"0013");
            }

            if (LoginUtil.isLogined()) {
                hideRedDot();
                // The task page URL is built from the current channel's top mic id, top sid and
                // sub sid plus the uid, with the core's date string appended.
                String webUrl = EntIdentity.buildWebUrl(EntIdentity.WebEntry.task_list_web,
                        CoreManager.getChannelCore().getCurrentTopMicId(),
                        CoreManager.getChannelCore().getCurrentChannelInfo().topSid,
                        CoreManager.getChannelCore().getCurrentChannelInfo().subSid,
                        LoginUtil.getUid());
                webUrl+= "&dateStr=" + CoreManager.getCore(CavalierCore.class)
                        .getDateStr();
                // For card clicks, the five non-daily, non-new-user tags add ver=2 to the URL. Any
                // view other than the star card, taskProgressView included, reads the recharge
                // card's tag.
                if (starTaskLayout != null &&
                        rechargeTaskLayout != null &&
                        !isTaskCenter) {
                    Object click = v == starTaskLayout ?
                            starTaskLayout.getTag() :
                            rechargeTaskLayout.getTag();
                    if (TO_STAR_TASK_CENTER.equals(click)||
                            TO_RECHARGE_TASK_CENTER.equals(click)||
                            TO_COMBO_TASK_CENTER.equals(click)||
                            TO_CONSUME_TASK_CENTER.equals(click)||
                            TO_NOBLE_TASK_CENTER.equals(click)
                            ) {
                        webUrl += "&ver=" + 2;
                    }
                }

                ((NavigationUtilApi)CoreApiManager.getInstance().getApi(NavigationUtilApi.class)).toJSSupportedWebView(activity, webUrl, "任务");
            } else {
                // A logged-out tap clears the red-dot preference, opens login, and sets
                // pendingLoginAction, so that onLoginSucceed can report the follow-up.
                if (PrefsManager.instance().getBoolean("MeFragent_TaskIcon_RedDot_Tag_TaskManager", false)) {
                    PrefsManager.instance().putBoolean("MeFragent_TaskIcon_RedDot_Tag_TaskManager", false);
                    hideRedDot();
                }
                ((NavigationUtilApi)CoreApiManager.getInstance().getApi(NavigationUtilApi.class)).toLogin(activity, true,false);
                pendingLoginAction = ACTION_GO_TO_TASK;
                CoreManager.getCore(StatisticCore.class).reportEvent(LoginUtil.getUid(), "51028","0022");
            }
            // Card statistics are sent whether or not the user is logged in; the tag picks the
            // per-task code, and a second event carries the constructor's type value.
            if(v == starTaskLayout || v == rechargeTaskLayout){
                Object click = v == starTaskLayout ?
                        starTaskLayout.getTag() :
                        rechargeTaskLayout.getTag();

                if (TO_STAR_TASK_CENTER.equals(click)) {
                    CoreManager.getCore(StatisticCore.class).reportEvent(LoginUtil.getUid(), "50208","0011");

                }else if (TO_RECHARGE_TASK_CENTER.equals(click)){
                    CoreManager.getCore(StatisticCore.class).reportEvent(LoginUtil.getUid(), "50208","0012");
                }else if (TO_WEEK_TASK_CENTER.equals(click)){
                    CoreManager.getCore(StatisticCore.class).reportEvent(LoginUtil.getUid(), "50208","0009");
                }else if (TO_NEW_USER_TASK_CENTER.equals(click)){
                    CoreManager.getCore(StatisticCore.class).reportEvent(LoginUtil.getUid(), "50208","0010");
                }
                Property property = new Property();
                property.putString("key1", "task");
                property.putString("key2", String.valueOf(type));
                CoreManager.getCore(StatisticCore.class).reportEvent(LoginUtil.getUid(), "50201","0015", property);
            }
        }
    }

    /**
     * Card model built from a TaskProgressInfo. finish is 1 when all tasks are complete and 0
     * otherwise; medalIcon and finishIcon are drawable ids; taskLevel is the secondary sort key.
     */
    private static class TaskItem {
        public int id;
        public String title;
        public int progress;
        public int medalIcon;
        public int finish;
        public int finishIcon;
        public int taskLevel;
        public String rewardText;
        public String clickTag;

        private TaskItem() {
        }

        @Override
        public String toString() {
            return "TranslateData{id=" + this.id + ", title='" + this.title + '\'' + ", progerss=" + this.progress + ", medalIcon=" + this.medalIcon + ", finish=" + this.finish + ", finishIcon=" + this.finishIcon + ", taskLevel=" + this.taskLevel + ", rewardtv='" + this.rewardText + '\'' + ", clickTag='" + this.clickTag + '\'' + '}';
        }
    }
}
