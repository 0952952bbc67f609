/*
 * Runs the big-winner game screen inside a fragment. onViewCreated binds bus events, finds the
 * views, adds throttled clicks for the history and help panels, builds the seat-zone, watch and
 * play delegates, adds the result-animation child fragment, and then resets and queries the game
 * state. The @BusEvent handlers then drive the delegates from server events. The mIsWatchMode flag
 * decides which handlers act, and most game handlers return early while it is set. onDestroyView
 * cancels animations, resets the delegates, clears the click subscriptions and unbinds the events.
 */
package com.yy.mobile.ui.turntable.v2.bigwinner;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yy.android.sniper.annotation.inject.BusEvent;
import com.yy.android.sniper.api.event.EventBinder;
import com.yy.mobile.EventCenter;
import com.yy.mobile.plugin.pluginunionlive.R;
import com.yy.mobile.ui.basicchanneltemplate.component.Component;
import com.yy.mobile.ui.publicchat.top.EllipsisHelper;
import com.yy.mobile.ui.turntable.TurnTableUtils;
import com.yy.mobile.ui.turntable.bigwinner.BigWinnerDataProvider;
import com.yy.mobile.ui.turntable.bigwinner.BigWinnerResults;
import com.yy.mobile.ui.turntable.bigwinner.GiftItem;
import com.yy.mobile.ui.turntable.bigwinner.event.GameActionResultEvent;
import com.yy.mobile.ui.turntable.bigwinner.event.GameStatusEvent;
import com.yy.mobile.ui.turntable.bigwinner.event.SeatInfoEvent;
import com.yy.mobile.ui.turntable.bigwinner.event.WatchRecordEvent;
import com.yy.mobile.ui.turntable.bigwinner.event.WinnerResultEvent;
import com.yy.mobile.ui.turntable.v2.RuleFragment;
import com.yy.mobile.ui.turntable.v2.bigwinner.widget.WinnerHistoryComponent;
import com.yy.mobile.ui.turntable.v2.bigwinner.widget.WinnerResultAnimComponent;
import com.yy.mobile.ui.turntable.v2.bigwinner.widget.WinnerSeat;
import com.yy.mobile.ui.turntable.v2.bigwinner.widget.WinnerSeatZone;
import com.yy.mobile.ui.turntable.v2.event.BigWinnerSeatAnimEventArgs;
import com.yy.mobile.ui.turntable.v2.event.TurnTableCommonEvent;
import com.yy.mobile.ui.utils.FragmentLauncher;
import com.yy.mobile.util.DensityUtil;
import com.yy.mobile.util.RxErrorHandler;
import com.yy.mobile.util.log.Logger;
import com.garvato.core.CoreManager;
import com.yy.mobile.util.StringUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

/**
 * @description 大赢家玩法组件
 */
public class BigWinnerComponent extends Component {

    private static final String TAG = "BigWinnerComponent";

    /**
     * Tag given to the result-animation child fragment when it is placed in svga_layout.
     */
    private static final String TAG_SVGA_COMPONENT = "tag_svga_component";

    protected TextView mBroadcastTxv;
    protected TextView mStartBtn;
    protected TextView mCancelBtn;
    protected TextView mStartWatchBtn;
    protected TextView mCancelWatchBtn;
    protected View mHelpBtn;
    protected View mHistoryBtn;
    protected View mSvagLayout;

    /**
     * Holds the two throttled click subscriptions; onDestroyView clears it.
     */
    private CompositeDisposable mCompositeDisposable = new CompositeDisposable();

    /**
     * Child fragment that plays the result animation. It is created only once, in
     * initSvgaComponent, and must be checked for null and visibility before use.
     */
    private WinnerResultAnimComponent mWinnerResultAnimComponent;

    /** 游戏玩法 delegate */
    private GamePlayDelegate mGamePlayDelegate;
    /** 游戏围观 delegate */
    private GameWatchDelegate mGameWatchDelegate;

    /** 座位区域 delegate */
    private WinnerSeatZoneDelegate mWinnerSeatZoneDelegate;

    /** 是否围观模式 */
    private boolean mIsWatchMode = false;

