/*
 * Reads the end-of-show extras once in onCreate into a MobileLiveLeaveBundleInfo and three
 * activity fields, then fills the title, counts, message and replay button from them. The replay
 * button and its click share one test, canReplay, so the button is shown and acts only when a
 * replay is flagged, a replay id is present and the anchor id is positive. Event handlers are
 * bound through a binder object that is kept across bind and unbind.
 */
package com.yy.mobile.ui.mobilelive;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.yy.android.sniper.api.event.EventBinder;
import com.yy.mobile.plugin.main.events.LiveOverAchievementEvent;
import com.yy.mobile.plugin.main.events.NeedRecordResponseEvent;
import com.yy.mobile.plugin.pluginunionlive.R;
import com.yy.mobile.ui.BasePluginEntLiveActivity;
import com.yy.mobile.ui.LiveNavigationUtils;
import com.yy.mobile.util.log.Logger;
import com.garvato.core.mobilelive.MobileLiveConstants;

/**
 * Page shown when a mobile live show ends (or is left for a privacy reason): the show's counts and,
 * when a replay was recorded, a way into it. The extras are those that
 * {@link LiveNavigationUtils#toMobileLiveLeave} and {@link LiveNavigationUtils#toMobileLivePricyLeave}
 * put, read in the same order into a {@link MobileLiveLeaveBundleInfo}.
 */
public class MobileLiveLeaveActivity extends BasePluginEntLiveActivity implements View.OnClickListener {
    private static final String TAG = "MobileLiveLeaveActivity";

