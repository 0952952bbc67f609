/*
 * Hosts the swivel-chair betting game screen inside an activity: it inflates the main layout,
 * shows a loading view, and creates the game panel half a second later. It then reacts to bus
 * events from the game core. The main-state event fills the panel and starts the round timer or a
 * result query. The betting, lottery, popularity and tick events drive the panel, and the
 * user-info and diamond events keep the balance and today's income labels current. A main-looper
 * handler runs a polling loop that fetches marquee messages into a queue and replays them one at a
 * time, and a slide-up panel lists recent round records. Owners must call onResume, onPause and
 * onDispose, and onDispose removes the core client, the pending callbacks and the animations.
 */
package com.yy.mobile.ui.swivelChair;

import android.animation.ObjectAnimator;
import android.os.Build;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.duowan.mobile.entlive.events.ChairStateEvent;
import com.duowan.mobile.entlive.events.GameEndEvent;
import com.duowan.mobile.entlive.events.TurnChairBettingEvent;
import com.duowan.mobile.entlive.events.TurnChairLotteryEvent;
import com.duowan.mobile.entlive.events.TurnChairMainEvent;
import com.duowan.mobile.entlive.events.TurnChairPopularEvent;
import com.duowan.mobile.entlive.events.TurnChairPublicEvent;
import com.duowan.mobile.entlive.events.TurnChairRecordEvent;
import com.duowan.mobile.entlive.events.TurnChairUserInfoEvent;
import com.duowan.mobile.entlive.events.SwivelChairTickEvent;
import com.duowan.mobile.entlive.events.UserDiamondInfoEvent;
import com.duowan.mobile.entlive.events.UserDiamondNumberEvent;
import com.yy.android.sniper.annotation.inject.BusEvent;
import com.yy.android.sniper.api.event.EventBinder;
import com.yy.android.sniper.api.event.EventCompat;
import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.config.AppConfig;
import com.yy.mobile.plugin.main.events.KickOffEvent;
import com.yy.mobile.plugin.main.events.LogoutEvent;
import com.yy.mobile.plugin.main.events.ConnectivityChangeEvent;
import com.yy.mobile.plugin.pluginunionlive.R;
import com.yy.mobile.util.DensityUtil;
import com.yy.mobile.ui.utils.FragmentLauncher;
import com.yy.mobile.ui.widget.toast.Toast;
import com.yy.mobile.util.SafeDispatchHandler;
import com.yy.mobile.util.log.Logger;
import com.yy.mobile.util.NetUtil;
import com.yy.mobile.util.StringUtils;
import com.yy.mobile.ylink.bridge.CoreApiManager;
import com.yy.mobile.ylink.bridge.coreapi.NavigationUtilApi;
import com.garvato.core.CoreManager;
import com.garvato.core.turnchair.TurnChairCore;
import com.garvato.core.utils.IConnectivityCore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Map;

/**
 * 转盘画面
 */
public class SwivelChairView extends RelativeLayout implements EventCompat {

