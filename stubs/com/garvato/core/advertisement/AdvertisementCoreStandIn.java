package com.garvato.core.advertisement;

/**
 * Stand-in implementation of the host app's AdvertisementCore: keeps what it is given and records
 * the requests it is asked to send.
 */
public class AdvertisementCoreStandIn implements AdvertisementCore {
    private Object adValue;
    private Advertisement currentAdValue;

    @Override
    public Object getAd() {
        return adValue;
    }

    /** Stores what getAd() hands back. */
    public void setAdValue(Object v) {
        adValue = v;
    }

    @Override
    public Advertisement getCurrentAd() {
        return currentAdValue;
    }

    /** Stores what getCurrentAd() hands back. */
    public void setCurrentAdValue(Advertisement v) {
        currentAdValue = v;
    }
}
