/*
 * Shows danmu on a canvas view in a live room and turns a click on a danmu into an offer to join
 * the channel it points to. Setup runs twice, once from initView and again from
 * initJoinChannelSuccess. Each time it attaches the click listener, asks the view for its open
 * status through obtainDanmuLisenter, and sets levels 0 to 3 to 2. The status callback replies by
 * sending a gun power danmu for each level the returned map marks as on. Visibility rests on the
 * isShowDanmu flag, which both shouldDanmuShow and isDanmuEnabled return, so pause and resume work
 * by saving, clearing and restoring that flag.
 */
package com.yy.live.module.InvincibleDanmu;

import android.os.Bundle;

import com.yy.live.helper.DialogHelper;
import com.yy.live.module.giftdanmu.GiftDanmuParser;
import com.yy.mobile.ui.basicgunview.BaseDanMuComponent;
import com.yy.mobile.ui.basicgunview.danmucanvas.view.DanmuViewCanvas;
import com.yy.mobile.ui.basicgunview.danmucanvas.Bean.DanmuItem;
import com.yy.mobile.ui.basicgunview.newgunpower.TextGunPower;
import com.yy.mobile.ui.basicgunview.newgunpower.DanmuClickListener;
import com.yy.mobile.ui.basicgunview.newgunpower.GunPowerListener;
import com.yy.mobile.util.log.Logger;
import com.garvato.core.CoreManager;
import com.garvato.core.live.LiveCore.JoinChannelIntent;

import java.util.HashMap;
import java.util.List;

/**
 * Danmu component drawn on a canvas view; danmu show only while isShowDanmu is true, which is set
 * two seconds after initView, cleared on pause and restored on resume.
 */
public class InvinciblelDanMuComponent extends BaseDanMuComponent {

    private static final String TAG = "InvinciblelDanMuComponent";

    public static InvinciblelDanMuComponent newInstance() {
        return new InvinciblelDanMuComponent();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Logger.info(TAG, "onCreate" );
    }

    @Override
    public boolean isDanmuEnabled() {
        return shouldDanmuShow();
    }

