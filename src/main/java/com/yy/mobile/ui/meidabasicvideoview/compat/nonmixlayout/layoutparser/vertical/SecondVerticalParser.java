/*
 * Portrait single-stream layout: matches picks one stream whose height does not exceed its width.
 * Both builders then give the same full-width 4:3 area at the top margin.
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
 * Portrait with a single stream whose video is not taller than wide (4:3, 16:9...): the view
 * spans the screen width, 4:3 high, below the top margin ({@link VideoLayoutConstants#marginTopDp}),
 * and the video is fitted into it.
 */
public class SecondVerticalParser extends LayoutParser {
    private static final String TAG = "NormalSecondVerticalParser";

    @Override
    public String getParserName() {
        return TAG;
    }

    @Override
    public boolean matches(VideoSizeInfo info) {
        // Square video passes, since equal height and width satisfy <=. A 720x1280 portrait video
        // does not pass, and neither does any second stream.
        return info.isVertical && info.videoCount == 1 && info.videoHeight <= info.videoWidth;
    }

    @Override
    public VideoRect createVideoRect(Context context, VideoSizeInfo info) {
        VideoRect rect = new VideoRect();
        rect.scaleMode = VideoScaleMode.ASPECT_FIT;
        rect.left = 0;
        rect.top = DensityUtil.dip2px(VideoLayoutConstants.marginTopDp, context);
        // info.width is the view width, not the video's. A 1080-wide view gives a 1080x810 area,
        // and a 1280x720 video is fitted inside it.
        rect.width = info.width;
        rect.height = (int) (info.width * 0.75f);
        return rect;
    }

    @Override
    public List<MediaVideoInfo> createVideoViewSites(Context context, VideoSizeInfo info) {
        List<MediaVideoInfo> sites = new ArrayList<>();
        // There is no count check here because matches already limits the input to one stream. The
        // site repeats createVideoRect's left, top, width and height.
        sites.add(createVideoViewSite(0, DensityUtil.dip2px(VideoLayoutConstants.marginTopDp, context),
                info.width, (int) (info.width * 0.75f), 0));
        return sites;
    }
}
