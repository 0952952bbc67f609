package com.garvato.core.channel.heart;

/**
 * Stand-in for the host app's HeartCore.
 */
public interface HeartCore {

    void queryHeartInfo(long a0);

    void sendHeartbeat(long a0);
}
