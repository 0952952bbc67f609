package com.garvato.core.redpacket.newuserpacket;

/**
 * Stand-in implementation of the host app's NewUserPacketCore: keeps whether tracking is on.
 */
public class NewUserPacketCoreStandIn implements NewUserPacketCore {
    private boolean tracking;

    @Override
    public void startTracking() {
        tracking = true;
    }

    @Override
    public void stopTracking() {
        tracking = false;
    }

    /** Whether tracking was started and not stopped since. */
    public boolean isTracking() {
        return tracking;
    }
}
