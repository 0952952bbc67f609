/*
 * Picks the layout for one portrait stream that is taller than wide and places it over the whole
 * area. matches decides whether this parser applies, createVideoRect gives the render rectangle,
 * and createVideoViewSites reports the one matching site for the other views.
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

import java.util.ArrayList;
import java.util.List;

/**
 * Portrait with a single stream whose video is taller than wide: the one view fills the whole
 * screen, cropped to fill.
 */
public class FirstVerticalParser extends LayoutParser {
    private static final String TAG = "NormalFirstVerticalParser";

    @Override
    public String getParserName() {
        return TAG;
    }

    @Override
    public boolean matches(VideoSizeInfo info) {
        // Strictly taller is required: a 720x1280 video with isVertical and videoCount 1 matches,
        // while a square 720x720 one does not.
        return info.isVertical && info.videoCount == 1 && info.videoHeight > info.videoWidth;
    }

    @Override
    public VideoRect createVideoRect(Context context, VideoSizeInfo info) {
        VideoRect rect = new VideoRect();
        rect.scaleMode = VideoScaleMode.CLIP_TO_BOUNDS;
        rect.left = 0;
        rect.top = 0;
        // The size comes from info.width and info.height, not from the videoWidth and videoHeight
        // that matches compares.
        rect.width = info.width;
        rect.height = info.height;
        return rect;
    }

    @Override
    public List<MediaVideoInfo> createVideoViewSites(Context context, VideoSizeInfo info) {
        List<MediaVideoInfo> sites = new ArrayList<>();
        // This single site has the same origin and size as the render rectangle, so both stay in
        // step.
        sites.add(createVideoViewSite(0, 0, info.width, info.height, 0));
        return sites;
    }
}
