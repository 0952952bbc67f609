package com.yy.mobile.plugin.main.events;

import com.garvato.core.noble.NobleBuyBroadcast;

/** Stand-in for the host app's SetNobleActFlastLightRspEvent. */
public class SetNobleActFlastLightRspEvent {
    private final NobleBuyBroadcast.SetNobleActFlastLightRsp rsp;

    public SetNobleActFlastLightRspEvent(NobleBuyBroadcast.SetNobleActFlastLightRsp rsp) {
        this.rsp = rsp;
    }

    public NobleBuyBroadcast.SetNobleActFlastLightRsp getRsp() {
        return rsp;
    }
}
