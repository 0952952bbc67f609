/*
 * Runs the turntable lottery page: it builds the pointer, prize panel, progress ring, tier buttons
 * and lottery button from the shared TurnTableConfig.winnerSvgaFile configs, sends a lottery
 * request when the button is tapped, and spins the pointer when a successful result arrives. One
 * main-looper handler drives an 800 ms light tick that swaps the light image and counts ticks to
 * re-query progress data, re-query the win broadcast and hide the result toast. The pointer
 * reports when a turn starts and ends through a listener that posts a message to that handler,
 * which locks or unlocks the buttons and shows the stored banner. The startTurn flag is set on a
 * tap and cleared on a result, a failure or the end of a turn, so taps are ignored while a request
 * or spin is under way. Bus events are bound in onViewCreated and unbound in onDestroy, and the
 * tick is stopped while the page is paused or hidden and restarted with fresh queries when it
 * returns.
 */
package com.yy.mobile.ui.turntable.v2;

import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.duowan.mobile.entlive.events.WebOpenGiftComponentEventArgs;
import com.duowan.mobile.entlive.events.LotteryEvent;
import com.trello.rxlifecycle2.android.FragmentEvent;
import com.yy.android.sniper.annotation.inject.BusEvent;
import com.yy.android.sniper.api.event.EventBinder;
import com.yy.android.sniper.api.event.EventCompat;
import com.yy.mobile.config.AppConfig;
import com.yy.mobile.EventCenter;
import com.yy.mobile.image.RecycleImageView;
import com.yy.mobile.imageloader.ImageLoader;
import com.yy.mobile.plugin.main.events.FastTimesEvent;
import com.yy.mobile.plugin.main.events.WinBroadcastEvent;
import com.yy.mobile.plugin.main.events.UpdateLotteryEvent;
import com.yy.mobile.plugin.pluginunionlive.R;
import com.yy.mobile.ui.turntable.PrizePanel;
import com.yy.mobile.ui.turntable.TurnTableUtils;
import com.yy.mobile.ui.turntable.TurntablePointer;
import com.yy.mobile.ui.turntable.bigwinner.event.LuckyLotteryDataEvent;
import com.yy.mobile.ui.turntable.bigwinner.BigWinnerDataProvider;
import com.yy.mobile.ui.turntable.core.TurntableCore;
import com.yy.mobile.ui.turntable.core.TurnTableConfig;
import com.yy.mobile.ui.turntable.info.TurnTableLotteryResult;
import com.yy.mobile.ui.turntable.listener.TurnStateListener;
import com.yy.mobile.ui.turntable.v2.bean.LuckyLotteryBean;
import com.yy.mobile.ui.turntable.v2.dialog.LuckyLotteryDialog;
import com.yy.mobile.ui.turntable.v2.event.TurnTableCommonEvent;
import com.yy.mobile.ui.turntable.v2.widget.TurntableBroadCastTextView;
import com.yy.mobile.ui.turntable.v2.widget.YYCricleProgressView;
import com.yy.mobile.ui.turntable.v2.widget.TurntableToastView;
import com.yy.mobile.ui.utils.dialog.DialogLinkManager;
import com.yy.mobile.ui.utils.FragmentLauncher;
import com.yy.mobile.ui.widget.BaseFragment;
import com.yy.mobile.ui.widget.toast.Toast;
import com.yy.mobile.util.SafeDispatchHandler;
import com.yy.mobile.util.log.Logger;
import com.yy.mobile.util.NetUtil;
import com.yy.mobile.util.DensityUtil;
import com.yy.mobile.util.RxErrorHandler;
import com.yy.mobile.util.StringUtils;
import com.garvato.core.gift.GiftConfigItemBase;
import com.garvato.core.gift.GiftConfigParser;
import com.garvato.core.CoreManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 大转盘页面的页面容器
 */
public class TurnTableFragment extends BaseFragment implements EventCompat {
    public static final String TAG = "TurnTableFragment";
    /**
     * Value of the handler message sent on each pointer turn-state change; the message object
     * carries a Boolean that is true while the pointer is turning.
     */
    private final int onTurnPointAnimatorEnd = 1;
    private View mRootView;
    /**
     * 大转盘的页面容器
     */
    private ViewGroup turntableViewContainer;
    /**
     * 抽奖结果View的容器
     */
    private ViewGroup lotteryResultContainer;
    /**
     * 大转盘的外围图
     */
    private RecycleImageView stageBgIv;
    /**
     * 规则按钮
     */
    private RecycleImageView ruleBtn;
    /**
     * 抽奖盘底图
     */
    private RecycleImageView turntableBg;
    /**
     * 灯色
     */
    private RecycleImageView turntableLight;
    /**
     * 礼物节点圆圈
     */
    private YYCricleProgressView mYYCricleProgressView;
    /**
     * 公屏轮播View
     */
    private TurntableBroadCastTextView looperTextView;
    /**
     * 中奖奖品面板
     */
    private PrizePanel mPrizePanel;
    /**
     * 转盘指针
     */
    private TurntablePointer mTurnTablePointer;
    /**
     * 抽奖View
     */
    private View lotteryBtn;

    /**
     * Pointer render thread, created and started by startRender and stopped by stopRender clearing
     * its running flag.
     */
    private PointerRenderThread turntablePointRenderThread;

    /**
     * Result text view placed in lotteryResultContainer; the light tick hides it once it has been
     * showing longer than its duration, counting the ticks in intervalToast.
     */
    private TurntableToastView toastView;

    /**
     * Node tip format filled in onNodeClick with the bean's val, the gift name and the bean's
     * rewardNum, in that order.
     */
    private String defaultTipsTextFormat = "第%d次参与用户必得%s*%d";

