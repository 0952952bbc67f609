/*
 * Runs the client side of a seven-chair betting round: the betting buttons, per-chair bet labels,
 * a running bet total, a highlight that sweeps around the chairs during the spin, a result tip and
 * diamonds that fly from the winning chair. Outside code pushes server data in through
 * setAnchorList, setBettingItems, setRoundId, setWinnerChairIdx, setResultInfo, setUserBalance,
 * setGameState, onBettingResult, updateBets and clearBets, while chair and button clicks send cart
 * operations to TurnChairCore. Every visual change goes through one main-looper handler keyed by
 * message codes, so fields such as gameState, countDown, winnerChairIdx and targetChairIdx are
 * shared between the setters and the handler. setAnchorList should come before setBettingItems,
 * and setWinnerChairIdx before the spin state, or chairs get no anchor data and the spin runs
 * without a target.
 */
package com.yy.mobile.ui.swivelChair;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.duowan.mobile.entlive.events.ChairStateEvent;
import com.duowan.mobile.entlive.events.UserDiamondInfoEvent;
import com.duowan.mobile.entlive.events.UserDiamondNumberEvent;
import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.config.AppConfig;
import com.yy.mobile.image.RecycleImageView;
import com.yy.mobile.image.ImageOptions;
import com.yy.mobile.imageloader.ImageLoader;
import com.yy.mobile.plugin.pluginunionlive.PluginBus;
import com.yy.mobile.plugin.pluginunionlive.R;
import com.yy.mobile.ui.likelamp.ui.HorizontalSpaceItemDecoration;
import com.yy.mobile.ui.utils.DeviceUtil;
import com.yy.mobile.ui.widget.CustomImageSpan;
import com.yy.mobile.ui.widget.toast.Toast;
import com.yy.mobile.util.SafeDispatchHandler;
import com.yy.mobile.util.log.Logger;
import com.yy.mobile.util.DensityUtil;
import com.yy.mobile.util.StringUtils;
import com.garvato.core.CoreManager;
import com.garvato.core.turnchair.TurnChairCore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

public class SwivelChairGamePanel {
    private static final String LOG_TAG = "SwivelChairGamePannel";
    /**
     * Fixed number of chairs; the chair and container arrays are sized with the literal 7, so the
     * two must stay equal.
     */
    private static final int CHAIR_COUNT = 7;

    /**
     * These three codes and the ones declared lower down (1 to 6) share the handler's msg.what
     * switch, so every code must be distinct.
     */
    private static final int MSG_DESELECT_WINNER = 8;
    private static final int MSG_SETTLE_FLY = 9;
    private static final int MSG_RESET_SELECTION = 10;

    /**
     * 下注按钮
     */
    private RecyclerView bettingList;
    private LinearLayoutManager bettingLayoutManager;
    private SCBettingDataButtonAdapter bettingAdapter;
    private TextView gameStateText;
    private TextView gameTimeText;
    private TextView currentBettingText;

    private View rootView;
    private LinkedList<SwivelChairInfo> bettingItems = new LinkedList<>();
    private Button clearButton;

    private Context context;
    /**
     * Indexed by chair index, not by layout order; the constructor fills it in a shuffled order to
     * match the on-screen positions.
     */
    private RelativeLayout[] chairContainers = new RelativeLayout[7];
    private SCGameChair[] chairs = new SCGameChair[7];
    private TextView anchorNameText;

    private RelativeLayout tipContainer;
    private RecycleImageView broadcastImage;
    private TextView tipsText;
    private RecycleImageView currentHotImage;

    /**
     * Bets of the current round keyed by rank (chair index + 1) with the diamond amount as value.
     * onBettingResult and updateBets replace the reference, and clear calls empty the map in
     * place, which also empties the caller's map while it is still the one passed to the
     * constructor.
     */
    private Map<Integer, Integer> betMap;
    private String roundId; //轮次id
    private ArrayList<Map<String, String>> anchorList;

    private Drawable diamondDrawable;
    private CustomImageSpan diamondSpan;

    private int gameState;//游戏状态
    private int countDown;//倒计时

    /**
     * Index of the next diamond view to fly, 0 to 2; MSG_FLY_DIAMOND puts it back to 0 after the
     * third flight.
     */
    private int flyCount = 0;
    /**
     * Overwritten in spinToWinner with the time left on the countdown minus the core's time
     * offset.
     */
    public int spinDurationMs = 5000; // 默认/兜底 5 秒

    public int getSelectedBetValue() {
        return selectedBetValue;
    }

    /**
     * Amount of one bet; set from the selected betting button and compared with userBalance before
     * a chair bet is sent.
     */
    private int selectedBetValue = 0;//下注的钻石数量
    /**
     * Besides the displayed total, updateBets reads a value of 0 here as the first sync of the
     * round.
     */
    private int currentBetTotal = 0; //总数量


    /**
     * 返奖结果
     */
    private int resultMultiple;
    private String resultNick;
    private int resultAmount;
    private boolean isGameFinished = false;
    private long userBalance = 0; // 用户账户余额

    /**
     * Counts consecutive state-query timeouts; the handler shows a timeout toast on the third and
     * resets it to 0.
     */
    private int queryRetryCount=0;

    /**
     * Set when the clear button sends its request and cleared in clearBets, so repeated taps send
     * only one clear request.
     */
    private boolean clearPending=false;


    public interface ChairClickListener {
        void onChairClick(int chairIndex);
    }

    /**
     * Static, so shared by every panel instance; cleared while a bet request is in flight or once
     * the spin starts, and set again by onBettingResult, resetData and release.
     */
    public static boolean canBet = true;
    public static boolean betSubmitted = false;
    /** The game screen's pause state, set by SwivelChairView.onResume. */
    public static boolean isPaused = false;
    public static boolean isResumed = false;

    /**
     * Sends the state query and arms a 5 s timeout; the MSG_QUERY_STATE branch retries while the
     * core still reports the query as pending.
     */
    private void queryMainState() {
        CoreManager.getCore(TurnChairCore.class).queryMainState();
        handler.sendEmptyMessageDelayed(MSG_QUERY_STATE, QUERY_TIMEOUT_MS);
    }

