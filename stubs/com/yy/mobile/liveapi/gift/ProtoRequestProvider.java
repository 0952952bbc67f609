package com.yy.mobile.liveapi.gift;

import com.garvato.core.ent.protos.ProtoRequest;

/**
 * Stand-in for the host app's source of a protocol request that the gift service API sends on.
 */
public interface ProtoRequestProvider {

    /** The request to send, or null for none. */
    ProtoRequest getRequest();
}
