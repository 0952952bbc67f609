/*
 * Two-stream portrait layout: both builders return one area or one site, placed in the half chosen
 * by info.micIndex.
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
 * Portrait with two streams (link mic): the 4:3 area below the top margin is split into two
 * equal halves side by side, mic 0 on the left and mic 1 on the right, each cropped to fill.
 */
public class ThirdVerticalParser extends LayoutParser {
    private static final String TAG = "NormalThirdVerticalParser";

    @Override
    public String getParserName() {
        return TAG;
    }

    @Override
    public boolean matches(VideoSizeInfo info) {
        return info.isVertical && info.videoCount == 2;
    }

    @Override
    public VideoRect createVideoRect(Context context, VideoSizeInfo info) {
        // Integer halving drops an odd pixel. A width of 1081 gives two halves of 540, covering
        // columns 0 to 1079 and leaving column 1080 uncovered.
        int halfWidth = info.width / 2;
        VideoRect rect = new VideoRect();
        rect.scaleMode = VideoScaleMode.CLIP_TO_BOUNDS;
        // Any micIndex other than 0 goes to the right half, so a third index would land on top of
        // mic 1.
        rect.left = info.micIndex == 0 ? 0 : halfWidth;
        rect.top = DensityUtil.dip2px(VideoLayoutConstants.marginTopDp, context);
        rect.width = halfWidth;
        // The height comes from the full width, not the half. A 1080-wide view gives 540x810
        // halves, each taller than wide, which CLIP_TO_BOUNDS fills by cropping.
        rect.height = (int) (info.width * 0.75f);
        return rect;
    }

    @Override
    public List<MediaVideoInfo> createVideoViewSites(Context context, VideoSizeInfo info) {
        List<MediaVideoInfo> sites = new ArrayList<>();
        int halfWidth = info.width / 2;
        // The site matches createVideoRect's left, top, width and height for the same micIndex.
        sites.add(createVideoViewSite(info.micIndex == 0 ? 0 : halfWidth,
                DensityUtil.dip2px(VideoLayoutConstants.marginTopDp, context),
                halfWidth, (int) (info.width * 0.75f), 0));
        return sites;
    }
}
