/*
 * Runs the state and timing of a prompt that asks the viewer to follow the current top-mic anchor.
 * showFollowGuide checks for an anchor, an idle state and FollowGuideManager's permission. It then
 * queries whether that anchor is followed, or shows the prompt at once for a logged-out user. The
 * BookAnchorBatchResultEvent answer either ends the guide or starts a one-second countdown and
 * asks the subclass to show it. Timeout, follow and channel leave all end through
 * finishFollowGuide, and register must run first for the events to arrive.
 */
package com.yy.mobile.ui.basefunction.followguide;

import com.yy.android.sniper.annotation.inject.BusEvent;
import com.yy.android.sniper.api.event.EventBinder;
import com.yy.android.sniper.api.event.EventCompat;
import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.plugin.main.events.BookAnchorBatchResultEvent;
import com.yy.mobile.plugin.main.events.LeaveChannelEvent;
import com.yy.mobile.plugin.main.events.ChatInputSwitchEvent;
import com.yy.mobile.util.log.Logger;
import com.yy.mobile.util.RxErrorHandler;
import com.garvato.core.CoreManager;
import com.garvato.core.subscribe.SubscribeCore;
import com.yy.mobile.util.StringUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

public abstract class AbsFollowGuideHandler implements EventCompat {
    private static final String LOG_TAG = "AbsFollowGuideHandler";

    @Override
    public void onEventBind() {
        if (eventBinder == null) {
            eventBinder = new AbsFollowGuideHandler$$EventBinder();
        }
        eventBinder.bindEvent(this);
    }

    @Override
    public void onEventUnBind() {
        if (eventBinder != null) {
            eventBinder.unBindEvent();
        }
    }

    public void register() {
        onEventBind();
    }

    /**
     * Also stops a running countdown, but followGuideShowState and hiddenCountDown keep their
     * values, so isCountingDown may still return true afterwards.
     */
    public void unregister() {
        onEventUnBind();
        if (countDownDisposable != null && !countDownDisposable.isDisposed()) {
            countDownDisposable.dispose();
        }
        countDownDisposable = null;
    }

    public abstract String getLogTag() ;

    int followGuideShowState = 0;  // init ==0; if need check ==1; show guide isShown=1,==2; hide=3
    private static final int MAX_HIDDEN_COUNT_DOWN = 20;
    /**
     * Ticks left before the guide hides on its own; any value above zero means the guide is
     * counting down, and isCountingDown, updateShownState and getEffectiveShowState all key off
     * it.
     */
    int hiddenCountDown;
    private EventBinder eventBinder;
    private Disposable countDownDisposable;

    protected boolean isTopMicUidValid() {
        long anchorUid = CoreManager.getChannelCore().getCurrentTopMicId();
        if (anchorUid <= 0) {
            return false;
        }
        return true;
    }

    protected boolean isIdle() {
        if (followGuideShowState == 0) {
            return true;
        }
        return false;
    }

    /**
     * When logged in, asks SubscribeCore whether the user follows the top-mic anchor and moves to
     * state 1; the answer returns through onQueryBookAnchorBatchResult. When logged out, it shows
     * at once and leaves the state at 0, so a later showFollowGuide still passes isIdle and resets
     * hiddenCountDown to 20 while the running timer is kept.
     */
    protected void queryBookAnchorStatus() {
        if (LoginUtil.isLogined()) {
            // query follow anchor list
            long anchorUid = CoreManager.getChannelCore().getCurrentTopMicId();
            List<Long> anchorUids = new ArrayList<>();
            anchorUids.add(anchorUid);
            SubscribeCore subscribeCore = (SubscribeCore) CoreManager.getCore(SubscribeCore.class);
            subscribeCore.queryBookAnchorBatch(LoginUtil.getUid(), anchorUids);
            followGuideShowState = 1;
        } else {
            hiddenCountDown = MAX_HIDDEN_COUNT_DOWN;
            startCountDown();
            notifyShowFollowGuide();
        }
    }

    public void showFollowGuide() {
        // check anchor is not following
        if (!isTopMicUidValid()) {
            Logger.info(getLogTag(), "Maybe BUG, top mic uid not valid");
            return;
        }
        // Any state but 0 blocks a new guide, and state 3 stays until leaveCurrentChannel resets
        // it, so a finished guide is not shown again in the same channel.
        if (!isIdle()) {
            Logger.info(getLogTag(), "follow guide is in process, mFollowGuideShowState=" + followGuideShowState);
            return;
        }
        if (!FollowGuideManager.getInstance().isAbleToShowFollowGuide()) {
            Logger.info(getLogTag(), "not isAbleToShowFollowGuide");
            return;
        }
        queryBookAnchorStatus();
    }

