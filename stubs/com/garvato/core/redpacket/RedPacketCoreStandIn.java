package com.garvato.core.redpacket;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in implementation of the host app's RedPacketCore: records the requests it is asked to
 * send and keeps the top grabber it is given. Nothing is answered here: the server's replies
 * reach the plug-in only when the host (or a test) posts them.
 */
public class RedPacketCoreStandIn implements RedPacketCore {
    public final List<Object[]> queryRedPacketListCalls = new ArrayList<>();
    public final List<Object[]> queryPreSetPacketInfoCalls = new ArrayList<>();
    public final List<Object[]> grabRedPacketCalls = new ArrayList<>();
    public final List<Object[]> sendRedPacketCalls = new ArrayList<>();
    public final List<Object[]> sendAdRedPacketCalls = new ArrayList<>();
    public final List<Object[]> requestAdRedPacketCalls = new ArrayList<>();
    private GrabRedPacketInfo.RedPacketUser topGrabUser;

    @Override
    public void queryRedPacketList(int type) {
        queryRedPacketListCalls.add(new Object[]{type});
    }

    @Override
    public void queryPreSetPacketInfo(int type) {
        queryPreSetPacketInfoCalls.add(new Object[]{type});
    }

    @Override
    public void grabRedPacket(String redPacketId) {
        grabRedPacketCalls.add(new Object[]{redPacketId});
    }

    @Override
    public void sendRedPacket(long toUid, int userType, long realPopularity, int type, long amount, int count, String word) {
        sendRedPacketCalls.add(new Object[]{toUid, userType, realPopularity, type, amount, count, word});
    }

    @Override
    public void sendAdRedPacket(long uid, long lowPrice, String adConfigId) {
        sendAdRedPacketCalls.add(new Object[]{uid, lowPrice, adConfigId});
    }

    @Override
    public void requestAdRedPacket(String adRPId, Map<String, String> params) {
        requestAdRedPacketCalls.add(new Object[]{adRPId, params});
    }

    @Override
    public GrabRedPacketInfo.RedPacketUser getTopGrabUser() {
        return topGrabUser;
    }

    @Override
    public void setTopGrabUser(GrabRedPacketInfo.RedPacketUser user) {
        topGrabUser = user;
    }
}
