package com.yy.mobile.yyprotocol.core;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the host app's protocol reader: pops little-endian values from a payload.
 */
public class Unpack {

    private final ByteBuffer buffer;

    public Unpack(byte[] bytes) {
        this.buffer = ByteBuffer.wrap(bytes == null ? new byte[0] : bytes).order(ByteOrder.LITTLE_ENDIAN);
    }

    /** Pops an unsigned 32-bit value. */
    public Uint32 popUint32() {
        return new Uint32(buffer.getInt() & 0xFFFFFFFFL);
    }

    /** Pops a string written as a 16-bit length followed by its UTF-8 bytes. */
    public String popString() {
        int len = buffer.getShort() & 0xFFFF;
        byte[] bytes = new byte[len];
        buffer.get(bytes);
        return new String(bytes, StandardCharsets.UTF_8);
    }
}
