package com.garvato.core.channel.miccard;

/**
 * Stand-in for the host app's mic card core: the image of the card shown on the video site while
 * the mic is taken.
 */
public interface MicCardCore {

    /** The URL of the current mic card image, or null. */
    String getCardImage();
}
