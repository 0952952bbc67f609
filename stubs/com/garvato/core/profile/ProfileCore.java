package com.garvato.core.profile;

/**
 * Stand-in for the host app's profile core: user profiles ({@link EntUserInfo}) by uid, fetched
 * from the host's server on request and kept once they have arrived.
 */
public interface ProfileCore {

    /** The profile of {@code uid} that has arrived, or null. */
    EntUserInfo getUserInfo(long uid);

    /** Asks the server for the profile of {@code uid}; the answer comes as a RequestProfileEvent. */
    void requestProfile(long uid);

    /** Asks the server for the fan count of the anchor {@code uid}. */
    void queryAnchorFansNum(long uid);

    /** Asks the server for the fan count of {@code uid}. */
    void queryFansNum(long uid);
}
