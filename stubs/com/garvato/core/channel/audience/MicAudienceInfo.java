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

    public boolean isAnchor() {
        return anchor;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{uid=" + uid + ", isSubscribed=" + isSubscribed + ", anchor=" + anchor + "}";
    }
}