    /**
     * Field initializers, including the handler and chairClickListener declared further down, run
     * before this body, so initChairs can already hand the listener to each chair.
     */
    public SwivelChairGamePanel(Context context, View rootView, Map<Integer, Integer> betMap) {
        this.betMap = betMap;
        this.context = context;
        bettingList = rootView.findViewById(R.id.betting_btn_list);
        clearButton = rootView.findViewById(R.id.swivelchair_clear_btn);
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Ignores taps while a clear request is outstanding or when no bets are recorded.
                if (clearPending) return;
                if (!hasBets()) return;
                clearPending = true;

                // Operation 2 with no bet data is the clear request; chair clicks send operation 1
                // with a bet map instead.
                CoreManager.getCore(TurnChairCore.class).sendCartOperation(LoginUtil.getUid(),
                                                                 2,
                                                                 roundId,
                                                                 null);
            }
        });
        anchorNameText = (TextView) rootView.findViewById(R.id.tx_anchor_name);

        gameStateText = (TextView) rootView.findViewById(R.id.tx_game_state);
        gameTimeText = (TextView) rootView.findViewById(R.id.tx_game_time);

        tipContainer = rootView.findViewById(R.id.tip_container_rl);
        broadcastImage = rootView.findViewById(R.id.game_brocast_riv);
        tipsText = rootView.findViewById(R.id.game_tips_tv);
        currentBettingText = rootView.findViewById(R.id.tx_current_betting_diamond);
        // The total starts from the bets passed in, so a panel rebuilt mid-round shows what was
        // already placed.
        currentBetTotal = totalBetValue();
        currentBettingText.setText("本轮投注:" + Integer.toString(currentBetTotal));

        bettingLayoutManager = new LinearLayoutManager(this.context);
        bettingLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        // Created here but only attached to rootView by updateHotImage.
        currentHotImage = new RecycleImageView(this.context);

        // 3 dp gap between the horizontal betting buttons.
        int space = DensityUtil.dip2px(3,  AppConfig.getInstance().getAppContext());
        bettingList.addItemDecoration(new HorizontalSpaceItemDecoration(space));
        bettingList.setOverScrollMode(View.OVER_SCROLL_NEVER);
        bettingList.setLayoutManager(bettingLayoutManager);
        bettingList.setHasFixedSize(true);
        ImageLoader.loadImage(R.drawable.swivelchair_current_hot, currentHotImage, ImageOptions.defaultOptions());

        this.rootView = rootView;
        // Container ids are laid out by screen position; this maps each to a chair index, for
        // example chair 0 sits in container 5 and chair 4 in container 0.
        chairContainers[4] = (RelativeLayout) rootView.findViewById(R.id.chairPos_container_0);
        chairContainers[5] = (RelativeLayout) rootView.findViewById(R.id.chairPos_container_1);
        chairContainers[6] = (RelativeLayout) rootView.findViewById(R.id.chairPos_container_2);
        chairContainers[3] = (RelativeLayout) rootView.findViewById(R.id.chairPos_container_3);
        chairContainers[1] = (RelativeLayout) rootView.findViewById(R.id.chairPos_container_4);
        chairContainers[0] = (RelativeLayout) rootView.findViewById(R.id.chairPos_container_5);
        chairContainers[2] = (RelativeLayout) rootView.findViewById(R.id.chairPos_container_6);

        // Must run after the containers are found, since each chair's view is added to
        // chairContainers[i].
        initChairs();
        hideClearButton();
        queryMainState();
    }

    /**
     * selectValue is 1-based: items [10, 100, 1000] with selectValue 2 select 100 and flag the
     * second button. Only the first call builds the adapter from items; later calls ignore items,
     * re-enable clicks and redraw the existing buttons. Afterwards each chair takes its multiple,
     * nick and icon from anchorList.
     */
    public void setBettingItems(ArrayList<Integer> items, int selectValue, int cartStatus) {
        // A null or empty list returns before the adapter or the chairs are touched.
        if (items == null || (items != null && items.size() == 0)) return;

        if (bettingAdapter == null) {
            selectedBetValue = items.get(selectValue - 1);

            int tmp = 1;
            for (Integer item : items) {
                SwivelChairInfo swivelChairInfo = new SwivelChairInfo();
                swivelChairInfo.flag = selectValue == tmp;
                swivelChairInfo.count = item;

                bettingItems.add(swivelChairInfo);

                tmp++;
            }
            bettingAdapter = new SCBettingDataButtonAdapter(context, bettingItems);
            // Cart status 2 leaves the buttons disabled from the start.
            if (cartStatus == 2) {
                bettingAdapter.setCanClick(false);
            } else {
                bettingAdapter.setCanClick(true);
            }
            bettingAdapter.setmOnItemClickListener(bettingItemClickListener);
            bettingList.setAdapter(bettingAdapter);

        } else {
            if (!bettingAdapter.isCanClick()) {
                bettingAdapter.setCanClick(true);
            }
            bettingAdapter.setBettingButtonItems(bettingItems);
            bettingAdapter.notifyDataSetChanged();
        }

        if (anchorList != null) {
            // anchorList is capped at 7 by setAnchorList, so chairs[i] stays in range.
            for (int i = 0; i < anchorList.size(); i++) {
                if (anchorList.get(i) != null) {

                    Map<String, String> attach = anchorList.get(i);
                    chairs[i].setData(StringUtils.safeParseInt(attach.get("multiple")));
                    String sNick = anchorList.get(i).get("nick");
                    chairs[i].setAnchorName(sNick);
                    String url = anchorList.get(i).get("icon");
                    chairs[i].setmIconUrl(url);
                }
            }
        }
    }


    //设置游戏状态
    public void setGameState(int gameState, int countDown) {
        if (gameStateText == null || gameTimeText == null) return;

        this.gameState = gameState;
        this.countDown = countDown;
        handler.sendEmptyMessage(MSG_UPDATE_UI);
    }

    /**
     * Resets the static flags as well, since they outlive this instance. Removing every handler
     * message last also drops pending tip hides, diamond flights and query timeouts.
     */
    public void release() {
        canBet = true;
        betSubmitted = false;

        if (bettingAdapter != null) {
            bettingAdapter.onDisponse();
        }

        bettingItemClickListener = null;
        chairClickListener = null;

        if (slotAnimator != null) {
            slotAnimator.removeAllUpdateListeners();
            slotAnimator.end();
            slotAnimator = null;
        }

        // Empties the map in place, including a map the caller still holds.
        if (betMap != null && betMap.size() > 0) {
            betMap.clear();
        }

        for (int i = 0; i < chairCountLimit; i++) {
            if (chairs[i] != null) {
                chairs[i].onDestroy();
            }
        }
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Enables or disables the betting buttons; the betting phase's UI update enables them again.
     */
    public void setBettingEnabled(boolean enabled) {
        if (bettingAdapter != null) {
            bettingAdapter.setCanClick(enabled);
            bettingAdapter.notifyDataSetChanged();
        }
    }

    public void hideClearButton() {
        if (clearButton != null) {
            clearButton.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Shows the clear button only when bets exist, it is currently hidden and betting is still
     * open.
     */
    public void showClearButton() {
        if (clearButton == null || currentBetTotal <= 0) return;
        if (clearButton != null && clearButton.getVisibility() == View.INVISIBLE
                    && bettingAdapter.isCanClick()) {
            clearButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Tip kinds for showTip: not enough balance, or the round's winner.
     */
    public static final int TIP_TYPE_BROKE  = 1;
    public static final int TIP_TYPE_WINNER = 2;
    private boolean tipShowing = false;

    /**
     * Posted 5 s after a tip appears; flags the tip as gone and hides the container through the
     * handler.
     */
    private Runnable hideTipRunnable = new Runnable() {
        @Override
        public void run() {
            tipShowing = false;
            handler.sendEmptyMessage(MSG_HIDE_TIP);
        }
    };


    /**
     * While a tip is flagged as showing, new tips are dropped. The winner tip needs a non-empty
     * nick and a positive amount, otherwise nothing changes.
     */
    public void showTip(int type, String nick, int rslt, int amount) {
        if (tipShowing) return;

        SpannableString sdcontent = null;
        if (type == TIP_TYPE_BROKE ) {
            String tips = "客观,碎钻余额不足,快去完成活跃任务获得更多";

            sdcontent  = new SpannableString(tips);
            sdcontent.setSpan(new ForegroundColorSpan(Color.rgb(0xee, 0x69, 0x40)), 0, tips.length(),
                              Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            ImageLoader.loadImage(R.drawable.swivelchair_tip_1, broadcastImage, ImageOptions.defaultOptions());

        } else if (type == TIP_TYPE_WINNER) {
            if (nick == null  || nick.equals("") || amount <= 0) return;

            // Drawable and image span are built once and reused for every winner tip.
            if (diamondDrawable == null) {
                diamondDrawable = context.getResources().getDrawable(R.drawable.swivelchair_blue_diamondb);
                diamondDrawable.setBounds(0, 0, diamondDrawable.getIntrinsicWidth(),
                                          diamondDrawable.getIntrinsicHeight());
            }
            if (diamondSpan == null) {
                diamondSpan = new CustomImageSpan(diamondDrawable, 1.0F);
            }

            int minimizeLen = 8;
            int nlen = nick.length();
            String sub = null;
            // A nick whose display length is over 8 is cut to its first 10 characters (fewer if
            // shorter), or to its first 5 when it contains Chinese.
            if (DeviceUtil.getDisplayLength(nick) > minimizeLen) {
                int start = 0;
                int end = nlen >= 10 ? 10: nlen;

                if (DeviceUtil.containsChinese(nick)) {
                    end = 5;
                }
                sub = nick.substring(start, end);
            } else {
                sub = nick;
            }

            String sValue = Integer.toString(amount);
            // The single 'p' before the amount is a placeholder that the diamond image span covers
            // below.
            String tips = String.format("恭喜%s本轮获得%d倍返奖，赢得p%s", sub, rslt, sValue);

            sdcontent = new SpannableString(tips);
            // Spans for nick "Bob" and amount 500 on this 20-character text: prefix [0,2), nick
            // [2,5) in purple, middle text up to 16, the diamond over 'p' at [16,17), amount
            // [17,20).
            sdcontent.setSpan( new ForegroundColorSpan(Color.rgb(0xee, 0x69, 0x40)), 0, 2,
                               Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            sdcontent.setSpan(new ForegroundColorSpan(Color.rgb(0xcc, 0, 0xff)), 2, sub.length() + 2,
                              Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            sdcontent.setSpan(new ForegroundColorSpan(Color.rgb(0xee, 0x69, 0x40)), sub.length() + 2,
                              tips.length() - sValue.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            sdcontent.setSpan(diamondSpan, tips.length() - sValue.length() - 1,
                              tips.length() - sValue.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            sdcontent.setSpan(new ForegroundColorSpan(Color.rgb(0xee, 0x69, 0x40)), tips.length()
                    - sValue.length(), tips.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            ImageLoader.loadImage(R.drawable.swivelchair_tip_2, broadcastImage, ImageOptions.defaultOptions());
        }

        tipsText.setText(sdcontent);
        // tipShowing is set only when the container was hidden, so a tip shown over a visible
        // container does not block the next one.
        if ( tipContainer != null && tipContainer.getVisibility() == View.GONE ) {
            tipShowing = true;
            tipContainer.setVisibility(View.VISIBLE);
        }

        // Restarts the 5 s hide timer so the latest tip gets its full time.
        handler.removeCallbacks(hideTipRunnable);
        handler.postDelayed(hideTipRunnable, 5 * 1000);
    }

    /**
     * Forces the result state with a zero countdown and posts an update, so the handler runs its
     * end-of-round reset. With gameFinished true all pending messages are dropped first, the
     * result tip is skipped and the state label ends up blank instead of a new state query.
     */
    public void resetData(boolean gameFinished) {
        if (Logger.isDebugEnabled()) {
            Logger.debug(LOG_TAG, "wwd GamePannel resetData()");
        }
        canBet = true;
        betSubmitted = false;
        countDown = 0;
        gameState = 2;

        isGameFinished = gameFinished;
        if (isGameFinished) {
            handler.removeCallbacksAndMessages(null);
        }

        currentBetTotal = 0;
        // The core's total is zeroed along with the local one.
        CoreManager.getCore(TurnChairCore.class).setBettingTotal(0);

        if (slotAnimator != null && slotAnimator.isRunning()) {
            slotAnimator.removeAllUpdateListeners();
            slotAnimator.end();
            slotAnimator = null;
        }

        if (betMap != null) {
            betMap.clear();
        }
        handler.sendEmptyMessage(MSG_UPDATE_UI);
    }


    /**
     * Bound to the main looper, so every branch below may touch views. The branches read and write
     * the same fields as the public setters and the click listeners.
     */
    private SafeDispatchHandler handler = new SafeDispatchHandler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_UPDATE_UI) {
                // The label text acts as memory of the last state handled: each state's setup runs
                // once per change even when setGameState repeats the same state every second.
                if (!gameStateText.getText().toString().equals(LOBBY_UI_BET)
                        && gameState == 0) {
                    // Betting state (0): re-enable the buttons if they were locked and show the
                    // betting label.
                    if (!bettingAdapter.isCanClick()) {
                        bettingAdapter.setCanClick(true);
                        bettingAdapter.notifyDataSetChanged();
                    }

                    gameStateText.setText(LOBBY_UI_BET);

                } else if (!gameStateText.getText().toString().equals("主播转身")
                        && gameState == 1) {

                    if (Logger.isDebugEnabled()) {
                        Logger.debug(LOG_TAG, "wwd slotMachineTime updateUi");
                    }
                    // Spin state (1): lock betting, then spin onto the winner if its index is
                    // already known, else run a free sweep for countDown seconds and ask for the
                    // result one second later.
                    bettingAdapter.setCanClick(false);
                    bettingAdapter.notifyDataSetChanged();
                    gameStateText.setText("主播转身");
                    canBet = false;
                    if (winnerChairIdx >= 0 && winnerChairIdx < CHAIR_COUNT) {
                        spinToWinner(winnerChairIdx);
                    } else {
                        startSlotMachine(countDown);
                        sendEmptyMessageDelayed(MSG_START_BETTING, 1000);
                    }
                } else if (!gameStateText.getText().toString().equals("本轮结果")
                        && gameState == 2 && !isGameFinished) {
                    // Result state (2): show the winner tip from setResultInfo, show the winning
                    // anchor's nick and queue the settle step that pays out and flies diamonds.
                    canBet = false;
                    showTip(SwivelChairGamePanel.TIP_TYPE_WINNER,
                            resultNick,
                            resultMultiple,
                            resultAmount);

                    gameStateText.setText("本轮结果");
                    String sNick = "";
                    if (winnerChairIdx >= 0
                            && winnerChairIdx < CHAIR_COUNT && (sNick = anchorList.get(winnerChairIdx).get("nick")) != null
                                && !sNick.equals("")) {

                        anchorNameText.setVisibility(View.VISIBLE);
                        anchorNameText.setText(sNick);
                    }

                    sendEmptyMessageAtTime(MSG_SETTLE_FLY, 550);
                }
                // End-of-round reset when the result countdown reaches 0. If countDown is already
                // 0 when the state changes to 2, the result branch above and this one run in the
                // same pass.
                if (gameState == 2 && countDown == 0) {
                    if (bettingAdapter != null && bettingAdapter.isCanClick()) {
                        bettingAdapter.setCanClick(false);
                        bettingAdapter.notifyDataSetChanged();
                    }
                    currentHotImage.setVisibility(View.INVISIBLE);
                    currentBettingText.setText("本轮投注:" + Integer.toString(currentBetTotal));
                    if (clearButton.getVisibility() == View.VISIBLE) {
                        clearButton.setVisibility(View.INVISIBLE );
                    }
                    anchorNameText.setVisibility(View.GONE);

                    for (int i = 0; i < CHAIR_COUNT; i++) {
                        // winnerChairIdx is cleared inside the loop, so the chairs after the
                        // winner compare against -1 and get the plain reset.
                        if (i == winnerChairIdx) {
                            chairs[winnerChairIdx].stopChairAnimation();
                            chairs[winnerChairIdx].resetResultChairState();
                            winnerChairIdx = -1;
                        } else {
                            chairs[i].resetChairState();
                        }

                    }

                    if (targetChairIdx >= 0) {
                        if (chairs[targetChairIdx] != null) {
                            chairs[targetChairIdx].setSelectedState(false);
                        }
                        targetChairIdx = 0;
                    }

                    if (tipShowing) {
                        tipShowing = false;
                        handler.removeCallbacks(hideTipRunnable);
                        if (tipContainer != null) {
                            tipContainer.setVisibility(View.GONE);
                        }
                    }

                    // A new state query starts the next round unless the game is finished.
                    if (!isGameFinished) {
                        CoreManager.getCore(TurnChairCore.class).queryMainState();
                        handler.sendEmptyMessageDelayed(MSG_QUERY_STATE, QUERY_TIMEOUT_MS);
                    } else {
                        gameStateText.setText("" );
                    }
                }

                // Clear button hidden in the last 5 s of betting; onBettingResult only shows it
                // with more than 5 s left.
                if (gameState == 0
                        && countDown <= 5) {
                    hideClearButton();
                }
                gameTimeText.setText(Integer.toString(countDown));

            } else if (msg.what == MSG_SELECT_CHAIR) {
                // Moves the highlight: turns off the previously highlighted chair, then lights the
                // one chosen by updateChairHighlight.
                if (lastHighlightedChair != targetChairIdx) {
                    if (chairs[lastHighlightedChair] != null) {
                        chairs[lastHighlightedChair].setSelectedState(false);
                    }
                    lastHighlightedChair = targetChairIdx;
                }
                if (chairs[targetChairIdx] != null) {
                    chairs[targetChairIdx].setSelectedState(true);
                }
            } else if (msg.what == MSG_HIDE_TIP) {
                if (tipContainer != null) {
                    tipContainer.setVisibility(View.GONE);
                }

            } else if (msg.what == MSG_DESELECT_WINNER) {
                // Sent 200 ms after the spin lands, so the winner's highlight goes off briefly.
                if (chairs[winnerChairIdx] != null) {
                    chairs[winnerChairIdx].setSelectedState(false);
                }
            } else if (msg.what == MSG_SETTLE_FLY) {
                // Clears every chair's bet label, then plays the winner's animation and pays out
                // if the user bet on it.
                for (int i = 0; i < CHAIR_COUNT; i++) {
                    chairs[i].clearBettingDiamondData();
                }
                if (winnerChairIdx != -1 && chairs[winnerChairIdx] != null) {
                    PluginBus.INSTANCE.get().post(new ChairStateEvent(true));
                    chairs[winnerChairIdx].startChairAnimation();
                    int chairNum = winnerChairIdx + 1;
                    int multiple = chairs[winnerChairIdx].getMultiple();
                    if (betMap != null && betMap.get(chairNum) != null && betMap.get(chairNum) > 0) {
                        // Payout is the chair's multiple times the bet on that rank: multiple 3
                        // with 100 on rank 5 (chair 4) gives 300.
                        long winTotal = multiple * betMap.get(chairNum);
                        PluginBus.INSTANCE.get().post(new UserDiamondInfoEvent(winTotal));
                        // First of three diamond flights; the rest follow 250 ms apart through
                        // MSG_FLY_DIAMOND.
                        playDiamondFly(flyCount, winnerChairIdx);
                        flyCount++;
                        sendEmptyMessageDelayed(MSG_FLY_DIAMOND, 250);
                    }
                } else {
                    return;
                }
            } else if (msg.what == MSG_FLY_DIAMOND) {
                // Plays flights 1 and 2: flyCount goes 1 to 2 and re-posts, then 2 to 3 and
                // returns to 0, matching the three views in flyingDiamonds.
                playDiamondFly(flyCount, winnerChairIdx);
                flyCount++;
                if (flyCount < 3) {
                    sendEmptyMessageDelayed(MSG_FLY_DIAMOND, 250);
                } else {
                    flyCount = 0;
                }
            } else if (msg.what == MSG_START_BETTING) {
                CoreManager.getCore(TurnChairCore.class).queryResult(roundId);
            } else if (msg.what == MSG_QUERY_STATE) {
                // Stops as soon as the core no longer reports the query as pending.
                if(!CoreManager.getCore(TurnChairCore.class).isQueryPending()){
                    return ;
                }
                //本轮游戏状态未结束继续查询
                Logger.info(LOG_TAG, "wwd QueryTurnChairMainState can't success!");
                queryRetryCount++;

                // Timeouts 1 and 2 retry; the third shows the toast and ends the retries.
                if(queryRetryCount>2){
                    queryRetryCount=0;
                    Toast.makeText(context,"请求超时",0).show();
                    return ;
                }
                sendEmptyMessageDelayed(MSG_QUERY_STATE, QUERY_TIMEOUT_MS);
                CoreManager.getCore(TurnChairCore.class).queryMainState();

            } else if (msg.what == MSG_RESET_SELECTION) {
                // Turns off the chair chosen by spinToWinner or by the end of the free sweep.
                if (chairs[resetChairIdx] != null) {
                    chairs[resetChairIdx].setSelectedState(false);
                }
            }
        }
    };

    private SCBettingDataButtonAdapter.OnBettingItemClickListener bettingItemClickListener = new SCBettingDataButtonAdapter.OnBettingItemClickListener() {
        @Override
        public void onItemClick(int pos) {
            // Marks exactly one button, the one at pos, and takes its amount as the bet size.
            if (!bettingAdapter.isCanClick())
                return;

            int tmpPos = 0;
            for (int i = 0; i < bettingItems.size(); i++) {
                if (tmpPos == pos) {
                    selectedBetValue = bettingItems.get(i).count;
                    bettingItems.get(i).flag = true;
                } else {
                    bettingItems.get(i).flag = false;
                }
                tmpPos++;
            }

            bettingAdapter.setBettingButtonItems(bettingItems);
            bettingAdapter.notifyDataSetChanged();
        }
    };

    private ChairClickListener chairClickListener = new ChairClickListener() {
        @Override
        public void onChairClick(int chairIndex) {
            // Guards in order: an anchor must sit on the chair, betting must be open, and the
            // countdown must be above 0 both in the field and in the displayed timer.
            if (anchorList == null || chairIndex+1 > anchorList.size()) {
                Toast.makeText(context, "椅子上无主播", 0).show();
                return;
            }
            if (bettingAdapter == null)
                return;
            if (!bettingAdapter.isCanClick())
                return;
            if (countDown <= 0) {
                if (Logger.isDebugEnabled()) {
                    Logger.debug(LOG_TAG, "wwd OnChairItemClickEvent currentCountDown=" + countDown);
                }
                return;
            }
            if (gameTimeText != null && gameTimeText.getText().toString().equals("0")) {
                if (Logger.isDebugEnabled()) {
                    Logger.debug(LOG_TAG, "wwd OnChairItemClickEvent txGameTime=0");
                }
                return;
            }

            // A bet larger than the balance shows the low-balance tip and sends nothing.
            if (selectedBetValue > userBalance) {
                showTip(SwivelChairGamePanel.TIP_TYPE_BROKE, "", 0, 0);

            } else {

                // Both static flags mark the request as in flight until onBettingResult sets
                // canBet again.
                canBet = false;
                betSubmitted = true;

                Map<Integer, Integer> bettingData = new HashMap<>();
                // The bet is keyed by the anchor's "rank" attribute, not by chair index + 1.
                bettingData.put(
                        StringUtils.safeParseInt(anchorList.get(chairIndex).get("rank")),
                        selectedBetValue
                );

                CoreManager.getCore(TurnChairCore.class).sendCartOperation(
                        LoginUtil.getUid(),
                        1,
                        roundId,
                        bettingData
                );
            }
        }
    };

    private static final int MSG_UPDATE_UI = 1;
    private static final int MSG_SELECT_CHAIR = 2;
    private static final int MSG_HIDE_TIP = 3;
    private static final int MSG_FLY_DIAMOND = 4;
    private static final int MSG_START_BETTING = 5;
    private static final int MSG_QUERY_STATE = 6;
    /**
     * Delay in ms before a state query is checked and, if still pending, resent.
     */
    private static final int QUERY_TIMEOUT_MS = 5000;

    /**
     * Chair currently highlighted by the sweep; 0 when the sweep is idle.
     */
    private int targetChairIdx = 0;
    private int lastHighlightedChair = 0;

    /**
     * Last animator value handled; highlights change only when the animated integer changes, not
     * on every frame.
     */
    private int slotIndex = -1;
    private int chairCountLimit = CHAIR_COUNT;
    /**
     * Total ticks of a spin; spinToWinner picks 27, 13 or 6. All three leave remainder 6 when
     * divided by 7, which the landing math relies on.
     */
    private int slotSteps = 27; // 常规跳动总步数
    private ValueAnimator slotAnimator;

    private RelativeLayout.LayoutParams hotParams;
    private RelativeLayout.LayoutParams diamondParams;

    /**
     * Offsets of the hot badge from its chair container's window position.
     */
    private int hotOffsetX = DensityUtil.dip2px(12,  AppConfig.getInstance().getAppContext());
    private int hotOffsetY = DensityUtil.dip2px(30,  AppConfig.getInstance().getAppContext());

    /**
     * Winning chair index, -1 when none; read by the spin, result and payout branches and cleared
     * in the end-of-round reset.
     */
    private int winnerChairIdx = -1;

    private final String LOBBY_UI_BET = "请下注";
    private final String TOOL_BAR_UI_BET = "本轮投注:";

    public void setWinnerChairIdx(int winnerChairIdx) {
        this.winnerChairIdx = winnerChairIdx;
    }

    public void setRoundId(String roundId) {
        this.roundId = roundId;
    }

    /**
     * Lists longer than 7 are copied down to their first 7 entries; shorter ones are kept by
     * reference. The list must be non-null.
     */
    public void setAnchorList(ArrayList<Map<String, String>> anchorList) {
        if (anchorList.size() > 7) {
            this.anchorList = new ArrayList<>(anchorList.subList(0, 7));
        } else {
            this.anchorList = anchorList;
        }
    }

    /**
     * Result code 0 replaces betMap with the server's per-rank bets, relabels the chairs and
     * recomputes the total; code 2 shows the low-balance tip; other codes only reopen betting.
     */
    public void onBettingResult(int opt, int rstCode, Map<Integer, Integer> bettingData) {
        canBet = true;

        if (rstCode == 0) {
            if (Logger.isDebugEnabled()) {
                Logger.debug(LOG_TAG, "wwd bettingSuccess size=" + bettingData.size());
            }
            // The old map is emptied before being replaced, which also empties the caller's map if
            // it was the constructor's.
            if (betMap != null) {
                betMap.clear();
            }
            betMap = bettingData;

            int total = 0;
            for (Map.Entry<Integer, Integer> entry : bettingData.entrySet()) {
                int rank = entry.getKey();
                // Rank 0 is skipped and adds nothing to the total; other ranks must be 1 to 7, as
                // idx indexes chairs.
                if (rank == 0) continue;
                int idx = rank - 1;

                if (chairs[idx] != null) {
                    if (Logger.isDebugEnabled()) {
                        Logger.debug(LOG_TAG, "wwd value==" + entry.getValue());
                    }
                    chairs[idx].setBettingDiamondData(entry.getValue());
                }
                total += entry.getValue();
            }

            currentBetTotal = total;
            currentBettingText.setText(TOOL_BAR_UI_BET + Integer.toString(currentBetTotal));
            if ( countDown > 5) {
                showClearButton();
            }
        } else if (rstCode == 2) {
            showTip(SwivelChairGamePanel.TIP_TYPE_BROKE, "", 0, 0);
        }
    }

    /**
     * The refund posted is summed from betMap before the map is cleared; clearing first would post
     * 0.
     */
    public void clearBets() {
        currentBetTotal = 0;
        long diamondCount = totalBetValue();
        PluginBus.INSTANCE.get().post(new UserDiamondNumberEvent(diamondCount));

        if (betMap != null) {
            betMap.clear();
        }

        for (int i = 0; i < CHAIR_COUNT; i++) {
            chairs[i].clearBettingDiamondData();
            chairs[i].setBetting(false);
        }

        currentBettingText.setText(TOOL_BAR_UI_BET + Integer.toString(currentBetTotal));
        clearPending = false;
    }

    /**
     * Stored for the winner tip shown when the result state arrives.
     */
    public void setResultInfo(int rsmultiple, String nick, int amount) {
        resultMultiple = rsmultiple;
        resultNick = nick;
        resultAmount = amount;
    }

    public void setGameFinished(boolean gameFinished) {
        isGameFinished = gameFinished;
    }

    public void setUserBalance(long balance) {
        userBalance = balance;
    }

    /**
     * When the total is 0 the bets are summed into it: {1:100, 3:50} gives 150. Later calls only
     * relabel the chairs and leave the total as is. Chairs missing from betData keep their old
     * labels.
     */
    public void updateBets(Map<Integer, Integer> betData) {
        betMap = betData;

        boolean isFirstSync = (currentBetTotal == 0);

        for (int i = 0; i < CHAIR_COUNT; i++) {
            if (chairs[i] == null) continue;

            int rank = i + 1;
            if (betData != null && betData.size() > 0 && betData.get(rank) != null) {

                if (isFirstSync) {
                    currentBetTotal += betData.get(rank);
                }

                chairs[i].setBettingDiamondData(betData.get(rank));
            }
        }

        if (isFirstSync && currentBetTotal > 0) {
            currentBettingText.setText(TOOL_BAR_UI_BET + Integer.toString(currentBetTotal));
        }
    }

    /**
     * rank is 1-based; 0 means no hot chair. The badge sits 30 dp below the point one container
     * height above the container's top, and 12 dp right of its left edge. On first use it is added
     * to rootView, which must be a ViewGroup.
     */
    public void updateHotImage(int rank) {
        if (rank == 0)
            return;

        int chairIndex = rank - 1;
        int[] location = new int[2];
        chairContainers[chairIndex].getLocationInWindow(location);

        if (hotParams == null) {
            hotParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );
        }

        hotParams.topMargin = location[1] - chairContainers[chairIndex].getMeasuredHeight() + hotOffsetY;
        hotParams.leftMargin = location[0] + hotOffsetX;

        if (((ViewGroup) rootView).indexOfChild(currentHotImage) == -1) {
            ((ViewGroup) rootView).addView(currentHotImage, hotParams);
        } else {
            currentHotImage.setLayoutParams(hotParams);
        }

        if (currentHotImage.getVisibility() == View.INVISIBLE) {
            currentHotImage.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 老虎机效果逻辑
     */
    private void startSlotMachine(int time) {
        // Free sweep used when the winner is unknown: animates 0 to 20 over time seconds, one
        // highlight step per value change.
        if (Logger.isDebugEnabled()) {
            Logger.debug(LOG_TAG, "wwd slotMachineTime pre currentTime=" + time + "  runTime=" + System.currentTimeMillis());
        }

        // Any running sweep is stopped without its listener firing again, so two sweeps never
        // drive the highlight at once.
        if (slotAnimator != null) {
            slotAnimator.removeAllUpdateListeners();
            slotAnimator.end();
            slotAnimator = null;
        }

        slotAnimator = ValueAnimator.ofInt(0, 20);
        slotAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int newVal = (int) animation.getAnimatedValue();

                if (slotIndex != newVal) {
                    slotIndex = newVal;
                    updateChairHighlight();

                    // The sweep ends on 20, and 20 % 7 = 6 maps to chair 1, so chair 1 is the one
                    // turned off 200 ms later.
                    if (slotIndex == 20) {
                        resetChairIdx = 1;
                        handler.sendEmptyMessageDelayed(MSG_RESET_SELECTION, 200);
                    }
                }
            }
        });

        slotAnimator.setDuration(time * 1000);
        slotAnimator.start();
    }

    // 记录上一次的椅子位置
    private int resetChairIdx = 0;

    /**
     * targetIdx is a chair index. It is turned into its sweep remainder and the sweep is sized to
     * end on a tick with that remainder, so the last highlight is the winner.
     */
    public void spinToWinner(int targetIdx) {
        if (Logger.isDebugEnabled()) {
            Logger.debug(LOG_TAG, "wwd slotMachineTime=" + spinDurationMs + " currentCountDown=" + countDown + "  runTime=" + System.currentTimeMillis());
        }

        int finalIdx = convertChairIndex(targetIdx);
        // Time left on the countdown minus the core's time offset; shorter times get fewer ticks
        // below.
        spinDurationMs = countDown * 1000 - CoreManager.getCore(TurnChairCore.class).getTimeOffset();

        if (Logger.isDebugEnabled()) {
            Logger.debug(LOG_TAG, "wwd slotMachineTime=" + spinDurationMs);
        }

        if (spinDurationMs >= 500 && spinDurationMs < 3000) {
            slotSteps = 13;
        } else if (spinDurationMs < 500) {
            slotSteps = 6;
        } else {
            slotSteps = 27;
        }
        if (slotAnimator != null) {
            slotAnimator.removeAllUpdateListeners();
            slotAnimator.end();
            slotAnimator = null;
        }

        // The chair lit before the spin is turned off right away.
        if (targetChairIdx >= 0 && targetChairIdx < chairCountLimit) {
            resetChairIdx = targetChairIdx;
            handler.sendEmptyMessage(MSG_RESET_SELECTION);
        }

        // All step counts are 6 more than a multiple of 7, so finalTick % 7 == finalIdx. Winner
        // chair 4 gives finalIdx 2; with 27 steps finalTick = 27 - (6 - 2) = 23, and 23 % 7 = 2
        // lights chair 4.
        int finalTick = slotSteps - (chairCountLimit - 1 - finalIdx);
        if (targetChairIdx < 0)
            targetChairIdx = 0;

        // Starts counting from the current targetChairIdx value and slows down toward the landing
        // tick.
        slotAnimator = ValueAnimator.ofInt(targetChairIdx, finalTick);
        slotAnimator.setInterpolator(new DecelerateInterpolator());
        slotAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int newVal = (int) animation.getAnimatedValue();

                if (slotIndex != newVal) {
                    slotIndex = newVal;
                    updateChairHighlight();

                    // On the landing tick the winner is deselected 200 ms later, once the
                    // highlight really sits on the winning chair.
                    if (slotIndex == finalTick && targetChairIdx == winnerChairIdx) {
                        if (Logger.isDebugEnabled()) {
                            Logger.debug(LOG_TAG, "wwd slotMachineLogic = end ");
                        }
                        handler.sendEmptyMessageDelayed(MSG_DESELECT_WINNER, 200);
                    }
                }
            }
        });

        // A negative time after the offset falls back to the plain countdown.
        int duration = spinDurationMs < 0 ? countDown * 1000 : (int) spinDurationMs;
        slotAnimator.setDuration(duration);
        slotAnimator.start();
    }

    /**
     * Three reusable diamond views, one per flight of a payout.
     */
    private RecycleImageView[] flyingDiamonds = new RecycleImageView[3];

    // 定义目标坐标
    private float flyTargetX = DensityUtil.dip2px(40,  AppConfig.getInstance().getAppContext());
    private float flyTargetY = DensityUtil.dip2px(9,  AppConfig.getInstance().getAppContext());

    /**
     * index picks the diamond view; rnk is the chair index (called with winnerChairIdx). The start
     * point comes from a fixed top margin per chair row and the container's x in window, and the
     * diamond translates from there to (40 dp, 9 dp) over 800 ms.
     */
    private void playDiamondFly(final int index, int rnk) {
        if (Logger.isDebugEnabled()) {
            Logger.debug(LOG_TAG, "wwd playDiamondFlyAnimation() idx=" + index);
        }

        // Views are created and loaded once, then reused on later payouts.
        if (flyingDiamonds[index] == null) {
            flyingDiamonds[index] = new RecycleImageView(context);
            ImageLoader.loadImage(R.drawable.swivelchair_blue_diamonda, flyingDiamonds[index], ImageOptions.defaultOptions());
        }

        flyingDiamonds[index].setVisibility(View.INVISIBLE);

        if (diamondParams == null) {
            diamondParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );
        }

        int[] startLoc = new int[2];
        chairContainers[rnk].getLocationInWindow(startLoc);

        int offY;
        // Top margin by row: chairs 4 to 6 at 96 dp, 2 and 3 at 206 dp, 0 and 1 at 316 dp.
        if (rnk > 3) {
            offY = 96;
        } else if (rnk > 1 && (rnk == 2 || rnk == 3)) {
            offY = 206;
        } else if (rnk < 2 && (rnk == 0 || rnk == 1)) {
            offY = 316;
        } else {
            offY = 0;
        }

        int offX;
        // Chairs 0, 1 and 3 start 58 dp right of their container's x, the others 8 dp.
        if (rnk == 1 || rnk == 3 || rnk == 0) {
            offX = 58;
        } else {
            offX = 8;
        }

        // One LayoutParams object is shared by all three diamonds; each call writes the same
        // margins since all flights start from the winner's chair.
        diamondParams.topMargin = DensityUtil.dip2px(offY,  AppConfig.getInstance().getAppContext());
        diamondParams.leftMargin = startLoc[0] + DensityUtil.dip2px(offX,  AppConfig.getInstance().getAppContext());

        if (((ViewGroup) rootView).indexOfChild(flyingDiamonds[index]) == -1) {
            ((ViewGroup) rootView).addView(flyingDiamonds[index], diamondParams);
        } else {
            flyingDiamonds[index].setLayoutParams(diamondParams);
        }

        final AnimatorSet animSet = new AnimatorSet();

        // Translations are the offsets from the start margins to the fixed target, so each flight
        // ends at the same point.
        ObjectAnimator moveX = ObjectAnimator.ofFloat(flyingDiamonds[index], "translationX", (flyTargetX - diamondParams.leftMargin));
        ObjectAnimator moveY = ObjectAnimator.ofFloat(flyingDiamonds[index], "translationY", (flyTargetY - diamondParams.topMargin));

        animSet.playTogether(moveX, moveY);
        animSet.setDuration(800);

        animSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                flyingDiamonds[index].setVisibility(View.VISIBLE);
            }

            // Hiding and zeroing the translation leaves the view at its start point, ready for the
            // next flight.
            @Override
            public void onAnimationEnd(Animator animation) {
                flyingDiamonds[index].setVisibility(View.INVISIBLE);
                flyingDiamonds[index].setTranslationX(0);
                flyingDiamonds[index].setTranslationY(0);
            }
        });

        animSet.start();
    }

    /**
     * Inverse of the remainder-to-chair table in updateChairHighlight: chair 4 gives 2, and
     * remainder 2 there gives chair 4 back. Chair 0 and indexes outside 1 to 6 are returned
     * unchanged.
     */
    private int convertChairIndex(int oldIdx) {
        int res = oldIdx;

        if (oldIdx == 1) {
            res = 6;
        } else if (oldIdx == 2) {
            res = 1;
        } else if (oldIdx == 3) {
            res = 5;
        } else if (oldIdx == 4) {
            res = 2;
        } else if (oldIdx == 5) {
            res = 3;
        } else if (oldIdx == 6) {
            res = 4;
        }

        return res;
    }


    /**
     * 方法步骤:
     * 1. 根据 slotIndex 取模运算，将线性索引映射到 0-6 的椅子位置
     * 2. 更新 targetChairIdx (当前高亮位置)
     * 3. 发送 MSG_SELECT_CHAIR 消息，触发 UI 刷新
     */
    private void updateChairHighlight() {
        // Successive ticks visit chairs 0, 2, 4, 5, 6, 3, 1 and then repeat, e.g. tick 23 gives
        // remainder 2 and lights chair 4.
        int remainder = slotIndex % chairCountLimit;

        if (remainder != 0) {
            if (remainder == 1) {
                targetChairIdx = 2;
            } else if (remainder == 2) {
                targetChairIdx = 4;
            } else if (remainder == 3) {
                targetChairIdx = 5;
            } else if (remainder == 4) {
                targetChairIdx = 6;
            } else if (remainder == 5) {
                targetChairIdx = 3;
            } else if (remainder == 6) {
                targetChairIdx = 1;
            }
        } else {
            targetChairIdx = remainder;
        }

        handler.sendEmptyMessage(MSG_SELECT_CHAIR);
    }

    /**
     * 循环实例化 SCGameChair，设置已有的下注数据，并添加到对应的 Container 中
     */
    private void initChairs() {
        // Chair i's bet label starts from betMap's entry for rank i + 1, and its view goes into
        // container i.
        for (int i = 0; i < CHAIR_COUNT; i++) {
            chairs[i] = new SCGameChair(context, i);
            chairs[i].setOnChairItemClickEventWeakRef(chairClickListener);

            int rank = i + 1;
            if (betMap != null && betMap.size() > 0 && betMap.get(rank) != null) {
                chairs[i].setBettingDiamondData(betMap.get(rank));
            }
            chairContainers[i].addView(chairs[i].getChairView());
        }
    }

    /**
     * True when betMap holds at least one entry, whatever the amounts.
     */
    private boolean hasBets() {
        if (betMap != null && betMap.size() > 0)
            return true;
        return false;
    }

    /**
     * Sum of all bet amounts, 0 for a null or empty map.
     */
    private int totalBetValue() {
        int total = 0;
        if (betMap != null && betMap.size() > 0) {
            for (Map.Entry<Integer, Integer> entry : betMap.entrySet()) {
                total += entry.getValue();
            }
        }
        return total;
    }
}
