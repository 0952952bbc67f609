package com.garvato.core.ent.protos;

import com.yy.mobile.yyprotocol.core.ProtocolPacket;
import com.yy.mobile.yyprotocol.core.Uint32;

/**
 * Stand-in for the host app's base of the entertainment protocol messages that are named by a
 * max type (the message family) and a min type (the message within it) and decode themselves
 * from a pushed payload.
 */
public abstract class BaseEntProtocol extends EntProtocol {

    private final Uint32 maxType;
    private final Uint32 minType;

    protected BaseEntProtocol(Uint32 maxType, Uint32 minType) {
        this.maxType = maxType;
        this.minType = minType;
    }

    /** The message family. */
    public Uint32 getMaxType() {
        return maxType;
    }

    /** The message within its family. */
    public Uint32 getMinType() {
        return minType;
    }

    /** Reads the message's fields from {@code payload}. */
    public void unmarshall(ProtocolPacket payload) {
    }

    @Override
    public void onPush(ProtocolPacket pack) {
        unmarshall(pack);
    }
}
