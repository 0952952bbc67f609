/*
 * Lays out two side-by-side halves in landscape when exactly two video streams exist. Mic index 0
 * takes the left half and any other index the right half. Each rect spans the full info height and
 * is clipped to bounds, and the one view site returned covers the same area as the rect.
 */
package com.yy.mobile.ui.meidabasicvideoview.compat.nonmixlayout.layoutparser.horizontal;

import android.content.Context;

import com.yy.mobile.sdkwrapper.flowmanagement.base.entity.VideoScaleMode;
import com.yy.mobile.sdkwrapper.flowmanagement.base.entity.VideoSizeInfo;
import com.yy.mobile.sdkwrapper.flowmanagement.base.entity.VideoRect;
import com.yy.mobile.ui.meidabasicvideoview.compat.mixlayout.layoutparser.LayoutParser;
import com.yy.mobile.ui.meidabasicvideoview.MediaVideoInfo;
import com.yy.mobile.util.log.Logger;

import java.util.ArrayList;
import java.util.List;

public class Horizontal1v1Parser extends LayoutParser {
    private static final String TAG = "NormalHorizontal1v1Parser";

    @Override
    public String getParserName() {
        return TAG;
    }

    @Override
    public boolean matches(VideoSizeInfo info) {
        // Reads fields directly, so info must not be null; the controller filters out null before
        // calling.
        return !info.isVertical && info.videoCount == 2;
    }

    @Override
    public VideoRect createVideoRect(Context context, VideoSizeInfo info) {
        boolean isFirst = info.micIndex == 0;
        // Example: width 1920 gives halfWidth 960, so mic 0 gets left 0 and mic 1 gets left 960,
        // both 960 wide. With an odd width such as 1081, each half is 540 and one pixel is lost to
        // integer division.
        int halfWidth = info.width / 2;

        VideoRect rect = new VideoRect();
        rect.scaleMode = VideoScaleMode.CLIP_TO_BOUNDS;
        rect.left = isFirst ? 0 : halfWidth;
        rect.top = 0;
        rect.width = halfWidth;
        rect.height = info.height;

        return rect;
    }

    @Override
    public List<MediaVideoInfo> createVideoViewSites(Context context, VideoSizeInfo info) {
        final List<MediaVideoInfo> mediaVideoInfoList = new ArrayList<>();
        // A zero count can't pass matches, so this guard only matters when the method is called
        // without matching first.
        if (info.videoCount == 0) {
            Logger.error(TAG, "calculateMediaVideoViewSiteCompat: video count is zero, bug!!!");
            return mediaVideoInfoList;
        }

        boolean isFirst = info.micIndex == 0;
        if (isFirst) {
            // Here videoCount is 2 because matches requires it, so the site width equals the
            // rect's half width.
            mediaVideoInfoList.add(createVideoViewSite(0, 0, info.width / info.videoCount, info.height, 0));
        } else {
            // The right-hand site starts at width / 2, the same value the rect uses as left for a
            // non-zero micIndex.
            mediaVideoInfoList.add(createVideoViewSite(info.width / 2, 0, info.width / info.videoCount, info.height, 0));
        }

        return mediaVideoInfoList;
    }
}
