package com.garvato.core.redpacket;

import com.yy.mobile.util.javascript.apiModule.IApiModule;

import java.util.Map;

/**
 * Stand-in for the host app's red packet core: sends the red packet requests to the server; the
 * answers come back as plug-in bus events.
 */
public interface RedPacketCore {

    /** Whether the red packet feature is on in this room. */
    boolean isRedPacketEnabled();

    /** Asks for the packets waiting in the channel (type 2 for the anchor, 1 for others). */
    void queryRedPacketList(int type);

    /** Asks for the preset info (type 2 anchor, 1 viewer); answered by PreRedPacketRspEvent. */
    void queryPreSetPacketInfo(int type);

    /** Grabs the red packet with this id; answered by GrabRedPacketRspEvent. */
    void grabRedPacket(String redPacketId);

    /**
     * Sends a red packet to {@code toUid}; {@code amount} is in thousandths, {@code count} the
     * number of shares, {@code word} the command word for type 2.
     */
    void sendRedPacket(long toUid, int userType, long realPopularity, int type, long amount, int count, String word);

    /** Sends the preset ad red packet {@code adConfigId}. */
    void sendAdRedPacket(long uid, long lowPrice, String adConfigId);

    /** Grabs an ad red packet; answered by GrabAdRedPacketRspEvent. */
    void requestAdRedPacket(String adRPId, Map<String, String> params);

    /** The top grabber of the packet the user grabbed last. */
    GrabRedPacketInfo.RedPacketUser getTopGrabUser();

    void setTopGrabUser(GrabRedPacketInfo.RedPacketUser user);

    /** A web page grabs the red packet {@code rpId}; the outcome goes to the page's callback. */
    void grabRedBag(String rpId, IApiModule.IJSCallback callback);

    /** A web page asks for the state of the red packet {@code rpId}; answered through the callback. */
    void reqRedBagState(String rpId, IApiModule.IJSCallback callback);

    /** A web page asks for one page of the grabbers of {@code rpId}; answered through the callback. */
    void queryRedBagResultDetails(String rpId, int pageIndex, int pageSize, IApiModule.IJSCallback callback);
}
