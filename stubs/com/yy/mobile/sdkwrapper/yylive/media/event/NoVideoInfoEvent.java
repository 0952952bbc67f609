package com.yy.mobile.sdkwrapper.yylive.media.event;

/**
 * Stand-in for the host media SDK's event telling why the channel shows no video.
 */
public class NoVideoInfoEvent {
    public final String info;

    public NoVideoInfoEvent(String info) {
        this.info = info;
    }
}
