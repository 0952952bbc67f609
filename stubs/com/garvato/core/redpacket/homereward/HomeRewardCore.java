package com.garvato.core.redpacket.homereward;

import com.garvato.core.redpacket.homereward.protos.HomeRewardProto;

import io.reactivex.Observable;

/**
 * Stand-in for the host app's home reward core, which claims new-user red packets.
 */
public interface HomeRewardCore {

    /**
     * Claims the live red packet {@code packetId} for {@code uid}; the server's answer comes
     * through the returned observable.
     */
    Observable<HomeRewardProto.GetPacketResponse> requestLivePacket(long uid, long packetId, String extend);
}
