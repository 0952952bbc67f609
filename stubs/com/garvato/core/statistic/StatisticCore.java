package com.garvato.core.statistic;

/**
 * Stand-in for the host app's statistics core: the plug-in reports events (a user id, an event
 * id and a label, sometimes with extra data) that the host sends to its statistics server.
 */
public interface StatisticCore {

    /** Reports event {@code eventId} with {@code label} for user {@code uid}. */
    void reportEvent(long uid, String eventId, String label);

    /**
     * Reports an event with extra data: a statistics {@code Property}, a map of extras or a text
     * value.
     */
    void reportEvent(long uid, String eventId, String label, Object extra);

    /** Reports an event that is not tied to a user. */
    void reportEvent(String eventId, String label);

    /** Reports an event with extra data (a map of extras or a statistics property), not tied to a user. */
    void reportEvent(String eventId, String label, Object extra);

    /** Reports a click. */
    void reportClick(long uid, String eventId, String label);

    /** Reports a click with one text parameter. */
    void reportClickWithParam(long uid, String eventId, String label, String param);

    /** Reports a count event. */
    void reportCountEvent(long uid, String eventId, String label);

    /** Reports a copy action. */
    void reportCopy(long uid, String eventId, String label);

    /** Reports a danmu event. */
    void reportDanmuEvent(long uid, String eventId, String label);

    /** Reports a tower (funnel) data point. */
    void reportTowerData(long uid, String eventId, String label);

    /** Reports a play-plug-in event with extra data. */
    void reportPluginEvent(long uid, String eventId, String label, Object extra);

    /** Records a named event for the user. */
    void recordEvent(long uid, String eventName);

    /** Reports a login step of type {@code type} to server {@code ip}:{@code port}. */
    void reportLogin(long uid, int type, String ip, int port);
}
