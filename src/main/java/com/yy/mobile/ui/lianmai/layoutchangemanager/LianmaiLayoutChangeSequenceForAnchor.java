/*
 * Holds back the listener's onLianmaiStart until a lianmai start push has arrived and then either
 * a second-mic video reports PLAYING or a 15-second timer fires, whichever comes first. After that
 * the timer is disposed and all three flags are cleared. A stop push disposes the timer, calls
 * onLianmaiStop and clears the flags. The flags are shared by the bus handlers and the timer
 * callback, which is observed on the Android main thread.
 */
package com.yy.mobile.ui.lianmai.layoutchangemanager;

import com.yy.android.sniper.annotation.inject.BusEvent;
import com.yy.android.sniper.api.event.EventBinder;
import com.yy.mobile.plugin.main.events.LianMaiLiveStartEvent;
import com.yy.mobile.plugin.main.events.LianMaiLiveStopEvent;
import com.yy.mobile.sdkwrapper.flowmanagement.base.audience.playstatus.VideoPlayStatus;
import com.yy.mobile.sdkwrapper.flowmanagement.event.audience.playstatus.AudiencePlayStatusEvent;
import com.yy.mobile.util.log.Logger;
import com.yy.mobile.util.RxErrorHandler;
import com.garvato.core.flowmanagement.util.BaseBusEventReceiver;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

/***
 * 主要功能：在主播端协调连麦布局变化
 */
public class LianmaiLayoutChangeSequenceForAnchor extends BaseBusEventReceiver {
    private static final String TAG = "LianmaiLayoutChangeSequenceForAnchor";
    private static final int TIMEOUT_MS = 15000;

    /**
     * Null until setListener and after unInit; both callbacks are skipped while it is null.
     */
    private LianmaiLayoutChangeListener listener;

    /**
     * Fallback for a second mic that never starts playing; disposed on stop, on unInit, when a new
     * start push arrives and when the start callback fires.
     */
    private Disposable timer;
    private boolean timeout;

    private boolean secondMicPlaying;
    private boolean hasReceiveLianMaiStartPush;

    private EventBinder eventBinder;

    @Override
    public void init() {
        super.init();
        Logger.info(TAG, "init");
    }

    @Override
    public void unInit() {
        super.unInit();
        Logger.info(TAG, "unInit");
        listener = null;
        cancelTimeout();
    }

    public void setListener(LianmaiLayoutChangeListener listener) {
        this.listener = listener;
    }

    @BusEvent
    public void onAudiencePlayStatusChange(AudiencePlayStatusEvent evnet) {
        Logger.info(TAG, "onAudiencePlayStatusChange: isLianmaiFirst:%b, event:%s", false, evnet);
        // Only a PLAYING status whose info is present and marked as second mic counts; all other
        // statuses are ignored.
        if (evnet.status == VideoPlayStatus.PLAYING && evnet.info != null && evnet.info.isSecondMic) {
            onSecondMicVideoPlay();
        }
    }

    @BusEvent(sync = true)
    public void onLianMaiLiveStart(LianMaiLiveStartEvent event) {
        Logger.info(TAG, "onLianMaiLiveStart");
        startLianmaiTimer();
    }

    @BusEvent(sync = true)
    public void onLianMaiLiveStop(LianMaiLiveStopEvent event) {
        Logger.info(TAG, "onLianMaiLiveStop");
        resetOnLianmaiStop();
    }

