/*
 * Drives the treasure chest widget through four states: no state, counting, ready and rolling. A
 * query is sent on creation and a roll on tapping a ready chest, and answers come back on the main
 * thread. Query answers go to applyState, which merges the keys and either starts the one-second
 * tick or marks the chest ready. Roll answers go to onRollAnswer, which unlocks the dialog and
 * then applies the new state, asks for a ticket, or reports failure. The tick and all pending
 * requests are cancelled in onDestroy.
 */
package com.yy.mobile.ui.treasurechest;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.garvato.core.CoreManager;
import com.garvato.core.subscribe.SubscribeCore;
import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.mvp.BasePresenter;
import com.yy.mobile.plugin.pluginunionlive.R;
import com.yy.mobile.util.StringUtils;
import com.yy.mobile.util.log.Logger;

import java.util.Locale;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

/**
 * Logic of the treasure chest widget.
 * <p>
 * The chest's state comes from the server through the protocol entry {@link DataResultHolder}
 * (a string map): the presenter asks for it when created ({@link #ACTION_QUERY}) and opens a
 * ready chest with a roll ({@link #ACTION_ROLL}); both go to the host's protocol request client
 * as a {@link ChestRequest}, and the host posts the answer back as a filled DataResultHolder.
 * <p>
 * A chest counts down (one tick a second, shown as "mm:ss") until it can be opened; then it
 * plays its animation. Tapping it: a guest is asked to log in; a counting chest opens the
 * "not yet" page; a ready chest opens the prize page, held open (intercepted) until the roll is
 * answered; a hidden chest (all of today's taken) or one without state opens the rules page.
 */
public class TreasureChestPresenter extends BasePresenter<TreasureChestView> {

    private static final String TAG = "TreasureChestPresenter";

    /** Asks for the chest's state. */
    public static final String ACTION_QUERY = "query";
    /** Opens a ready chest. */
    public static final String ACTION_ROLL = "roll";

    /** "1" when the chest is offered in this room. */
    public static final String KEY_SHOW = "show";
    /** "1" when all of today's chests are taken. */
    public static final String KEY_HIDDEN = "hidden";
    /** Seconds until the next chest can be opened; 0 or missing: it can be opened now. */
    public static final String KEY_REMAIN = "remainSeconds";
    /** Image of the still chest. */
    public static final String KEY_ENTRANCE_IMAGE = "entranceImage";
    /** Animation of a chest that can be opened. */
    public static final String KEY_SVGA = "svga";
    /** Base address of the chest's web pages. */
    public static final String KEY_H5_URL = "h5Url";
    /** Roll outcome: {@link #RESULT_PRIZE}, {@link #RESULT_NO_TICKET}, anything else failed. */
    public static final String KEY_RESULT = "result";
    /** Message of a failed roll. */
    public static final String KEY_MSG = "msg";

    /**
     * A prize answer also carries the chest's next state.
     */
    public static final String RESULT_PRIZE = "0";
    public static final String RESULT_NO_TICKET = "1";

    /**
     * No state yet, or all taken; taps open the rules page.
     */
    static final int STATE_NONE = 0;
    static final int STATE_COUNTING = 1;
    static final int STATE_READY = 2;
    /**
     * A roll is in flight. Taps do nothing until the answer resets the state.
     */
    static final int STATE_ROLLING = 3;

    /** A request to the chest's server entry. */
    public static final class ChestRequest {
        /**
         * Both uids are taken when the request is built: the signed-in user and the current
         * top-mic anchor.
         */
        public final String action;
        public final long uid;
        public final long anchorUid;

        ChestRequest(String action, long uid, long anchorUid) {
            this.action = action;
            this.uid = uid;
            this.anchorUid = anchorUid;
        }
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Cleared in onDestroy, so answers that arrive later never reach the view.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    private int state = STATE_NONE;
    private boolean show;
    private boolean hidden;
    private long remainSeconds;
    private String entranceImageUrl;
    private String svgaUrl;
    private String h5Url;

    /**
     * Each run subtracts one second before checking. Starting from 3, the view shows "00:02" and
     * then "00:01", and the third run makes the chest ready about three seconds after applyState.
     */
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            remainSeconds--;
            if (remainSeconds <= 0) {
                onChestReady();
            } else {
                showRemain();
                handler.postDelayed(this, 1000L);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The query goes out as soon as the presenter is created; until it is answered, h5Url is
        // empty and taps are ignored.
        send(ACTION_QUERY);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        handler.removeCallbacks(tick);
        disposables.clear();
    }

    /** Whether the chest is offered in this room. */
    public boolean shouldShowComponent() {
        return show;
    }

    /** Whether all of today's chests are taken. */
    public boolean isTreasureHidden() {
        return hidden;
    }

    public String getSvgaUrl() {
        return svgaUrl;
    }

    public String getEntranceImageUrl() {
        return entranceImageUrl;
    }

    /** The user tapped the chest. */
    public void onChestClicked() {
        TreasureChestView view = getView();
        if (view == null) {
            return;
        }
        // Guests get the login dialog before any state check, so they never reach the chest pages.
        if (!LoginUtil.isLogined()) {
            LoginUtil.showLoginDialog(view.getMContext());
            return;
        }
        if (StringUtils.isEmpty(h5Url)) {
            Logger.info(TAG, "onChestClicked: no page address yet");
            return;
        }
        // Hidden wins over every state, so an all-taken chest always opens the rules page.
        if (hidden || state == STATE_NONE) {
            view.showIntroduceDialog(h5Url);
        } else if (state == STATE_COUNTING) {
            view.showUnfinishedDialog(h5Url, isFollowingAnchor());
        } else if (state == STATE_READY) {
            // The state moves to rolling before the request goes out, so a second tap cannot send
            // another roll.
            state = STATE_ROLLING;
            view.showRollResultDialog(h5Url);
            send(ACTION_ROLL);
        }
    }

