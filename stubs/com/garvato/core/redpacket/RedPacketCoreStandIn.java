package com.garvato.core.redpacket;

import com.yy.mobile.util.javascript.apiModule.IApiModule;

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
    public final List<Object[]> grabRedBagCalls = new ArrayList<>();
    public final List<Object[]> reqRedBagStateCalls = new ArrayList<>();
    public final List<Object[]> queryRedBagResultDetailsCalls = new ArrayList<>();
    private GrabRedPacketInfo.RedPacketUser topGrabUser;
    private volatile boolean redPacketEnabled;

    @Override
    public boolean isRedPacketEnabled() {
        return redPacketEnabled;
    }

    /** Sets whether the red packet feature is on (the host does it from the room's config). */
    public void setRedPacketEnabled(boolean enabled) {
        redPacketEnabled = enabled;
    }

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

    @Override
    public void grabRedBag(String rpId, IApiModule.IJSCallback callback) {
        grabRedBagCalls.add(new Object[]{rpId, callback});
    }

    @Override
    public void reqRedBagState(String rpId, IApiModule.IJSCallback callback) {
        reqRedBagStateCalls.add(new Object[]{rpId, callback});
    }

    @Override
    public void queryRedBagResultDetails(String rpId, int pageIndex, int pageSize, IApiModule.IJSCallback callback) {
        queryRedBagResultDetailsCalls.add(new Object[]{rpId, pageIndex, pageSize, callback});
    }
}
