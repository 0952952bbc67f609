package com.garvato.core.subscribe;

import java.util.List;

import io.reactivex.Observable;

/**
 * Stand-in for the host app's follow ("subscribe") core: follows and unfollows anchors, asks the
 * host's server which anchors the user follows, and keeps the follow states known so far. Answers
 * come from the server as events (SubscribeResultEvent, UnSubscribeResultEvent,
 * BookAnchorBatchResultEvent).
 */
public interface SubscribeCore {

    /** Follows {@code anchorUid}. */
    void subscribe(long anchorUid);

    /** Unfollows {@code anchorUid}. */
    void unsubscribe(long anchorUid);

    /**
     * Follows {@code anchorUid} under a new context key and returns the key; the result event
     * carries it back.
     */
    String getSubscribeContext(long anchorUid);

    /** Asks whether the user follows {@code anchorUid}; the stream gives the server's answer. */
    Observable<Boolean> querySubscribe(long anchorUid);

    /** Asks which of {@code anchorUids} user {@code uid} follows (answer: BookAnchorBatchResultEvent). */
    void queryBookAnchorBatch(long uid, List<Long> anchorUids);

    /** Whether a follow state of {@code anchorUid} is known. */
    boolean hasSubscribeCache(long anchorUid);

    /** The known follow state of {@code anchorUid} (false when none is known). */
    boolean isSubscribed(long anchorUid);

    /** Records a follow state learnt by the caller (e.g. from a subscribe result). */
    void updateSubscribeState(long anchorUid, boolean subscribed);

    /** Books the anchors {@code anchorUids} for user {@code uid}. */
    void bookAnchors(long uid, List<Long> anchorUids);

    /** Cancels the booking of anchor {@code anchorUid} (see {@link #bookAnchors}). */
    void cancelBook(long anchorUid);
}
