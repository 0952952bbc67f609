package com.yy.mobile.ylink.bridge.coreapi;

import com.garvato.core.profile.EntUserInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Stand-in for the host app's API that fetches a user's profile from its server. The host
 * registers an implementation with {@code CoreApiManager}. This stand-in records each request;
 * the server's answer comes through {@link #deliverEntUserInfo(EntUserInfo)} (called by the host
 * example or a test), which hands it to the listeners waiting for that uid.
 */
public abstract class PersonInfoHandlerApi {

    /** Receives a requested profile. */
    public interface EntInfoListener {
        void onRetrieve(EntUserInfo entUserInfo);
    }

    private static final class Pending {
        final long uid;
        final EntInfoListener listener;

        Pending(long uid, EntInfoListener listener) {
            this.uid = uid;
            this.listener = listener;
        }
    }

    private final List<Pending> pending = new ArrayList<>();
    private final List<Long> requests = new ArrayList<>();

    /** Asks the server for the profile of {@code uid}; {@code listener} gets the answer. */
    public synchronized void requestEntUserInfo(long uid, EntInfoListener listener) {
        requests.add(uid);
        if (listener != null) {
            pending.add(new Pending(uid, listener));
        }
    }

    /** The uids requested so far, oldest first. */
    public synchronized List<Long> getRequests() {
        return new ArrayList<>(requests);
    }

    /** The server's answer for {@code info.uid}: handed to (and removing) the waiting listeners. */
    public void deliverEntUserInfo(EntUserInfo info) {
        List<EntInfoListener> due = new ArrayList<>();
        synchronized (this) {
            for (Iterator<Pending> it = pending.iterator(); it.hasNext(); ) {
                Pending p = it.next();
                if (p.uid == info.uid) {
                    due.add(p.listener);
                    it.remove();
                }
            }
        }
        for (EntInfoListener listener : due) {
            listener.onRetrieve(info);
        }
    }
}
