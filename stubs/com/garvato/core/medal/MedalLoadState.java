package com.garvato.core.medal;

/**
 * Stand-in for the host app's medal load state: whether an activity medal image is still being loaded.
 */
public final class MedalLoadState {

    private static final MedalLoadState INSTANCE = new MedalLoadState();

    private volatile boolean actMedalLoading;

    private MedalLoadState() {
    }

    public static MedalLoadState getInstance() {
        return INSTANCE;
    }

    public void setActMedalLoading(boolean loading) {
        actMedalLoading = loading;
    }

    public boolean isActMedalLoading() {
        return actMedalLoading;
    }
}
