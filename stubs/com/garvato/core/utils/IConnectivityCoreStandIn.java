package com.garvato.core.utils;

/**
 * Stand-in implementation of the host app's IConnectivityCore: keeps what it is given and records
 * the requests it is asked to send.
 */
public class IConnectivityCoreStandIn implements IConnectivityCore {
    private int connectivityStateValue;

    @Override
    public int getConnectivityState() {
        return connectivityStateValue;
    }

    /** Stores what getConnectivityState() hands back. */
    public void setConnectivityStateValue(int v) {
        connectivityStateValue = v;
    }
}
