/*
 * Lays out video for arena live sessions, or for 688x704 source frames, as a 4:3 area whose
 * position depends on whether the current activity is in landscape. matches decides from a
 * FaceLiminateManager flag and the exact videoWidth and videoHeight. createVideoRect then sizes
 * the whole area, and createVideoViewSites splits it into one or two sites. Both layout methods
 * read width and height, query orientation the same way and use the same 4:3 ratio, so a rect and
 * its sites agree when both are computed under the same orientation.
 */
package com.yy.mobile.ui.meidabasicvideoview.compat.mixlayout.layoutparser.vertical;

import android.content.Context;

import com.yy.mobile.sdkwrapper.flowmanagement.api.audience.metadata.FaceLiminateManager;
import com.yy.mobile.sdkwrapper.flowmanagement.base.entity.VideoRect;
import com.yy.mobile.sdkwrapper.flowmanagement.base.entity.VideoScaleMode;
import com.yy.mobile.sdkwrapper.flowmanagement.base.entity.VideoSizeInfo;
import com.yy.mobile.ui.meidabasicvideoview.compat.mixlayout.layoutparser.LayoutParser;
import com.yy.mobile.ui.meidabasicvideoview.compat.mixlayout.layoutparser.VideoLayoutConstants;
import com.yy.mobile.ui.meidabasicvideoview.MediaVideoInfo;
import com.yy.mobile.util.activity.YYActivityManager;
import com.yy.mobile.util.log.Logger;
import com.yy.mobile.util.ActivityUtil;
import com.yy.mobile.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 竞技场直播或 688x704 视频的画面布局
 */
public class ArenaWatchParser extends LayoutParser {

    private static final String TAG = "ArenaWatchParser";

    @Override
    public String getParserName() {
        return TAG;
    }

    @Override
    public boolean matches(VideoSizeInfo videoSizeInfo) {
        // Either condition alone is enough to match, and the log line records both so a match can
        // be traced to its cause.
        boolean isArenaLive = FaceLiminateManager.getInstance().isArenaLive();
        boolean isExactPixel = videoSizeInfo.videoWidth == 688 && videoSizeInfo.videoHeight  == 704;
        Logger.info(TAG, "intercept: isArenaLive=" + isArenaLive + ", isExactPixel=" + isExactPixel + ", videoSizeInfo:" + videoSizeInfo.toString());
         if (isArenaLive || isExactPixel) {
             return true;
         }
        return false;
    }

    @Override
    public VideoRect createVideoRect(Context context, VideoSizeInfo videoSizeInfo) {
        VideoRect resultRect = new VideoRect();
        // Orientation comes from the activity YYActivityManager reports as current, not from the
        // context argument. In landscape the area fills the full height and is centred
        // horizontally: for width 2340 and height 1080, the width is 1080 / 0.75 = 1440 and left
        // is (2340 - 1440) / 2 = 450.
        if(ActivityUtil.isLandscape(YYActivityManager.INSTANCE.getCurrentActivity())){
            resultRect.scaleMode = VideoScaleMode.ASPECT_FIT;
            resultRect.top = 0;
            resultRect.height = videoSizeInfo.height;
            resultRect.width = (int) (resultRect.height / 0.75);
            resultRect.left = (videoSizeInfo.width - resultRect.width)/2;
        }else {
            // In portrait the area spans the full width below a top margin converted from dp to
            // pixels; a width of 1080 gives a height of 810.
            resultRect.scaleMode = VideoScaleMode.ASPECT_FIT;
            resultRect.left = 0;
            resultRect.top = DensityUtil.dip2px(VideoLayoutConstants.marginTopDp,context);
            resultRect.width = videoSizeInfo.width;
            resultRect.height = (int) (resultRect.width * 0.75);
        }
        return resultRect;
    }

    @Override
    public List<MediaVideoInfo> createVideoViewSites(Context context, VideoSizeInfo videoSizeInfo) {
        List<MediaVideoInfo> mediaVideoInfoList = new ArrayList<MediaVideoInfo>();
        // A zero count returns an empty list before any division by videoCount runs.
        if (videoSizeInfo.videoCount == 0) {
            Logger.error(TAG, "calculateMediaVideoViewSiteCompat: video count is zero, bug!!!");
            return mediaVideoInfoList;
        }
        if (ActivityUtil.isLandscape(YYActivityManager.INSTANCE.getCurrentActivity())) {
            int col = 1;
            int rol = 1;
            // With col and rol both 1, their multiplies and divides leave values unchanged. Each
            // site keeps a 4:3 share and the row is centred: height 1080 with two videos gives a
            // row width of 1440 * 2 = 2880 and xOffset (2340 - 2880) / 2 = -270, so the sites
            // start at -270 and 1170, each 1440 wide.
            int videoHeight = videoSizeInfo.height / rol;
            int videoWidth = (int) (videoHeight / 0.75);
            videoWidth *= videoSizeInfo.videoCount;
            videoWidth /= col;
            int xOffset = (videoSizeInfo.width - videoWidth) / 2;
            mediaVideoInfoList.add(createVideoViewSite(0 + xOffset, 0, videoWidth
                    / videoSizeInfo.videoCount, videoHeight, 1));
            if (videoSizeInfo.videoCount > 1) {
                // The second site starts one share past the offset, so it abuts the first share's
                // right edge.
                mediaVideoInfoList.add(createVideoViewSite(videoWidth / videoSizeInfo.videoCount + xOffset, 0,
                        videoWidth / videoSizeInfo.videoCount, videoHeight, 1));
            }
        } else {
            int col = 1;
            int rol = 1;
            // Portrait height is width * 0.75 truncated. For width 1080 and two videos, each site
            // is 540 wide and 810 high, and the second starts at x = 540.
            int videoHeight = videoSizeInfo.width * rol;
            videoHeight = (int) (videoHeight * 0.75);
            videoHeight /= rol;
            int videoWidth = videoSizeInfo.width;
            videoWidth /= col;
            mediaVideoInfoList.add(createVideoViewSite(0, DensityUtil.dip2px(VideoLayoutConstants.marginTopDp,context), videoWidth
                    / videoSizeInfo.videoCount, videoHeight, 1));
            if (videoSizeInfo.videoCount > 1) {
                // Both portrait sites are shifted down by the top margin, matching the rect.
                mediaVideoInfoList.add(createVideoViewSite(videoWidth / 2, DensityUtil.dip2px(VideoLayoutConstants.marginTopDp,context), videoWidth
                        / videoSizeInfo.videoCount, videoHeight, 1));
            }
        }
        return mediaVideoInfoList;
    }
}
