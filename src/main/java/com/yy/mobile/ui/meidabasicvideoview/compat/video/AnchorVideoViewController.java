package com.yy.mobile.ui.meidabasicvideoview.compat.video;

import android.view.View;
import android.view.ViewGroup;

import com.yy.mobile.sdkwrapper.flowmanagement.api.audience.AudienceVideoView;
import com.yy.mobile.ui.meidabasicvideoview.compat.mixlayout.layoutparser.LayoutParser;
import com.yy.mobile.ui.meidabasicvideoview.compat.nonmixlayout.NonMixVideoLayoutController;

import java.util.List;

/**
 * Video views for a channel whose mics send their own, not mixed, streams (an anchor on an open
 * mic): one view per mic, the first and the second, placed by a {@link NonMixVideoLayoutController}
 * with the given parsers. The second view stays hidden until a layout places it.
 */
public class AnchorVideoViewController extends VideoViewController {

    private final NonMixVideoLayoutController layoutController;

    public AnchorVideoViewController(ViewGroup parent, int orientation, List<LayoutParser> parsers) {
        super(parent);
        // The first view is added first, so the second view is drawn over it where the two
        // overlap.
        AudienceVideoView firstVideoView = addVideoView();
        AudienceVideoView secondVideoView = addVideoView();
        // The second view is hidden before the layout controller gets it, so its full-parent size
        // does not cover the first view until a layout places it.
        secondVideoView.setVisibility(View.GONE);
        layoutController = new NonMixVideoLayoutController(orientation, firstVideoView, secondVideoView, parsers);
    }

    @Override
    public void onOrientationChanged(int orientation) {
        layoutController.switchOrientation(orientation);
    }

    @Override
    protected void releaseLayout() {
        // Called once, from release().
        layoutController.destroy();
    }
}
