/*
 * Shows a replay video inside MobileLiveReplayActivity and exposes its player to other code
 * through the ReplayVideoPlayer interface. A ReplayVideoComponentPresenter holds the replay state.
 * It is created in initVariable from the saved state or the fragment arguments, then receives the
 * SmallVideoPlayer built in onActivityCreated and acts as that player's callback. Lifecycle
 * callbacks are forwarded to the presenter to pause, resume, save progress and release the player.
 * The view methods declared by ReplayVideoContract.ReplayVideoView resize the video area, set
 * backgrounds and finish the activity, and the player control methods pass straight through to
 * mSmallVideoPlayer.
 */
package com.yy.mobile.ui.mobilelive;

import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.yy.mobile.base.ui.BasePresenterComponent;
import com.yy.mobile.plugin.pluginunionlive.PluginBus;
import com.yy.mobile.plugin.pluginunionlive.R;
import com.yy.mobile.sdkwrapper.player.vod.SmallVideoPlayer;
import com.yy.mobile.sdkwrapper.player.vod.PlayerCallback;
import com.yy.mobile.sdkwrapper.yylive.utils.ConstantsWrapper;
import com.yy.mobile.ui.meidabasicvideoview.MediaVideoViewSize;
import com.yy.mobile.ui.mobilelive.replay.bean.event.ReplayErrorEvent;
import com.yy.mobile.ui.mobilelive.replay.bean.ReplayUrlInfo;
import com.yy.mobile.ui.mobilelive.replay.business.ReplayVideoComponentPresenter;
import com.yy.mobile.ui.mobilelive.replay.business.ReplayVideoContract;
import com.yy.mobile.ui.mobilelive.replay.ReplayVideoPlayer;
import com.yy.mobile.util.DensityUtil;
import com.yy.mobile.util.log.Logger;
import com.garvato.core.mobilelive.MobileLiveCore;
import com.garvato.core.mobilelive.IReplayCore;
import com.garvato.core.CoreManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 回放视频页面
 */
