/*
 * Lays out portrait video for any info with isVertical set. createVideoRect gives one area at the
 * top margin that spans the full width and is 0.75 times the width high, with the video fitted
 * into it. createVideoViewSites gives one site with the same numbers, or none when there are no
 * streams.
 */
package com.yy.mobile.ui.meidabasicvideoview.compat.nonmixlayout.layoutparser.vertical;

import android.content.Context;

import com.yy.mobile.sdkwrapper.flowmanagement.base.entity.VideoRect;
import com.yy.mobile.sdkwrapper.flowmanagement.base.entity.VideoScaleMode;
import com.yy.mobile.sdkwrapper.flowmanagement.base.entity.VideoSizeInfo;
import com.yy.mobile.ui.meidabasicvideoview.MediaVideoInfo;
import com.yy.mobile.ui.meidabasicvideoview.compat.mixlayout.layoutparser.LayoutParser;
import com.yy.mobile.ui.meidabasicvideoview.compat.mixlayout.layoutparser.VideoLayoutConstants;
import com.yy.mobile.util.DensityUtil;
import com.yy.mobile.util.log.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * Portrait fallback for the stream counts the parsers before it don't cover: each view spans the
 * screen width, 4:3 high, below the top margin, with the video fitted into it. With no stream at
 * all there is no site.
 */
public class FourthVerticalParser extends LayoutParser {
    private static final String TAG = "NormalFourthVerticalParser";

    @Override
    public String getParserName() {
        return TAG;
    }

    @Override
    public boolean matches(VideoSizeInfo info) {
        // Only orientation is checked, so this also accepts one or two streams.
        return info.isVertical;
    }

    @Override
    public VideoRect createVideoRect(Context context, VideoSizeInfo info) {
        VideoRect rect = new VideoRect();
        rect.scaleMode = VideoScaleMode.ASPECT_FIT;
        rect.left = 0;
        // The top margin is converted from dp to pixels for the given context.
        rect.top = DensityUtil.dip2px(VideoLayoutConstants.marginTopDp, context);
        rect.width = info.width;
        // The 0.75 factor gives a 4:3 area and the cast truncates: a width of 1080 gives 810, and
        // so does 1081 (810.75).
        rect.height = (int) (info.width * 0.75f);
        return rect;
    }

    @Override
    public List<MediaVideoInfo> createVideoViewSites(Context context, VideoSizeInfo info) {
        List<MediaVideoInfo> sites = new ArrayList<>();
        // Zero streams log an error and return an empty list. createVideoRect has no such check
        // and still returns the full area.
        if (info.videoCount == 0) {
            Logger.error(TAG, "createVideoViewSites: video count is zero");
            return sites;
        }
        // A single site at the rect's position and size whatever the stream count, so three
        // streams still get one site.
        sites.add(createVideoViewSite(0, DensityUtil.dip2px(VideoLayoutConstants.marginTopDp, context),
                info.width, (int) (info.width * 0.75f), 0));
        return sites;
    }
}
