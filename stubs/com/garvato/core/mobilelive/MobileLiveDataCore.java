package com.garvato.core.mobilelive;

/**
 * Stand-in for the host app's mobile-live data core.
 */
public interface MobileLiveDataCore {
}
