package com.garvato.core;

/**
 * Stand-in for the host app's table of service URLs used by the plug-in.
 */
public final class PayUrls {

    /** Base of the official channel's "next live" query; the top and sub sid follow as path parts. */
    public static final String NEXT_LIVE_BASE_URL = "https://data.example/official/nextLive";

    private PayUrls() {
    }
}
