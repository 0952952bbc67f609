/*
 * Builds its views in code and hands them to the presenter through the PresenterView getters. It
 * forwards the fragment's resume, pause and view teardown, and the slide container's visibility
 * calls, to that presenter. The presenter must be set before those calls arrive; until then each
 * one is dropped. The view getters return null until onCreateView has run.
 */
package com.yy.mobile.ui.mobilelive.smallvideo.player;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.yy.mobile.sdkwrapper.player.vod.BaseSmallVideoPlayer;
import com.yy.mobile.sdkwrapper.player.vod.SmallVideoPlayerView;
import com.yy.mobile.ui.mobilelive.smallvideo.programinfo.ProgramInfoUI;
import com.yy.mobile.widget.SlidableUI;
import com.yy.mobile.widget.SlideDirection;

/**
 * One page of the small-video slide: the player, the snapshot shown while loading, the progress
 * bar, the description, the "live now" button and the loading view. Slide moves and the page's
 * own pause, resume and destroy go to the presenter set with {@link #setPresenter}.
 */
public class SmallVideoPlayerFragment extends Fragment implements PresenterView, SlidableUI {

    /**
     * Set from outside through setPresenter and possibly null, which every forwarding method
     * checks.
     */
    private SmallVideoPlayerPresenter presenter;
    private SmallVideoPlayerView videoPlayer;
    private ImageView snapshotImageView;
    private SeekBar seekBar;
    private TextView descTextView;
    private View liveStatusBtn;
    private View loadingView;

    public void setPresenter(SmallVideoPlayerPresenter presenter) {
        this.presenter = presenter;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Children are stacked in the order they are added, with later ones drawn on top: player,
        // snapshot, description, seek bar, live button, then loading view.
        FrameLayout root = new FrameLayout(inflater.getContext());
        videoPlayer = new SmallVideoPlayerView(inflater.getContext());
        root.addView(videoPlayer, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Added after the player and filling the same area, so the snapshot covers the video while
        // it is visible.
        snapshotImageView = new ImageView(inflater.getContext());
        root.addView(snapshotImageView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        descTextView = new TextView(inflater.getContext());
        root.addView(descTextView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        // Shares the bottom edge with the description and, being added later, is drawn over it.
        seekBar = new SeekBar(inflater.getContext());
        // Progress runs from 0 to 100, so whoever sets it must scale the playback position into
        // that range; for example, 30 s of a 60 s video is 50.
        seekBar.setMax(100);
        root.addView(seekBar, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        liveStatusBtn = new TextView(inflater.getContext());
        // Starts hidden, as does the loading view below; both stay gone until other code shows
        // them.
        liveStatusBtn.setVisibility(View.GONE);
        root.addView(liveStatusBtn, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        loadingView = new ProgressBar(inflater.getContext());
        loadingView.setVisibility(View.GONE);
        root.addView(loadingView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Forwarded after the superclass has handled its own resume; pause below follows the same
        // order.
        if (presenter != null) {
            presenter.resume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (presenter != null) {
            presenter.pause();
        }
    }

    @Override
    public void onDestroyView() {
        // The presenter is destroyed before the superclass tears down the view, while the player
        // view still belongs to this page.
        if (presenter != null) {
            presenter.destroy();
        }
        super.onDestroyView();
    }

    @Override
    public void startVisible(SlideDirection direction) {
        if (presenter != null) {
            presenter.startVisible(direction);
        }
    }

    @Override
    public void completeVisible(SlideDirection direction) {
        if (presenter != null) {
            presenter.completeVisible(direction);
        }
    }

    @Override
    public void invisible(SlideDirection direction) {
        if (presenter != null) {
            presenter.invisible(direction);
        }
    }

    @Override
    public void preload(SlideDirection direction) {
        if (presenter != null) {
            presenter.preload(direction);
        }
    }

    @Override
    public BaseSmallVideoPlayer getVideoPlayer() {
        return videoPlayer;
    }

    @Override
    public ImageView getSnapshotImageView() {
        return snapshotImageView;
    }

    @Override
    public SeekBar getSeekBar() {
        return seekBar;
    }

    @Override
    public TextView getDescTextView() {
        return descTextView;
    }

    @Override
    public View getLiveStatusBtn() {
        return liveStatusBtn;
    }

    @Override
    public View getLoadingView() {
        return loadingView;
    }

    /** The programme info is shown by the container's own panel, not by each page. */
    @Override
    public ProgramInfoUI getProgramInfoUI() {
        return null;
    }
}
