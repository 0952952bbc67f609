package com.garvato.core.channel.audience;

import java.io.Serializable;

/**
 * Stand-in for the host app's entry of a user in a channel's mic queue or audience list.
 */
public class MicAudienceInfo implements Serializable {

    public long uid;
    /** True when the logged-in user follows this user. */
    public boolean isSubscribed;
    /** True when this user is an anchor (signed performer). */
    public boolean anchor;

    public String nickname;
    /** The user's seat/noble type (smaller sorts first). */
    public int type;
    /** True when the logged-in user has booked (subscribed to) this anchor. */
    public boolean bookStatus;
    /** True while the user is live in a channel. */
    public boolean online;

    /** Whether the user is live in a channel. */
    public boolean isOnline() {
        return online;
    }

    public boolean isAnchor() {
        return anchor;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{uid=" + uid + ", isSubscribed=" + isSubscribed + ", anchor=" + anchor + "}";
    }
}
