package com.garvato.core.channel.heart;

import java.util.Map;

/**
 * Stand-in for the host app's heart (点心) service: asks the server for an anchor's heart info
 * and sends hearts; the answers reach the plug-in as plug-in bus events
 * ({@code HeartQueryInfoEvent}, {@code SendHeartSucceedEvent}, {@code HeartFailureEvent} ...).
 */
public interface HeartCore {

    /** Asks for the heart info of the anchor {@code anchorUid}. */
    void requestHeartInfo(long anchorUid);

    /** Sends {@code count} hearts of the user {@code uid} to the anchor {@code anchorUid}. */
    void sendHeart(long anchorUid, long uid, int count, Map<String, String> extend);

    /** Reports the room's heartbeat with the number of viewers. */
    void sendHeartbeat(long userCount);
}