    /**
     * Phase values carried by the main event; phase 2 means the round is already past betting, so
     * the result is queried rather than the timer started.
     */
    public static final int GameInBettingState = 1;
    public static final int GameInErineAndResult = 2;
    /**
     * Result code every core event treats as success; any other value takes the error branch.
     */
    public static final int QuerySuccessCode = 0;
    /**
     * Generic message toasted for failed main or user-info queries and for betting codes not
     * matched below.
     */
    public static final String EnigenerRepairServer = "呆萌工程师正在抢修欢乐转椅,请稍候再试";
    /**
     * Betting failure codes, each mapped to its own toast or panel reaction in onTurnChairBetting.
     */
    private static final int BET_INFO_IS_NULL = 6;
    private static final int GET_CURRENT_ROUND_ERROR = 5;
    private static final int CURRENT_ROUND_INFO_ERROR = 7;
    private static final int BET_TYPE_ERROR = 8;
    private static final int CANNOT_BE_CLEARED = 9;
    private static final int CANNOT_BE_BET = 10;
    private static final int ANCHOR_INDEX_ERROR = 11;
    private static final int BET_VALUE_ERROR = 12;
    private static final int BALANCE_NOT_ENOUGH = 13;
    private static final String TAG = "SwivelChairView";
    private static final String TURHCHAIR_HELP_URL = "https://rules.example/tasksystem/ruleOfHappySwivelChair.html";
    /**
     * Every delayed runnable here is posted on the main looper, so the event handlers and timers
     * share fields without locking.
     */
    private SafeDispatchHandler handler = new SafeDispatchHandler(Looper.getMainLooper());
    private SwivelChairGamePanel gamePannel;
    private FragmentActivity context;
    private SwivelChairLogic swivelChairLogic;
    private View rootView;
    /**
     * Round data copied from the latest successful main event; roundId filters betting, popularity
     * and lottery events from other rounds.
     */
    private ArrayList<Integer> infuseInfo;
    private String roundId;
    private int leftTime;
    private int phase;
    private int screenWidth;
    private TextView blueDiamond;
    private TextView todayDiamond;
    private SwivelChairMarque marqueLayout;
    private View helpBtn;
    private View rewardBtn;
    private View recordLayout;
    private View recordMainLayout;
    private View recordTextLayout;
    private View noRecord;
    private GridView recordGridview;
    private SwivelRecordAdapter adapter;
    private ObjectAnimator recordUpAnim;
    private ObjectAnimator recordDownAnim;
    /**
     * FIFO queue of marquee entries; each entry's "msg" value is shown, and the entry is removed
     * once it starts playing.
     */
    private ArrayList<Map<String, String>> marqueList = new ArrayList<>();
    private int preBetingDiamond = 0;
    /**
     * Bet map from the last user-info event, handed to the game panel when delayLoad builds it.
     */
    private Map<Integer, Integer> betInfoMap;
    /**
     * Set in initView and consumed by the first successful main event, so the marquee query runs
     * only once per view; onDispose clears it so a late main event cannot start it again.
     */
    private boolean needQueryPublic = false;
    private SCLoadingView scLoadingView;
    /**
     * Set on pause so the next onResume re-requests user info and refreshes the balance.
     */
    private boolean needQueryUserInfo = false;
    private long todayNum = 0;
    /**
     * Builds the game panel 500 ms after initView, using whatever bet map and balance have arrived
     * by then. Until it runs, every handler skips the panel through its null check, and a later
     * user-info event pushes the balance in.
     */
    private Runnable delayLoad = new Runnable() {
        @Override
        public void run() {
            gamePannel = new SwivelChairGamePanel(context, rootView, betInfoMap);
            gamePannel.setUserBalance(userDiamondNumer);
        }
    };
    /**
     * Starts true so the first opening of the record panel always queries records;
     * chairChangeState sets it again when the records change while the panel is hidden.
     */
    private boolean hasNewHistory = true;
    private EventBinder mSwivelChairViewSniperEventBinder;

    /**
     * Creates the binder once and reuses it on later binds, so repeated bind calls never allocate
     * a second binder.
     */
    @Override
    public void onEventBind() {
        if (mSwivelChairViewSniperEventBinder == null) {
            mSwivelChairViewSniperEventBinder = new SwivelChairView$$EventBinder();
        }
        mSwivelChairViewSniperEventBinder.bindEvent(this);
    }

    @Override
    public void onEventUnBind() {
        if (mSwivelChairViewSniperEventBinder != null) {
            mSwivelChairViewSniperEventBinder.unBindEvent();
        }
    }

    /**
     * A FragmentActivity is required because the view later finishes it and uses its fragment
     * manager to open the reward popup.
     */
    public SwivelChairView(FragmentActivity context) {
        super(context);
        this.context = context;
        initView();
    }

