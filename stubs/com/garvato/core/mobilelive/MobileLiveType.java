package com.garvato.core.mobilelive;

/**
 * Stand-in for the host app's mobile live state of the channel: no mobile live, or a mobile live
 * running.
 */
public enum MobileLiveType {
    NOT_LIVING,
    LIVING
}
