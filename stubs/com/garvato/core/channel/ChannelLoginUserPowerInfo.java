package com.garvato.core.channel;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the host app's record of the logged-in user's roles in channels
 * (guest, member, admin, manager, police) and voice permission.
 */
public class ChannelLoginUserPowerInfo {

    public static final int ROLE_GUEST = 0;
    public static final int ROLE_MEMBER = 1;
    public static final int ROLE_ADMIN = 2;
    public static final int ROLE_MA = 3;
    public static final int ROLE_POLICE = 4;

    /** True when the user may not speak on the microphone. */
    public boolean disableVoice;

    /** The top channel these powers belong to. */
    public long topSid;

    /** True when the user may speak freely, without waiting in the mic queue. */
    public boolean isFreeVoice;

    private final Map<String, Integer> roles = new HashMap<>();

    private static String key(long topSid, long subSid) {
        return topSid + "/" + subSid;
    }

    /** Stores the user's role in a channel (what the server would tell the host). */
    public void setRole(long topSid, long subSid, int role) {
        roles.put(key(topSid, subSid), role);
    }

    public int getRole(long topSid, long subSid) {
        Integer r = roles.get(key(topSid, subSid));
        return r == null ? ROLE_GUEST : r;
    }

    public boolean isChannelGuest(long topSid, long subSid) {
        return getRole(topSid, subSid) == ROLE_GUEST;
    }

    public boolean isChannelMember(long topSid, long subSid) {
        return getRole(topSid, subSid) >= ROLE_MEMBER;
    }

    public boolean isChannelAdmin(long topSid, long subSid) {
        return getRole(topSid, subSid) >= ROLE_ADMIN;
    }

    public boolean isChannelMA(long topSid, long subSid) {
        return getRole(topSid, subSid) >= ROLE_MA;
    }

    public boolean isChannelPOLICE(long topSid, long subSid) {
        return getRole(topSid, subSid) == ROLE_POLICE;
    }
}
