package com.yy.mobile.ui.meidabasicvideoview.compat.video;

import android.view.View;
import android.view.ViewGroup;

import com.yy.mobile.sdkwrapper.flowmanagement.api.audience.AudienceVideoView;
import com.yy.mobile.util.log.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * Puts the channel's video views into the video parent and keeps them laid out for the video
 * component: the subclass decides how many views there are and which layout controller places
 * them. In audio-only mode the views are hidden and come back as they were when video returns.
 * After {@link #release()} the views are gone from the parent and the controller is not used
 * again.
 */
public abstract class VideoViewController {

    private static final String TAG = "VideoViewController";

    protected final ViewGroup parent;

    private final List<AudienceVideoView> videoViews = new ArrayList<>();
    /**
     * This list is in the same order as videoViews: entry i is view i's visibility when audio mode
     * began.
     */
    private final List<Integer> visibilitiesBeforeAudioMode = new ArrayList<>();
    private boolean audioMode;
    private boolean released;

    protected VideoViewController(ViewGroup parent) {
        this.parent = parent;
    }

    /** Makes a video view filling the parent, adds it to the parent and returns it. */
    protected AudienceVideoView addVideoView() {
        AudienceVideoView videoView = new AudienceVideoView(parent.getContext());
        parent.addView(videoView, new ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        videoViews.add(videoView);
        return videoView;
    }

    /** The screen turned to {@code orientation} (a {@code Configuration.ORIENTATION_*} value). */
    public abstract void onOrientationChanged(int orientation);

    /** Stops the layout controller from placing the views. */
    protected abstract void releaseLayout();

    /** Hides the video views in audio-only mode and shows them again as they were in video mode. */
    public void onAudioModeChanged(boolean audioMode) {
        Logger.info(TAG, "onAudioModeChanged: %b", audioMode);
        // A repeated call with the same mode does nothing, so a second audio-mode call cannot
        // overwrite the saved visibilities with GONE.
        if (audioMode == this.audioMode) {
            return;
        }
        this.audioMode = audioMode;
        if (audioMode) {
            visibilitiesBeforeAudioMode.clear();
            for (AudienceVideoView view : videoViews) {
                visibilitiesBeforeAudioMode.add(view.getVisibility());
                view.setVisibility(View.GONE);
            }
        } else {
            // The loop is bounded by both sizes: a view added during audio mode keeps its own
            // visibility, and after release nothing is restored.
            for (int i = 0; i < videoViews.size() && i < visibilitiesBeforeAudioMode.size(); i++) {
                videoViews.get(i).setVisibility(visibilitiesBeforeAudioMode.get(i));
            }
        }
    }

    /** The video component resumed. */
    public void onResume() {
        Logger.info(TAG, "onResume");
    }

    /** The video component stopped. */
    public void onStop() {
        Logger.info(TAG, "onStop");
    }

    /** The video component's view is going away: everything is released. */
    public void onDestroyView() {
        release();
    }

    /** Stops the layout and takes the video views out of the parent; a second call does nothing. */
    public void release() {
        // The flag makes release run once, whether it comes from onDestroyView or a direct call.
        if (released) {
            return;
        }
        released = true;
        Logger.info(TAG, "release: %s", this);
        // The layout is released first, while the views are still in the parent.
        releaseLayout();
        for (AudienceVideoView view : videoViews) {
            parent.removeView(view);
        }
        // The list is cleared so that later audio-mode changes touch no removed view.
        videoViews.clear();
    }
}
