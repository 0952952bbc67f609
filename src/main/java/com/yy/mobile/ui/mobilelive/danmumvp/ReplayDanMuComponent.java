package com.yy.mobile.ui.mobilelive.danmumvp;

import android.view.View;

import com.garvato.core.CoreManager;
import com.garvato.core.mobilelive.MobileLiveReplayDanmuCore;
import com.yy.live.module.giftdanmu.DanmuManager;
import com.yy.mobile.ui.basicfunction.danmu.DanmuOpenStatusType;
import com.yy.mobile.ui.basicgunview.BaseDanMuComponent;

/**
 * The danmu layer of a mobile-live replay: the replayed chat that the replay-danmu service
 * ({@link MobileLiveReplayDanmuCoreImpl}, looked up here) hands to {@link DanmuManager} flies
 * across this view, in landscape (the replay's full-screen video) only. The replay is not a
 * channel, so joining a channel does nothing here, and the danmu view kind is chosen from the
 * replay configuration.
 */
public class ReplayDanMuComponent extends BaseDanMuComponent {

    @Override
    protected void initView() {
        super.initView();
        // Looking up the service creates it, and creating it subscribes to the replay's lines.
        // Without this call nothing reaches the danmu queue.
        CoreManager.getCore(MobileLiveReplayDanmuCore.class);
        if (tanmuView != null) {
            // The view is asked for its status with a listener created for the open state.
            tanmuView.queryDanmuOpenStatus(
                    DanmuManager.getInstance().createStatusListener(DanmuOpenStatusType.STATUS_OPEN));
        }
    }

    @Override
    protected boolean isReplayDanmuConfig() {
        return true;
    }

    @Override
    protected void doBgShow(boolean isLandscape) {
        if (mViewBg != null) {
            // The background shows only in landscape, matching when danmu are on.
            mViewBg.setVisibility(isLandscape ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    protected void onLandscape() {
        // Rotating to landscape turns danmu on, and rotating to portrait turns them off. The open
        // state follows the orientation, not the viewer's choice.
        DanmuManager.getInstance().setOpen(true);
    }

    @Override
    protected void onPortrait() {
        DanmuManager.getInstance().setOpen(false);
    }

    @Override
    protected boolean doSuperJoinChannelSuccess() {
        // Returning false keeps the base class's join-channel handling from running, since a
        // replay is not a channel.
        return false;
    }

    /**
     * Left empty because there is no channel join to set up.
     */
    @Override
    protected void initJoinChannelSuccess() {
    }
}
