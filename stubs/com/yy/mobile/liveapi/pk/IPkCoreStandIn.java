package com.yy.mobile.liveapi.pk;

/**
 * Stand-in implementation of the host app's IPkCore: keeps what it is given and records
 * the requests it is asked to send.
 */
public class IPkCoreStandIn implements IPkCore {
    private boolean pkPermissionValue;
    private boolean inPkValue;
    private boolean pkEnabledValue;
    private boolean landscape;

    @Override
    public boolean hasPkPermission() {
        return pkPermissionValue;
    }

    /** Stores what hasPkPermission() hands back. */
    public void setPkPermissionValue(boolean v) {
        pkPermissionValue = v;
    }

    @Override
    public boolean isInPk() {
        return inPkValue;
    }

    /** Stores what isInPk() hands back. */
    public void setInPkValue(boolean v) {
        inPkValue = v;
    }

    @Override
    public boolean isPkEnabled() {
        return pkEnabledValue;
    }

    /** Stores what isPkEnabled() hands back. */
    public void setPkEnabledValue(boolean v) {
        pkEnabledValue = v;
    }

    private boolean firstChargeActiveValue;

    @Override
    public boolean isFirstChargeActive() {
        return firstChargeActiveValue;
    }

    /** Stores what isFirstChargeActive() hands back. */
    public void setFirstChargeActiveValue(boolean v) {
        firstChargeActiveValue = v;
    }

    @Override
    public void setLandscape(boolean landscape) {
        this.landscape = landscape;
    }

    /** The orientation last set through setLandscape. */
    public boolean isLandscape() {
        return landscape;
    }
}
