package com.garvato.core.redpacket.newuserpacket;

/**
 * Stand-in for the host app's new-user red packet core, which tracks how long a new user watches
 * while the packet popup is up.
 */
public interface NewUserPacketCore {

    void startTracking();

    void stopTracking();
}