    public SwivelChairView(FragmentActivity context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    /**
     * Treats a null, finishing or destroyed activity as invalid; isDestroyed is only checked from
     * API 17, where that method first exists.
     */
    protected boolean checkActivityValid() {
        return !(this.context == null || this.context.isFinishing() ||
                (Build.VERSION.SDK_INT >= 17 && this.context.isDestroyed()));
    }

    /**
     * Wires the views and listeners, then starts the two initial loads: the user-info request and
     * the delayed panel creation.
     */
    private void initView() {
        CoreManager.addClient(this);
        //inflate root View,and set content into it
        rootView = LayoutInflater.from(context).inflate(R.layout.swivelchair_main, null, false);
        this.addView(rootView);
        // The loading view is centred over the content and stays until the first successful main
        // event removes it.
        scLoadingView = new SCLoadingView(context);
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        this.addView(scLoadingView, lp);

        swivelChairLogic = new SwivelChairLogic();
        screenWidth = DensityUtil.getScreenWidth(AppConfig.getInstance().getAppContext());

        blueDiamond = (TextView) rootView.findViewById(R.id.turnchair_blue_diamond);
        todayDiamond = (TextView) rootView.findViewById(R.id.turnchair_today_diamond);

        marqueLayout = (SwivelChairMarque) rootView.findViewById(R.id.turnchair_marque_layout);
        // The marquee gets the screen width minus 133 dp; for example, on a 1080 px screen at
        // density 3 that is 1080 - 399 = 681 px.
        marqueLayout.setMarqueWidth((int) (screenWidth - DensityUtil.dip2px(120 + 13, context)));
        marqueLayout.setEndListener(endListener);

        helpBtn = rootView.findViewById(R.id.turnchair_help_btn);
        rewardBtn = rootView.findViewById(R.id.turnchair_reward_btn);

        recordLayout = rootView.findViewById(R.id.history_layout);
        recordMainLayout = rootView.findViewById(R.id.history_main_layout);
        recordTextLayout = rootView.findViewById(R.id.turnchair_history_text_layout);
        recordGridview = (GridView) rootView.findViewById(R.id.history_gridview);
        noRecord = rootView.findViewById(R.id.not_history);
        adapter = new SwivelRecordAdapter(context);
        recordGridview.setAdapter(adapter);

        helpBtn.setOnClickListener(clickListener);
        rewardBtn.setOnClickListener(clickListener);
        recordLayout.setOnClickListener(clickListener);
        recordTextLayout.setOnClickListener(clickListener);

        needQueryPublic = true;
        // User info needs a uid, so logged-out users skip the request and the labels keep their
        // layout text.
        if (LoginUtil.isLogined()) {
            ((TurnChairCore) CoreManager.getCore(TurnChairCore.class)).requestUserInfo(LoginUtil.getUid());
        }
        // Removing the callback before posting keeps a single pending panel creation.
        handler.removeCallbacks(delayLoad);
        handler.postDelayed(delayLoad, 500);
    }

    /**
     * Must be called by the owner when the view goes away; it detaches from the core and stops
     * every timer, animation and child component this view started.
     */
    public void onDispose() {
        CoreManager.removeClient(this);
        // Passing null drops every pending runnable and message on this handler, including
        // delayLoad and the marquee timers.
        handler.removeCallbacksAndMessages(null);
        if (null != swivelChairLogic) {
            swivelChairLogic.release();
        }
        if (null != recordDownAnim && recordDownAnim.isRunning()) {
            recordDownAnim.cancel();
        }
        if (null != recordUpAnim && recordUpAnim.isRunning()) {
            recordUpAnim.cancel();
        }
        if (null != recordMainLayout) {
            recordMainLayout.clearAnimation();
        }
        if (null != gamePannel) {
            gamePannel.release();
        }
        if (null != marqueLayout) {
            marqueLayout.reserverAnimation();
        }
        if (null != betInfoMap) {
            betInfoMap.clear();
        }
        needQueryPublic = false;
        handler.removeCallbacks(queryNewPublic);
        handler.removeCallbacks(timeOutRunable);
    }

    /**
     * The paused and resumed flags are static on the panel class, so they are shared by every
     * panel instance; the logic receives status 3 here and status 4 in onPause.
     */
    public void onResume() {
        SwivelChairGamePanel.isPaused = false;
        SwivelChairGamePanel.isResumed = true;
        if (needQueryUserInfo) {
            needQueryUserInfo = false;
            if (LoginUtil.isLogined()) {
                ((TurnChairCore) CoreManager.getCore(TurnChairCore.class)).requestUserInfo(LoginUtil.getUid());
            }
        }
        if (null != swivelChairLogic) {
            swivelChairLogic.setStatus(3);
        }
    }

    public void onPause() {
        if (null != swivelChairLogic) {
            needQueryUserInfo = true;
            swivelChairLogic.setStatus(4);
        }
    }

    /**
     * Holds the server time from the last successful betting response for the current round.
     */
    private long bettingCurTime = 0;

    @BusEvent(busType = 1, busName = "plugin_pluginunionlive",
            sync = true)
    public void updateUI(SwivelChairTickEvent event) {
        int time = event.tickTime;
        int phase = event.tickPhase;
        if (gamePannel != null) {
            gamePannel.setGameState(phase, time);
        }
    }

    @BusEvent(busType = 1, busName = "plugin_pluginunionlive",
            sync = true)
    public void gameEnd(GameEndEvent event) {
        boolean isWin = event.isWin;
        if (Logger.isDebugEnabled()) {
            Logger.info(TAG, "wwd swivelChair GameEnd", new Object[0]);
        }
        if (gamePannel != null) {
            gamePannel.resetData(isWin);
        }
    }

    @BusEvent(busType = 1, busName = "plugin_pluginunionlive",
            sync = true)
    public void onTurnChairMain(TurnChairMainEvent event) {
        int result = event.result;
        String roundId = event.roundId;
        int phase = event.phase;
        int leftTime = event.leftTime;
        ArrayList<Map<String, String>> rankList = event.rankList;
        ArrayList<Integer> infuseInfo = event.infuseList;
        if (Logger.isDebugEnabled()) {
            Logger.info(TAG, "wwd onTurnChairMain result=" + result + " leftTime=" + leftTime +
                    " recvTime=" + System.currentTimeMillis(), new Object[0]);
        }
        if (result == QuerySuccessCode) {
            // The indexOfChild check lets repeated main events pass safely after the loading view
            // has already been removed.
            if (null != scLoadingView && indexOfChild(scLoadingView) != -1) {
                removeView(scLoadingView);
            }
            this.infuseInfo = infuseInfo;
            this.roundId = roundId;
            this.leftTime = leftTime;
            // A zero remaining time re-queries the main state and returns before touching the
            // panel, so only the follow-up event configures the round.
            if (leftTime == 0) {
                CoreManager.getCore(TurnChairCore.class).queryMainState();
                return;
            }
            // Sorts ascending by the numeric "rank" value, so ranks "3", "1", "2" end up ordered
            // 1, 2, 3.
            Collections.sort(rankList, new Comparator() {
                @Override
                public int compare(Object o, Object o1) {
                    Map s1 = (Map) o;
                    Map s2 = (Map) o1;
                    return StringUtils.safeParseInt((String) s1.get("rank")) -
                            StringUtils.safeParseInt((String) s2.get("rank"));
                }
            });
            if (gamePannel != null) {
                gamePannel.setAnchorList(rankList);
                gamePannel.setRoundId(roundId);
                // pick the infuse step closest to a third of the user's diamonds (1-based position)
                int size = (int) (userDiamondNumer / 3);
                // For example, steps [10, 100, 1000] with 300 diamonds give size 100. The loop
                // stops at 1000 with i = 3, and because 1000 - 100 = 900 exceeds 100 - 100 = 0, i
                // drops to 2. If no step exceeds size, i ends at the list length, and an empty
                // list yields 0.
                int i = 0;
                for (int a : infuseInfo) {
                    i++;
                    if (a > size) {
                        break;
                    }
                }
                if (i > 1 && infuseInfo.get(i - 1) - size > size - infuseInfo.get(i - 2)) {
                    i--;
                }
                gamePannel.setBettingItems(infuseInfo, i, phase);
                // Betting items are installed disabled; this method never re-enables them.
                gamePannel.setBettingEnabled(false);
            }
            this.phase = phase;
            // Joining during phase 2 asks for the result, and onTurnChairLottery later starts the
            // logic with the stored leftTime; in any other phase the countdown starts immediately.
            if (phase == GameInErineAndResult) {
                CoreManager.getCore(TurnChairCore.class).queryResult(roundId);
            } else if (null != swivelChairLogic) {
                swivelChairLogic.start(leftTime, roundId);
            }
            if (needQueryPublic) {
                needQueryPublic = false;
                ((TurnChairCore) CoreManager.getCore(TurnChairCore.class)).queryPublic();
            }
        } else {
            if (Logger.isDebugEnabled()) {
                Logger.info(TAG, "wwd TurnChairMain return result!=0", new Object[0]);
            }
            Toast.makeText(context, EnigenerRepairServer, 0).show();
        }
    }

    private long userDiamondNumer = 0;

    @BusEvent(busType = 1, busName = "plugin_pluginunionlive",
            sync = true)
    public void updateUserDiamondInfo(UserDiamondInfoEvent event) {
        long diamond = event.diamondDelta;

        todayNum += diamond;
        userDiamondNumer += diamond;

        if (null != todayDiamond) {
            todayDiamond.setText(String.format("今日收益 %s", String.valueOf(todayNum)));
        }
        if (null != blueDiamond) {
            blueDiamond.setText(String.format("我的碎钻 %s", String.valueOf(userDiamondNumer)));
        }
    }

    @BusEvent(busType = 1, busName = "plugin_pluginunionlive",
            sync = true)
    public void updateUserDiamondNumber(UserDiamondNumberEvent event) {
        long diamond = event.diamondDelta;
        userDiamondNumer += diamond;
        if (null != blueDiamond) {
            blueDiamond.setText(String.format("我的碎钻 %s", String.valueOf(userDiamondNumer)));
        }
    }

    @BusEvent(busType = 1, busName = "plugin_pluginunionlive",
            sync = true)
    public void onTurnChairBetting(TurnChairBettingEvent event) {
        int result = event.result;
        String roundId = event.roundId;
        int action = event.action;
        int index = event.betValue;
        long ctime = event.bettingTime;
        Map<Integer, Integer> betInfo = event.betInfo;
        if (Logger.isDebugEnabled()) {
            Logger.info(TAG, "wwd onTurnChairBetting result=" + result, new Object[0]);
        }
        if (result == QuerySuccessCode && this.roundId.equals(roundId)) {
            bettingCurTime = ctime;
            if (action == 1) {
                if (null != gamePannel) {
                    if (null != blueDiamond) {
                        // The amount deducted is the panel's currently selected bet value, not a
                        // value from the event, and the deduction happens only when the balance
                        // label exists.
                        userDiamondNumer -= gamePannel.getSelectedBetValue();
                        blueDiamond.setText(String.format("我的碎钻 %s", String.valueOf(userDiamondNumer)));
                    }
                    gamePannel.onBettingResult(index, 0, betInfo);
                }
            } else if (action == 2) {
                if (null != gamePannel) {
                    gamePannel.clearBets();
                }
            }
        } else {
            // An insufficient balance goes to the panel with status 2 instead of a toast; each
            // other known code has its own message.
            if (result == BALANCE_NOT_ENOUGH) {
                if (null != gamePannel) {
                    gamePannel.onBettingResult(0, 2, betInfo);
                }
            } else if (result == BET_VALUE_ERROR) {
                Toast.makeText(context, "投注金额不正确", 0).show();
            } else if (result == ANCHOR_INDEX_ERROR) {
                Toast.makeText(context, "投注主播序号不正确", 0).show();
            } else if (result == CANNOT_BE_BET) {
                Toast.makeText(context, "当前时间段不能投注", 0).show();
            } else if (result == CANNOT_BE_CLEARED) {
                Toast.makeText(context, "当前时间段不可以清空投注", 0).show();
            } else if (result == BET_TYPE_ERROR) {
                Toast.makeText(context, "type值不正确", 0).show();
            } else if (result == CURRENT_ROUND_INFO_ERROR) {
                Toast.makeText(context, "当前轮次信息不正确", 0).show();
            } else if (result == BET_INFO_IS_NULL) {
                Toast.makeText(context, "用户投注信息为空", 0).show();
            } else if (result == GET_CURRENT_ROUND_ERROR) {
                Toast.makeText(context, "获取当前轮次失败", 0).show();
            } else {
                Toast.makeText(context, EnigenerRepairServer, 0).show();
            }
        }
    }

    @BusEvent(busType = 1, busName = "plugin_pluginunionlive",
            sync = true)
    public void onTurnChairPapular(TurnChairPopularEvent event) {
        int result = event.result;
        String roundId = event.roundId;
        int heat = event.popularValue;
        if (result == QuerySuccessCode && roundId.equals(this.roundId)) {
            if (null != gamePannel) {
                gamePannel.updateHotImage(heat);
            }
        }
    }

    @BusEvent(busType = 1, busName = "plugin_pluginunionlive",
            sync = true)
    public void onTurnChairLottery(TurnChairLotteryEvent event) {
        int result = event.result;
        String roundId = event.roundId;
        int phase = event.index;
        int winnerIndex = event.winnerIndex;
        String resultText = event.resultText;
        int resultType = event.resultType;
        if (Logger.isDebugEnabled()) {
            Logger.info(TAG, "wwd onTurnChairLottery recvTime=" + +System.currentTimeMillis(), new Object[0]);
        }
        if (result == QuerySuccessCode && roundId.equals(this.roundId)) {
            if (null == gamePannel) return;
            gamePannel.setResultInfo(winnerIndex, resultText, resultType);
            --phase;
            gamePannel.setWinnerChairIdx(phase);
            // When the view joined during phase 2, there is no spin: the winner is set directly
            // and the countdown starts from the stored leftTime. Otherwise the chair spins to the
            // winner.
            if (this.phase == GameInErineAndResult) {
                if (null != swivelChairLogic) {
                    swivelChairLogic.start(leftTime, roundId);
                }
            } else {
                gamePannel.spinToWinner(phase);
            }
        }
    }

    @BusEvent(sync = true)
    public void onLogout(LogoutEvent event) {
        context.finish();
    }

    @BusEvent(sync = true)
    public void onKickOff(KickOffEvent event) {
        event.clearSession();
        event.releaseCache();
        context.finish();
    }

    @BusEvent(busType = 1, busName = "plugin_pluginunionlive",
            sync = true)
    public void onTurnChairUserInfo(TurnChairUserInfoEvent event) {
        int result = event.result;
        long diamond = event.diamondNumber;
        int todays = event.todayIncome;
        Map<Integer, Integer> betInfo = event.betInfo;
        // The activity check comes before any label or panel update, so a response arriving after
        // the activity closes is ignored.
        if (!checkActivityValid()) return;

        if (result == QuerySuccessCode) {
            userDiamondNumer = diamond;
            betInfoMap = betInfo;
            todayNum = todays;
            if (null != blueDiamond) {
                blueDiamond.setText(String.format("我的碎钻 %s", String.valueOf(diamond)));
            }
            if (null != todayDiamond) {
                todayDiamond.setText(String.format("今日收益 %s", String.valueOf(todays)));
            }
            if (null != gamePannel) {
                gamePannel.setUserBalance(diamond);
                // The bet map is pushed to the panel only when it holds entries; an empty map
                // still replaces betInfoMap for delayLoad.
                if (null != betInfo && betInfo.size() > 0) {
                    gamePannel.updateBets(betInfo);
                }
            }
        } else {
            Toast.makeText(context, EnigenerRepairServer, 0).show();
        }
    }

    @BusEvent(busType = 1, busName = "plugin_pluginunionlive",
            sync = true)
    public void onTurnChairRecord(TurnChairRecordEvent event) {
        ArrayList<Map<String, String>> recordList = event.recordList;
        if (!checkActivityValid()) return;

        if (null != noRecord) {
            noRecord.setVisibility(null == recordList || recordList.size() == 0 ? View.VISIBLE : View.GONE);
        }
        if (null != recordList && recordList.size() > 0 && null != recordGridview && recordGridview.getNumColumns() !=
                recordList.size()) {
            int rows = recordList.size();
            recordGridview.setNumColumns(rows);
            ViewGroup.LayoutParams params = recordGridview.getLayoutParams();
            if (null != params) {
                params.width = (int) (DensityUtil.dip2px(60, AppConfig.getInstance().getAppContext()) * rows);
            }
            recordGridview.requestLayout();
        }
        if (null != adapter) {
            adapter.setData(recordList);
        }
    }

    @BusEvent(busType = 1, busName = "plugin_pluginunionlive",
            sync = true)
    public void chairChangeState(ChairStateEvent event) {
        boolean isChanged = event.isChanged;
        if (isChanged) {
            if (null != recordLayout && recordLayout.getVisibility() == View.VISIBLE) {
                ((TurnChairCore) CoreManager.getCore(TurnChairCore.class)).queryRecord();
            } else {
                hasNewHistory = true;
            }
        }
    }

    /**
     * Shared by all four clickable views; clicks are ignored once the activity is finishing or
     * destroyed.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (!checkActivityValid()) return;

            if (view == helpBtn) {
                SwivelChairStatistics.reportAction0002();
                if (null != CoreApiManager.getInstance().getApi(NavigationUtilApi.class)) {
                    CoreApiManager.getInstance().getApi(NavigationUtilApi.class).toJSSupportedWebView(context,
                            TURHCHAIR_HELP_URL, "玩法流程");
                }
            } else if (view == rewardBtn) {
                SwivelChairStatistics.reportAction0003();
                FragmentLauncher.showPopupComponent(context, context.getSupportFragmentManager(), SwivelChairMyRecord.class,
                        "SwivelChairMyRecord");
            } else if (view == recordLayout) {
                hideRecord();
            } else if (view == recordTextLayout) {
                // Taps on the header are ignored while either slide animation is running, so a
                // show and a hide never overlap.
                if ((null != recordUpAnim && recordUpAnim.isRunning()) || (null != recordDownAnim && recordDownAnim
                        .isRunning())) return;
                SwivelChairStatistics.reportAction0004();
                if (null != recordLayout && recordLayout.getVisibility() == View.VISIBLE) {
                    hideRecord();
                } else {
                    showRecord();
                }
            }
        }
    };

    /**
     * Makes the overlay visible and slides the main record layout back to translation 0; the
     * animator is created once and reused.
     */
    private void showRecord() {
        if (null != recordLayout) {
            recordLayout.setVisibility(View.VISIBLE);
        }
        if (null == recordUpAnim) {
            recordUpAnim = ObjectAnimator.ofFloat(recordMainLayout, "translationY", 0f);
            recordUpAnim.setDuration(500);
        }

        recordUpAnim.start();
        if (hasNewHistory) {
            hasNewHistory = false;
            ((TurnChairCore) CoreManager.getCore(TurnChairCore.class)).queryRecord();
        }
    }

    /**
     * Hides the overlay at once, then slides the main record layout down by 70 dp; the animator is
     * created once and reused.
     */
    private void hideRecord() {
        if (null != recordLayout) {
            recordLayout.setVisibility(View.GONE);
        }
        if (null == recordDownAnim) {
            recordDownAnim = ObjectAnimator.ofFloat(recordMainLayout, "translationY",
                    DensityUtil.dip2px(context, 70.0f));
            recordDownAnim.setDuration(500);
        }
        recordDownAnim.start();
    }

    /**
     * Runs when the marquee finishes a message: it plays the next queued entry, or hides the
     * marquee and schedules the next poll in 10 seconds.
     */
    private Runnable endListener = new Runnable() {
        @Override
        public void run() {
            if (!checkActivityValid()) return;
            if (null != marqueLayout) {
                if (marqueList.size() > 0) {
                    marqueLayout.setText(marqueList.get(0).get("msg"));
                    marqueList.remove(0);
                } else {
                    marqueLayout.setVisibility(View.GONE);
                    handler.removeCallbacks(queryNewPublic);
                    handler.postDelayed(queryNewPublic, 10_000);
                }
            }
        }
    };

    /**
     * Fires when no marquee response arrives within 10 seconds of a query, and schedules another
     * query 10 seconds later so polling keeps going.
     */
    private Runnable timeOutRunable = new Runnable() {
        @Override
        public void run() {
            handler.removeCallbacks(timeOutRunable);
            handler.removeCallbacks(queryNewPublic);
            handler.postDelayed(queryNewPublic, 10_000);
        }
    };

    /**
     * Polls for marquee messages only while the network is available; otherwise it retries every
     * 10 seconds without calling the core.
     */
    private Runnable queryNewPublic = new Runnable() {
        @Override
        public void run() {
            handler.removeCallbacks(queryNewPublic);
            if (NetUtil.isNetworkAvailable(AppConfig.getInstance().getAppContext())) {
                queryPublis();
            } else {
                handler.postDelayed(queryNewPublic, 10_000);
            }
        }
    };

    /**
     * Arms the timeout before sending the request; onTurnChairPublic cancels it when a response
     * arrives.
     */
    private void queryPublis() {
        handler.removeCallbacks(timeOutRunable);
        handler.postDelayed(timeOutRunable, 10_000);
        ((TurnChairCore) CoreManager.getCore(TurnChairCore.class)).queryPublic();
    }

    @BusEvent(busType = 1, busName = "plugin_pluginunionlive",
            sync = true)
    public void onTurnChairPublic(TurnChairPublicEvent event) {
        ArrayList<Map<String, String>> list = event.marqueeList;
        handler.removeCallbacks(queryNewPublic);
        handler.removeCallbacks(timeOutRunable);
        if (!checkActivityValid()) return;

        if (null != marqueLayout) {
            // An empty response keeps polling every 10 seconds. A non-empty one is queued and
            // starts playing only if the marquee is hidden; while it is visible, endListener
            // drains the queue.
            if (null == list || list.size() <= 0) {
                handler.postDelayed(queryNewPublic, 10_000);
            } else {
                marqueList.addAll(list);
                if (marqueLayout.getVisibility() == View.GONE) {
                    marqueLayout.setVisibility(View.VISIBLE);
                    marqueLayout.setText(marqueList.get(0).get("msg"));
                    marqueList.remove(0);
                }
            }
        }
    }

    @BusEvent
    public void onConnectivityChange(ConnectivityChangeEvent event) {
        IConnectivityCore.ConnectivityState preState = event.getPreviousState();
        IConnectivityCore.ConnectivityState currState = event.getCurrentState();

        if (preState == IConnectivityCore.ConnectivityState.NetworkUnavailable &&
                currState != IConnectivityCore.ConnectivityState.NetworkUnavailable &&
                null != marqueLayout && marqueList.size() == 0 && marqueLayout.getVisibility() == View.GONE) {
            queryPublis();
        }

    }
}
