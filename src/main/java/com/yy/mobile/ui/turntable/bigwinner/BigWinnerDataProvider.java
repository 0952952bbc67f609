package com.yy.mobile.ui.turntable.bigwinner;

import com.yy.mobile.util.log.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

/**
 * Data side of the big-winner game and of the turntable's lucky-lottery ring: it sends the
 * game's requests to the server and keeps the game's state. Answers come from the server through
 * the receiving methods ({@link #onCancelMatchingAnswer(boolean)}).
 */
public class BigWinnerDataProvider {
    private static final String TAG = "BigWinnerDataProvider";

    /** Not in a game. */
    public static final int STATE_IDLE = 0;
    /** Waiting to be matched into a game. */
    public static final int STATE_MATCHING = 1;

    private final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
    private volatile int gameState = STATE_IDLE;
    private PublishSubject<Boolean> cancelMatching;

    private void send(String request) {
        requests.add(request);
        Logger.info(TAG, "request " + request);
    }

    /**
     * @return the game state: {@link #STATE_IDLE}, {@link #STATE_MATCHING} ...
     */
    public int getGameState() {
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

    /**
     * Asks for the lucky-lottery progress (answered by a LuckyLotteryDataEvent).
     */
    public void queryLuckyData() {
        send("queryLuckyData");
    }
}
