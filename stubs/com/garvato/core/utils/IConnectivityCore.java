package com.garvato.core.utils;

/**
 * Stand-in for the host app's IConnectivityCore.
 */
public interface IConnectivityCore {

    /** ConnectivityState values. */
    public enum ConnectivityState {
        ConnectedViaMobile,
        ConnectedViaWifi,
        NetworkUnavailable
    }

    ConnectivityState getConnectivityState();
}