    /**
     * Set once in onCreate and read by the view code, the click handler and getLeaveInfo; it is
     * null before onCreate runs.
     */
    private MobileLiveLeaveBundleInfo mLeaveInfo;
    /**
     * These three values are kept on the activity rather than in the bundle info; each is false,
     * null or 0 when the caller put no such extra.
     */
    private boolean mAnchorToLinkChannel;
    private String mPricyRoomId;
    private int mReplayType;
    /**
     * Created on the first onEventBind and reused for every later bind and unbind.
     */
    private EventBinder mMobileLiveLeaveActivitySniperEventBinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_mobile_live_leave);
        // Must come before showLeaveInfo and before any click can arrive, since both read
        // mLeaveInfo.
        mLeaveInfo = readLeaveInfo(getIntent());
        Logger.info(TAG, "onCreate leaveInfo=" + mLeaveInfo);
        findViewById(R.id.btn_leave).setOnClickListener(this);
        findViewById(R.id.leave_replay).setOnClickListener(this);
        showLeaveInfo();
    }

    /**
     * Each getXxxExtra falls back to 0, false or null for an absent key, so a bare intent yields
     * zero counts, no replay id and leaveType 0, and isIntentReplay false makes canReplay false
     * and hides the replay button.
     */
    private MobileLiveLeaveBundleInfo readLeaveInfo(Intent intent) {
        MobileLiveLeaveBundleInfo info = new MobileLiveLeaveBundleInfo(intent.getLongExtra(MobileLiveConstants.ID_E, 0));
        info.isIntentReplay = intent.getBooleanExtra(MobileLiveConstants.FLAG_A, false);
        info.praiseNum = intent.getLongExtra(MobileLiveConstants.ID_A, 0);
        info.guestNum = intent.getLongExtra(MobileLiveConstants.ID_B, 0);
        info.followNum = intent.getLongExtra(MobileLiveConstants.ID_C, 0);
        info.timeLength = intent.getLongExtra(MobileLiveConstants.ID_D, 0);
        info.replayId = intent.getStringExtra(MobileLiveConstants.STR_A);
        info.playUrl = intent.getStringExtra(MobileLiveConstants.STR_C);
        info.bgImgUrl = intent.getStringExtra(MobileLiveConstants.STR_B);
        info.mobileLiveTitle = intent.getStringExtra(MobileLiveConstants.STR_D);
        info.title = intent.getStringExtra(MobileLiveConstants.STR_E);
        info.errorMsg = intent.getStringExtra(MobileLiveConstants.STR_F);
        info.isLiveTurn = intent.getBooleanExtra(MobileLiveConstants.FLAG_B, false);
        info.leaveType = intent.getIntExtra(MobileLiveConstants.INDEX, 0);
        info.tid = intent.getLongExtra(MobileLiveConstants.ID_F, 0);
        info.sid = intent.getLongExtra(MobileLiveConstants.ID_G, 0);
        info.timeStart = intent.getLongExtra(MobileLiveConstants.ID_H, 0);
        info.isPricyReason = intent.getBooleanExtra(MobileLiveConstants.PRICY_FLAG, false);
        info.isShowKnowDialog = intent.getBooleanExtra(MobileLiveConstants.PRICY_SECOND_FLAG, false);
        mPricyRoomId = intent.getStringExtra(MobileLiveConstants.PRICY_STR);
        mAnchorToLinkChannel = intent.getBooleanExtra(MobileLiveConstants.FLAG_C, false);
        // The key is the replay activity's constant, and the value is passed on unchanged as the
        // replay type when the replay button is used.
        mReplayType = intent.getIntExtra(MobileLiveReplayActivity.DATA_REPLAY_TYPE, 0);
        return info;
    }

    private void showLeaveInfo() {
        // A null or empty title leaves whatever text the layout gives.
        if (!TextUtils.isEmpty(mLeaveInfo.title)) {
            ((TextView) findViewById(R.id.mobile_live_leave_title)).setText(mLeaveInfo.title);
        }
        ((TextView) findViewById(R.id.mobile_live_leave_stats)).setText(getString(R.string.mobile_live_leave_stats,
                mLeaveInfo.praiseNum, mLeaveInfo.guestNum, mLeaveInfo.followNum));
        // The message view is only ever made visible here and never hidden, so its layout
        // visibility holds when errorMsg is empty.
        TextView message = (TextView) findViewById(R.id.mobile_live_leave_message);
        if (!TextUtils.isEmpty(mLeaveInfo.errorMsg)) {
            message.setText(mLeaveInfo.errorMsg);
            message.setVisibility(View.VISIBLE);
        }
        // Uses the same test as onClick, so a visible button is one that acts.
        findViewById(R.id.leave_replay).setVisibility(canReplay() ? View.VISIBLE : View.GONE);
    }

    private boolean canReplay() {
        // All three must hold: isIntentReplay true with replayId "abc" but anchorId 0 gives false,
        // as does a null or empty replayId.
        return mLeaveInfo.isIntentReplay && !TextUtils.isEmpty(mLeaveInfo.replayId) && mLeaveInfo.anchorId > 0;
    }

    /**
     * These getters return the values read in onCreate, and null or false before it runs.
     */
    public MobileLiveLeaveBundleInfo getLeaveInfo() {
        return mLeaveInfo;
    }

    public boolean isAnchorToLinkChannel() {
        return mAnchorToLinkChannel;
    }

    public String getPricyRoomId() {
        return mPricyRoomId;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_leave) {
            // Closing the page is all the leave button does.
            finish();
        } else if (v.getId() == R.id.leave_replay && canReplay()) {
            // The page is finished before the replay opens, so backing out of the replay does not
            // land here again.
            finish();
            // mReplayType is the type read from the intent (0 when absent), and REPLAY_SOURCE_TYPE
            // is passed as the source.
            LiveNavigationUtils.toMobileLiveReplayWithType(this, mLeaveInfo.replayId, mLeaveInfo.anchorId,
                    mLeaveInfo.playUrl, mLeaveInfo.bgImgUrl, mLeaveInfo.mobileLiveTitle,
                    MobileLiveConstants.REPLAY_SOURCE_TYPE, mReplayType);
        }
    }

    /** The host answered whether the show is to be recorded. */
    public void isNeedRecordResponse(NeedRecordResponseEvent event) {
        // Only logged; nothing on the page changes, and the same holds for the achievement event
        // below.
        Logger.info(TAG, "isNeedRecordResponse " + event);
    }

    /** The host sent the show's achievements. */
    public void onGetLiveOverAchievement(LiveOverAchievementEvent event) {
        Logger.info(TAG, "onGetLiveOverAchievement " + event);
    }

    @Override
    public void onEventBind() {
        // The superclass binds its handlers first, then this class's own.
        super.onEventBind();
        if (mMobileLiveLeaveActivitySniperEventBinder == null) {
            mMobileLiveLeaveActivitySniperEventBinder = new MobileLiveLeaveActivity$$EventBinder();
        }
        // Binds this instance on each call, so after an unbind a later onEventBind reattaches the
        // same binder.
        mMobileLiveLeaveActivitySniperEventBinder.bindEvent(this);
    }

    @Override
    public void onEventUnBind() {
        super.onEventUnBind();
        // A null binder means onEventBind never ran, so there is nothing to unbind; the binder is
        // kept for a later bind.
        if (mMobileLiveLeaveActivitySniperEventBinder != null) {
            mMobileLiveLeaveActivitySniperEventBinder.unBindEvent();
        }
    }
}
