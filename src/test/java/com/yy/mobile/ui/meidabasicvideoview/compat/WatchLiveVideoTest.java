/*
 * Tests parts of the audience live video view against a fragment_audience_videoview layout. setUp
 * starts the plug-in, sets the resource flavor, clears the no-live flag and joins a channel in
 * MicQueue_Mode before opening the host activity, so every controller sees the same room state.
 * The first test follows AudienceVideoLoadingController and MicCardController through play, no
 * stream and play again, using VideoPlayStatusManager and EventCenter. The second sends a
 * second-mic video size to VideoSizeManager and checks the portrait layout that
 * AnchorVideoViewController gives the second view. Each controller is released at the end of its
 * test.
 */
package com.yy.mobile.ui.meidabasicvideoview.compat;

import android.content.res.Configuration;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.duowan.mobile.entlive.HostActivities;
import com.garvato.core.CoreManager;
import com.garvato.core.basechannel.ChannelCoreStandIn;
import com.garvato.core.channel.ChannelInfo;
import com.teldafen.mobile.spdt.ResourceUtils;
import com.teldafen.mobile.spdt.annotation.PrimarySpdtAnnotation;
import com.yy.mobile.EventCenter;
import com.yy.mobile.plugin.pluginunionlive.PluginEntryPoint;
import com.yy.mobile.plugin.pluginunionlive.R;
import com.yy.mobile.sdkwrapper.flowmanagement.api.audience.playstatus.VideoPlayStatusManager;
import com.yy.mobile.sdkwrapper.flowmanagement.api.audience.streamcompat.StreamCompatManager;
import com.yy.mobile.sdkwrapper.flowmanagement.api.layout.videosize.VideoSizeManager;
import com.yy.mobile.sdkwrapper.flowmanagement.base.audience.playstatus.VideoPlayStatus;
import com.yy.mobile.sdkwrapper.flowmanagement.base.entity.PlayStatusChangeInfo;
import com.yy.mobile.sdkwrapper.flowmanagement.base.entity.VideoSizeInfo;
import com.yy.mobile.sdkwrapper.flowmanagement.event.audience.NoVideoStreamEvent;
import com.yy.mobile.sdkwrapper.flowmanagement.internal.audience.nolive.NoLiveManager;
import com.yy.mobile.ui.meidabasicvideoview.compat.biz.miccard.MicCardController;
import com.yy.mobile.ui.meidabasicvideoview.compat.loading.AudienceVideoLoadingController;
import com.yy.mobile.ui.meidabasicvideoview.compat.nonmixlayout.LayoutParsers;
import com.yy.mobile.ui.meidabasicvideoview.compat.video.AnchorVideoViewController;
import com.yy.mobile.ui.meidabasicvideoview.uicore.MainVideoSiteHolder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The live video view: loading until the stream plays, the mic card when the stream is gone, the
 * anchor's two non-mixed views laid out side by side below the top margin (portrait) once the
 * second mic streams.
 */
@RunWith(RobolectricTestRunner.class)
public class WatchLiveVideoTest {

    @After
    public void closeHostActivities() {
        HostActivities.closeAll();
    }

    /**
     * Both fields are set in setUp before each test.
     */
    private FragmentActivity activity;
    private View root;

    @Before
    public void setUp() {
        new PluginEntryPoint().start(RuntimeEnvironment.getApplication());
        ResourceUtils.setFlavor(new PrimarySpdtAnnotation());
        NoLiveManager.getInstance().setCurrentNoLive(false);
        ChannelInfo info = new ChannelInfo();
        info.channelMode = ChannelInfo.ChannelMode.MicQueue_Mode;
        ((ChannelCoreStandIn) CoreManager.getChannelCore()).setJoined(info);
        activity = HostActivities.open(FragmentActivity.class);
        // Inflated with a null parent, so the layout is not attached to the activity's window.
        root = LayoutInflater.from(activity).inflate(R.layout.fragment_audience_videoview, null);
    }

    @Test
    public void loadingThenMicCardThenVideo() {
        // Both controllers take the same root and look up their own subviews in it. The loading
        // view starts visible.
        AudienceVideoLoadingController loading = new AudienceVideoLoadingController(root, null);
        MicCardController micCard = new MicCardController(root);
        View loadingRoot = root.findViewById(R.id.ll_audience_video_loading_root);
        View cardRoot = root.findViewById(R.id.layout_audience_video_mic_card_root);
        assertEquals(View.VISIBLE, loadingRoot.getVisibility());

        PlayStatusChangeInfo first = new PlayStatusChangeInfo();
        // The first PLAYING status hides the loading view with no looper idling.
        VideoPlayStatusManager.getInstance().notifyPlayStatusChanged(first, VideoPlayStatus.PLAYING);
        assertEquals(View.GONE, loadingRoot.getVisibility());

        // A card image is given to the main video site holder before the no-stream event, so the
        // card has an image to show.
        CoreManager.getCore(MainVideoSiteHolder.class).loadImage("http://card", "http://card", null);
        EventCenter.getDefault().post(new NoVideoStreamEvent());
        // The card is checked only after six seconds of main-looper time, so it is expected to
        // appear within that time.
        shadowOf(getMainLooper()).idleFor(6, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, cardRoot.getVisibility());
        assertEquals(View.VISIBLE, root.findViewById(R.id.iv_mic_card).getVisibility());

        // PLAYING again for the same info hides the card at once.
        VideoPlayStatusManager.getInstance().notifyPlayStatusChanged(first, VideoPlayStatus.PLAYING);
        assertEquals(View.GONE, cardRoot.getVisibility());
        loading.release();
        micCard.release();
    }

    @Test
    public void anchorViewsSplitWhenSecondMicStreams() {
        FrameLayout parent = new FrameLayout(activity);
        activity.setContentView(parent);
        // Two stream uids are set, so a second anchor view is expected. Calling this with no uids
        // at the end clears them.
        StreamCompatManager.getInstance().setVideoStreamUids(11L, 22L);
        // Built for portrait with the parsers from LayoutParsers.createParsers().
        AnchorVideoViewController controller = new AnchorVideoViewController(parent,
                Configuration.ORIENTATION_PORTRAIT, LayoutParsers.createParsers());
        VideoSizeInfo second = new VideoSizeInfo();
        second.micIndex = 1;
        second.videoWidth = 640;
        second.videoHeight = 480;
        // A 640 by 480 size is sent for mic index 1, the second mic.
        VideoSizeManager.getInstance().notifyVideoSizeChanged(second);

        // The second view is expected at child 1. Its leftMargin and width are both half of
        // second.width, so it fills the right half, and its top margin is positive.
        View secondView = parent.getChildAt(1);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) secondView.getLayoutParams();
        assertEquals(View.VISIBLE, secondView.getVisibility());
        assertEquals(second.width / 2, params.leftMargin);
        assertEquals(second.width / 2, params.width);
        assertTrue(params.topMargin > 0);
        controller.release();
        // After release and clearing the uids, the parent must have no children left.
        StreamCompatManager.getInstance().setVideoStreamUids();
        assertEquals(0, parent.getChildCount());
    }
}
