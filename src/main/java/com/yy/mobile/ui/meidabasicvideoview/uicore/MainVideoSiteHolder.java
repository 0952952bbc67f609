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

    /**
     * Null is kept as an empty site, so getMainVideoSite stays non-null.
     */
    void setMainVideoSite(MediaVideoInfo site);

    /**
     * Sets the mic card, the image shown over the main video while there is no video: one URL for
     * portrait, one for landscape. The mic card view is told to refresh.
     */
    void loadImage(String portraitUrl, String landscapeUrl, ImageView.ScaleType scaleType);

    /** The portrait mic card URL last set by {@link #loadImage}, or null. */
    String getVerticalMicCardUrl();

    /** The landscape mic card URL last set by {@link #loadImage}, or null. */
    String getHorizontalMicCardUrl();

    /** The scale type of the mic card last set by {@link #loadImage}, or null. */
    ImageView.ScaleType getMicCardScaleType();

    boolean isVideoStopped();

    void setVideoStopped(boolean stopped);

    boolean isLoadingShown();

    /**
     * This records the state only; the loading view itself is not changed here.
     */
    void showLoading(boolean show);
}
