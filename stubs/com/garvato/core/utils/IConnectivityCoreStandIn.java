package com.garvato.core.utils;

/**
 * Stand-in implementation of the host app's IConnectivityCore: keeps what it is given and records
 * the requests it is asked to send.
 */
public class IConnectivityCoreStandIn implements IConnectivityCore {
    private ConnectivityState connectivityStateValue = ConnectivityState.ConnectedViaWifi;

    @Override
    public ConnectivityState getConnectivityState() {
        return connectivityStateValue;
    }

    /** Stores what getConnectivityState() hands back. */
    public void setConnectivityStateValue(ConnectivityState v) {
        connectivityStateValue = v;
    }
}
