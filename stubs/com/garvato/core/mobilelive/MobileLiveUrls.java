package com.garvato.core.mobilelive;

/**
 * Stand-in for the host app's table of mobile-live web page addresses.
 */
public final class MobileLiveUrls {

    /** The hourly rank page; the anchor is added as {@code ?uid=}. */
    public static String HOUR_RANK_URL = "https://m.live.example/hour_rank.html";

    private MobileLiveUrls() {
    }
}
