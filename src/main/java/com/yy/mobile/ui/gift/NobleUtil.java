package com.yy.mobile.ui.gift;

/**
 * Noble thresholds that the gift panel's wealth bar works with. One instance is shared through
 * CoreManager; the minimum consumption of the lowest noble rank is set when the noble
 * configuration arrives and is 0 until then.
 */
public class NobleUtil {

    private int minLevelNobleNeedConsumption;

    /** Wealth a user must reach for the lowest noble rank (0 while unknown). */
    public int getMinLevelNobleNeedConsumption() {
        return minLevelNobleNeedConsumption;
    }

    /** Records the wealth the lowest noble rank needs, from the noble configuration. */
    public void setMinLevelNobleNeedConsumption(int consumption) {
        // The value is stored as given with no check. 0 reads the same as "not known yet".
        minLevelNobleNeedConsumption = consumption;
    }
}
