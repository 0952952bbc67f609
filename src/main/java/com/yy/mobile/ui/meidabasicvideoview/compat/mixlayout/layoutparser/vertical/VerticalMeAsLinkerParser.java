/*
 * Builds a two-site layout that splits a 4:3 area, placed below a dp top margin, into left and
 * right halves. matches returns false for every input. createVideoRect covers only the left half,
 * while createVideoViewSites produces both halves whenever videoCount is non-zero.
 */
package com.yy.mobile.ui.meidabasicvideoview.compat.mixlayout.layoutparser.vertical;

import android.content.Context;

import com.yy.mobile.sdkwrapper.flowmanagement.base.entity.VideoRect;
import com.yy.mobile.sdkwrapper.flowmanagement.base.entity.VideoScaleMode;
import com.yy.mobile.sdkwrapper.flowmanagement.base.entity.VideoSizeInfo;
import com.yy.mobile.ui.meidabasicvideoview.compat.mixlayout.layoutparser.LayoutParser;
import com.yy.mobile.ui.meidabasicvideoview.compat.mixlayout.layoutparser.VideoLayoutConstants;
import com.yy.mobile.ui.meidabasicvideoview.MediaVideoInfo;
import com.yy.mobile.util.log.Logger;
import com.yy.mobile.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class VerticalMeAsLinkerParser extends LayoutParser {

    private static final String TAG = "VerticalMeAsLinkerParser";

    @Override
    public String getParserName() {
        return TAG;
    }

    @Override
    public boolean matches(VideoSizeInfo videoSizeInfo) {
        return false;
    }

    @Override
    public VideoRect createVideoRect(Context context, VideoSizeInfo videoSizeInfo) {
        VideoRect resultRect = new VideoRect();
        resultRect.scaleMode = VideoScaleMode.CLIP_TO_BOUNDS;
        resultRect.left = 0;
        resultRect.top = DensityUtil.dip2px(VideoLayoutConstants.marginTopDp,context);
        // Width is half the available width, but height is still computed from the full width, so
        // the rect is taller than 4:3: a width of 1080 gives a 540 x 810 rect.
        resultRect.width =  videoSizeInfo.width/2;
        resultRect.height = (int) (videoSizeInfo.width * 0.75);
        return resultRect;
    }

    @Override
    public List<MediaVideoInfo> createVideoViewSites(Context context, VideoSizeInfo videoSizeInfo) {
        List<MediaVideoInfo> mediaVideoInfoList = new ArrayList<MediaVideoInfo>();
        // Only a zero count is rejected; any positive count, including 1 or 3, yields exactly two
        // sites.
        if (videoSizeInfo.videoCount == 0) {
            Logger.error(TAG, "calculateMediaVideoViewSiteCompat: video count is zero, bug!!!");
            return mediaVideoInfoList;
        }

        mediaVideoInfoList.add(createVideoViewSite(0, DensityUtil.dip2px(VideoLayoutConstants.marginTopDp,context),
                videoSizeInfo.width/2, (int)(videoSizeInfo.width * 0.75), 1));
        // The second site starts where the first ends, at half the width, with the same size and
        // top margin.
        mediaVideoInfoList.add(createVideoViewSite(videoSizeInfo.width/2, DensityUtil.dip2px(VideoLayoutConstants.marginTopDp,context),
                videoSizeInfo.width/2, (int)(videoSizeInfo.width * 0.75), 1));
        return mediaVideoInfoList;
    }
}