public class ReplayVideoFragment extends BasePresenterComponent<ReplayVideoComponentPresenter>
        implements ReplayVideoContract.ReplayVideoView, ReplayVideoPlayer {

    /**
     * The tag text differs from the class name, so this fragment's log lines appear under
     * ReplayVideoFragmentNew.
     */
    public static final String TAG = "ReplayVideoFragmentNew";
    public static final String STORE_REASON_PAY_ONE = "256"; //单次付费原因值

    public static final String PARAM_VIDEO_URL = "param_video_url";
    public static final String PARAM_PROGAME_ID = "param_progame_id";
    public static final String PARAM_IMG_URL = "param_img_url";

    /**
     * Set from getActivity() in initVariable; the cast requires the host activity to be a
     * MobileLiveReplayActivity.
     */
    private MobileLiveReplayActivity mContext;

    private LinearLayout mVideoLinearLayout;
    private RelativeLayout mVideoRoot;
    /**
     * Null until onActivityCreated creates it, and every player pass-through method below
     * dereferences it without a check, so those methods are only usable after that callback.
     */
    public SmallVideoPlayer mSmallVideoPlayer;
    private ReplayTouchPlayerRelativeLayout mReplayVideo;
    private RelativeLayout mLoadingView;

    /**
     * The list is cast to ArrayList for putParcelableArrayList, so callers must pass an ArrayList
     * or the cast throws ClassCastException.
     */
    public static ReplayVideoFragment newInstance(List<Map<String, String>> replayUrlInfo, String bgImgUrl, String id) {
        ReplayVideoFragment fragment = new ReplayVideoFragment();

        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList(PARAM_VIDEO_URL, (ArrayList) replayUrlInfo);
        bundle.putString(PARAM_IMG_URL, bgImgUrl);
        bundle.putString(PARAM_PROGAME_ID, id);
        fragment.setArguments(bundle);

        return fragment;
    }

    public int getLayout() {
        return R.layout.fragment_replay_video;
    }

    public void initVariable(Bundle savedInstanceState) {
        mContext = (MobileLiveReplayActivity) getActivity();
        mPresenter = new ReplayVideoComponentPresenter(mContext);
        mPresenter.attachView(this);

        // A non-null saved state takes precedence over the arguments, so after recreation the
        // presenter parses what saveState wrote in onSaveInstanceState rather than the original
        // newInstance values.
        Bundle bundle = savedInstanceState == null ? getArguments() : savedInstanceState;
        mPresenter.parseBundleInfo(bundle);

        // Reports the replay entry to MobileLiveCore; onDestroy later calls onReplayDestroy on
        // IReplayCore.
        CoreManager.getCore(MobileLiveCore.class).onReplayEnter();
    }

    public void initViewAndData() {
        mVideoLinearLayout = (LinearLayout) f(R.id.video_textureView);
        mVideoRoot = (RelativeLayout) f(R.id.video_root);
        mReplayVideo = (ReplayTouchPlayerRelativeLayout) f(R.id.replay_video_root);
        mLoadingView = (RelativeLayout) f(R.id.loading_container);
        mLoadingView.setVisibility(View.GONE);

        // Forces the touch layer to fill its parent with zero margins, whatever the layout
        // resource declares.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        params.setMargins(0, 0, 0, 0);
        mReplayVideo.setLayoutParams(params);
    }

    public void initListener() {

    }

    @Override
    public void updateVideoAreaClickListener() {
        if (mReplayVideo != null) {
            // A tap on the video area only posts a ReplayErrorEvent on PluginBus; nothing in this
            // class changes playback in response.
            mReplayVideo.setClickListener(new ReplayTouchPlayerRelativeLayout.TouchClickListener() {
                @Override
                public void onPlayerClick() {
                    PluginBus.INSTANCE.get().post(new ReplayErrorEvent());
                }
            });
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The presenter writes its state into outState so that initVariable can restore it from
        // savedInstanceState.
        mPresenter.saveState(outState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Relies on mContext from initVariable and mVideoLinearLayout from initViewAndData, so
        // both must already be set when this callback runs.
        mSmallVideoPlayer = new SmallVideoPlayer(mContext);
        mPresenter.setVideoPlayer(mSmallVideoPlayer);
        // The cast requires the presenter to implement PlayerCallback; the presenter then receives
        // the player's callbacks.
        mSmallVideoPlayer.setPlayerCallback((PlayerCallback) mPresenter);
        mVideoLinearLayout.addView(mSmallVideoPlayer);
        mSmallVideoPlayer.setScaleMode(ConstantsWrapper.ScaleMode.AspectFit);
        // Playback starts at once with the presenter's current replay URL info, which was parsed
        // from the bundle in initVariable.
        mSmallVideoPlayer.play(mPresenter.getCurrentReplayUrlInfo());
    }

    @Override
    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
        Logger.info(TAG, "onConfigurationChanged:" + config.orientation);

        // Layout updates are skipped when the activity check fails.
        if (checkActivityValid()) {
            mPresenter.updateVideoLayout(config.orientation == Configuration.ORIENTATION_LANDSCAPE);
        }
    }

    @Override
    public boolean isLandScape() {
        // Returns false, not the real orientation, when the activity check fails.
        if (checkActivityValid()) {
            return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        }
        return false;
    }

    @Override
    public void fixedVideoLayout(MediaVideoViewSize mediaVideoViewSize, boolean isLandscape) {
        if (checkActivityValid()) {
            RelativeLayout.LayoutParams layoutParams;
            if (mVideoRoot != null) {
                layoutParams = (RelativeLayout.LayoutParams) mVideoRoot.getLayoutParams();
                // The video root takes the full screen width and the computed video height; a size
                // of 1080 x 608 gives width 1080 and height 608.
                layoutParams.width = mediaVideoViewSize.screenWidth;
                layoutParams.height = mediaVideoViewSize.videoHeight;
                Logger.info(TAG, "[fixedVideoLayout] mediaVideoViewSize=" + mediaVideoViewSize.screenWidth
                        + " x " + mediaVideoViewSize.videoHeight);

                if (isLandscape) {
                    // removeRule exists only from API 17, so on older devices CENTER_IN_PARENT
                    // stays in landscape while the top margin is still applied.
                    if (Build.VERSION.SDK_INT >= 17) {
                        layoutParams.removeRule(RelativeLayout.CENTER_IN_PARENT);
                    }
                    // In landscape the video sits 80dp below the top, converted to pixels for the
                    // activity; portrait clears the margin and centres the video root again.
                    layoutParams.setMargins(0, DensityUtil.dip2px(getActivity(), 80f), 0, 0);
                } else {
                    layoutParams.setMargins(0, 0, 0, 0);
                    layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                }

                mVideoRoot.setLayoutParams(layoutParams);
                mVideoRoot.requestLayout();
            }
            // This log calls isLandScape() again, so it reports the current configuration, which
            // can differ from the isLandscape argument used above.
            Logger.info(TAG, "fixedVideoLayout isLandScape = " + isLandScape()
                    + " screenWidth = " + mediaVideoViewSize.screenWidth + " videoHeight = " + mediaVideoViewSize.videoHeight);
            return;
        }

        Logger.info(TAG, "fixedVideoLayout is not checkActivityValid");
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.info(TAG, "onPause");
        mPresenter.pauseVideo();
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.info(TAG, "onResume");
        mPresenter.resumeVideo();
    }

    @Override
    public void onStop() {
        super.onStop();
        Logger.info(TAG, "onStop");
        // Playback progress is saved on stop, after onPause has already paused the video.
        mPresenter.savePlayProgress();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.info(TAG, "onDestroy");
        ((IReplayCore) CoreManager.getCore(IReplayCore.class)).onReplayDestroy();
        // Runs after super.onDestroy() and after the replay core has been notified, so the player
        // is released last.
        mPresenter.releasePlayer();
    }

    @Override
    public void finish() {
        // Finishing waits 800 ms. Validity is checked again when the runnable runs, because the
        // activity may have been torn down during the delay.
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (checkActivityValid() && getActivity() != null) {
                    getActivity().finish();
                }
            }
        }, 800);
    }

    @Override
    public boolean checkActivityValid() {
        return super.checkActivityValid();
    }

    @Override
    public void setVisibility(int visibility, int... ids) {
        // Ids for which the lookup returns null are skipped, and each remaining view gets the same
        // visibility; setVisibility(View.GONE, a, b) hides both a and b.
        for (int id : ids) {
            if (f(id) != null) {
                f(id).setVisibility(visibility);
            }
        }
    }

    @Override
    public void setRootViewBackgroundResource() {
        if (!checkActivityValid()) {
            return;
        }

        // Any Throwable from setting the drawable is logged and swallowed, so the previous
        // background stays in place.
        try {
            // The drawable follows the orientation of the configuration at the time of the call.
            if (isLandScape()) {
                mReplayVideo.setBackgroundResource(R.drawable.mediavideo_basic_bg_horizontal);
            } else {
                mReplayVideo.setBackgroundResource(R.drawable.mediavideo_basic_bg_vertical);
            }
        } catch (Throwable throwable) {
            Logger.error(TAG, throwable);
        }
    }

    @Override
    public ReplayUrlInfo getReplayUrlInfo() {
        return mPresenter.getCurrentReplayUrlInfo();
    }

    @Override
    public int getPlayStatus() {
        // Reads the player's public mPlayStatus field directly; its values are whatever
        // SmallVideoPlayer stores there.
        return mSmallVideoPlayer.mPlayStatus;
    }

    @Override
    public void resumePlayer(boolean b) {
        mSmallVideoPlayer.resumePlayer(b);
    }

    @Override
    public void pausePlayer(boolean b) {
        mSmallVideoPlayer.pausePlayer(b);
    }

    @Override
    public void seekTo(int msec) {
        mSmallVideoPlayer.seekTo(msec);
    }

    @Override
    public boolean takeSnapshot(String path) {
        return mSmallVideoPlayer.takeSnapshot(path);
    }

    @Override
    public void resumeOrPause(boolean play) {
        mSmallVideoPlayer.resumeOrPause(play);
    }

    @Override
    public void changeVideoSize(LinearLayout view, int height, int width, int leftmargine, int topmargine, int rightmargine, int bottommargine, int gravity) {
        // A null view, or a view that has no layout params, is left untouched.
        if (view == null) {
            return;
        }

        LinearLayout.LayoutParams layoutParams;
        // The cast assumes the view's parent is a LinearLayout, since Android creates layout
        // params of the parent's type.
        layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.width = width;
            layoutParams.height = height;
            layoutParams.setMargins(leftmargine, topmargine, rightmargine, bottommargine);
            // Gravity -1 keeps the existing gravity; changeVideoSize(v, 720, 1280, 0, 0, 0, 0, -1)
            // sets width 1280 and height 720 with no margins and leaves the gravity unchanged.
            if (gravity != -1)
                layoutParams.gravity = gravity;
            view.setLayoutParams(layoutParams);
            view.requestLayout();
        }
    }
}
