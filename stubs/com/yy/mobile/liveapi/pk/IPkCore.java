package com.yy.mobile.liveapi.pk;

/**
 * Stand-in for the host app's IPkCore.
 */
public interface IPkCore {

    boolean hasPkPermission();

    boolean isInPk();

    boolean isPkEnabled();

    /** Whether the PK first-charge offer runs in the room now. */
    boolean isFirstChargeActive();

    /** Tells the core whether the room is shown in landscape. */
    void setLandscape(boolean landscape);
}
