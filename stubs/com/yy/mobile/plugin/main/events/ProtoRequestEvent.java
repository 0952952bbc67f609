package com.yy.mobile.plugin.main.events;

import com.garvato.core.ent.protos.ProtoRequest;

/** Stand-in for the host app's ProtoRequestEvent. */
public class ProtoRequestEvent {
    private final ProtoRequest request;

    public ProtoRequestEvent(ProtoRequest request) {
        this.request = request;
    }

    public ProtoRequest getRequest() {
        return request;
    }
}