    /**
     * Pixel sizes converted once from dp with the application context when the fragment is
     * constructed.
     */
    private int broadCastViewMarginRight = DensityUtil.dip2px(50f, AppConfig.getInstance().getAppContext());
    private int broadCastViewMarginTop = DensityUtil.dip2px(6f, AppConfig.getInstance().getAppContext());
    private int broadCastViewMarginLeft = DensityUtil.dip2px(35f, AppConfig.getInstance().getAppContext());

    /**
     * Height of the pointer and prize panel layouts, also passed to the progress view as its
     * container height.
     */
    private int progressContainerSize = DensityUtil.dip2px(280f, AppConfig.getInstance().getAppContext());
    private int turntableBroadCastTextViewH = DensityUtil.dip2px(16f, AppConfig.getInstance().getAppContext());
    private int lotteryButtonSize = DensityUtil.dip2px(55f, AppConfig.getInstance().getAppContext());

    private int prizePanelMarginTop = DensityUtil.dip2px(33f, AppConfig.getInstance().getAppContext());

    /**
     * Nodes parsed from the server's progress config string; rebuilt only when that string
     * changes, and read by position in the node click listener.
     */
    private List<LuckyLotteryBean> luckyLotteryBeans = new ArrayList<>();

    /**
     * Last config string parsed into luckyLotteryBeans; while the bean list is empty, the next
     * non-empty string is always parsed, whatever this holds.
     */
    private String lastProgressLotteryCfg = "";

    /**
     * Rule page kept so visibility hints can be passed on to it; set when the rule button opens it
     * and cleared in onDestroy.
     */
    private RuleFragment mRuleFragment;

    /**
     * Set at the end of onViewCreated; setUserVisibleHint does nothing to the tick before then.
     */
    private boolean isOnViewCreated = false;

