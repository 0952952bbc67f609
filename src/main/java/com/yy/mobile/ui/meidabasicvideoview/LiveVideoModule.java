package com.yy.mobile.ui.meidabasicvideoview;

/**
 * Plug-in core for the live video area: the site of the second video stream (the linked guest)
 * and the video configuration.
 */
public interface LiveVideoModule {

    /** Video configuration: mode 0 is the ordinary single-video layout. */
    class Config {
        private int mode;

        public int getMode() {
            return mode;
        }

        public void setMode(int mode) {
            this.mode = mode;
        }
    }

    /**
     * In LiveVideoModuleImpl this is the same object every time, so a mode set on it is seen by
     * all callers.
     */
    Config getConfig();

    /** The site of the second video, or null while there is none. */
    MediaVideoInfo getVideoInfo();

    /**
     * Null means there is no second video.
     */
    void setSecondVideoSite(MediaVideoInfo site);
}
