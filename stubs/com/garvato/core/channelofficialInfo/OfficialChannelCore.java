package com.garvato.core.channelofficialInfo;

/**
 * Stand-in for the host app's OfficialChannelCore.
 */
public interface OfficialChannelCore {

    int getExpandedPosition();

    Object getOfficialChannelInfo(long a0);

    /** The official info of top channel {@code topSid}, or null if it is not an official channel. */
    OfficialInfo getOfficialInfo(long topSid);

    boolean isOfficialChannel(long a0);

    void requestAnchorList(long a0, long a1);

    void requestFollow(int a0, com.yy.mobile.yyprotocol.core.Uint32 a1);

    void requestProgramPreList();

    void requestReserveStates(java.util.List<Integer> a0);

    void setExpandedPosition(int a0);
}
