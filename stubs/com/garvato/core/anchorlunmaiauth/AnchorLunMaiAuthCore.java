package com.garvato.core.anchorlunmaiauth;

/**
 * Stand-in for the host app's anchor link-mic authority core.
 */
public interface AnchorLunMaiAuthCore {
}
