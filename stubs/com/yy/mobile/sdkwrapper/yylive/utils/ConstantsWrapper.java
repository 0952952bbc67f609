package com.yy.mobile.sdkwrapper.yylive.utils;

/**
 * Stand-in for the host SDK wrapper's player constants.
 */
public final class ConstantsWrapper {

    private ConstantsWrapper() {
    }

    /** How the video is scaled into the player view. */
    public enum ScaleMode {
        AspectFit, AspectFill, FillParent
    }
}
