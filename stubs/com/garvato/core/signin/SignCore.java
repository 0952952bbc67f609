package com.garvato.core.signin;

/**
 * Stand-in for the host app's daily sign-in service: asks the server for today's sign-in
 * details and signs in; the answers reach the plug-in as plug-in bus events
 * ({@code SignDetailsTodayRespEvent}, {@code SignedInEvent}).
 */
public interface SignCore {

    /** Asks for today's sign-in details of {@code uid}. */
    void requestSignDetails(long uid);

    /** Signs {@code uid} in for the day {@code date} (yyyyMMdd), with the request's signature. */
    void requestSignIn(long uid, String date, String sign);

    /** Tells the sign-in service that the user entered channel {@code channelId}. */
    void notifyChannel(long channelId);
}
