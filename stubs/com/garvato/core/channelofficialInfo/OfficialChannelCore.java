/*
 * Declares the official-channel queries the plugin makes; holds no behavior.
 */
package com.garvato.core.channelofficialInfo;

/**
 * Stand-in for the host app's OfficialChannelCore.
 */
public interface OfficialChannelCore {

    int getExpandedPosition();

    Object getOfficialChannelInfo(long topSid);

    /** The official info of top channel {@code topSid}, or null if it is not an official channel. */
    OfficialInfo getOfficialInfo(long topSid);

    boolean isOfficialChannel(long topSid);

    void requestAnchorList(long topSid, long subSid);

    void requestFollow(int eventId, com.yy.mobile.yyprotocol.core.Uint32 op);

    void requestProgramPreList();

    void requestReserveStates(java.util.List<Integer> eventIds);

    void setExpandedPosition(int expandedPosition);
}
