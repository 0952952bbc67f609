package com.yy.mobile.plugin.main.events;

/** Stand-in for the host app's UploadSuccessEvent. */
public class UploadSuccessEvent {
    private final String screenShotUrl;
    private final int randomUser;
    private final String anchorName;
    private final String context;

    public UploadSuccessEvent(String screenShotUrl, int randomUser, String anchorName, String context) {
        this.screenShotUrl = screenShotUrl;
        this.randomUser = randomUser;
        this.anchorName = anchorName;
        this.context = context;
    }

    public String getScreenShotUrl() {
        return screenShotUrl;
    }

    public int getRandomUser() {
        return randomUser;
    }

    public String getAnchorName() {
        return anchorName;
    }

    public String getContext() {
        return context;
    }
}
