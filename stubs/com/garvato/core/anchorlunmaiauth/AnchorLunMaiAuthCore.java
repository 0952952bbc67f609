package com.garvato.core.anchorlunmaiauth;

/**
 * Stand-in for the host app's anchor link-mic authority core.
 */
public interface AnchorLunMaiAuthCore {

    /** The authority of {@code uid} in channel {@code topSid}/{@code subSid} as last told by the server, or null. */
    AnchorLunMaiAuthInfo getAuthInfo(long uid, long topSid, long subSid);
}
