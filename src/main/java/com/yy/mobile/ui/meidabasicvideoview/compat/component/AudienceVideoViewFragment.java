/*
 * Hosts a channel's video area: it inflates a layout, puts a video view controller in its
 * container, and keeps a loading overlay, a mic card and a second-video user info controller
 * alongside it. The video controller is an anchor or an audience variant, depending on whether the
 * channel core reports an open mic. It is swapped on anchor-mode and channel-slide events, and
 * audio-mode events are forwarded to it. Lifecycle callbacks pass orientation, stop, resume and
 * view teardown to the controllers. They assume onCreateView has already built them.
 */
package com.yy.mobile.ui.meidabasicvideoview.compat.component;

import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.launcher.ARouter;
import com.duowan.mobile.entlive.events.AnchorModeSwitchEvent;
import com.duowan.mobile.entlive.events.ChannelSlideEvent;
import com.yy.android.sniper.annotation.inject.BusEvent;
import com.yy.android.sniper.api.event.EventBinder;
import com.yy.mobile.EventCenter;
import com.yy.mobile.plugin.main.events.AudioModeSwitchEvent;
import com.yy.mobile.plugin.pluginunionlive.R;
import com.yy.mobile.sdkwrapper.flowmanagement.api.audience.videoenable.VideoEnableManager;
import com.yy.mobile.ui.basicchanneltemplate.component.Component;
import com.yy.mobile.ui.meidabasicvideoview.compat.biz.miccard.MicCardController;
import com.yy.mobile.ui.meidabasicvideoview.compat.loading.AudienceVideoLoadingController;
import com.yy.mobile.ui.meidabasicvideoview.compat.mixlayout.layoutparser.LayoutParserFactory;
import com.yy.mobile.ui.meidabasicvideoview.compat.nonmixlayout.LayoutParsers;
import com.yy.mobile.ui.meidabasicvideoview.compat.video.AnchorVideoViewController;
import com.yy.mobile.ui.meidabasicvideoview.compat.video.AudienceVideoViewController;
import com.yy.mobile.ui.meidabasicvideoview.compat.video.VideoViewController;
import com.yy.mobile.ui.programinfo.SecondVideoControllerProvider;
import com.yy.mobile.ui.programinfo.SecondVideoUserInfoController;
import com.yy.mobile.ui.programinfo.DefaultSecondVideoUserInfoController;
import com.yy.mobile.util.log.Logger;
import com.garvato.core.CoreManager;
import com.garvato.core.flowmanagement.compatiblecore.audience.CompatibleAudienceCore;

public class AudienceVideoViewFragment extends Component {

    private static final String TAG = "AudienceVideoViewFragment";

    public static AudienceVideoViewFragment newInstance() {
        return new AudienceVideoViewFragment();
    }

    /**
     * Default route path used to look up a provider for the second-video user info controller;
     * annotated injection may replace it.
     */
    @Autowired(name = "channel_second_video_controller")
    String secondVideoControllerSchema = "/SecondVideo/UserInfo/Default";

    /**
     * Snapshot URL given to the loading controller at creation and again to any replacement passed
     * to setLoadingController.
     */
    @Autowired(name = "channel_screenshot_url")
    public String loadingSnapshot;

    /**
     * Replaced at runtime between the anchor and audience variants; every callback acts on
     * whichever instance is current.
     */
    protected VideoViewController mVideoViewController;

    protected ViewGroup mVideoParent;

    protected View mRootView;

    private AudienceVideoLoadingController mLoadingController;

    private MicCardController mMicCardController;

    private SecondVideoUserInfoController mSecondVideoUserInfoController;

