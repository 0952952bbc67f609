package com.yy.mobile.ui.meidabasicvideoview.uicore;

import android.widget.ImageView;

import com.yy.android.sniper.annotation.sneak.DartsRegister;
import com.yy.mobile.ui.meidabasicvideoview.MediaVideoInfo;
import com.yy.mobile.util.log.Logger;

/**
 * The plug-in's {@link MainVideoSiteHolder}: keeps what the layout controllers and the video view
 * set, for the chat, marquee and danmu views to read.
 */
@DartsRegister(dependent = MainVideoSiteHolder.class)
public class MainVideoSiteHolderImpl implements MainVideoSiteHolder {
    private static final String TAG = "MainVideoSiteHolder";

    private MediaVideoInfo mainVideoSite = new MediaVideoInfo();
    private boolean videoStopped;
    private boolean loadingShown;
    private String portraitImageUrl;
    private String landscapeImageUrl;
    private ImageView.ScaleType imageScaleType;

    @Override
    public MediaVideoInfo getMainVideoSite() {
        return mainVideoSite;
    }

    @Override
    public void setMainVideoSite(MediaVideoInfo site) {
        Logger.info(TAG, "setMainVideoSite " + site);
        this.mainVideoSite = site != null ? site : new MediaVideoInfo();
    }

    @Override
    public void loadImage(String portraitUrl, String landscapeUrl, ImageView.ScaleType scaleType) {
        this.portraitImageUrl = portraitUrl;
        this.landscapeImageUrl = landscapeUrl;
        this.imageScaleType = scaleType;
    }

    /** The image URL for the given orientation, as last passed to {@link #loadImage}. */
    public String getImageUrl(boolean landscape) {
        return landscape ? landscapeImageUrl : portraitImageUrl;
    }

    public ImageView.ScaleType getImageScaleType() {
        return imageScaleType;
    }

    @Override
    public boolean isVideoStopped() {
        return videoStopped;
    }

    @Override
    public void setVideoStopped(boolean stopped) {
        this.videoStopped = stopped;
    }

    @Override
    public boolean isLoadingShown() {
        return loadingShown;
    }

    @Override
    public void showLoading(boolean show) {
        this.loadingShown = show;
    }
}
