package com.yy.mobile.ui.actmedal.core;

/**
 * An activity (act) medal a user carries: its image and its text.
 */
public class ActMedalInfo {
    public final String medalUrl;
    public final String medalText;

    public ActMedalInfo(String medalUrl, String medalText) {
        this.medalUrl = medalUrl;
        this.medalText = medalText;
    }

    @Override
    public String toString() {
        return "ActMedalInfo{medalUrl=" + medalUrl + ", medalText=" + medalText + "}";
    }
}
