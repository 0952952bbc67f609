package com.yy.mobile.sdkwrapper.yylive.media;

/**
 * Stand-in for the host media SDK's constants.
 */
public final class MediaConstants {

    private MediaConstants() {
    }

    /** Keys of the extras of a stream-loss notice ({@code VideoViewerLossEvent}). */
    public static final class LossKeys {

        /** The kind of loss: 0 none, 1 the anchor's network, 2 the viewer's network. */
        public static final int LOSS_TYPE_KEY = 0;

        private LossKeys() {
        }
    }
}
