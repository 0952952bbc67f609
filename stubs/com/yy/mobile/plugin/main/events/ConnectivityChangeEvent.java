package com.yy.mobile.plugin.main.events;

import com.garvato.core.utils.IConnectivityCore;

/** Stand-in for the host app's ConnectivityChangeEvent. */
public class ConnectivityChangeEvent {
    private final IConnectivityCore.ConnectivityState previousState;
    private final IConnectivityCore.ConnectivityState currentState;

    public ConnectivityChangeEvent(
            IConnectivityCore.ConnectivityState previousState,
            IConnectivityCore.ConnectivityState currentState) {
        this.previousState = previousState;
        this.currentState = currentState;
    }

    public IConnectivityCore.ConnectivityState getPreviousState() {
        return previousState;
    }

    public IConnectivityCore.ConnectivityState getCurrentState() {
        return currentState;
    }
}
