package com.yy.mobile.plugin.main.events;

import com.garvato.core.noble.NobleBuyBroadcast;

/** Stand-in for the host app's NobleActFlastLightRspEvent. */
public class NobleActFlastLightRspEvent {
    private final NobleBuyBroadcast.NobleActFlastLightRsp rsp;

    public NobleActFlastLightRspEvent(NobleBuyBroadcast.NobleActFlastLightRsp rsp) {
        this.rsp = rsp;
    }

    public NobleBuyBroadcast.NobleActFlastLightRsp getRsp() {
        return rsp;
    }
}
