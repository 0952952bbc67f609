package com.yy.mobile.liveapi.pk;

/**
 * Stand-in for the host app's IPkCore.
 */
public interface IPkCore {

    boolean hasPkPermission();

    boolean isInPk();

    boolean isPkEnabled();
}