    @BusEvent
    public void onQueryBookAnchorBatchResult(BookAnchorBatchResultEvent event) {
        long uid = event.getUid();
        Map<Long, Boolean> map = event.getFriendList();

        long topAnchorUid = CoreManager.getChannelCore().getCurrentTopMicId();
        Logger.debug(getLogTag(), "onQueryBookAnchorBatchResult: uid=%s, anchorUid=%s", uid, topAnchorUid);
        // check follow status and anchorUid
        if (uid != 0 && uid == LoginUtil.getUid() && !StringUtils.isEmpty(map) && uid != topAnchorUid) {
            // Reached only for a non-zero uid that equals the logged-in user, a non-empty map, and
            // a user who is not the anchor. Only the entry for the current top-mic anchor is acted
            // on, and the method returns after it.
            Set<Map.Entry<Long, Boolean>> set = map.entrySet();
            Iterator<Map.Entry<Long, Boolean>> iterator = set.iterator();
            while (iterator.hasNext()) {
                Map.Entry<Long, Boolean> entryInfo = iterator.next();
                Long anchorUid = entryInfo.getKey();
                if (anchorUid.longValue() == topAnchorUid) {
                    // check if follow
                    if (entryInfo.getValue()) {
                        // finish follow guide
                        followGuideShowState = 3;
                        finishFollowGuide();
                        notifyHideFollowGuide();
                    } else {
                        // An unfollowed answer starts the guide only while the handler waits on
                        // its own query (state 1); in state 2 or 3 it is ignored.
                        if (followGuideShowState == 1) {
                            hiddenCountDown = MAX_HIDDEN_COUNT_DOWN;
                            startCountDown();
                            notifyShowFollowGuide();
                        }
                    }
                    return;
                }
            }
        }
    }

    final private void startCountDown() {
        if (countDownDisposable == null || countDownDisposable.isDisposed()) {
            KeyBehaviorGuideStatistic.reportGuideClosed(getGuideType());
            countDownDisposable = Observable.interval(1000, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Long>() {
                                   @Override
                                   public final void accept(Long t) throws Exception {
                                       Logger.debug(getLogTag(), "FollowGuideShowTimmer: mFollowGuideShowState=%s, mHiddenCountDown=%s", followGuideShowState, hiddenCountDown);
                                       // Example: starting from 20, the first 20 ticks take it to
                                       // 0, and the 21st tick, about 21 seconds in, finishes and
                                       // hides the guide.
                                       if (hiddenCountDown > 0) {
                                           hiddenCountDown--;
                                       } else {
                                           // finish follow guide
                                           followGuideShowState = 3;
                                           finishFollowGuide();
                                           notifyHideFollowGuide();
                                       }}},
                                    RxErrorHandler.errorConsumer("AbsFollowGuideHandler", "FollowGuideShowTimmer:  count down timmer error !"));
        }
    }

    protected abstract void notifyShowFollowGuide();

    protected abstract void notifyHideFollowGuide();

    protected abstract void onGuideReset();

    /**
     * Marks the guide finished and stops the timer but, unlike the timeout and query paths, does
     * not call notifyHideFollowGuide.
     */
    protected void onFollowAnchorSuccess() {
        Logger.debug(getLogTag(), "followAnchorSuccess: ");
        // finish follow guide
        this.followGuideShowState = 3;
        finishFollowGuide();
    }

    public boolean isCountingDown() {
        if (hiddenCountDown > 0) {
            return true;
        }
        return false;
    }

    /**
     * State 2 is recorded only while the countdown runs; a report made after the countdown ends
     * changes nothing.
     */
    public void updateShownState(boolean isShown) {
        Logger.debug(getLogTag(), "updateFollowGuideShownState: isShown=%s, mFollowGuideShowState=%s", isShown, followGuideShowState);
        if ((hiddenCountDown > 0) && isShown) {
            followGuideShowState = 2;
        }
    }

    @BusEvent(sync = true)
    public void leaveCurrentChannel(LeaveChannelEvent event) {
        followGuideShowState = 0;
        finishFollowGuide();
    }

    /**
     * Shared end step for timeout, follow and leave. Disposing and nulling the timer lets
     * startCountDown create a new one later, and zeroing hiddenCountDown makes isCountingDown
     * false.
     */
    final void finishFollowGuide() {
        if (countDownDisposable != null && !countDownDisposable.isDisposed()) {
            countDownDisposable.dispose();
        }
        countDownDisposable = null;
        hiddenCountDown = 0;
        onGuideReset();
    }

    @BusEvent
    public void onChatInputSwitch(ChatInputSwitchEvent event) {
        boolean inputBarShown = event.isInputShown();
        Logger.debug(getLogTag(), "onChatInputSwitch: chatInputSwitch = %s", inputBarShown);
        if (isCountingDown()) {
            notifyShowFollowGuide();
        }
    }

    public void retryShowIfCounting() {
        if (isCountingDown()) {
            notifyShowFollowGuide();
        }
    }

    public abstract int getGuideType();

    /**
     * Returns 0 whenever the countdown is not running, so callers see the stored state only while
     * the guide is live; for example, state 3 with hiddenCountDown 0 reads as 0.
     */
    public int getEffectiveShowState() {
        if (hiddenCountDown <=0) {
            return 0;
        }
        return followGuideShowState;
    }
}
