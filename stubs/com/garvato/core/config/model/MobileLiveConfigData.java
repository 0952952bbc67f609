package com.garvato.core.config.model;

/**
 * Stand-in for the host app's config-centre data of mobile live rooms. It is one of the host's
 * own configs: {@code Publess.of(MobileLiveConfigData.class)} gives it (defaults until the host
 * delivers JSON for config "MobileLiveConfigData").
 */
public class MobileLiveConfigData {
    /** Whether dialogs offer the feedback entry. */
    public boolean showFeedback;
}
