/*
 * Lays out vertical streams that are landscape-shaped or square, or two-way split screen, inside a
 * 4:3 area below a dp top margin. matches filters on isVertical and the frame shape.
 * createVideoRect sizes the area with a scale mode picked by chooseScaleMode, and
 * createVideoViewSites splits the area into one or two equal sites. Both layout methods use width
 * * 0.75 as the height, so the rect and the sites cover the same bounds.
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

/**
 * 竖屏下4:3视频以及特殊视频的画面布局
 */
public class Vertical4V3Parser extends LayoutParser {

    private static final String TAG = "Vertical4V3Parser";

    @Override
    public String getParserName() {
        return TAG;
    }

    @Override
    public boolean matches(VideoSizeInfo videoSizeInfo) {
        if (videoSizeInfo.isVertical) {
            // Since && binds tighter than ||, the 544/960 exclusion applies only to the
            // split-screen case. videoHeight <= videoWidth matches on its own, while split screen
            // with two videos also needs videoWidth not 544 and videoHeight not 960. For example,
            // a 480x640 split into two matches, but 544x640 does not.
            if (videoSizeInfo.videoHeight <= videoSizeInfo.videoWidth || (videoSizeInfo.isSplitScreen && videoSizeInfo.videoCount == 2)
                    && (videoSizeInfo.videoWidth != 544 && videoSizeInfo.videoHeight != 960)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public VideoRect createVideoRect(Context context, VideoSizeInfo videoSizeInfo) {
        VideoRect resultRect = new VideoRect();
        // The scale mode depends on the exact frame size, so the area crops for some sizes and
        // fits for others.
        resultRect.scaleMode = chooseScaleMode(videoSizeInfo);
        resultRect.left = 0;
        resultRect.top = DensityUtil.dip2px(VideoLayoutConstants.marginTopDp,context);
        resultRect.width = videoSizeInfo.width;
        resultRect.height = (int) (resultRect.width * 0.75);
        return resultRect;
    }

    private VideoScaleMode chooseScaleMode(VideoSizeInfo videoSizeInfo) {
        // Only 800x608 and 800x600 frames are cropped to the area; every other size is fitted with
        // ASPECT_FIT.
        if ((videoSizeInfo.videoWidth == 800 && videoSizeInfo.videoHeight == 608) || (videoSizeInfo.videoWidth == 800 && videoSizeInfo.videoHeight == 600)) {
            return VideoScaleMode.CLIP_TO_BOUNDS;
        }
        return VideoScaleMode.ASPECT_FIT;
    }

    @Override
    public List<MediaVideoInfo> createVideoViewSites(Context context, VideoSizeInfo videoSizeInfo) {
        List<MediaVideoInfo> mediaVideoInfoList = new ArrayList<MediaVideoInfo>();
        // A zero count returns an empty list, which keeps the divisions by videoCount from
        // running.
        if (videoSizeInfo.videoCount == 0) {
            Logger.error(TAG, "calculateMediaVideoViewSiteCompat: video count is zero, bug!!!");
            return mediaVideoInfoList;
        }
        int col = 1;
        int rol = 1;
        // With col and rol equal to 1, this is height = (int)(width * 0.75); for example, 1080
        // gives 810.
        int videoHeight = videoSizeInfo.width * rol;
        videoHeight = (int) (videoHeight * 0.75);
        videoHeight /= rol;
        int videoWidth = videoSizeInfo.width;
        videoWidth /= col;
        mediaVideoInfoList.add(createVideoViewSite(0, DensityUtil.dip2px(VideoLayoutConstants.marginTopDp, context), videoWidth / videoSizeInfo.videoCount, videoHeight, 1));
        // The second site begins at half the width: for two videos and width 1080 the sites start
        // at x 0 and 540, each 540 wide.
        if (videoSizeInfo.videoCount > 1) {
            mediaVideoInfoList.add(createVideoViewSite(videoWidth / 2, DensityUtil.dip2px(VideoLayoutConstants.marginTopDp, context), videoWidth / videoSizeInfo.videoCount, videoHeight, 1));
        }
        return mediaVideoInfoList;
    }
}
