package com.yy.live.module.giftdanmu;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.yy.mobile.ui.basicfunction.danmu.DanmuOpenStatusType;
import com.yy.mobile.ui.basicgunview.BaseDanMuComponent;
import com.yy.mobile.util.log.Logger;

/**
 * The danmu layer of the live room (LiveRoomKind): the gift, noble and chat danmu that the room's
 * modules hand to {@link DanmuManager} fly across this view. The view is shown in both
 * orientations; its free lines are offered to the shared danmu queue through
 * {@link DanMuUtil#createStatusListener}, which fires the queued danmu onto them.
 */
public class LiveChannelDanMuComponent extends BaseDanMuComponent {

    private static final String TAG = "LiveChannelDanMuComponent";

    /** Set while the view goes away, so the base closes the danmu instead of showing them. */
    private boolean mViewGoing;

    /**
     * The live room is watched in portrait too, so its danmu show in both orientations (until the
     * view goes).
     */
    @Override
    protected boolean shouldDanmuShow() {
        return !mViewGoing;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reset on each new view, since a component whose view was destroyed may get a new one.
        mViewGoing = false;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        // Set before the base tears down, so any show check during teardown already answers false.
        mViewGoing = true;
        super.onDestroyView();
    }

    @Override
    protected void initView() {
        super.initView();
        // Runs after super.initView() so the listener goes to whatever view the base leaves in
        // tanmuView.
        listenToDanmuQueue();
    }

    /** Hands the view's free lines to the shared queue, so the queued danmu are fired onto them. */
    private void listenToDanmuQueue() {
        if (tanmuView != null) {
            Logger.info(TAG, "danmu view listens to the shared danmu queue");
            tanmuView.queryDanmuOpenStatus(
                    DanmuManager.getInstance().createStatusListener(DanmuOpenStatusType.STATUS_OPEN));
        }
    }

    @Override
    protected boolean isReplayDanmuConfig() {
        // This is the live room, so the replay danmu config is not used.
        return false;
    }

    @Override
    protected void doBgShow(boolean isLandscape) {
        if (mViewBg != null) {
            // The background shows only in landscape; the danmu show in both orientations.
            mViewBg.setVisibility(isLandscape ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    protected void onLandscape() {
        // Both orientations open the danmu, in line with shouldDanmuShow.
        DanmuManager.getInstance().setOpen(true);
    }

    @Override
    protected void onPortrait() {
        DanmuManager.getInstance().setOpen(true);
    }

    @Override
    protected boolean doSuperJoinChannelSuccess() {
        return true;
    }

    /**
     * Joining a channel may have made a new danmu view (the channel's config picks the kind): it is
     * published to the shared queue again and listens to it.
     */
    @Override
    protected void initJoinChannelSuccess() {
        if (tanmuView != null) {
            // initView hands the current view to the queue again; with no view there is nothing to
            // hand over.
            initView();
        }
    }
}
