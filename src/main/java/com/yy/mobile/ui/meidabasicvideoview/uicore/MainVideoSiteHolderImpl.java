package com.yy.mobile.ui.meidabasicvideoview.uicore;

import android.widget.ImageView;

import com.yy.android.sniper.annotation.sneak.DartsRegister;
import com.yy.mobile.EventCenter;
import com.yy.mobile.plugin.main.events.MicCardChangeEvent;
import com.yy.mobile.ui.meidabasicvideoview.MediaVideoInfo;
import com.yy.mobile.util.log.Logger;

/**
 * The plug-in's {@link MainVideoSiteHolder}: keeps what the layout controllers and the video view
 * set, for the chat, marquee and danmu views to read, and the mic card, whose change it announces
 * with a {@link MicCardChangeEvent} on the host bus (the mic card view listens for it).
 */
@DartsRegister(dependent = MainVideoSiteHolder.class)
public class MainVideoSiteHolderImpl implements MainVideoSiteHolder {
    private static final String TAG = "MainVideoSiteHolder";

    /**
     * The site starts empty, so the getter is non-null even before the first set.
     */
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
        // Null falls back to a fresh empty site, which keeps the non-null rule.
        this.mainVideoSite = site != null ? site : new MediaVideoInfo();
    }

    @Override
    public void loadImage(String portraitUrl, String landscapeUrl, ImageView.ScaleType scaleType) {
        Logger.info(TAG, "loadImage portrait: %s, landscape: %s", portraitUrl, landscapeUrl);
        this.portraitImageUrl = portraitUrl;
        this.landscapeImageUrl = landscapeUrl;
        this.imageScaleType = scaleType;
        // The event carries no data. Listeners read the URLs and scale type back through the
        // getters, so all three are stored before posting.
        EventCenter.getDefault().post(new MicCardChangeEvent());
    }

    @Override
    public String getVerticalMicCardUrl() {
        return portraitImageUrl;
    }

    @Override
    public String getHorizontalMicCardUrl() {
        return landscapeImageUrl;
    }

    @Override
    public ImageView.ScaleType getMicCardScaleType() {
        return imageScaleType;
    }

    @Override
    public boolean isVideoStopped() {
        return videoStopped;
    }

    @Override
    public void setVideoStopped(boolean stopped) {
        // This is a plain flag with no event; readers must poll it.
        this.videoStopped = stopped;
    }

    @Override
    public boolean isLoadingShown() {
        return loadingShown;
    }

    @Override
    public void showLoading(boolean show) {
        // This is a plain flag with no event; readers must poll it.
        this.loadingShown = show;
    }
}
