package com.garvato.core.subscribe;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the host app's helper that shows the "you now follow ..." notice after a subscribe
 * and takes it back after an unsubscribe. The stand-in shows nothing; it records each notice.
 */
public class SubscribeNotifyHelper {

    /** One recorded notice. */
    public static final class Notice {
        public final Object owner;
        public final long uid;
        public final String nickName;
        public final int source;

        Notice(Object owner, long uid, String nickName, int source) {
            this.owner = owner;
            this.uid = uid;
            this.nickName = nickName;
            this.source = source;
        }
    }

    private static final List<Notice> NOTICES = new ArrayList<>();
    private static final List<Long> CANCELLED = new ArrayList<>();

    private SubscribeNotifyHelper() {
    }

    /**
     * Notifies that {@code uid} ({@code nickName}) is now followed, from the page {@code owner},
     * with pop-up source {@code source}.
     */
    public static synchronized void notifySubscribeSuccess(Object owner, long uid, String nickName, int source) {
        NOTICES.add(new Notice(owner, uid, nickName, source));
    }

    /** Takes back the notice for {@code uid} after an unsubscribe. */
    public static synchronized void unsubscribeNotify(long uid) {
        CANCELLED.add(uid);
    }

    /** The notices recorded so far, oldest first. */
    public static synchronized List<Notice> getNotices() {
        return new ArrayList<>(NOTICES);
    }

    /** The uids whose notice was taken back, oldest first. */
    public static synchronized List<Long> getCancelled() {
        return new ArrayList<>(CANCELLED);
    }
}
