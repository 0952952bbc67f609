/*
 * Handles landscape layout: the player fills the whole screen, and the screen width is split
 * evenly into one or two side-by-side video sites.
 */
package com.yy.mobile.ui.meidabasicvideoview.compat.mixlayout.layoutparser.horizontal;

import android.content.Context;

import com.yy.mobile.sdkwrapper.flowmanagement.base.entity.VideoScaleMode;
import com.yy.mobile.sdkwrapper.flowmanagement.base.entity.VideoSizeInfo;
import com.yy.mobile.sdkwrapper.flowmanagement.base.entity.VideoRect;
import com.yy.mobile.ui.meidabasicvideoview.compat.mixlayout.layoutparser.LayoutParser;
import com.yy.mobile.ui.meidabasicvideoview.MediaVideoInfo;
import com.yy.mobile.util.log.Logger;

import java.util.ArrayList;
import java.util.List;

public class HorizontalFullParser extends LayoutParser {
    private static final String TAG = "HorizontalFullParser";

    @Override
    public String getParserName() {
        return TAG;
    }

    @Override
    public boolean matches(VideoSizeInfo videoSizeInfo) {
        // Accepts every non-vertical info, which makes this parser the landscape fallback.
        return !videoSizeInfo.isVertical;
    }

    @Override
    public VideoRect createVideoRect(Context context, VideoSizeInfo videoSizeInfo) {
        VideoRect videoRect = new VideoRect();
        videoRect.scaleMode = chooseScaleMode(videoSizeInfo);
        videoRect.left = 0;
        videoRect.top = 0;
        videoRect.width = videoSizeInfo.screenWidth;
        videoRect.height = videoSizeInfo.screenHeight;
        return videoRect;
    }

    private VideoScaleMode chooseScaleMode(VideoSizeInfo videoSizeInfo) {
        // Two streams reported by a stream change are always cropped to fill, before any ratio
        // check.
        if (videoSizeInfo.changeFrom == VideoSizeInfo.ChangeFrom.VIDEO_STREAM && videoSizeInfo.videoCount == 2) {
            return VideoScaleMode.CLIP_TO_BOUNDS;
        }

        // For example, a videoRatio of 1.33 against a screenRatio of 1.78 gives ASPECT_FIT; equal
        // or larger ratios crop.
        boolean isVideoRatioSmallerThanScreen = videoSizeInfo.videoRatio < videoSizeInfo.screenRatio;
        if (isVideoRatioSmallerThanScreen) {
            return VideoScaleMode.ASPECT_FIT;
        } else {
            return VideoScaleMode.CLIP_TO_BOUNDS;
        }
    }

    @Override
    public List<MediaVideoInfo> createVideoViewSites(Context context, VideoSizeInfo videoSizeInfo) {
        List<MediaVideoInfo> videoViewSites = new ArrayList<>();

        int videoCount = videoSizeInfo.videoCount;
        // Guards the division below; zero streams give an empty list.
        if (videoCount == 0) {
            Logger.error(TAG, "calculateMediaVideoViewSiteCompat: video count is zero, bug!!!");
            return videoViewSites;
        }

        // Integer division: a screenWidth of 1920 with two streams gives two 960-wide sites at
        // left 0 and left 960. More than two streams still yield only two sites, each screenWidth
        // / videoCount wide.
        int width = videoSizeInfo.screenWidth / videoCount;
        int height = videoSizeInfo.screenHeight;
        videoViewSites.add(createVideoViewSite(0, 0, width, height, 0));
        if (videoCount > 1) {
            videoViewSites.add(createVideoViewSite(videoSizeInfo.screenWidth / 2, 0, width, height, 0));
        }

        return videoViewSites;
    }
}
