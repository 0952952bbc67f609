/*
 * Fills the whole width-by-height area with a single cropped video, for vertical streams that are
 * taller than they are wide. matches accepts isVertical with videoHeight greater than videoWidth.
 * createVideoRect returns a rect covering width and height from the origin, and
 * createVideoViewSites returns one site of that same size.
 */
package com.yy.mobile.ui.meidabasicvideoview.compat.mixlayout.layoutparser.vertical;

import android.content.Context;

import com.yy.mobile.sdkwrapper.flowmanagement.base.entity.VideoRect;
import com.yy.mobile.sdkwrapper.flowmanagement.base.entity.VideoScaleMode;
import com.yy.mobile.sdkwrapper.flowmanagement.base.entity.VideoSizeInfo;
import com.yy.mobile.ui.meidabasicvideoview.compat.mixlayout.layoutparser.LayoutParser;
import com.yy.mobile.ui.meidabasicvideoview.MediaVideoInfo;

import java.util.ArrayList;
import java.util.List;

public class VerticalFullParser extends LayoutParser {

    private static final String TAG = "VerticalFullParser";

    @Override
    public String getParserName() {
        return TAG;
    }

    @Override
    public boolean matches(VideoSizeInfo videoSizeInfo) {
        if (videoSizeInfo.isVertical) {
            // Equal width and height do not match here; Vertical4V3Parser's videoHeight <=
            // videoWidth test covers that shape.
            if (videoSizeInfo.videoHeight > videoSizeInfo.videoWidth) {
                return true;
            }
        }
        return false;
    }

    @Override
    public VideoRect createVideoRect(Context context, VideoSizeInfo videoSizeInfo) {
        VideoRect resultRect = new VideoRect();
        resultRect.scaleMode = VideoScaleMode.CLIP_TO_BOUNDS;
        resultRect.left = 0;
        resultRect.top = 0;
        resultRect.width = videoSizeInfo.width;
        resultRect.height = videoSizeInfo.height;
        return resultRect;
    }

    @Override
    public List<MediaVideoInfo> createVideoViewSites(Context context, VideoSizeInfo videoSizeInfo) {
        List<MediaVideoInfo> mediaVideoInfoList = new ArrayList<MediaVideoInfo>();
        // Unlike the other parsers there is no videoCount check, so a single site is returned even
        // for a zero count, and the last argument is 0 where the others pass 1.
        mediaVideoInfoList.add(createVideoViewSite(0, 0, videoSizeInfo.width, videoSizeInfo.height, 0));
        return mediaVideoInfoList;
    }
}
