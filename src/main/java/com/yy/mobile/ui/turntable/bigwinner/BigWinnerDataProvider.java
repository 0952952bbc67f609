package com.yy.mobile.ui.turntable.bigwinner;

import com.yy.mobile.EventCenter;
import com.yy.mobile.ui.turntable.bigwinner.event.GameActionResultEvent;
import com.yy.mobile.ui.turntable.bigwinner.event.GameStatusEvent;
import com.yy.mobile.ui.turntable.bigwinner.event.SeatInfoEvent;
import com.yy.mobile.ui.turntable.bigwinner.event.WatchRecordEvent;
import com.yy.mobile.ui.turntable.bigwinner.event.WinnerHistoryEvent;
import com.yy.mobile.ui.turntable.bigwinner.event.WinnerResultEvent;
import com.yy.mobile.util.log.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

/**
 * Data side of the big-winner game and of the turntable's lucky-lottery ring: it sends the
 * game's requests to the server and keeps the game's state. Answers come from the server through
 * the receiving methods ({@link #onCancelMatchingAnswer(boolean)}, {@link #onGameStatus(int)},
 * {@link #onSeatInfos(Map)}, {@link #onGameActionResult(int, int)},
 * {@link #onWinnerResult(BigWinnerResults)}, {@link #onWatchRecord(BigWinnerResults)},
 * {@link #onWinnerHistory(int, List)}), which keep what they are given and post the matching event
 * on the host bus.
 */
public class BigWinnerDataProvider {
    private static final String TAG = "BigWinnerDataProvider";

    /** Not in a game. */
    public static final int STATE_IDLE = 0;
    /** Waiting to be matched into a game. */
    public static final int STATE_MATCHING = 1;
    /** Nine players matched; the round counts down. */
    public static final int STATE_MATCHED = 2;
    /** The seats draw one after another. */
    public static final int STATE_PLAYING = 3;
    /** The round is over and its result shown. */
    public static final int STATE_FINISHED = 4;

    private final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
    private volatile int gameState = STATE_IDLE;
    private PublishSubject<Boolean> cancelMatching;
    private volatile BigWinnerResults results;
    private volatile BigWinnerResults watchResults;
    private final Map<String, String> seatInfos = Collections.synchronizedMap(new HashMap<String, String>());

    private void send(String request) {
        requests.add(request);
        Logger.info(TAG, "request " + request);
    }

    /**
     * @return the game state: {@link #STATE_IDLE}, {@link #STATE_MATCHING} ...
     */
    public int getGameStatus() {
        return gameState;
    }

    /**
     * Asks to leave the matching. The observable gives whether leaving succeeded once the server
     * answers.
     */
    public synchronized Observable<Boolean> cancelGameMatching() {
        send("cancelGameMatching");
        if (cancelMatching == null) {
            cancelMatching = PublishSubject.create();
        }
        return cancelMatching;
    }

    /**
     * The server's answer to {@link #cancelGameMatching()}; on success the game goes idle.
     */
    public void onCancelMatchingAnswer(boolean succeeded) {
        PublishSubject<Boolean> subject;
        synchronized (this) {
            subject = cancelMatching;
            cancelMatching = null;
        }
        if (succeeded) {
            gameState = STATE_IDLE;
        }
        if (subject != null) {
            subject.onNext(succeeded);
            subject.onComplete();
        }
    }

    /** @return the requests sent so far, oldest first */
    public List<String> getRequests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    /** Asks for the game status (answered through {@link #onGameStatus(int)}). */
    public void queryGameStatus() {
        send("queryGameStatus");
    }

    /** Asks to be matched into a round (answered by an action result and status changes). */
    public void startMatching() {
        send("startMatching");
    }

    /** Asks for a finished round to watch (answered through {@link #onWatchRecord(BigWinnerResults)}). */
    public void startWatching() {
        send("startWatching");
    }

    /**
     * Asks for a page of history.
     *
     * @param type 0 all rounds, 1 the user's own
     */
    public void queryWinnerHistory(int type, int start, int size) {
        send("queryWinnerHistory type=" + type + " start=" + start + " size=" + size);
    }

    /** Forgets the last round: idle, no results, no watched round, empty seats. */
    public void resetGameStatus() {
        gameState = STATE_IDLE;
        results = null;
        watchResults = null;
        seatInfos.clear();
    }

    /** The result animation of the user's round has ended: the round is finished. */
    public void notifyAnimFinished() {
        onGameStatus(STATE_FINISHED);
    }

    /** @return the result of the user's round, or null before it comes */
    public BigWinnerResults getResults() {
        return results;
    }

    /** @return the round being watched, or null */
    public BigWinnerResults getWatchResults() {
        return watchResults;
    }

    /** @return seat number ("1" to "9") to the avatar url of its player */
    public Map<String, String> getSeatInfos() {
        synchronized (seatInfos) {
            return new HashMap<>(seatInfos);
        }
    }

    /** The server's game status. */
    public void onGameStatus(int status) {
        gameState = status;
        EventCenter.getDefault().post(new GameStatusEvent(status));
    }

    /** The server's seat players: seat number ("1" to "9") to avatar url. */
    public void onSeatInfos(Map<String, String> seats) {
        synchronized (seatInfos) {
            seatInfos.clear();
            if (seats != null) {
                seatInfos.putAll(seats);
            }
        }
        EventCenter.getDefault().post(new SeatInfoEvent(seats));
    }

    /** The server's answer to a game action. */
    public void onGameActionResult(int resultCode, int errorCode) {
        EventCenter.getDefault().post(new GameActionResultEvent(resultCode, errorCode));
    }

    /** The result of the user's round; null when the draw failed. */
    public void onWinnerResult(BigWinnerResults result) {
        results = result;
        EventCenter.getDefault().post(new WinnerResultEvent(result != null));
    }

    /** The server's answer to {@link #startWatching()}; null when no round can be watched. */
    public void onWatchRecord(BigWinnerResults record) {
        watchResults = record;
        EventCenter.getDefault().post(new WatchRecordEvent(record != null && !record.getItems().isEmpty()));
    }

    /** A page of history from the server. */
    public void onWinnerHistory(int type, List<Map<String, String>> records) {
        EventCenter.getDefault().post(new WinnerHistoryEvent(type, records));
    }

    /**
     * Asks for the lucky-lottery progress (answered by a LuckyLotteryDataEvent).
     */
    public void queryLuckyData() {
        send("queryLuckyData");
    }
}
