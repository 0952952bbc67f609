package com.garvato.core;

/**
 * Stand-in for the host app's URL settings: the addresses of the host's web pages. The host sets
 * them for its environment; none is known here, so each starts empty.
 */
public final class UrlSettings {

    /** The competition bench (赛事) page. */
    public static String COMPETE_BENCH_URL = "";

    private UrlSettings() {
    }
}
