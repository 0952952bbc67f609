package com.yy.mobile.sdkwrapper.flowmanagement.api.audience;

/**
 * Stand-in for the host app's audience stream manager: whether the streams watched are mixed into
 * one picture by the server, as the host sets it ({@link #setMixture(Boolean)}); null until known.
 */
public class AudienceStreamManager {

    private static final AudienceStreamManager INSTANCE = new AudienceStreamManager();

    private volatile Boolean mixture;

    public static AudienceStreamManager getInstance() {
        return INSTANCE;
    }

    /** True when the streams are mixed into one picture, false when separate, null when unknown. */
    public Boolean isMixture() {
        return mixture;
    }

    /** The host's side: stores the mixture state of the streams watched. */
    public void setMixture(Boolean mixture) {
        this.mixture = mixture;
    }
}
