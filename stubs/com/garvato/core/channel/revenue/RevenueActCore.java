package com.garvato.core.channel.revenue;

/**
 * Stand-in for the host app's revenue act service: asks the server for the channel's acts
 * (competition, channel and team-competition acts), whose answers reach the plug-in as host bus
 * events, and holds the room's act area while it is attached.
 */
public interface RevenueActCore {

    /** The room's act area attached itself; it answers where each act is shown. */
    void attach(Object actArea);

    void detach();

    /** Forgets the acts of the channel. */
    void clearActs();

    /** Forgets the team competition of the channel. */
    void clearTeamCompet();

    void requestCompetitionAct(long topSid, long subSid);

    void requestChannelAct(long topSid, long subSid, int type);

    void requestTeamCompetAct(long topSid, long subSid, boolean isLogin);
}
