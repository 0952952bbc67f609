package com.garvato.core.subscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

/**
 * Stand-in implementation of the host app's follow core. It sends nothing: it records each
 * request ({@link #getRequests()}: the member name, then its arguments) and keeps the follow
 * states it is told. The server's answer to {@link #querySubscribe(long)} comes through
 * {@link #deliverSubscribeState(long, boolean)}, called by the host example or a test; the
 * host's result events are posted by whoever plays the server.
 */
public class SubscribeCoreStandIn implements SubscribeCore {

    private final List<Object[]> requests = new ArrayList<>();
    private final Map<Long, Boolean> states = new HashMap<>();
    private final Map<Long, PublishSubject<Boolean>> pendingQueries = new HashMap<>();
    private int contextCounter;

    @Override
    public synchronized void subscribe(long anchorUid) {
        requests.add(new Object[]{"subscribe", anchorUid});
    }

    @Override
    public synchronized void unsubscribe(long anchorUid) {
        requests.add(new Object[]{"unsubscribe", anchorUid});
    }

    @Override
    public synchronized String getSubscribeContext(long anchorUid) {
        String key = "subscribe-" + anchorUid + "-" + (++contextCounter);
        requests.add(new Object[]{"getSubscribeContext", anchorUid, key});
        return key;
    }

    @Override
    public synchronized Observable<Boolean> querySubscribe(long anchorUid) {
        requests.add(new Object[]{"querySubscribe", anchorUid});
        PublishSubject<Boolean> subject = pendingQueries.get(anchorUid);
        if (subject == null) {
            subject = PublishSubject.create();
            pendingQueries.put(anchorUid, subject);
        }
        return subject.take(1);
    }

    @Override
    public synchronized void queryBookAnchorBatch(long uid, List<Long> anchorUids) {
        requests.add(new Object[]{"queryBookAnchorBatch", uid, new ArrayList<>(anchorUids)});
    }

    @Override
    public synchronized boolean hasSubscribeCache(long anchorUid) {
        return states.containsKey(anchorUid);
    }

    @Override
    public synchronized boolean isSubscribed(long anchorUid) {
        Boolean state = states.get(anchorUid);
        return state != null && state;
    }

    @Override
    public synchronized void updateSubscribeState(long anchorUid, boolean subscribed) {
        states.put(anchorUid, subscribed);
    }

    @Override
    public synchronized void bookAnchors(long uid, List<Long> anchorUids) {
        requests.add(new Object[]{"bookAnchors", uid, new ArrayList<>(anchorUids)});
    }

    @Override
    public synchronized void cancelBook(long anchorUid) {
        requests.add(new Object[]{"cancelBook", anchorUid});
    }

    /** The requests recorded so far, oldest first. */
    public synchronized List<Object[]> getRequests() {
        return new ArrayList<>(requests);
    }

    /**
     * The server's answer: whether the user follows {@code anchorUid}. Kept as the known state
     * and handed to the pending {@link #querySubscribe(long)} streams.
     */
    public void deliverSubscribeState(long anchorUid, boolean subscribed) {
        PublishSubject<Boolean> subject;
        synchronized (this) {
            states.put(anchorUid, subscribed);
            subject = pendingQueries.remove(anchorUid);
        }
        if (subject != null) {
            subject.onNext(subscribed);
            subject.onComplete();
        }
    }
}