    /**
     * Main-looper handler shared by the light tick, the node tip timer and the turn-state
     * messages; onDestroy removes everything still queued on it.
     */
    private SafeDispatchHandler safeDispatchHandler = new SafeDispatchHandler(Looper.getMainLooper()) {

        @Override
        public final void dispatchMessage(Message msg) {
            // Calling super first keeps posted Runnables running, since their messages have what
            // 0; the switch then only acts on turn-state messages.
            super.dispatchMessage(msg);
            switch (msg.what) {
                case onTurnPointAnimatorEnd:
                    // The views are null if initView returned early or onDestroy cleared the
                    // pointer; then only the broadcast flag below is set.
                    if (null != mTurnTablePointer && null != lotteryBtn) {
                        boolean turn = (boolean) msg.obj;
                        Logger.info(TAG, "onTurnState is " + turn);
                        // While turning, the tier buttons and the lottery button are locked so
                        // neither the tier nor a new request can start mid-spin, and the pointer
                        // gets a hardware layer for the animation.
                        if (turn) {
                            lockLotteryRadioBtn(true);
                            lotteryBtn.setEnabled(false);
                            mTurnTablePointer.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                        } else {
                            lockLotteryRadioBtn(false);
                            lotteryBtn.setEnabled(true);
                            mTurnTablePointer.setLayerType(View.LAYER_TYPE_NONE, null);
                            // The banner comes from the last successful result; it is shown only
                            // when the turn ends and the page is not paused, and intervalToast is
                            // reset so the light tick gives it its full duration.
                            if (!StringUtils.isEmpty(banner)) {
                                Logger.info(TAG, "turntable lotteryEnd banner :" + banner);
                                if (null != toastView && !isPause) {
                                    toastView.showText(banner);
                                    intervalToast = 0;
                                }
                            }
                            // Clearing startTurn lets the next tap through; the type 2 event
                            // posted here carries no object, so this class's own receiver drops
                            // it.
                            startTurn = false;
                            TurnTableCommonEvent turnTableCommonEvent = new TurnTableCommonEvent(2,null);
                            EventCenter.getDefault().post(turnTableCommonEvent);

                        }
                    }
                    // Set on every turn-state message, start or end, so the next light tick
                    // queries the win broadcast at once rather than waiting out the 40 s cycle.
                    needQueryBroadCastOutSizeInterval = true;
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * LED灯闪动
     */
    private boolean islihgt = false;
    /**
     * Light tick period in ms; the interval and toast counters below count ticks of this length.
     */
    private int lightDelayTime = 800;
    /**
     * Broadcast query period in ms; with 800 ms ticks the count reaches it at 50, since 50 * 800 =
     * 40000.
     */
    private int broadCastQueryTime = 40000;
    /**
     * Ticks since the last broadcast query; the tick compares count times period for exact
     * equality, so broadCastQueryTime has to stay a multiple of lightDelayTime for the regular
     * query to fire.
     */
    private int intervalBroadCastCount = 1;

    /**
     * Forces a broadcast query on the next tick, then is cleared there.
     */
    private boolean needQueryBroadCastOutSizeInterval = false;

    /**
     * 中奖用户信息接口查询间隔
     */
    private int defaultIntervalValue = 3200;
    /**
     * Ticks between progress queries, set from each LuckyLotteryDataEvent; it is 0 until the first
     * event, and while 0 the tick makes no periodic progress query.
     */
    private int intervalValue = 0;
    /**
     * Tick counter for the progress query; startCountDownDelay resets it to 1.
     */
    private int intervalCount = 1;
    /**
     * Ticks the toast has been showing; reset whenever new text is shown.
     */
    private int intervalToast = 0;
    /**
     * 抽奖选择类型组件
     */
    private RadioGroup radioGroup;
    private RadioButton lotteryBtn1;
    private RadioButton lotteryBtn2;
    private RadioButton lotteryBtn3;

    /**
     * Tier indexes, used both as positions in lotteryCfgs and as the prize panel page index.
     */
    private final int lotteryButtonType1 = 0;
    private final int lotteryButtonType2 = 1;
    private final int lotteryButtonType3 = 2;

    /**
     * Read in initView; in landscape the pointer and progress view are sized from
     * TurnTableComponentV2.landscapeWidth instead of the screen width.
     */
    private boolean islandscape = false;

    /**
     * 是否退出到后台
     */
    private boolean isPause = false;

    /**
     * Cost value sent with every lottery request; it is not changed anywhere in this class.
     */
    private int cost = 1;
    /**
     * Selected tier index into lotteryCfgs; it starts at the first tier, may be moved to the
     * second in createLotteryTypeSelectButton, and then follows the radio group.
     */
    private int currentLotteryButtonType = lotteryButtonType1;

    /**
     * True from a lottery tap until a result, a failure or the end of the turn; taps are ignored
     * while it is set.
     */
    private boolean startTurn;
    /**
     * Banner from the last successful result, shown when the spin ends; empty at first so no
     * banner shows before a result.
     */
    private String banner = "";

    /**
     * Shows the ticket-shortage dialog in onLottery; created in onViewCreated and released in
     * onDestroy.
     */
    private DialogLinkManager dialogLinkManager;
    /**
     * Wraps each turn-state change in a message so the view updates always run on the main looper,
     * whatever thread the pointer calls from.
     */
    private TurnStateListener turnListener = new TurnStateListener() {
        @Override
        public void onTurnStateChange(boolean turning) {
            Message msg = new Message();
            msg.what = onTurnPointAnimatorEnd;
            msg.obj = turning;
            safeDispatchHandler.sendMessage(msg);
        }
    };
    /**
     * Time in ms a node tip stays before nodeTipShowRunnable hides it.
     */
    private int nodeTipShowTime = 3000;
    /**
     * Hides the node tip only if it is still showing when the timer fires.
     */
    private Runnable nodeTipShowRunnable = new Runnable() {
        @Override
        public void run() {
            if (mYYCricleProgressView != null) {
                if (mYYCricleProgressView.isNodeTipsIsShow()) {
                    mYYCricleProgressView.hideNodeTips();
                }
            }
        }
    };

    /**
     * Light tick: it reposts itself every lightDelayTime ms, but only while turntableLight exists,
     * so if initView returned early no tick keeps running.
     */
    private Runnable timeDelayRunnable = new Runnable() {
        @Override
        public void run() {
            if (turntableLight != null) {
                if (islihgt) {
                    turntableLight.setImageDrawable(getContext().getResources().getDrawable(R.drawable.turntabl_light_1_v2));
                } else {
                    turntableLight.setImageDrawable(getContext().getResources().getDrawable(R.drawable.turntabl_light_2_v2));
                }
                islihgt = !islihgt;
                if (intervalValue > 0) {
                    // With intervalValue 5 and intervalCount starting at 1, queries fire on counts
                    // 5, 10, 15 and so on, that is every 4 s.
                    if (intervalCount % intervalValue == 0) {
                        queryLuckyLotteryDataTime();
                    }
                    intervalCount++;
                }
                // Fires when the count reaches the period or a turn asked for an early query; the
                // count is set to 0 and then incremented below, so the next regular query comes 50
                // ticks later.
                if (intervalBroadCastCount * lightDelayTime == broadCastQueryTime || needQueryBroadCastOutSizeInterval) {
                    needQueryBroadCastOutSizeInterval = false;
                    intervalBroadCastCount = 0;
                    queryWinBroadCase();
                }
                intervalBroadCastCount++;
                if (toastView != null && toastView.isShowing()) {
                    // With 800 ms ticks and a duration of 2000, intervalToast goes 0, 1, 2, 3 on
                    // successive ticks and the toast hides on the fourth, when 3 * 800 = 2400
                    // exceeds 2000.
                    if (intervalToast * lightDelayTime > toastView.getDuration()) {
                        intervalToast = 0;
                        toastView.hide();
                    } else {
                        intervalToast++;
                    }
                }
                // Reposting at the end keeps a single loop going; startCountDownDelay removes any
                // pending copy before posting, so restarts do not stack loops.
                safeDispatchHandler.postDelayed(timeDelayRunnable, lightDelayTime);
            }
        }
    };

    /**
     * Binder created on first bind and reused for later binds.
     */
    private EventBinder mTurnTableFragmentSniperEventBinder;
    @Override
    public void onEventBind() {
        if (mTurnTableFragmentSniperEventBinder == null) {
            mTurnTableFragmentSniperEventBinder = new TurnTableFragment$$EventBinder();
        }
        mTurnTableFragmentSniperEventBinder.bindEvent(this);
    }

    @Override
    public void onEventUnBind() {
        if (mTurnTableFragmentSniperEventBinder != null) {
            mTurnTableFragmentSniperEventBinder.unBindEvent();
        }
    }

    /**
     * Stores the given path in the argument bundle under "filePath" so it is kept if the framework
     * recreates the fragment.
     */
    public static TurnTableFragment newInstance(String file) {
        TurnTableFragment fragment = new TurnTableFragment();
        Bundle bundle = new Bundle();
        bundle.putString("filePath", file);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Bus events are bound only once the views exist or, if inflation failed, are known to be
        // null, which each handler checks.
        onEventBind();
        dialogLinkManager = new DialogLinkManager(getContext());
        // First query of progress and broadcast data; the light tick started in initView repeats
        // these queries later.
        queryData();
        // The render thread is given the pointer built in initView, which is null if the config
        // list was empty.
        startRender();
        isOnViewCreated = true;

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Any error in inflating or building the views is logged and swallowed, so the returned
        // root may be null or only partly built; inflating with a null parent drops the root
        // layout params from the XML.
        try {
            mRootView = inflater.inflate(R.layout.turntable_layout_v2, null);
            initView();
        } catch (Exception e) {
            Logger.info(TAG, "Load TurntableComponent layout is failure!");
        }

        return mRootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        try {
            // Passes the same hint on to the rule page when it is showing.
            if (null != mRuleFragment && mRuleFragment.isVisible()) {
                mRuleFragment.setUserVisibleHint(isVisibleToUser);
            }
            // Before onViewCreated finishes, visibility changes neither start nor stop the tick.
            if (isOnViewCreated) {
                if (getUserVisibleHint()) {
                    Logger.info(TAG, "getUserVisibleHint is True");
                    // Becoming visible resets the tick counters, queries both data sets at once
                    // and restarts the light tick.
                    startCountDownDelay();
                } else {
                    Logger.info(TAG, "getUserVisibleHint is false");
                    safeDispatchHandler.removeCallbacks(timeDelayRunnable);
                    if (toastView != null && toastView.isShowing()) {
                        toastView.hide();
                    }
                }
            }

        } catch (Exception e) {
            Logger.info(TAG, "setUserVisibleHint ERROR: " + e.toString());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.info(TAG, "TurntableFragment onResume");
        // Only a pause seen by this fragment triggers a restart, so the first onResume after
        // creation does not stack a second tick on the one initView started.
        if (isPause) {
            isPause = false;
            startCountDownDelay();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.info(TAG, "TurntableFragment onPause");
        // isPause also keeps the banner from showing for a turn that ends while paused.
        isPause = true;
        safeDispatchHandler.removeCallbacks(timeDelayRunnable);
        if (toastView != null && toastView.isShowing()) {
            toastView.hide();
        }
    }

    @Override
    public void onDestroy() {
        // The render thread is stopped and all queued handler work removed before the pointer and
        // panels are destroyed, so no pending callback reaches a destroyed view; the bus is
        // unbound last.
        stopRender();
        safeDispatchHandler.removeCallbacksAndMessages(null);
        if (null != mTurnTablePointer) {
            mTurnTablePointer.onDestroy();
            mTurnTablePointer = null;
        }
        if (null != mYYCricleProgressView) {
            mYYCricleProgressView.setGiftNodeClickListener(null);
        }
        if (null != mPrizePanel) {
            mPrizePanel.onDestroy();
            mPrizePanel = null;
        }
        if (dialogLinkManager != null) {
            dialogLinkManager.release();
        }
        if (looperTextView != null) {
            looperTextView.onDestroy();
        }

        mRuleFragment = null;
        onEventUnBind();
        super.onDestroy();
    }

    /**
     * Builds the page from lotteryCfgs; with an empty list it returns at once, leaving every view
     * field null and no tick started here, which the null checks elsewhere allow for.
     */
    private void initView() {

        if (TurnTableConfig.winnerSvgaFile.lotteryCfgs.size() == 0) {
            return;
        }
        stageBgIv = (RecycleImageView) mRootView.findViewById(R.id.stage_bg_v2);
        // Stage background comes from the first config only and is loaded from the config's
        // filePath plus its image name.
        String stageBgImg = TurnTableConfig.winnerSvgaFile.lotteryCfgs.get(0).backupground;
        if (!StringUtils.isEmpty(stageBgImg)) {
            String stageBgPath = TurnTableConfig.winnerSvgaFile.filePath + stageBgImg;
            ImageLoader.loadImage(stageBgIv, stageBgPath, 0);
        }

        looperTextView = new TurntableBroadCastTextView(getContext());
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, turntableBroadCastTextViewH);
        looperTextView.setAreaHeight(turntableBroadCastTextViewH);
        params.rightMargin = broadCastViewMarginRight;
        params.topMargin = broadCastViewMarginTop;
        params.leftMargin = broadCastViewMarginLeft;
        ViewGroup broadCastContainer = (ViewGroup) mRootView.findViewById(R.id.top_broadcast_container);
        broadCastContainer.addView(looperTextView, params);

        turntableBg = (RecycleImageView) mRootView.findViewById(R.id.turntable_bg_v2);
        // Turntable face image, also taken from the first config.
        String imgTurntable = TurnTableConfig.winnerSvgaFile.filePath +
                TurnTableConfig.winnerSvgaFile.lotteryCfgs.get(0).turntable;
        if (!StringUtils.isEmpty(imgTurntable)) {
            ImageLoader.loadImage(turntableBg, imgTurntable, 0);
        }
        turntableLight = (RecycleImageView) mRootView.findViewById(R.id.turntable_light);

        // Starts the light tick as soon as the light view is found.
        safeDispatchHandler.postDelayed(timeDelayRunnable, lightDelayTime);

        ruleBtn = (RecycleImageView) mRootView.findViewById(R.id.turntabl_rule_btn);
        // Rule button clicks are throttled to one per 500 ms and the subscription ends when the
        // fragment is destroyed.
        FragmentLauncher.throttleClicks(ruleBtn, 500L)
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<Object>bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object view) throws Exception {
                        if (mPrizePanel != null) {
                            mPrizePanel.hideTips();
                        }
                        try {
                            FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
                            // The rule page is looked up by tag so repeated taps reuse one
                            // instance; a new one is added with slide animations and a back-stack
                            // entry, while one already added is only shown.
                            RuleFragment ruleFragment = (RuleFragment) getChildFragmentManager().findFragmentByTag("RuleFragment");
                            if (ruleFragment == null) {
                                ruleFragment = RuleFragment.newInstance(TurnTableUtils.getRuleUrl(TurnTableUtils.RuleWebViewType.TurnTable));
                            }
                            mRuleFragment = ruleFragment;
                            if (!ruleFragment.isAdded()) {
                                fragmentTransaction.setCustomAnimations(
                                        R.anim.turntable_slide_in_right, R.anim.turntable_slide_out_right,
                                        R.anim.turntable_slide_in_right, R.anim.turntable_slide_out_right);
                                fragmentTransaction.addToBackStack(null);
                                fragmentTransaction.add(R.id.turntable_extend_container, ruleFragment, "RuleFragment");

                            } else {
                                fragmentTransaction.show(ruleFragment);
                            }
                            // Allowing state loss lets the tap work after state has been saved, at
                            // the cost of this transaction not being restored.
                            fragmentTransaction.commitAllowingStateLoss();
                        } catch (Exception e) {
                            Logger.info(TAG, "RuleFragment add error :" + e.toString());
                        }
                    }
                }, RxErrorHandler.errorConsumer(TAG));
        islandscape = getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        turntableViewContainer = (ViewGroup) mRootView.findViewById(R.id.turntable_view_container);
        lotteryResultContainer = (ViewGroup) mRootView.findViewById(R.id.lottery_result_view);
        // The tier buttons must run first because they may move currentLotteryButtonType, which
        // the prize panel and pointer read when built; the containers found above must exist
        // before any of these run.
        createLotteryTypeSelectButton();
        createLotteryResultToast();
        createPrizePannel();
        createTurnTablePointer();
        createLotteryButton();
        createProgressView();
    }

    /**
     * Only the toast's text view is added to the result container; the toast object shows and
     * hides it.
     */
    private void createLotteryResultToast() {
        toastView = new TurntableToastView(getContext());
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        toastView.setTextLayoutParams(params);
        if (toastView.getTextView() != null) {
            lotteryResultContainer.addView(toastView.getTextView());
        }
    }

    /**
     * The prize panel shares the turntable container with the pointer and progress ring; it
     * receives all configs and opens on the current tier's page.
     */
    private void createPrizePannel() {
        mPrizePanel = new PrizePanel(getContext());
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                progressContainerSize);
        layoutParams.topMargin = prizePanelMarginTop;
        mPrizePanel.setLayoutParams(layoutParams);
        mPrizePanel.setCfgs(TurnTableConfig.winnerSvgaFile.lotteryCfgs);
        mPrizePanel.setParentView(turntableViewContainer);
        turntableViewContainer.addView(mPrizePanel);
        mPrizePanel.setPageIndex(currentLotteryButtonType);
    }

