package com.yy.mobile.ui.richtop.core;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * A request that a rich-top core sent to the server: its name and arguments. The cores keep the
 * requests they send, in order; the server's answers come back through the cores' {@code on...}
 * methods.
 */
public final class ProtocolRequest {

    public final String name;
    public final List<Object> args;

    public ProtocolRequest(String name, Object... args) {
        this.name = name;
        this.args = Collections.unmodifiableList(Arrays.asList(args));
    }

    @Override
    public String toString() {
        return name + args;
    }
}
