package com.yy.mobile.ui.meidabasicvideoview.compat.video;

import android.view.ViewGroup;

import com.yy.mobile.ui.meidabasicvideoview.compat.mixlayout.VideoLayoutController;
import com.yy.mobile.ui.meidabasicvideoview.compat.mixlayout.layoutparser.LayoutParser;

import java.util.List;

/**
 * Video view for a viewer of a mixed stream: one view for the channel's (mixed) video, placed by
 * a {@link VideoLayoutController} with the given parsers.
 */
public class AudienceVideoViewController extends VideoViewController {

    private final VideoLayoutController layoutController;

    public AudienceVideoViewController(ViewGroup parent, List<LayoutParser> parsers) {
        super(parent);
        // This is the only view in the base class's list, so audio mode and release cover it.
        layoutController = new VideoLayoutController(addVideoView(), parsers);
    }

    @Override
    public void onOrientationChanged(int orientation) {
        layoutController.switchOrientation(orientation);
    }

    @Override
    protected void releaseLayout() {
        // Called once, from release().
        layoutController.release();
    }
}
