package com.garvato.core.ent.protos;

import com.yy.mobile.yyprotocol.core.ProtocolPacket;
import com.yy.mobile.yyprotocol.core.Uint32;

/**
 * Stand-in for the host app's base of the entertainment protocol messages (requests, responses
 * and broadcasts that the cores exchange with the server).
 */
public abstract class EntProtocol {

    /** The service id this message belongs to; null where the message does not name one. */
    public Uint32 getServiceId() {
        return null;
    }

    /** The method id within the service; null where the message does not name one. */
    public Uint32 getMethodId() {
        return null;
    }

    /** Called with the payload of a response to this message. */
    public void onResponse(ProtocolPacket pack) {
    }

    /** Called with the payload of a server push for this message. */
    public void onPush(ProtocolPacket pack) {
    }
}
