package com.yy.mobile.yyprotocol.core;

/**
 * Stand-in for the host app's protocol packet: the raw payload of a server message, as handed to
 * a protocol entry's {@code onResponse}/{@code onPush}.
 */
public class ProtocolPacket {

    private final byte[] payload;

    public ProtocolPacket(byte[] payload) {
        this.payload = payload == null ? new byte[0] : payload;
    }

    /** The payload bytes (little-endian wire format). */
    public byte[] getPayload() {
        return payload;
    }
}