    @Override
    public void initView() {
        // Fills levels 0 through 3 with the value 2 before the status query, because the status
        // callback stops when the view's level map is null.
        for (int i = 0; i < 4; i++) {
            tanmuView.setLevelMap(i, 2);
        }
        tanmuView.setOnClickListener(liveDanmuClickListener);
        tanmuView.queryDanmuOpenStatus(obtainDanmuLisenter);
        // After 2000 ms the flag is set even if the component is paused, but the view is sized and
        // shown only when it is not paused.
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                isShowDanmu = true;
                if (shouldDanmuShow() && !isPaused()) {
                    // The display width in pixels is kept in totalWidth and handed to the view as
                    // its screen width.
                    totalWidth = getResources().getDisplayMetrics().widthPixels;
                    showSelf();
                    if (tanmuView != null) {
                        tanmuView.setScreenWidth(totalWidth);
                    }
                    setDanmuViewLayoutForShowView();
                    // Opens the view only when its danmu switch reports off, so an already open
                    // view is not opened again.
                    if (tanmuView != null && !(tanmuView.onDanmuSwitch())) {
                        tanmuView.setOpenView();
                    }
                }
            }
        }, 2000);

    }


    /**
     * Click handler used by both setup paths; it reads channel ids from the clicked danmu's
     * metaData and ignores danmu whose metaData is null.
     */
    protected DanmuClickListener liveDanmuClickListener = new DanmuClickListener() {

        @Override
        public final void onDanmuClick(DanmuItem danmu) {

            String metaData = null;
            if ((metaData = danmu.metaData) == null) {
                return;
            }

            try {
                // Failures in parsing or in reading the current channel are caught and logged
                // below, so a malformed metaData cannot break the click.
                List<GiftDanmuParser.ChannelInfo> infoList = GiftDanmuParser.parseChannelInfo(metaData);
                long topSid = CoreManager.getChannelCore().getCurrentChannelInfo().topSid;
                long subSid = CoreManager.getChannelCore().getCurrentChannelInfo().subSid;

                // Offer to switch only when the danmu points to another channel
                if (infoList != null && infoList.size() > 0) {
                    // Only the first parsed entry counts, and both ids must match to skip the
                    // dialog: with the current channel at top 10 and sub 20, an entry of 10/20
                    // shows nothing, while 10/21 asks.
                    final GiftDanmuParser.ChannelInfo entInfo = infoList.get(0);
                    if (entInfo != null && !((entInfo.topSid == topSid) && (entInfo.subSid == subSid))) {
                        new DialogHelper(getContext()).showOkCancelDialog("是否切换频道？", "确定", "取消", true, new DialogHelper.OkCancelListener() {
                            @Override
                            public void onCancelClick() {

                            }

                            @Override
                            public void onOkClick() {
                                // Confirming joins the entry's top and sub channel through the
                                // join intent builder; cancelling does nothing.
                                JoinChannelIntent.builder(entInfo.topSid, entInfo.subSid)
                                        .setFrom("90001").build().joinChannel(getContext());
                            }
                        });
                    }
                }
            } catch (Throwable t) {
                Logger.error("InvinciblelDanMuComponent", t);
            }
        }
    };


    @Override
    protected void initDanmuView() {
        tanmuView = new DanmuViewCanvas(getContext());
        Logger.info("InvinciblelDanMuComponent", "DanmuViewCanvas");
        // The canvas view is flagged as not a surface view, and its alpha is set to 100.
        isSurfaceView = false;
        tanmuView.setDanMuAlpha(100);
    }

    @Override
    protected boolean shouldDanmuShow() {
        return isShowDanmu;
    }


    /**
     * Counter appended to each gun power text and raised once per danmu sent, so no two texts are
     * the same.
     */
    int num = 0;

    public GunPowerListener obtainDanmuLisenter = new GunPowerListener() {
        @Override
        public void onLineStatusUpdate(HashMap<Integer, Boolean> levelMap) {
            if (levelMap == null) {
                return;
            }
            try {
                // Send a gun power danmu for every level that is switched on
                for (int i = levelMap.size() - 1; i >= 0; i--) {
                    if (levelMap.get(i)) {
                        // A null level map on the view ends the whole loop, so no lower level gets
                        // a danmu after it.
                        if (tanmuView.getLevelMap() == null) {
                            return;
                        }
                        TextGunPower orderState = new TextGunPower(123, "sdfwef=" + (num++), -1);
                        orderState.nickname = ("mynic");
                        // The item is prepared with the context before it is sent at level i.
                        orderState.prepare(getContext());
                        tanmuView.sendGunPower(orderState, i);
                    }
                }
            } catch (Throwable e) {
                Logger.error(TAG, "getGunPower: t=" + e);
            }
        }
    };

    /**
     * Visibility flag returned by shouldDanmuShow; it stays false until the delayed task in
     * initView runs.
     */
    private boolean isShowDanmu = false;

    /**
     * Holds the flag's value at the last pause so that onResume can restore it.
     */
    private boolean wasShowDanmuBeforePause = false;

    @Override
    public void onOrientationChanged(boolean isPortrait) {
    }

    @Override
    protected boolean doSuperJoinChannelSuccess() {
        return true;
    }

    @Override
    protected void initJoinChannelSuccess() {
        // Repeats the initView setup after a channel join and is skipped if the view does not
        // exist yet; here the levels are set after the status query instead of before it.
        if (tanmuView != null) {
            tanmuView.setOnClickListener(liveDanmuClickListener);
            tanmuView.queryDanmuOpenStatus(obtainDanmuLisenter);
            for (int i = 0; i < 4; i++) {
                tanmuView.setLevelMap(i, 2);
            }
        }
    }

    @Override
    protected void doBgShow(boolean isShow) {
    }

    @Override
    protected void onLandscape() {
    }

    @Override
    protected void onPortrait() {
    }



    @Override
    protected boolean isReplayDanmuConfig() {
        return false;
    }

    @Override
    public void onResume() {
        // Restores the flag before super.onResume, so the base resume already sees danmu as
        // enabled; if the flag was off at pause, it is left as it is.
        if (wasShowDanmuBeforePause) {
            isShowDanmu = true;
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        // Saves the flag, then clears it before super.onPause, so the base pause sees danmu as
        // disabled.
        wasShowDanmuBeforePause = isShowDanmu;
        isShowDanmu = false;
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
