package com.yy.mobile.ui.meidabasicvideoview.uicore;

import android.widget.ImageView;

import com.yy.mobile.ui.meidabasicvideoview.MediaVideoInfo;

/**
 * Plug-in core that holds the site of the main (first) video stream, the loading state of the
 * video view and the mic-card image laid over it.
 */
public interface MainVideoSiteHolder {

    /** The main video's site; never null (an empty site until a layout sets one). */
    MediaVideoInfo getMainVideoSite();

    void setMainVideoSite(MediaVideoInfo site);

    /** Shows an image over the main video: one URL for portrait, one for landscape. */
    void loadImage(String portraitUrl, String landscapeUrl, ImageView.ScaleType scaleType);

    boolean isVideoStopped();

    void setVideoStopped(boolean stopped);

    boolean isLoadingShown();

    void showLoading(boolean show);
}
