package com.garvato.core.channel.miccard;

/**
 * Stand-in for the host app's mic card core: hands back the card image the host (or a test) set,
 * null until then.
 */
public class MicCardCoreStandIn implements MicCardCore {

    /** The card image the host holds; set by the host side. */
    public String cardImage;

    @Override
    public String getCardImage() {
        return cardImage;
    }
}
