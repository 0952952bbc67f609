package com.yy.mobile.ui.richtop.core;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * A request that a core sends to the server through the host: its name and arguments.
 */
public final class ProtocolRequest {

    public final String name;
    public final List<Object> args;

    public ProtocolRequest(String name, Object... args) {
        this.name = name;
        // A call with no arguments gets an empty list.
        this.args = Collections.unmodifiableList(Arrays.asList(args));
    }

    @Override
    public String toString() {
        // For example, name "a" with arguments 1 and 2 prints "a[1, 2]".
        return name + args;
    }
}