    /**
     * The last rule and history panels shown, kept so setUserVisibleHint can pass visibility on to
     * them; onDestroyView nulls both.
     */
    private Fragment mRuleFragment;
    private Fragment mHistoryFragment;

    /**
     * Created lazily and reused if the view is created again; the binder's own compareAndSet guard
     * stops a second bind from subscribing twice.
     */
    private EventBinder mBigWinnerComponentSniperEventBinder;

    public static BigWinnerComponent newInstance() {
        return new BigWinnerComponent();
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_bigwinner, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        if (mBigWinnerComponentSniperEventBinder == null) {
            mBigWinnerComponentSniperEventBinder = new BigWinnerComponent$$EventBinder();
        }
        mBigWinnerComponentSniperEventBinder.bindEvent(this);
        super.onViewCreated(view, savedInstanceState);

        mHistoryBtn = view.findViewById(R.id.record_btn);
        mHelpBtn = view.findViewById(R.id.help_btn);
        mBroadcastTxv = (TextView) view.findViewById(R.id.broadcast);
        mStartBtn = (TextView) view.findViewById(R.id.start_btn);
        mCancelBtn = (TextView) view.findViewById(R.id.cancel_btn);
        mStartWatchBtn = (TextView) view.findViewById(R.id.watch_btn);
        mCancelWatchBtn = (TextView) view.findViewById(R.id.cancel_watch_btn);
        mSvagLayout  = view.findViewById(R.id.svga_layout);


        // Clicks are throttled to 500 ms, so a fast double tap cannot run the fragment transaction
        // twice. Errors go to RxErrorHandler's logging consumer.
        mCompositeDisposable.add(FragmentLauncher.throttleClicks(mHistoryBtn, 500L).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                showHistoryComponent();
            }
        }, RxErrorHandler.errorConsumer(TAG)));

        mCompositeDisposable.add(FragmentLauncher.throttleClicks(mHelpBtn, 500L).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                showRuleComponent();
            }
        }, RxErrorHandler.errorConsumer(TAG)));

        // 初始化座位区域
        mWinnerSeatZoneDelegate = new WinnerSeatZoneDelegate((WinnerSeatZone)view.findViewById(R.id.seat_zone));
        mWinnerSeatZoneDelegate.resetSeatInteraction();

        //初始化 围观区域
        mGameWatchDelegate = new GameWatchDelegate(this);
        mGameWatchDelegate.bindClicks();

        //初始化 开始游戏区域
        mGamePlayDelegate = new GamePlayDelegate(this);
        mGamePlayDelegate.bindClicks();

        // The animation child must exist before initGameStatus, because watchMode passes the mode
        // to it only when it is non-null. All three delegates must also exist by then, since
        // initGameStatus uses them.
        initSvgaComponent();
        initGameStatus();
    }

    /** 初始化游戏状态
     *  主动查询游戏状态 */
    private void initGameStatus() {
        // Leaves watch mode, clears the provider's state, refreshes text and buttons, and asks the
        // server for the current status. The start and watch buttons stay disabled until a reply
        // re-enables them, or until the 3 s fallback does.
        watchMode(false);

        resetGameStatus();

        mGamePlayDelegate.refreshBroadcastText();
        mGamePlayDelegate.refreshButtonState();
        queryGameStatus();
        startAndWatchBtnEnable(false);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Visibility is passed on only to rule or history panels that are currently visible.
        if (mRuleFragment != null && mRuleFragment.isVisible()) {
            mRuleFragment.setUserVisibleHint(isVisibleToUser);
        }
        if (mHistoryFragment != null && mHistoryFragment.isVisible()) {
            mHistoryFragment.setUserVisibleHint(isVisibleToUser);
        }
    }

    private void queryGameStatus() {
        CoreManager.getCore(BigWinnerDataProvider.class).queryGameStatus();
    }

    private void initSvgaComponent() {
        if (mWinnerResultAnimComponent == null) {
            mWinnerResultAnimComponent = WinnerResultAnimComponent.newInstance();
            // commitAllowingStateLoss lets the add go through even after the host has saved its
            // state.
            getChildFragmentManager().beginTransaction().replace(R.id.svga_layout, mWinnerResultAnimComponent, TAG_SVGA_COMPONENT).commitAllowingStateLoss();
        }
    }

    /** 重置游戏状态 */
    protected void resetGameStatus() {
        Logger.info(TAG, "restGameStatus");
        CoreManager.getCore(BigWinnerDataProvider.class).resetGameStatus();
    }


    /** 重置游戏view */
    protected void resetGameView() {
        Logger.info(TAG, "resetGameView");
        mGamePlayDelegate.refreshState();
        mGameWatchDelegate.refreshState();
        hideResultSvgaAnim();

        mWinnerSeatZoneDelegate.stopLottery();
        mWinnerSeatZoneDelegate.showSeatZone();
        mWinnerSeatZoneDelegate.resetAllSeatFronts();
        mWinnerSeatZoneDelegate.hideAllWinnerScores();
        mWinnerSeatZoneDelegate.clearAllSeatInfo();
        mWinnerSeatZoneDelegate.clearTopLabel();
        mWinnerSeatZoneDelegate.disableSeatInteraction();
    }


    /**
     * Fallback that re-enables both buttons when no server reply does so first.
     */
    private Runnable btnEnableRunnable = new Runnable() {
        @Override
        public void run() {
            mStartBtn.setEnabled(true);
            mStartWatchBtn.setEnabled(true);
        }
    };

    /**
     * Only one fallback is pending at a time. Example: calling with false at t=0 disables both
     * buttons and posts the runnable for t=3000. A reply at t=1200 calls with true, which removes
     * the pending runnable and enables both buttons at once.
     */
    protected void startAndWatchBtnEnable(boolean enable) {
        mStartBtn.setEnabled(enable);
        mStartWatchBtn.setEnabled(enable);
        getHandler().removeCallbacks(btnEnableRunnable);
        if (!enable) {
            getHandler().postDelayed(btnEnableRunnable, 3000);
        }
    }

    /** 显示历史记录 */
    private void showHistoryComponent() {
        Logger.debug(TAG, "showHistoryComponent");
        try {
            // The panel is found again by its tag. On the first show it is added with left slide
            // animations and a back-stack entry, so Back removes it; later calls only show it.
            // Exceptions are logged and swallowed.
            Fragment bigWinnerHistoryComponent = getChildFragmentManager().findFragmentByTag("history_component");

            if (bigWinnerHistoryComponent == null) {
                bigWinnerHistoryComponent = WinnerHistoryComponent.newInstance();
            }

            mHistoryFragment = bigWinnerHistoryComponent;
            FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
            if (!bigWinnerHistoryComponent.isAdded()) {
                fragmentTransaction.setCustomAnimations(R.anim.turntable_slide_in_left, R.anim.turntable_slide_out_left, R.anim.turntable_slide_in_left, R.anim.turntable_slide_out_left);
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.add(R.id.extend_layout, bigWinnerHistoryComponent, "history_component");
            } else {
                fragmentTransaction.show(bigWinnerHistoryComponent);
            }
            fragmentTransaction.commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
            Logger.info(TAG, "showHistoryComponent error :" + e);
        }
    }

    /** 显示游戏规则 */
    private void showRuleComponent() {
        Logger.debug(TAG, "showRuleComponent");
        try {
            // Same pattern as the history panel, but it slides from the right. The rule URL is
            // only computed when a new RuleFragment has to be created.
            Fragment bigWinnerRuleComponent = getChildFragmentManager().findFragmentByTag("RuleFragment");
            if (bigWinnerRuleComponent == null) {
                bigWinnerRuleComponent = RuleFragment.newInstance(TurnTableUtils.getRuleUrl(TurnTableUtils.RuleWebViewType.BigWinner));
            }

            mRuleFragment = bigWinnerRuleComponent;
            FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
            if (!bigWinnerRuleComponent.isAdded()) {
                fragmentTransaction.setCustomAnimations(R.anim.turntable_slide_in_right, R.anim.turntable_slide_out_right, R.anim.turntable_slide_in_right, R.anim.turntable_slide_out_right);
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.add(R.id.extend_layout, bigWinnerRuleComponent, "RuleFragment");
            } else {
                fragmentTransaction.show(bigWinnerRuleComponent);
            }
            fragmentTransaction.commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
            Logger.info(TAG, "showRuleComponent error :" + e);
        }
    }


    /** 中奖礼物展示 && 播放动画 */
    private void showResultSvgaAnim() {
        Logger.info(TAG, "showResultSvgaAnim");
        // The container becomes visible before the checks, so it stays visible even when the
        // animation is skipped below.
        mSvagLayout.setVisibility(View.VISIBLE);
        if (mWinnerResultAnimComponent == null || !mWinnerResultAnimComponent.isVisible() || mWinnerResultAnimComponent.isDetached()) {
            return;
        }

        int seatZoneWidth = mWinnerSeatZoneDelegate.getSeatZone().getWidth();
        int seatZoneHeight = mWinnerSeatZoneDelegate.getSeatZone().getHeight();

        Logger.info(TAG, "seatZoneWidth :" + seatZoneWidth + " seatZoneHeight:" + seatZoneHeight);

        // A zero size means the seat zone has not been laid out yet. The method returns without
        // playing, and nothing here retries.
        if (seatZoneWidth <= 0 || seatZoneHeight <= 0) {
            //座位区域尚无尺寸时不播放
            return;
        }

        // The animation is made 60 dp wider than the seat zone and shifted by half of that.
        // Example: at density 3, 60 dp is 180 px, so a 600 px wide zone at left 100 gives width
        // 780 and left 10, which leaves 90 px of overhang on each side.
        int resultSvgaSize = DensityUtil.dip2px(getActivity(), 60.0f);

        //使resultSvga居中于seatZone，并且大小大于seatZone
        int resultSvgaWidth = seatZoneWidth + resultSvgaSize;
        int resultSvgaHeight = seatZoneWidth + resultSvgaSize;

        int seatZoneLeft = mWinnerSeatZoneDelegate.getSeatZone().getLeft();
        int seatZoneTop = mWinnerSeatZoneDelegate.getSeatZone().getTop();
        int resultSvgaLeft = (int) (seatZoneLeft - resultSvgaSize * 0.5f);
        int resultSvgaTop = (int) (seatZoneTop - resultSvgaSize * 0.5f);

        mWinnerResultAnimComponent.setPlayPostion(resultSvgaWidth, resultSvgaHeight, resultSvgaLeft, resultSvgaTop);
        // The start callback hides the seat zone, but only while the delegate exists and the
        // activity is still valid. The finish callback tells the data provider the animation ended
        // when playing, and shows the cancel-watch button when watching.
        mWinnerResultAnimComponent.playResultAnim(new Runnable() {
            @Override
            public void run() {
                if (null != mWinnerSeatZoneDelegate && checkActivityValid()) {
                    Logger.info(TAG, "play winnerResult anim started");
                    mWinnerSeatZoneDelegate.hideSeatZone();
                }

            }
        }, new Runnable() {
            @Override
            public void run() {
                Logger.info(TAG, "pay winnerResult anim finished");

                if (!mIsWatchMode) {
                    CoreManager.getCore(BigWinnerDataProvider.class).notifyAnimFinished();
                } else {
                    mGameWatchDelegate.showCancelWatchButton();
                }
            }
        });

    }

    private void hideResultSvgaAnim() {
        Logger.info(TAG, "hideResultSvgaAnim");
        // The container is hidden even when no animation component is visible to stop.
        mSvagLayout.setVisibility(View.INVISIBLE);
        if (mWinnerResultAnimComponent == null || !mWinnerResultAnimComponent.isVisible() || mWinnerResultAnimComponent.isDetached()) {
            return;
        }

        mWinnerResultAnimComponent.stopResultAnim();
    }

    @BusEvent(busName = "plugin_pluginunionlive", busType = 1, scheduler = 2)
    public void onSeatLotteryAnim(BigWinnerSeatAnimEventArgs e) {
        // Handles one lottery animation step for the seat at e.getIndex(). Step 0 puts that seat's
        // gift in the broadcast. Step 2 updates the top label and shows the score. Step 3 allows
        // the seat to flip; for index 8 only, it also sets the closing broadcast and plays the
        // result animation 1000 ms later. Other steps are ignored.
        final WinnerSeat currentSeat = mWinnerSeatZoneDelegate.getSeatZone().getSeatByIndex(e.getIndex());

        if (e.getStep() == 3) {
            currentSeat.setEnableFlip(true);
            if (e.getIndex() == 8) {
                updateBroadcast("\u6bd4\u8d5b\u7ed3\u675f \u8d62\u5bb6\u901a\u5403\u5168\u90e8\u793c\u7269");
                getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showResultSvgaAnim();
                    }
                }, 1000);
            }
        } else if (e.getStep() == 0) {
            if (mWinnerSeatZoneDelegate != null) {
                updateLotteryBroadcast(e.getIndex());
            }
        } else if (e.getStep() == 2) {
            if (mWinnerSeatZoneDelegate != null) {
                mWinnerSeatZoneDelegate.updateWinnerTopLabel(e.getIndex());
                mWinnerSeatZoneDelegate.showWinnerScore(e.getIndex());
            }
        }
    }

    private void updateLotteryBroadcast(int index) {
        // Uses the watch results instead of the game results while in watch mode. The seat index
        // is used directly as the position in the items list.
        BigWinnerResults results = CoreManager.getCore(BigWinnerDataProvider.class).getResults();
        if (mIsWatchMode) {
            results = CoreManager.getCore(BigWinnerDataProvider.class).getWatchResults();
        }
        if (results != null && !StringUtils.isEmpty(results.getItems())) {
            GiftItem item = results.getItems().get(index);
            if (item != null) {
                // The nickname is cut down by EllipsisHelper to a limit of 8 before it goes into
                // the formatted broadcast.
                updateBroadcast(String.format("%s \u62bd\u4e2d\u79ef\u5206%s\u7684\u793c\u7269", EllipsisHelper.INSTANCE.ellipsize(item.getNickname(), 8), item.getScore()));
            }
        }
    }

    /**
     * 游戏状态改变事件
     */
    @BusEvent(scheduler = 2)
    public void onGameStatusChanged(GameStatusEvent e) {
        // The whole status handler is ignored in watch mode. Otherwise buttons and broadcast text
        // are refreshed for every status before the status-specific branch.
        if (mIsWatchMode) {
            return;
        }

        mGamePlayDelegate.refreshButtonState();
        mGamePlayDelegate.refreshBroadcastText();

        // Status 2 (matched) starts the countdown, 1 re-enables the buttons, 0 resets the view,
        // 3 leaves watch mode, and 4 refreshes rewards.
        if (e.getStatus() == 2) {
           mGamePlayDelegate.startCountDown();
        } else if(e.getStatus() == 1) {
            startAndWatchBtnEnable(true);
        }else if(e.getStatus() == 0) {
            resetGameView();
        } else if (e.getStatus() == 3) {
            watchMode(false);
        } else if (e.getStatus() == 4) {
            updateGiftReward();
        }
    }


    /**
     * 通知更新奖励列表
     */
    private void updateGiftReward(){
        // Posted on the default bus so that listeners of TurnTableCommonEvent reload the reward
        // list.
        EventCenter.getDefault().post(new TurnTableCommonEvent(2, null));
    }

    protected void updateBroadcast(@NonNull CharSequence text) {
        // The text colour is reset to white on every update. U+202D and U+202C wrap the text in a
        // left-to-right override, so mixed-direction nicknames keep their order.
        mBroadcastTxv.setTextColor(Color.parseColor("#ffffff"));
        final CharSequence textWithBidi = new StringBuilder().append('\u202D').append(text).append('\u202C').toString();
        mBroadcastTxv.setText(textWithBidi);
    }

    /** 座位信息更新 */
    @BusEvent(scheduler = 2)
    public void onUpdateSeatInfo(SeatInfoEvent e) {
        // Seat updates are ignored in watch mode; watch seats are filled through
        // updateWatchSeatInfo instead.
        if (mIsWatchMode) {
            return;
        }

        Logger.info(TAG, "onUpdateSeatInfo :" + e.toString());

        if (mWinnerSeatZoneDelegate != null) {
            mWinnerSeatZoneDelegate.updateSeatInfos();
        }
    }

    /** 游戏操作结果响应 */
    @BusEvent(scheduler = 2)
    public void onGameActionResult(GameActionResultEvent e) {
        Logger.debug(TAG, "onGameActionResult :" + e);
        // Every action result re-enables the buttons and cancels the 3 s fallback. Code 1 shows a
        // toast only when the error code is also 1. Codes 2 and 4 show toasts, code 3 queries the
        // status again, and code 0 or any other code does nothing more.
        startAndWatchBtnEnable(true);
        if (e.getResultCode() == 0) {
            //结果码为 0 时无需处理
        } else if (e.getResultCode() == 1) {
            if (e.getErrorCode() == 1) {
                toast("\u8bf7\u6c42\u5339\u914d\u5931\u8d25");
            }
        } else if (e.getResultCode() == 2) {
            toast("\u6ca1\u6709\u8db3\u591f\u62bd\u5956\u5238");
        } else if (e.getResultCode() == 3) {
            queryGameStatus();
        } else if (e.getResultCode() == 4) {
            toast("\u6b63\u5728\u6e38\u620f\u4e2d\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5");
        }
    }

    /** 结果通知 */
    @BusEvent(scheduler = 2)
    public void onWinnerResultNotify(WinnerResultEvent e) {
        // On success the play delegate starts the game. On failure the provider's state is reset
        // and a toast is shown. cancelWinnerCheck runs in both cases.
        if (mIsWatchMode) {
            return;
        }
        Logger.debug(TAG, "onWinnerResultNotify :" + e);
        if (e.isSuccess()) {
            mGamePlayDelegate.startBigWinnerGame();
        } else {
            resetGameStatus();
            toast("\u62bd\u5956\u5931\u8d25\uff0c\u8bf7\u9000\u51fa\u91cd\u8bd5");
        }
        mGamePlayDelegate.cancelWinnerCheck();
    }

    @BusEvent(scheduler = 2)
    public void onWatchRecordRsp(WatchRecordEvent e) {
        // If the server says a round can be watched, the screen enters watch mode, hides the play
        // buttons and starts the watch countdown. Otherwise it stays in play mode and shows a
        // toast.
        startAndWatchBtnEnable(true);
        if (e.isWatchable()) {
            watchMode(true);
            mGamePlayDelegate.hideAllButtons();
            mGameWatchDelegate.startWatchCountDown();
        } else {
            //当前没有场次可以观看
            watchMode(false);
            toast("\u5f53\u524d\u6ca1\u6709\u573a\u6b21\u53ef\u4ee5\u89c2\u770b\u54e6");
        }
    }

    /** 切换围观模式 */
    protected void watchMode(boolean watch) {
        Logger.info(TAG, "watchMode :" + watch);
        // The flag is read by the game handlers and the animation finish callback. The same value
        // goes to the seat zone and, if it exists, to the animation child.
        mIsWatchMode = watch;

        mWinnerSeatZoneDelegate.setWatchMode(watch);
        if (mWinnerResultAnimComponent != null) {
            mWinnerResultAnimComponent.watchMode(watch);
        }
    }


    /**
     * These protected helpers pass calls straight on to the seat-zone delegate.
     */
    protected void fillDataIntoAllBackSideScoreList() {
        mWinnerSeatZoneDelegate.fillBackSideScoreLists();
    }

    protected void updateWatchSeatInfo() {
        mWinnerSeatZoneDelegate.updateWatchSeatInfo();
    }

    protected void startWinnerLottery() {
        mWinnerSeatZoneDelegate.startLottery();
    }

    @Override
    public void onDestroyView() {
        // Tear-down order: stop seat animations, reset both delegates, drop the click
        // subscriptions, forget the panel references, and finally unbind bus events. The binder
        // itself is kept for a later onViewCreated.
        super.onDestroyView();
        mWinnerSeatZoneDelegate.cancelAnimations();

        mGameWatchDelegate.resetDelegate();
        mGamePlayDelegate.resetDelegate();

        mCompositeDisposable.clear();

        mRuleFragment = null;
        mHistoryFragment = null;

        if (mBigWinnerComponentSniperEventBinder != null) {
            mBigWinnerComponentSniperEventBinder.unBindEvent();
        }
    }
}
