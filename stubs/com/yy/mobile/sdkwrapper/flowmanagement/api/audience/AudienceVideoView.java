package com.yy.mobile.sdkwrapper.flowmanagement.api.audience;

import android.content.Context;
import android.widget.FrameLayout;

import com.yy.mobile.sdkwrapper.flowmanagement.base.entity.VideoScaleMode;

/**
 * Stand-in for the host media SDK's view that renders a channel's video stream. The stand-in
 * renders nothing; it keeps the scale mode it is given.
 */
public class AudienceVideoView extends FrameLayout {

    private VideoScaleMode scaleMode = VideoScaleMode.CLIP_TO_BOUNDS;

    public AudienceVideoView(Context context) {
        super(context);
    }

    public void setScaleMode(VideoScaleMode scaleMode) {
        this.scaleMode = scaleMode;
    }

    public VideoScaleMode getScaleMode() {
        return scaleMode;
    }
}