    public AudienceVideoViewFragment() {
        Logger.info(TAG, "AudienceVideoViewFragment constructor called, this: %s", this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mVideoViewController.onOrientationChanged(newConfig.orientation);
        // The mic card gets only a portrait flag, so every non-portrait orientation is treated the
        // same way.
        mMicCardController.onOrientationChange(newConfig.orientation == Configuration.ORIENTATION_PORTRAIT);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Logger.info(TAG, "onCreateView called, this: %s", this);

        super.onCreateView(inflater, container, savedInstanceState);

        // The layout is inflated without attaching to the container, and the controllers are built
        // from the root view it returns.
        mRootView = inflater.inflate(R.layout.fragment_audience_videoview, container, false);
        mVideoParent = mRootView.findViewById(R.id.fl_audience_video_container);
        mVideoViewController = createVideoViewController(mVideoParent);
        mLoadingController = new AudienceVideoLoadingController(mRootView, loadingSnapshot);
        mMicCardController = new MicCardController(mRootView);
        initSecondVideoController();
        checkAudioMode();
        return mRootView;
    }

    private void initSecondVideoController() {
        // Any navigation result that is not a SecondVideoControllerProvider falls back to the
        // default controller built on the child fragment manager.
        Object intent = ARouter.getInstance().build(secondVideoControllerSchema).navigation();
        if (intent instanceof SecondVideoControllerProvider) {
            mSecondVideoUserInfoController = ((SecondVideoControllerProvider) intent).createUserInfoController(getChildFragmentManager());
        } else {
            mSecondVideoUserInfoController = new DefaultSecondVideoUserInfoController(getChildFragmentManager());
        }
    }

    private void checkAudioMode() {
        // An event is posted only when video is disabled; with video enabled nothing is sent here.
        if (!VideoEnableManager.getInstance().isVideoEnable()) {
            Logger.info(TAG, "notifyAudioMode on component created");
            EventCenter.getDefault().post(new AudioModeSwitchEvent(false));
        }
    }

    protected VideoViewController createVideoViewController(ViewGroup parent) {
        boolean hasOpenMic = CoreManager.getChannelCore().isMicOpen();
        Logger.info(TAG, "createVideoViewController called with: hasOpenMic = [" + hasOpenMic + "]");
        VideoViewController videoViewController;
        // An open mic selects the anchor controller, built with the current orientation and the
        // LayoutParsers parsers. Otherwise the audience controller is built with the
        // LayoutParserFactory parsers.
        if (hasOpenMic) {
            videoViewController = new AnchorVideoViewController(parent, getOrientation(), LayoutParsers.createParsers());
        } else {
            videoViewController = new AudienceVideoViewController(parent, LayoutParserFactory.createParsers());
        }
        return videoViewController;
    }

    @BusEvent(sync = true)
    public void onSwitchToAnchorMode(AnchorModeSwitchEvent event) {
        Logger.info(TAG, "onSwitchToAnchorMode called");
        // If an anchor controller is already in place, it is kept rather than released and
        // rebuilt. Unlike onSlideChannel, this path does not consult the mic state.
        if (mVideoViewController instanceof AnchorVideoViewController) {
            Logger.info(TAG, "onSwitchToAnchorMode called, current video controller is in anchor mode, do nothing");
            return;
        }

        Logger.info(TAG, "onSwitchToAnchorMode called, switch to anchor mode");
        // The old controller is released before its replacement is built in the same parent
        // container.
        mVideoViewController.release();
        int orientation = getOrientation();
        mVideoViewController = new AnchorVideoViewController(mVideoParent, orientation, LayoutParsers.createParsers());
    }

    @BusEvent
    public void onSlideChannel(ChannelSlideEvent event) {
        // A new controller is built only when its type disagrees with the mic state. The loading
        // snapshot is updated from the event in every case.
        if (needToRecreateVideoViewController()) {
            Logger.info(TAG, "onChannelSlide\uff0c recreate video view controller");
            if (mVideoViewController != null) {
                mVideoViewController.release();
            }
            mVideoViewController = createVideoViewController(mVideoParent);
        }
        mLoadingController.updateSnapshot(event.getSnapshotUrl());
    }

    private boolean needToRecreateVideoViewController() {
        boolean hasOpenMic = CoreManager.getChannelCore().isMicOpen();
        // Example: mic closed with an anchor controller makes the second clause true, so a rebuild
        // is needed; mic open with an anchor controller makes both clauses false. A controller of
        // neither type makes one clause true in both mic states.
        boolean needToReCreate = (hasOpenMic && !(mVideoViewController instanceof AnchorVideoViewController))
                || (!hasOpenMic && !(mVideoViewController instanceof AudienceVideoViewController));
        Logger.info(TAG, "needToRecreateVideoViewController called, needToReCreate: %b, hasOpenMic: %b, mVideoViewController: %s", needToReCreate, hasOpenMic, mVideoViewController);
        return needToReCreate;
    }

    private int getOrientation() {
        // Reads the current resource configuration rather than the value last passed to
        // onConfigurationChanged.
        return getResources().getConfiguration().orientation;
    }

    @BusEvent
    public void onVideoAudioModeSwitch(AudioModeSwitchEvent eventArgs) {
        Logger.info(TAG, "onVideoAudioModeSwitch called with: eventArgs = [" + eventArgs + "]");
        if (mVideoViewController != null) {
            mVideoViewController.onAudioModeChanged(eventArgs.audioMode);
        }
    }

    @Override
    public void onStop() {
        Logger.info(TAG, "onStop called, this: %s", this);
        super.onStop();
        mVideoViewController.onStop();
    }

    @Override
    public void onResume() {
        Logger.info(TAG, "onResume called, this: %s", this);
        super.onResume();
        // Records the load time-cost label on every resume, not only the first.
        CompatibleAudienceCore.timeCostTracker.record("loadVideoComponentTimeCost");
        mVideoViewController.onResume();
    }

    @Override
    public void onDestroyView() {
        Logger.info(TAG, "onDestroyView called, this: %s", this);
        super.onDestroyView();
        // The controllers are torn down after the superclass call, and the binder is unbound
        // afterwards, pairing with the bind in onViewCreated.
        mVideoViewController.onDestroyView();
        mLoadingController.release();
        mSecondVideoUserInfoController.release();
        mMicCardController.release();
        // The binder is null if onViewCreated never ran.
        if (mAudienceVideoViewFragmentSniperEventBinder != null) {
            mAudienceVideoViewFragmentSniperEventBinder.unBindEvent();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public void hideMicCard() {
        // The mic card exists only after onCreateView, so calls made before then do nothing.
        if (mMicCardController != null) {
            mMicCardController.hideRootView();
        }
    }


    public void setLoadingDrawable(Drawable loadingDrawable) {
        mLoadingController.updateLoadingDrawable(loadingDrawable);
    }

    public void setLoadingController(AudienceVideoLoadingController controller) {
        // The new controller takes the snapshot URL and the current loading drawable. The drawable
        // is read from the old controller before that controller is released and replaced.
        // mLoadingController must already exist.
        controller.updateSnapshot(loadingSnapshot);
        controller.updateLoadingDrawable(mLoadingController.getLoadingDrawable());
        mLoadingController.release();
        mLoadingController = controller;
    }

    public View getRootView() {
        return mRootView;
    }

    /**
     * Created lazily and reused across view recreations. Because the binder's compare-and-set
     * allows binding only once per instance, later bindEvent calls on it have no effect.
     */
    private EventBinder mAudienceVideoViewFragmentSniperEventBinder;
    @Override
    public void onViewCreated(View rootView, Bundle savedInstanceState) {
        if (mAudienceVideoViewFragmentSniperEventBinder == null) {
            mAudienceVideoViewFragmentSniperEventBinder = new AudienceVideoViewFragment$$EventBinder();
        }
        // Handlers are bound before the superclass's onViewCreated runs.
        mAudienceVideoViewFragmentSniperEventBinder.bindEvent(this);
        super.onViewCreated(rootView, savedInstanceState);
    }
}
