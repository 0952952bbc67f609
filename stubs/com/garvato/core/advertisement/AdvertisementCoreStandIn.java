package com.garvato.core.advertisement;

/**
 * Stand-in implementation of the host app's AdvertisementCore: keeps what it is given and records
 * the requests it is asked to send.
 */
public class AdvertisementCoreStandIn implements AdvertisementCore {
    private Advertisement currentAdValue;

    @Override
    public Advertisement getCurrentAd() {
        return currentAdValue;
    }

    /** Stores what getCurrentAd() hands back. */
    public void setCurrentAdValue(Advertisement v) {
        currentAdValue = v;
    }
}
