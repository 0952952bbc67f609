/*
 * Gives a fixed 4:3 layout for vertical streams whose videoWidth x videoHeight is exactly 400x608,
 * 368x544 or 320x480. matches checks isVertical and those sizes. createVideoRect places a
 * full-width area below a dp top margin with CLIP_TO_BOUNDS scaling, and createVideoViewSites
 * divides the same area into one or two side-by-side sites. Both layout methods derive height as
 * width * 0.75, so the rect and the sites share the same bounds.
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

public class Vertical4V3BugFixParser extends LayoutParser {

    private static final String TAG = "Vertical4V3BugFixParser";

    @Override
    public String getParserName() {
        return TAG;
    }

    @Override
    public boolean matches(VideoSizeInfo videoSizeInfo) {
        // Only the isVertical branch can match; any other size, including other portrait sizes,
        // falls through to false.
        if (videoSizeInfo.isVertical) {
            if ((videoSizeInfo.videoWidth == 400 && videoSizeInfo.videoHeight == 608) || (videoSizeInfo.videoWidth == 368 && videoSizeInfo
                    .videoHeight == 544)
                    || (videoSizeInfo.videoWidth == 320 && videoSizeInfo.videoHeight == 480)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public VideoRect createVideoRect(Context context, VideoSizeInfo videoSizeInfo) {
        VideoRect resultRect = new VideoRect();
        // CLIP_TO_BOUNDS is set whatever the size, unlike the ASPECT_FIT used in the portrait
        // branch of ArenaWatchParser.
        resultRect.scaleMode = VideoScaleMode.CLIP_TO_BOUNDS;
        resultRect.left = 0;
        resultRect.top = DensityUtil.dip2px(VideoLayoutConstants.marginTopDp, context);
        resultRect.width = videoSizeInfo.width;
        resultRect.height = (int) (resultRect.width * 0.75);
        return resultRect;
    }

    @Override
    public List<MediaVideoInfo> createVideoViewSites(Context context, VideoSizeInfo videoSizeInfo) {
        List<MediaVideoInfo> mediaVideoInfoList = new ArrayList<MediaVideoInfo>();
        // Returning early on a zero count keeps the divisions by videoCount below from running.
        if (videoSizeInfo.videoCount == 0) {
            Logger.error(TAG, "calculateMediaVideoViewSiteCompat: video count is zero, bug!!!");
            return mediaVideoInfoList;
        }
        int col = 1;
        int rol = 1;
        // Because col and rol are 1, the arithmetic reduces to height = (int)(width * 0.75); a
        // width of 720 gives 540.
        int videoHeight = videoSizeInfo.width * rol;
        videoHeight = (int) (videoHeight * 0.75);
        videoHeight /= rol;
        int videoWidth = videoSizeInfo.width;
        videoWidth /= col;
        mediaVideoInfoList.add(createVideoViewSite(0, DensityUtil.dip2px(VideoLayoutConstants.marginTopDp,context), videoWidth
                / videoSizeInfo.videoCount, videoHeight, 1));
        // The second site starts at half the width, so two videos sit side by side: a width of 720
        // gives sites at x 0 and 360, each 360 wide.
        if (videoSizeInfo.videoCount > 1) {
            mediaVideoInfoList.add(createVideoViewSite(videoWidth / 2, DensityUtil.dip2px(VideoLayoutConstants.marginTopDp,context), videoWidth
                    / videoSizeInfo.videoCount, videoHeight, 1));
        }
        return mediaVideoInfoList;
    }
}
