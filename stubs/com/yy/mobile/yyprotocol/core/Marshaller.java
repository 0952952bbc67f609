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

    /**
     * Reads a list of string maps (a 32-bit count, then each map as {@link #unmarshalMap}) from
     * {@code unpack} and adds them to {@code out}.
     */
    public static void unmarshalMapList(Unpack unpack, java.util.List<Map<String, String>> out) {
        long count = unpack.popUint32().longValue();
        for (long i = 0; i < count; i++) {
            Map<String, String> map = new java.util.HashMap<>();
            unmarshalMap(unpack, map);
            out.add(map);
        }
    }
}