    private void startLianmaiTimer() {
        // Order matters: the old timer is disposed and the flags are cleared first, so a play or
        // timeout from an earlier round cannot satisfy this one. For example, with the push at 0 s
        // and the second mic playing at 3 s, the callback fires at 3 s; if it never plays, the
        // callback fires at 15 s.
        cancelTimeout();
        resetCondition();
        setHasReceiveLianMaiStartPush(true);
        // With timeout and secondMicPlaying just cleared, this call cannot fire the callback and
        // only logs the state.
        tryChangeLayoutOnLianmaiStart();

        // Fires once after TIMEOUT_MS and then forces the start condition through the timeout
        // flag; errors go to RxErrorHandler's consumer.
        timer = Observable.timer(TIMEOUT_MS, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        Logger.warn(TAG, "onLianmaiStart timeout!!!!! try to change lian mai layout");
                        setTimeout(true);
                        tryChangeLayoutOnLianmaiStart();

                    }
                }, RxErrorHandler.errorConsumer(TAG, "onLianmaiStart"));
    }

    private void onSecondMicVideoPlay() {
        Logger.info(TAG, "on2maiVideoPlay tryToChangeLianmaiLayoutOnLianmaiStart");
        // The flag is set even before a start push, but the next start or stop push clears it.
        setSecondMicPlaying(true);
        tryChangeLayoutOnLianmaiStart();
    }

    private void resetOnLianmaiStop() {
        // The timer is disposed before the stop callback so it cannot fire onLianmaiStart after a
        // stop.
        cancelTimeout();
        changeLayoutOnLianmaiStop();
        resetCondition();
    }

    private void cancelTimeout() {
        RxErrorHandler.safeDispose(timer);
    }

    final void tryChangeLayoutOnLianmaiStart() {
        // With no listener, nothing is reset and the timer keeps running, so a later trigger can
        // still fire once a listener is set.
        if (listener == null) {
            Logger.info(TAG, "tryToChangeLianmaiLayoutOnLianmaiStart: null listener");
            return;
        }

        Logger.info(TAG, "tryToChangeLianmaiLayoutOnLianmaiStart mHasReceiveLianMaiStartPush:%b, mIsTimeout:%b, mIsSecondMicPlaying:%b",
                hasReceiveLianMaiStartPush, timeout, secondMicPlaying);

        // 收到开始推送后，需等到副麦开播或超时才变化布局
        if (hasReceiveLianMaiStartPush && (timeout || secondMicPlaying)) {
            Logger.info(TAG, "tryToChangeLianmaiLayoutOnLianmaiStart: callback onLianmaiStart");
            cancelTimeout();
            listener.onLianmaiStart();
            // Clearing the push flag means later second-mic plays cannot fire the callback again
            // until the next start push.
            resetCondition();
        }
    }

    private void resetCondition() {
        Logger.info(TAG, "resetCondition");
        setTimeout(false);
        setSecondMicPlaying(false);
        setHasReceiveLianMaiStartPush(false);
    }

    private void changeLayoutOnLianmaiStop() {
        Logger.info(TAG, "changeLianmaiLayoutOnLianmaiStop");
        // Called on every stop push, whether or not onLianmaiStart fired for this round.
        if (listener != null) {
            listener.onLianmaiStop();
        } else {
            Logger.info(TAG, "changeLianmaiLayoutOnLianmaiStop: null listener");
        }
    }

    /**
     * The public setters only store and log; they never try the layout change themselves.
     */
    public void setHasReceiveLianMaiStartPush(boolean hasReceiveLianMaiStartPush) {
        Logger.info(TAG, "setHasReceiveLianMaiStartPush() called with: hasReceiveLianMaiStartPush = [" + hasReceiveLianMaiStartPush + "]");
        this.hasReceiveLianMaiStartPush = hasReceiveLianMaiStartPush;
    }

    public void setSecondMicPlaying(boolean secondMicPlaying) {
        Logger.info(TAG, "setSecondMicPlaying() called with: secondMicPlaying = [" + secondMicPlaying + "]");
        this.secondMicPlaying = secondMicPlaying;
    }

    public void setTimeout(boolean timeout) {
        Logger.info(TAG, "setTimeout() called with: timeout = [" + timeout + "]");
        this.timeout = timeout;
    }

    @Override
    public void onEventBind() {
        super.onEventBind();
        if (eventBinder == null) {
            eventBinder = new LianmaiLayoutChangeSequenceForAnchor$$EventBinder();
        }
        eventBinder.bindEvent(this);
    }

    @Override
    public void onEventUnBind() {
        super.onEventUnBind();
        if (eventBinder != null) {
            eventBinder.unBindEvent();
        }
    }
}
