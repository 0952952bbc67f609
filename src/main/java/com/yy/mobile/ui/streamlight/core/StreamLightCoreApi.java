package com.yy.mobile.ui.streamlight.core;

/**
 * API of the stream-light feature as handed out through the bridge's {@code CoreApiManager}: gives
 * the icon that stands for a stream-light level in chat messages.
 */
public interface StreamLightCoreApi {

    /** The address of the icon of stream-light level {@code level}. */
    String getIconUrl(int level);
}
