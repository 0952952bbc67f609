/*
 * Fills the whole landscape screen with the only video stream. It matches a horizontal info whose
 * count is exactly one. It returns a full-size rect at the origin and one view site of the same
 * size.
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

public class HorizontalSingleParser extends LayoutParser {
    private static final String TAG = "NormalHorizontalSingleParser";


    @Override
    public String getParserName() {
        return TAG;
    }

    @Override
    public boolean matches(VideoSizeInfo info) {
        return !info.isVertical && info.videoCount == 1;
    }

    @Override
    public VideoRect createVideoRect(Context context, VideoSizeInfo info) {
        VideoRect rect = new VideoRect();
        // Video taller than wide, e.g. 720x1280, uses ASPECT_FIT so the whole frame fits the
        // screen. Square or wider video, e.g. 1280x720, uses CLIP_TO_BOUNDS to fill the screen.
        boolean isVideoWidthSmallerThanHeight = info.videoWidth < info.videoHeight;
        rect.scaleMode = isVideoWidthSmallerThanHeight
                ? VideoScaleMode.ASPECT_FIT : VideoScaleMode.CLIP_TO_BOUNDS;
        rect.left = 0;
        rect.top = 0;
        rect.width = info.width;
        rect.height = info.height;

        return rect;
    }

    @Override
    public List<MediaVideoInfo> createVideoViewSites(Context context, VideoSizeInfo info) {
        final List<MediaVideoInfo> mediaVideoInfoList = new ArrayList<>();
        if (info.videoCount == 0) {
            Logger.error(TAG, "calculateMediaVideoViewSiteCompat: video count is zero, bug!!!");
            return mediaVideoInfoList;
        }
        // The division by videoCount is why the zero guard above is needed. After matches the
        // count is 1, so the site width equals info.width.
        mediaVideoInfoList.add(createVideoViewSite(0, 0, info.width / info.videoCount, info.height, 0));
        return mediaVideoInfoList;
    }
}
