package com.garvato.core.advertisement;

/**
 * Stand-in for the host app's AdvertisementCore.
 */
public interface AdvertisementCore {

    Advertisement getCurrentAd();
}
