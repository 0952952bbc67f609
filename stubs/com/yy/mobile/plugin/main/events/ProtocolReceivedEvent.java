package com.yy.mobile.plugin.main.events;

import com.garvato.core.ent.protos.BaseEntProtocol;

/** Stand-in for the host app's ProtocolReceivedEvent. */
public class ProtocolReceivedEvent {
    private final BaseEntProtocol protocol;

    public ProtocolReceivedEvent(BaseEntProtocol protocol) {
        this.protocol = protocol;
    }

    public BaseEntProtocol getProtocol() {
        return protocol;
    }
}