    private boolean isFollowingAnchor() {
        // An anchor uid of 0 means nobody is on the top mic, which counts as not following.
        long anchorUid = CoreManager.getChannelCore().getCurrentTopMicId();
        return anchorUid != 0 && CoreManager.getCore(SubscribeCore.class).isSubscribed(anchorUid);
    }

    private void send(final String action) {
        ChestRequest request = new ChestRequest(action, LoginUtil.getUid(),
                CoreManager.getChannelCore().getCurrentTopMicId());
        disposables.add(CoreManager.getProtoRequestClient().request(DataResultHolder.class, request)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<DataResultHolder>() {
                    @Override
                    public void accept(DataResultHolder answer) {
                        // The action captured when sending decides the route. Only query answers
                        // go straight to applyState.
                        if (ACTION_ROLL.equals(action)) {
                            onRollAnswer(answer.getResultMap());
                        } else {
                            applyState(answer.getResultMap());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) {
                        Logger.error(TAG, "request %s failed", e, action);
                        // A failed query is only logged, keeping the last known state. A failed
                        // roll puts the chest back to ready with the default message.
                        if (ACTION_ROLL.equals(action)) {
                            onRollFailed(null);
                        }
                    }
                }));
    }

    private void onRollAnswer(Map<String, String> answer) {
        TreasureChestView view = getView();
        if (view == null) {
            return;
        }
        // The dialog is unlocked before the outcome is handled, so every outcome leaves it
        // closable.
        view.setIntercept(false);
        String result = answer.get(KEY_RESULT);
        if (RESULT_PRIZE.equals(result)) {
            // The prize answer replaces the state. The countdown restarts from its remainSeconds,
            // or the chest stays ready when that key is missing.
            applyState(answer);
        } else if (RESULT_NO_TICKET.equals(result)) {
            // No ticket puts the chest back to ready, so the user can roll again after getting
            // one.
            state = STATE_READY;
            view.showObtainTicketDialog();
        } else {
            onRollFailed(answer.get(KEY_MSG));
        }
    }

    private void onRollFailed(String msg) {
        // The state is reset even when the view is gone.
        state = STATE_READY;
        TreasureChestView view = getView();
        if (view == null) {
            return;
        }
        view.setIntercept(false);
        // Without a server message the default string is used; the toast is skipped only when no
        // context gives one.
        if (StringUtils.isEmpty(msg)) {
            Context context = view.getMContext();
            msg = context == null ? null : context.getString(R.string.treasure_chest_roll_failed);
        }
        if (!StringUtils.isEmpty(msg)) {
            view.showToast(msg);
        }
    }

    /** Takes the chest's state from a server answer; keys missing keep what was known. */
    private void applyState(Map<String, String> answer) {
        TreasureChestView view = getView();
        if (view == null) {
            return;
        }
        // An absent key keeps the known value. A present key with any value other than "1" sets
        // false.
        if (answer.containsKey(KEY_SHOW)) {
            show = "1".equals(answer.get(KEY_SHOW));
        }
        if (answer.containsKey(KEY_HIDDEN)) {
            hidden = "1".equals(answer.get(KEY_HIDDEN));
        }
        if (answer.containsKey(KEY_ENTRANCE_IMAGE)) {
            entranceImageUrl = answer.get(KEY_ENTRANCE_IMAGE);
        }
        if (answer.containsKey(KEY_SVGA)) {
            svgaUrl = answer.get(KEY_SVGA);
        }
        if (answer.containsKey(KEY_H5_URL)) {
            h5Url = answer.get(KEY_H5_URL);
        }
        // Any running countdown is stopped first, so two answers never drive two ticks at once.
        handler.removeCallbacks(tick);
        view.setComponentVisibility(show);
        // A hidden chest ignores remainSeconds: the timer is hidden and taps open the rules page.
        if (hidden) {
            state = STATE_NONE;
            view.stopTreasureAnimation();
            view.setTimerVisibility(false);
            return;
        }
        // Unlike the other keys, remainSeconds is read on every answer, so a missing or bad value
        // means the chest can be opened now.
        remainSeconds = parseSeconds(answer.get(KEY_REMAIN));
        if (remainSeconds > 0) {
            state = STATE_COUNTING;
            view.stopTreasureAnimation();
            view.setTimerVisibility(true);
            showRemain();
            // The first tick comes one second after the first time is shown.
            handler.postDelayed(tick, 1000L);
        } else {
            onChestReady();
        }
    }

    private void onChestReady() {
        state = STATE_READY;
        remainSeconds = 0;
        TreasureChestView view = getView();
        if (view != null) {
            view.setTimerVisibility(false);
            view.startTreasureAnimation();
        }
    }

    private void showRemain() {
        TreasureChestView view = getView();
        if (view != null) {
            view.updateTimerView(formatRemain(remainSeconds));
        }
    }

    /** "mm:ss" of a count of seconds, e.g. 125 gives "02:05". */
    static String formatRemain(long seconds) {
        // Minutes are not capped at 59; 3725 gives "62:05". Locale.US keeps the digits ASCII on
        // every device.
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    private static long parseSeconds(String value) {
        if (StringUtils.isEmpty(value)) {
            return 0;
        }
        try {
            // Surrounding spaces are trimmed and negative values become 0. For example, " 90 "
            // gives 90 and "-5" gives 0; text that is not a number also gives 0.
            return Math.max(0, Long.parseLong(value.trim()));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
