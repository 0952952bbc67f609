/*
 * Keeps the game state in volatile fields fed from three places: bus broadcasts bound in
 * onEventBind, answers to requests sent through sendEntRequest, and direct calls such as
 * notifyAnimFinished. The state decides which results count, because a winner-result broadcast is
 * taken only while matched or playing. Seat infos live in a synchronized map that each seat
 * broadcast replaces whole, and readers get copies. Answers to cancel-matching go to one shared
 * PublishSubject, which is created on demand and cleared when the answer arrives.
 */
package com.yy.mobile.ui.turntable.bigwinner;

import com.garvato.core.AbstractBaseCore;
import com.yy.mobile.EventCenter;
import com.yy.mobile.ui.richtop.core.ProtocolRequest;
import com.yy.mobile.ui.turntable.bigwinner.event.GameActionResultEvent;
import com.yy.mobile.ui.turntable.bigwinner.event.GameStatusEvent;
import com.yy.mobile.ui.turntable.bigwinner.event.LuckyLotteryDataEvent;
import com.yy.mobile.ui.turntable.bigwinner.event.SeatInfoEvent;
import com.yy.mobile.ui.turntable.bigwinner.event.WatchRecordEvent;
import com.yy.mobile.ui.turntable.bigwinner.event.WinnerHistoryEvent;
import com.yy.mobile.ui.turntable.bigwinner.event.WinnerResultEvent;
import com.yy.mobile.util.log.Logger;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

/**
 * Data side of the big-winner game and of the turntable's lucky-lottery ring: it sends the
 * game's requests to the server and keeps the game's state. The server's game status, seat players
 * and action results, the history pages and the lucky-lottery data reach the views on the host bus
 * as the host delivers them; this side keeps the status and the seats they carry, and turns the
 * round's result (while the user is in a round) and the watched round into
 * {@link WinnerResultEvent} and {@link WatchRecordEvent}.
 */
public class BigWinnerDataProvider extends AbstractBaseCore {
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

    /**
     * Volatile because broadcast callbacks write it while the views and the result filter read it
     * without a lock.
     */
    private volatile int gameState = STATE_IDLE;
    /**
     * Shared by every caller of cancelGameMatching until the next answer arrives. It is read and
     * written only under this object's lock.
     */
    private PublishSubject<Boolean> cancelMatching;
    private volatile BigWinnerResults results;
    private volatile BigWinnerResults watchResults;
    /**
     * Seat number to avatar url for the current round. It is replaced whole on each seat
     * broadcast.
     */
    private final Map<String, String> seatInfos = Collections.synchronizedMap(new HashMap<String, String>());

    @Override
    public void onEventBind() {
        // Status broadcasts overwrite the state directly and post nothing. onGameStatus is the
        // path that also posts a GameStatusEvent.
        registerBroadcast(GameStatusEvent.class).subscribe(e -> gameState = e.getStatus(),
                e -> Logger.error(TAG, "game status failed", e));
        registerBroadcast(SeatInfoEvent.class).subscribe(e -> {
            // clear and putAll run under the map's own lock, so getSeatInfos, which copies under
            // the same lock, never sees a half-replaced set.
            synchronized (seatInfos) {
                seatInfos.clear();
                seatInfos.putAll(e.getSeatInfos());
            }
        }, e -> Logger.error(TAG, "seat infos failed", e));
        // Results arriving outside a round, for example while idle or finished, are dropped and
        // leave results as they were.
        registerBroadcast(BigWinnerResults.class)
                .filter(r -> gameState == STATE_MATCHED || gameState == STATE_PLAYING)
                .subscribe(this::onWinnerResult, e -> Logger.error(TAG, "winner result failed", e));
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
        // A second cancel before the answer gets the same subject, so both callers see the first
        // answer to arrive. The request itself is sent on every call.
        if (cancelMatching == null) {
            cancelMatching = PublishSubject.create();
        }
        sendEntRequest(GameActionResultEvent.class, new ProtocolRequest("cancelGameMatching"))
                .subscribe(e -> onCancelMatchingAnswer(e.getResultCode() == 0),
                        e -> {
                            Logger.error(TAG, "cancelGameMatching failed", e);
                            // A request error counts as a failed cancel, so subscribers still
                            // receive an answer and a completion.
                            onCancelMatchingAnswer(false);
                        });
        return cancelMatching;
    }

    /**
     * The server's answer to {@link #cancelGameMatching()} (result code 0 for success); on
     * success the game goes idle.
     */
    public void onCancelMatchingAnswer(boolean succeeded) {
        // The subject is taken and cleared under the lock, then fed outside it. A cancel started
        // from inside a subscriber therefore gets a fresh subject.
        PublishSubject<Boolean> subject;
        synchronized (this) {
            subject = cancelMatching;
            cancelMatching = null;
        }
        // A failed cancel keeps the current state, for example still matching.
        if (succeeded) {
            gameState = STATE_IDLE;
        }
        // The subject is null when no cancel is waiting, for example for the second answer to two
        // requests. The state change above still happens.
        if (subject != null) {
            subject.onNext(succeeded);
            subject.onComplete();
        }
    }

    /** Asks for the game status (answered by a {@link GameStatusEvent}). */
    public void queryGameStatus() {
        sendEntRequest(GameStatusEvent.class, new ProtocolRequest("queryGameStatus"));
    }

    /** Asks to be matched into a round (answered by an action result and status changes). */
    public void startMatching() {
        sendEntRequest(GameActionResultEvent.class, new ProtocolRequest("startMatching"));
    }

    /** Asks for a finished round to watch (answered through {@link #onWatchRecord(BigWinnerResults)}). */
    public void startWatching() {
        // The answer goes straight to onWatchRecord and bypasses the round-state filter, so
        // watching works while idle.
        sendEntRequest(BigWinnerResults.class, new ProtocolRequest("startWatching"))
                .subscribe(this::onWatchRecord, e -> Logger.error(TAG, "startWatching failed", e));
    }

    /**
     * Asks for a page of history.
     *
     * @param type 0 all rounds, 1 the user's own
     */
    public void queryWinnerHistory(int type, int start, int size) {
        sendEntRequest(WinnerHistoryEvent.class, new ProtocolRequest("queryWinnerHistory", type, start, size));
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
        // Goes through onGameStatus so that a GameStatusEvent is also posted, not only the field
        // set.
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
            // The copy is made under the lock, so callers can iterate it while broadcasts replace
            // the seats.
            return new HashMap<>(seatInfos);
        }
    }

    /** Sets the game status and tells the views, as the server's status does. */
    public void onGameStatus(int status) {
        gameState = status;
        EventCenter.getDefault().post(new GameStatusEvent(status));
    }

    /** The result of the user's round; null when the draw failed. */
    public void onWinnerResult(BigWinnerResults result) {
        results = result;
        // The event carries only whether a result exists. The result itself stays in results for
        // getResults.
        EventCenter.getDefault().post(new WinnerResultEvent(result != null));
    }

    /** The server's answer to {@link #startWatching()}; none or no seats when no round can be watched. */
    public void onWatchRecord(BigWinnerResults record) {
        watchResults = record;
        // Reports true only for a record with at least one item. A null record gives false and
        // also clears the watched round.
        EventCenter.getDefault().post(new WatchRecordEvent(record != null && !record.getItems().isEmpty()));
    }

    /**
     * Asks for the lucky-lottery progress (answered by a {@link LuckyLotteryDataEvent}).
     */
    public void queryLuckyData() {
        sendEntRequest(LuckyLotteryDataEvent.class, new ProtocolRequest("queryLuckyData"));
    }
}
