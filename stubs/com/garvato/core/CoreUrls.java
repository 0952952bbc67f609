package com.garvato.core;

/**
 * Stand-in for the host app's table of core service URLs used by the plug-in.
 */
public final class CoreUrls {

    /** Where a screenshot report (its file name, reporter, reported anchor and channel) is posted. */
    public static String screenshotReportUrl = "https://data.example/report/screenshot";

    private CoreUrls() {
    }
}
