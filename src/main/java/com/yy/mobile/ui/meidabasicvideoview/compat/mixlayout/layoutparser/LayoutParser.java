/*
 * Strategy contract for one video layout: matches() says whether it handles a VideoSizeInfo, and
 * the create methods turn that info into the player rectangle and the list of site rectangles.
 */
package com.yy.mobile.ui.meidabasicvideoview.compat.mixlayout.layoutparser;

import android.content.Context;

import com.yy.mobile.sdkwrapper.flowmanagement.base.entity.VideoSizeInfo;
import com.yy.mobile.sdkwrapper.flowmanagement.base.entity.VideoRect;
import com.yy.mobile.ui.meidabasicvideoview.MediaVideoInfo;

import java.util.List;

public abstract class LayoutParser {
    public abstract String getParserName();

    public abstract boolean matches(VideoSizeInfo videoSizeInfo);

    public abstract VideoRect createVideoRect(Context context, VideoSizeInfo videoSizeInfo);

    public abstract List<MediaVideoInfo> createVideoViewSites(Context context, VideoSizeInfo videoSizeInfo);

    /**
     * Builds one site from the given pixel box and canvas fps.
     */
    protected MediaVideoInfo createVideoViewSite(int left, int top, int width, int height, int canvasFps) {
        MediaVideoInfo siteInfo = new MediaVideoInfo();
        siteInfo.setLeft(left);
        siteInfo.setTop(top);
        siteInfo.setWidth(width);
        siteInfo.setHeight(height);
        siteInfo.setCanvasFps(canvasFps);
        return siteInfo;
    }
}
