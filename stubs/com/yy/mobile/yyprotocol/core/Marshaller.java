package com.yy.mobile.yyprotocol.core;

import java.util.Map;

/**
 * Stand-in for the host app's protocol (un)marshalling helpers.
 */
public final class Marshaller {

    private Marshaller() {
    }

    /**
     * Reads a string map (a 32-bit count, then key/value strings) from {@code unpack} and puts its
     * entries into {@code out}.
     */
    public static void unmarshalMap(Unpack unpack, Map<String, String> out) {
        long count = unpack.popUint32().longValue();
        for (long i = 0; i < count; i++) {
            String key = unpack.popString();
            out.put(key, unpack.popString());
        }
    }
}