    private void createTurnTablePointer() {
        mTurnTablePointer = new TurntablePointer(getContext());
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                progressContainerSize);
        mTurnTablePointer.setLayoutParams(params);
        // Passes the landscape width in landscape and 0 otherwise.
        mTurnTablePointer.init(islandscape ? TurnTableComponentV2.landscapeWidth : 0, 0);
        mTurnTablePointer.setTurnListener(turnListener);
        turntableViewContainer.addView(mTurnTablePointer);
        // With a tier index past the config list the pointer is added without a page config.
        if (currentLotteryButtonType < TurnTableConfig.winnerSvgaFile.lotteryCfgs.size()) {
            mTurnTablePointer.setPageCfg(TurnTableConfig.winnerSvgaFile.lotteryCfgs.get(currentLotteryButtonType));
        }
    }

    /**
     * Pushes the selected tier's config to the pointer and prize panel; an index past the list
     * leaves both unchanged.
     */
    private void refreshTurntableUiData() {
        int cfgSize = TurnTableConfig.winnerSvgaFile.lotteryCfgs.size();
        if (currentLotteryButtonType >= cfgSize) {
            return;
        }

        if (mTurnTablePointer != null) {
            mTurnTablePointer.setPageCfg(TurnTableConfig.winnerSvgaFile.lotteryCfgs.get(currentLotteryButtonType));
        }
        if (mPrizePanel != null) {
            mPrizePanel.setPageIndex(currentLotteryButtonType);
        }
    }

    /**
     * The progress ring is 342 dp tall, taller than the 280 dp of its siblings, and is told the
     * container width and that 280 dp height.
     */
    private void createProgressView() {
        mYYCricleProgressView = new YYCricleProgressView(getContext());
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                DensityUtil.dip2px(342, AppConfig.getInstance().getAppContext()));
        mYYCricleProgressView.setLayoutParams(params);
        mYYCricleProgressView.setContainerSize(islandscape ? TurnTableComponentV2.landscapeWidth : DensityUtil.getScreenWidth(AppConfig.getInstance().getAppContext()), progressContainerSize, 0, TurnTableUtils.PROGRESS_STYLE);
        mYYCricleProgressView.setGiftNodeClickListener(new YYCricleProgressView.NodeClickListener() {
            @Override
            public void onNodeClick(int position) {
                if (mPrizePanel != null) {
                    mPrizePanel.hideTips();
                }
                // Taps on positions without a parsed node, including any before the first progress
                // event, only hide the prize tips.
                if (position < 0 || position >= luckyLotteryBeans.size()) {
                    return;
                }
                LuckyLotteryBean bean = luckyLotteryBeans.get(position);
                if (bean != null) {
                    GiftConfigItemBase giftConfigItemBase = GiftConfigParser.getInstance().getGiftConfigItem(bean.giftId);
                    // An unknown gift id leaves the gift name empty in the tip.
                    String giftName = (giftConfigItemBase == null) ? "" : giftConfigItemBase.name;
                    // A bean with val 10, a gift named Rose and rewardNum 2 fills the format with
                    // 10, Rose and 2.
                    mYYCricleProgressView.setNodeTipInfo(String.format(defaultTipsTextFormat, bean.val, giftName, bean.rewardNum));
                }
                // Each tap restarts the 3 s hide timer. A tip already hidden by a touch outside
                // needs no timer.
                safeDispatchHandler.removeCallbacks(nodeTipShowRunnable);
                safeDispatchHandler.postDelayed(nodeTipShowRunnable, nodeTipShowTime);
            }

            @Override
            public void onTipsHide(boolean press) {
                if (press) {
                    safeDispatchHandler.removeCallbacks(nodeTipShowRunnable);
                }
            }
        });
        turntableViewContainer.addView(mYYCricleProgressView);
    }

    /**
     * The lottery button is a plain 55 dp View centred horizontally 105 dp from the top of the
     * turntable container; it has only a click listener.
     */
    private void createLotteryButton() {
        lotteryBtn = new View(getContext());
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(lotteryButtonSize, lotteryButtonSize);
        lotteryBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.info(TAG, "lotteryBtn is click!");
                // The network check comes before startTurn is set, so a tap without a network
                // leaves no lock behind.
                if (!NetUtil.isNetworkAvailable(getContext())) {
                    Toast.makeText(getContext(), R.string.str_network_not_capable, 0).show();
                    return;
                }
                // startTurn is set before the request so a second tap before the result is
                // ignored; it is cleared at once when the core or the tier config is missing,
                // because no request is then sent.
                if (!startTurn) {
                    startTurn = true;
                    if (CoreManager.getCore(TurntableCore.class) != null
                            && currentLotteryButtonType < TurnTableConfig.winnerSvgaFile.lotteryCfgs.size()
                            && TurnTableConfig.winnerSvgaFile.lotteryCfgs.get(currentLotteryButtonType) != null) {
                        ((TurntableCore) CoreManager.getCore(TurntableCore.class))
                                .startLottery(TurnTableConfig.winnerSvgaFile.lotteryCfgs.get(currentLotteryButtonType).times, cost, 10);
                    } else {
                        startTurn = false;
                    }
                } else {
                    Logger.info(TAG, "turntable lock! startTurn is true");
                }
            }
        });

        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.topMargin = DensityUtil.dip2px(105f, AppConfig.getInstance().getAppContext());
        turntableViewContainer.addView(lotteryBtn, params);

    }

    /**
     * Wires the three tier buttons to currentLotteryButtonType, picks the starting tier and labels
     * the buttons from the configs.
     */
    private void createLotteryTypeSelectButton() {
        radioGroup = (RadioGroup) mRootView.findViewById(R.id.lottery_radioGroup);
        lotteryBtn1 = (RadioButton) mRootView.findViewById(R.id.lottery_btn_1);
        lotteryBtn2 = (RadioButton) mRootView.findViewById(R.id.lottery_btn_2);
        lotteryBtn3 = (RadioButton) mRootView.findViewById(R.id.lottery_btn_3);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                boolean isNeedRefresh = false;
                // Only a change of tier sets isNeedRefresh, so checking the button of the current
                // tier refreshes nothing.
                if (group.getCheckedRadioButtonId() == lotteryBtn1.getId()) {
                    if (currentLotteryButtonType != 0) {
                        isNeedRefresh = true;
                        currentLotteryButtonType = 0;
                        lotteryBtn1.setChecked(true);
                    }
                } else if (group.getCheckedRadioButtonId() == lotteryBtn2.getId()) {
                    if (currentLotteryButtonType != 1) {
                        isNeedRefresh = true;
                        currentLotteryButtonType = 1;
                        lotteryBtn2.setChecked(true);
                    }
                } else if (group.getCheckedRadioButtonId() == lotteryBtn3.getId()) {
                    if (currentLotteryButtonType != 2) {
                        isNeedRefresh = true;
                        currentLotteryButtonType = 2;
                        lotteryBtn3.setChecked(true);
                    }
                }
                if (isNeedRefresh) {
                    refreshTurntableUiData();
                }
                // Any check change, even without a tier change, hides the prize tips.
                if (mPrizePanel != null) {
                    mPrizePanel.hideTips();
                }
            }
        });

        if (TurnTableConfig.winnerSvgaFile != null) {
            // With coupon_qty of 10 or more the page opens on the second tier; the index is set
            // before setChecked, so the listener sees no change and refreshes nothing, and the
            // prize panel and pointer built afterwards read the index themselves.
            if (TurnTableConfig.winnerSvgaFile.coupon_qty >= 10) {
                if (currentLotteryButtonType != 1) {
                    currentLotteryButtonType = 1;
                    lotteryBtn2.setChecked(true);
                }
            }
        }

        // Labels are set only when there are at least three configs; with fewer, the buttons keep
        // the text they already have.
        if (TurnTableConfig.winnerSvgaFile.lotteryCfgs.size() >= 3) {
            //设置Radio图标-抽奖文案
            for (int i = 0; i <= 2; i++) {
                String text = TurnTableUtils.formatTimes(TurnTableConfig.winnerSvgaFile.lotteryCfgs.get(i).times);
                if (i == 0) {
                    lotteryBtn1.setText(text);
                } else if (i == 1) {
                    lotteryBtn2.setText(text);
                } else {
                    lotteryBtn3.setText(text);
                }
            }
        }
    }

    /**
     * Making the tier buttons unclickable stops a tier change while the pointer turns; the null
     * checks cover an initView that returned early.
     */
    private void lockLotteryRadioBtn(boolean lock) {
        if (lotteryBtn1 != null) {
            lotteryBtn1.setClickable(!lock);
        }
        if (lotteryBtn2 != null) {
            lotteryBtn2.setClickable(!lock);
        }
        if (lotteryBtn3 != null) {
            lotteryBtn3.setClickable(!lock);
        }
    }

    /**
     * Resets every tick counter, queries both data sets at once and restarts the light tick,
     * removing any pending copy first so only one loop runs.
     */
    private void startCountDownDelay() {
        intervalCount = 1;
        intervalToast = 0;
        intervalBroadCastCount = 0;
        queryLuckyLotteryDataTime();
        queryWinBroadCase();
        safeDispatchHandler.removeCallbacks(timeDelayRunnable);
        safeDispatchHandler.postDelayed(timeDelayRunnable, lightDelayTime);
    }

    /**
     * Creates and starts the render thread the first time; if stopRender has cleared its flag, it
     * sets the flag again and calls start on the same thread object.
     */
    public void startRender() {
        if (null == turntablePointRenderThread) {
            turntablePointRenderThread = new PointerRenderThread(mTurnTablePointer);
            turntablePointRenderThread.running = true;
            turntablePointRenderThread.start();
        } else if (!turntablePointRenderThread.running) {
            turntablePointRenderThread.running = true;
            turntablePointRenderThread.start();
        }
    }

    /**
     * Only clears the running flag; the thread object is kept and is not joined.
     */
    public void stopRender() {
        if (null != turntablePointRenderThread) {
            turntablePointRenderThread.running = false;
        }
    }

    private void queryData() {
        queryLuckyLotteryDataTime();
        queryWinBroadCase();
    }

    /**
     * Nothing is returned here; this class takes winner lists from WinBroadcastEvent.
     */
    private void queryWinBroadCase() {
        Logger.info(TAG, "{ queryWinBroadCase }");
        if (CoreManager.getCore(TurntableCore.class) != null) {
            ((TurntableCore) CoreManager.getCore(TurntableCore.class)).queryWinBroadcast();
        }
    }

    /**
     * This class takes progress data from LuckyLotteryDataEvent in onLuckyLotteryRealTimeData.
     */
    private void queryLuckyLotteryDataTime() {
        if (CoreManager.getCore(BigWinnerDataProvider.class) != null) {
            ((BigWinnerDataProvider) CoreManager.getCore(BigWinnerDataProvider.class)).queryLuckyData();
        }
    }

    //====================BUS======================
    @BusEvent(sync = true)
    public void onQueryTurnTableWinBroadcastReceiver(WinBroadcastEvent event) {
        onQueryTurnTableWinBroadcast(event.getCode(), event.getExtra(), event.getWinnerList());
    }

    /**
     * Winners are added only for a zero code and a non-empty list, and not at all when
     * first_lottery is 1; each winner map is appended to the scrolling broadcast view in order.
     */
    private void onQueryTurnTableWinBroadcast(long code, Map<String, String> extra, List<Map<String, String>> winners) {
        if (code == 0 && winners.size() != 0) {
            if (TurnTableConfig.winnerSvgaFile.first_lottery == 1) {
                return;
            }
            if (looperTextView == null) {
                return;
            }
            Logger.info(TAG, "onQueryTurnTableWinBroadcast size = %d, %s", winners.size(), winners.toString());
            for (int i = 0; i < winners.size(); i++) {
                looperTextView.addMessage(winners.get(i));
            }
        }
    }

    @BusEvent
    public void onTurnTableReceiverEvent(TurnTableCommonEvent event) {
        // Only a type 1 event carrying Boolean true acts, by hiding the prize tips; the type 2
        // turn-end events this class posts carry no object and return here.
        if (event == null || event != null && event.getObject() == null) {
            return;
        }
        if (event.getType() == 1) {
            if (event.getObject() instanceof Boolean) {
                if (((boolean) event.getObject())) {
                    if (mPrizePanel != null) {
                        mPrizePanel.hideTips();
                    }
                }
            }
        }
    }

    /**
     * Updates the query interval, the progress nodes and the progress value from a progress event;
     * the node list is parsed again only when the config string differs from the last one, and
     * otherwise only the progress moves.
     */
    @BusEvent
    public void onLuckyLotteryRealTimeData(LuckyLotteryDataEvent event) {
        if (event == null || mYYCricleProgressView == null) {
            return;
        }
        // This converts the server interval in seconds into light ticks. For example, 4 s gives
        // 4000 / 800 = 5 ticks. When the interval is 800 ms or less, it becomes 3200 / 800 = 4
        // ticks.
        float millis = (lightDelayTime * 1.0f);
        intervalValue = Math.round(event.getIntervalValue().intValue() * 1000 / millis);
        if (event.getIntervalValue().intValue() * 1000 <= lightDelayTime) {
            intervalValue = Math.round(defaultIntervalValue / millis);
        }
        int nowValue = 0;
        // A missing state map or value leaves the progress at 0.
        if (event.getStateMap() != null) {
            if (event.getStateMap().get(StateCode.ONE_UINT32) != null) {
                nowValue = event.getStateMap().get(StateCode.ONE_UINT32).intValue();
            }
        }
        if (event.getDataMap() != null) {
            if (event.getDataMap().get(StateCode.TWO_UINT32) != null) {
                String lotteryCfg = "";
                lotteryCfg = event.getDataMap().get(StateCode.TWO_UINT32);
                // An empty config string returns before the progress is set, so the ring keeps its
                // previous value and nodes.
                if (StringUtils.isEmpty(lotteryCfg)) {
                    return;
                }
                if (luckyLotteryBeans.size() == 0) {

                } else {
                    // The same string as last time only moves the progress; the nodes stay as they
                    // are.
                    if (luckyLotteryBeans.size() > 0
                            && lotteryCfg.equals(lastProgressLotteryCfg)) {
                        mYYCricleProgressView.setProgress(nowValue);
                        return;
                    }
                }
                if (luckyLotteryBeans.size() > 0) {
                    luckyLotteryBeans.clear();
                }
                lastProgressLotteryCfg = lotteryCfg;
                JSONArray arrayCfgs;
                int max = 0;
                try {
                    // Each inner array is read as val, giftId and rewardNum; optInt turns missing
                    // or non-numeric entries into 0, and entries after the third are ignored.
                    arrayCfgs = new JSONArray(lotteryCfg);
                    int size = arrayCfgs.length();
                    for (int i = 0; i < size; i++) {
                        JSONArray cfg = arrayCfgs.getJSONArray(i);
                        if (cfg != null) {
                            int cfglen = cfg.length();
                            int[] data = new int[cfglen];
                            LuckyLotteryBean lotteryBean = new LuckyLotteryBean();
                            for (int j = 0; j < cfglen; j++) {
                                data[j] = cfg.optInt(j);
                                // The ring's max is the first value of the last entry; for
                                // [[10,101,1],[30,102,2]] the nodes are 10 and 30 and max is 30.
                                if (i == size - 1 && j == 0) {
                                    max = data[j];
                                }
                                if (j == 0) {
                                    lotteryBean.val = data[0];
                                } else if (j == 1) {
                                    lotteryBean.giftId = data[1];
                                } else if (j == 2) {
                                    lotteryBean.rewardNum = data[2];
                                }
                            }
                            luckyLotteryBeans.add(lotteryBean);
                        }
                    }

                } catch (JSONException e) {
                    // After a parse error the beans read so far are kept and max stays 0 unless
                    // the last entry was reached; since lastProgressLotteryCfg is already updated,
                    // the same string is not parsed again once at least one bean was read.
                    Logger.info(TAG, "lotteryCfg parserError!");
                }
                mYYCricleProgressView.setMax(max);
                mYYCricleProgressView.setLuckyLotteryBeans(luckyLotteryBeans);
            }
        }
        mYYCricleProgressView.setProgress(nowValue);
    }

    @BusEvent(sync = true)
    public void onFastTimesReceiver(FastTimesEvent event) {
        onFastTimes(event.getResult(), event.getTimes(), event.getCount(), event.getShowId());
    }

    /**
     * Only result is read: zero asks the core for fast times again, any other value clears the tap
     * lock and shows the first message of StateCode.messages.
     */
    private void onFastTimes(int result, int coupon_qty, int total, int lottery_times) {
        if (result == 0) {
            if (CoreManager.getCore(TurntableCore.class) != null) {
                ((TurntableCore) CoreManager.getCore(TurntableCore.class)).requestFastTimes();
            }
        } else {
            startTurn = false;
            if (toastView != null) {
                toastView.showText(StateCode.messages[0]);
                // Resetting intervalToast gives the new text its full duration on the light tick.
                intervalToast = 0;
            }
        }
    }

    @BusEvent(busType = 1, busName = "plugin_pluginunionlive")
    public void onLotteryReceiver(LotteryEvent event) {
        onLottery(event.lotteryResult);
    }

    /**
     * Handles results with costType 10 only, the value this page sends; on success with enough
     * coupons it may show the lucky gift dialog, deducts the tier's times from coupon_qty, starts
     * the spin and sets its stop slot, and in all other cases it clears startTurn.
     */
    private void onLottery(TurnTableLotteryResult newResult) {
        if (newResult == null) {
            return;
        }
        if (newResult.costType != 10) {
            return;
        }
        Logger.info(TAG, "onLottery result = " + newResult.result);
        if (newResult.result == 0) {
            // A tier past the config list has no times to check, so the lock is released and the
            // result ignored.
            if (currentLotteryButtonType >= TurnTableConfig.winnerSvgaFile.lotteryCfgs.size()) {
                startTurn = false;
                return;
            }
            int cct = TurnTableConfig.winnerSvgaFile.lotteryCfgs.get(currentLotteryButtonType).times;
            // With 12 coupons and a tier of 10 times the result is applied and 2 coupons remain;
            // with 8 it is only logged and the lock released.
            if (TurnTableConfig.winnerSvgaFile.coupon_qty >= cct) {
                if (newResult.luckyGift > 0 && newResult.luckyGiftNum > 0) {
                    // The static flag keeps a second lucky gift dialog from opening while it is
                    // set.
                    if (!LuckyLotteryDialog.LuckyLotteryDialogIsShow) {
                        LuckyLotteryDialog.LuckyLotteryDialogIsShow = true;
                        LuckyLotteryDialog.newInstance(newResult.luckyGift,
                                newResult.luckyGiftNum).show(getChildFragmentManager(), "LuckyLotteryDialog");
                    }
                }
                if (currentLotteryButtonType < TurnTableConfig.winnerSvgaFile.lotteryCfgs.size()) {
                    TurnTableConfig.winnerSvgaFile.coupon_qty -= cct;
                    // Posted after each deduction of coupon_qty.
                    UpdateLotteryEvent event = new UpdateLotteryEvent();
                    EventCenter.getDefault().post(event);
                }
                if (mTurnTablePointer != null) {
                    // The spin starts only once per request, because startTurn is cleared before
                    // turnOn, and only for a showId that gives a stop position.
                    if (startTurn) {
                        startTurn = false;
                        if (newResult.showId > 0) {
                            mTurnTablePointer.turnOn();
                        }
                    }
                    // The stop slot is showId minus one, so showId 3 stops the pointer at slot 2,
                    // and a showId of 0 sets no stop slot.
                    int stopRotateNum = newResult.showId - 1;
                    if (stopRotateNum >= 0) {
                        mTurnTablePointer.setStopRotate(stopRotateNum);
                    }
                    mTurnTablePointer.setRewardCount(newResult.rewardMap);
                }
                // Stored for the turn-end message, which shows it once the spin stops.
                banner = newResult.banner;
            } else {
                Logger.info(TAG, "current coupon_qty is low in times!");
                startTurn = false;
            }
        } else if (newResult.result != 0) {
            startTurn = false;
            // One result code opens a dialog whose button posts a WebOpenGiftComponentEventArgs
            // with the turntable source type and dismisses the parent; the parent fragment must be
            // a DialogFragment for that cast to work.
            if (newResult.result == StateCode.CodeMessage.lotteryResult_12.code()) {
                dialogLinkManager.showOkDialog(StateCode.CodeMessage.lotteryResult_12.getMessage(), "获取抽奖券", true, true, new DialogLinkManager.OkDialogListener() {
                    @Override
                    public void onOk() {
                        WebOpenGiftComponentEventArgs events = new WebOpenGiftComponentEventArgs(1513);
                        events.setSourceType(WebOpenGiftComponentEventArgs.SourceType.Turntabel);
                        EventCenter.getDefault().post(events);
                        ((DialogFragment) TurnTableFragment.this.getParentFragment()).dismissAllowingStateLoss();
                    }
                });
            } else {
                // Any other failure shows the text stored at that result's index in
                // StateCode.messages.
                Toast.makeText(getContext(), StateCode.messages[newResult.result], 0).show();
            }
        }
    }


}
