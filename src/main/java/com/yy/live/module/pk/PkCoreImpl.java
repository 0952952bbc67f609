package com.yy.live.module.pk;

import com.yy.mobile.liveapi.pk.IPkCore;

/**
 * The plug-in's PK core (a Darts service under {@link IPkCore}): the room's orientation, which
 * {@link PKModule} tells it, and the PK state of the room, which the host's PK side sets.
 */
public class PkCoreImpl implements IPkCore {

    /**
     * Volatile because the module and the host side write these while other threads read them;
     * each flag stands alone, so no two are read together atomically.
     */
    private volatile boolean landscape;
    private volatile boolean inPk;
    private volatile boolean pkEnabled;
    private volatile boolean pkPermission;
    private volatile boolean firstChargeActive;

    @Override
    public boolean hasPkPermission() {
        // Every flag reads false until the host side sets it.
        return pkPermission;
    }

    @Override
    public boolean isInPk() {
        return inPk;
    }

    @Override
    public boolean isPkEnabled() {
        return pkEnabled;
    }

    @Override
    public boolean isFirstChargeActive() {
        return firstChargeActive;
    }

    @Override
    public void setLandscape(boolean landscape) {
        this.landscape = landscape;
    }

    /** Whether the room is shown in landscape, as last told. */
    public boolean isLandscape() {
        // False until setLandscape is first called.
        return landscape;
    }

    /** Set by the host's PK side: whether a PK runs in the room. */
    public void setInPk(boolean inPk) {
        this.inPk = inPk;
    }

    /** Set by the host's PK side: whether PK is on in the room. */
    public void setPkEnabled(boolean pkEnabled) {
        this.pkEnabled = pkEnabled;
    }

    /** Set by the host's PK side: whether the PK first-charge offer runs in the room. */
    public void setFirstChargeActive(boolean firstChargeActive) {
        this.firstChargeActive = firstChargeActive;
    }

    /** Set by the host's PK side: whether the user may start a PK. */
    public void setPkPermission(boolean pkPermission) {
        this.pkPermission = pkPermission;
    }
}
