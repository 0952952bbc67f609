package com.yy.mobile.ui.pk.giftmodule;

import android.text.TextUtils;

import com.garvato.core.CoreManager;
import com.garvato.core.newpk.NewPkManager;
import com.yy.ent.mobile.activitytemplate.dto.pb.nano.Activity;
import com.yy.live.module.giftmodule.event.PullUpGiftEvent;
import com.yy.mobile.EventCenter;
import com.yy.mobile.core.INewPkActivitiesCore;
import com.yy.mobile.mvp.BasePresenter;
import com.yy.mobile.ui.pk.utils.PkRankingHelper;
import com.yy.mobile.util.RxErrorHandler;
import com.yy.mobile.util.log.Logger;

import java.util.concurrent.TimeUnit;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Presenter of the pick-gift PK panel ({@link NewPkActivitiesGiftComponent}): in this PK the
 * audience supports an anchor by sending gifts. It follows the activity's pick info and its start,
 * pick and end notices through the consumers of this package, counts the stage down, opens the
 * gift panel for the side the user picks ({@link PullUpGiftEvent}) and tells the gift panel
 * through {@link NewPkManager} which PK is running.
 * <p>
 * Only the gift PK types ({@link NewPkActivitiesGiftComponent#ONE_TO_ONE_PK},
 * {@link NewPkActivitiesGiftComponent#DRAFT_PK}) are followed.
 */
public class NewPkActivitiesGiftPresent extends BasePresenter<PkGiftView> {

    private static final String TAG = "NewPkActivitiesGiftPresent";

    private final CompositeDisposable broadcastDisposables = new CompositeDisposable();
    private Disposable pickInfoDisposable;
    private Disposable countDownDisposable;

    private Activity.PickInfoRsp pickInfo;
    private Activity.ActPickNotice notice;
    /**
     * This is null at the start of a round, so the round's first notice cannot animate a rise.
     */
    private Activity.ActPickNotice previousNotice;
    private Activity.ActStartNotice startNotice;
    private int pkType;
    private boolean readyState;
    private String backgroundUrl;
    private String readyingMsg;
    private long countDown;
    /** The anchor the user last picked (opened the gift panel for), 0 for none. */
    private long pickedAnchorUid;

    public static String tag() {
        return TAG;
    }

    /** The panel is up: follow the activity's notices and ask for its current state. */
    public void init() {
        broadcastDisposables.clear();
        INewPkActivitiesCore core = CoreManager.getCore(INewPkActivitiesCore.class);
        broadcastDisposables.add(core.registerEntBroadcast(Activity.ActStartNotice.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new PkStartNoticeConsumer(core, this), RxErrorHandler.errorConsumer(TAG, "start notice")));
        broadcastDisposables.add(core.registerEntBroadcast(Activity.ActPickNotice.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new PkPickNoticeConsumer(core, this), RxErrorHandler.errorConsumer(TAG, "pick notice")));
        broadcastDisposables.add(core.registerEntBroadcast(Activity.ActEndNotice.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new PkEndNoticeConsumer(core, this), RxErrorHandler.errorConsumer(TAG, "end notice")));
        requestPkInfo();
    }

    /** Asks for the activity's current pick state. */
    public void requestPkInfo() {
        INewPkActivitiesCore core = CoreManager.getCore(INewPkActivitiesCore.class);
        RxErrorHandler.safeDispose(pickInfoDisposable);
        pickInfoDisposable = core.requestPickInfo()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new PkPickInfoConsumer(core, this), RxErrorHandler.errorConsumer(TAG, "requestPickInfo"));
    }

    /** Whether a message of this PK type is for this panel. */
    public boolean checkType(int type) {
        return type == NewPkActivitiesGiftComponent.ONE_TO_ONE_PK || type == NewPkActivitiesGiftComponent.DRAFT_PK;
    }

    public void savePickInfo(Activity.PickInfoRsp rsp) {
        pickInfo = rsp;
        takeReadyingMsg(rsp.readyingMsg);
    }

    public Activity.PickInfoRsp getPickInfo() {
        return pickInfo;
    }

    public void saveNotice(Activity.ActPickNotice notice) {
        takeReadyingMsg(notice.readyingMsg);
        // The picked side's rise is measured against the notice before this one (see updateNotice).
        previousNotice = this.notice;
        this.notice = notice;
    }

    public void saveStart(Activity.ActStartNotice notice) {
        startNotice = notice;
    }

    private void takeReadyingMsg(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            readyingMsg = msg;
        }
    }

    /**
     * Applies the state of a pick-info answer: while picking is open, the gift panel learns the
     * running PK, the stage is counted down and both sides' supports and pick styles are shown.
     */
    public void applyPickStatus(Activity.PickInfoRsp rsp) {
        // Status 2 is the open picking stage. Any other status stops the countdown and takes the
        // gift panel out of the PK mode, but leaves the view as it is.
        if (rsp.status == 2) {
            NewPkManager.getInstance().setCurrentMode(rsp.type);
            startCountDown(rsp.leftTime);
            PkGiftView view = getView();
            if (view != null) {
                view.supportsUiShow(rsp.anchorOne, rsp.anchorTwo, rsp.type);
                view.pickStyleUiShow(rsp.anchorOne, rsp.anchorTwo, rsp.type);
            }
        } else {
            stopCountDown();
            NewPkManager.getInstance().reset();
        }
    }

    /**
     * A pick notice of the open stage: the gift panel learns the running PK, the countdown follows
     * the notice, and a rise of the side the user picked is animated.
     */
    public void updateNotice(Activity.ActPickNotice notice) {
        // The gift panel's mode is set again on every notice, so it follows the running PK type.
        NewPkManager.getInstance().setCurrentMode(notice.type);
        startCountDown(notice.leftTime);
        PkGiftView view = getView();
        // Without a pick by this user, no rise is animated. An anchor whose aid is 0 counts as no
        // pick.
        if (view == null || pickedAnchorUid == 0) {
            return;
        }
        long before = picksOf(previousNotice, pickedAnchorUid);
        long after = picksOf(notice, pickedAnchorUid);
        // Both notices must carry the picked anchor (-1 means it is missing). For example, 120
        // then 150 animates +30; with no previous notice nothing is animated.
        if (after > before && before >= 0) {
            boolean isAnchorOne = notice.anchorOne != null && notice.anchorOne.aid == pickedAnchorUid;
            view.updateCurPickLayoutType(isAnchorOne);
            view.pickScoreAnimShow(after - before);
        }
    }

    /**
     * -1 marks "not in this notice", which keeps it apart from an anchor with 0 picks.
     */
    private static long picksOf(Activity.ActPickNotice notice, long uid) {
        if (notice == null) {
            return -1;
        }
        if (notice.anchorOne != null && notice.anchorOne.aid == uid) {
            return notice.anchorOne.picks;
        }
        if (notice.anchorTwo != null && notice.anchorTwo.aid == uid) {
            return notice.anchorTwo.picks;
        }
        return -1;
    }

    /**
     * The user tapped a support button: the gift panel opens for that side's anchor. The layout
     * is one of the panel's PICK_LAYOUT_* values.
     */
    public void pick(int layoutType) {
        // In the 1v1 layouts the left buttons are anchor one; in the draft layouts the right
        // buttons are. Any other layout picks anchor two.
        boolean isAnchorOne = layoutType == NewPkActivitiesGiftComponent.Companion.getOneToOneLandscapeLeftLayout()
                || layoutType == NewPkActivitiesGiftComponent.Companion.getOneToOnePortraitLeftLayout()
                || layoutType == NewPkActivitiesGiftComponent.Companion.getDraftLandscapeRightLayout()
                || layoutType == NewPkActivitiesGiftComponent.Companion.getDraftPortraitRightLayout();
        Activity.AnchorPickInfo anchor = anchor(isAnchorOne);
        Logger.info(TAG, "#pick layoutType = %d, anchor = %s", layoutType, anchor == null ? null : anchor.aid);
        if (anchor == null) {
            return;
        }
        // The pick is remembered so later notices animate this side's rise.
        pickedAnchorUid = anchor.aid;
        EventCenter.getDefault().post(new PullUpGiftEvent(anchor));
    }

    private Activity.AnchorPickInfo anchor(boolean isAnchorOne) {
        // The newest notice wins over the pick info. This is null while neither is known, and then
        // the tap is ignored.
        if (notice != null) {
            return isAnchorOne ? notice.anchorOne : notice.anchorTwo;
        }
        if (pickInfo != null) {
            return isAnchorOne ? pickInfo.anchorOne : pickInfo.anchorTwo;
        }
        return null;
    }

    /** Counts the stage down once a second; when it ends, the panel shows the readying state. */
    private void startCountDown(long seconds) {
        stopCountDown();
        if (seconds <= 0) {
            return;
        }
        // For example, 3 shows 3 at once, then 2 and 1 on the next ticks; on the third tick it
        // shows 0 and the readying text.
        countDown = seconds;
        showCountDown();
        countDownDisposable = Flowable.interval(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(tick -> {
                    countDown--;
                    // At zero the timer stops itself. readyState is set even when the view is
                    // gone.
                    if (countDown > 0) {
                        showCountDown();
                    } else {
                        stopCountDown();
                        readyState = true;
                        PkGiftView view = getView();
                        if (view != null) {
                            view.countDownShow(PkRankingHelper.formatCountDown(0), pkType);
                            view.readyingShow(readyText(), true);
                        }
                    }
                }, RxErrorHandler.errorConsumer(TAG, "count down"));
    }

    private void showCountDown() {
        PkGiftView view = getView();
        if (view != null) {
            view.countDownShow(PkRankingHelper.formatCountDown(countDown), pkType);
        }
    }

    private void stopCountDown() {
        RxErrorHandler.safeDispose(countDownDisposable);
        countDownDisposable = null;
    }

    /** A new round: the user's pick is forgotten and the bar's round state cleared. */
    public void resetPick() {
        pickedAnchorUid = 0;
        PkGiftView view = getView();
        if (view != null) {
            view.reset();
        }
    }

    /** Back to a fresh round before the ready stage: no pick, no countdown, no stale notice. */
    public void resetState() {
        resetPick();
        stopCountDown();
        // The old round's notice is dropped so the new round's first notice is not compared with
        // it.
        previousNotice = null;
    }

    /** The PK ended: its ranking is shown over the room. */
    public void endPk(Activity.AnchorPickInfo[] pkAnchors, String backgroundUrl) {
        PkGiftView view = getView();
        if (view == null) {
            return;
        }
        // An end notice without a background falls back on the one saved for the activity.
        PkRankingHelper.showRanking(view.getComponentFragmentManager(), pkAnchors,
                TextUtils.isEmpty(backgroundUrl) ? this.backgroundUrl : backgroundUrl, true);
    }

    /** Closes the ended PK: bar, logo and readying text go, the gift panel leaves the PK mode. */
    public void finishPk() {
        stopCountDown();
        readyState = false;
        NewPkManager.getInstance().reset();
        PkGiftView view = getView();
        if (view != null) {
            view.hidePkBar();
            view.hideLogo();
            view.readyingShow(readyText(), false);
        }
        // The cached pick info and notice remain until release(), so anchor() can still resolve
        // from them.
        reset();
    }

    /** Forgets the round's state (on leaving or joining a channel, and when a PK is finished). */
    public void reset() {
        pkType = 0;
        readyState = false;
        pickedAnchorUid = 0;
        previousNotice = null;
        PkGiftView view = getView();
        if (view != null) {
            view.reset();
        }
    }

    /** Drops the cached messages and stops the countdown. */
    public void release() {
        // The notice subscriptions are kept, so notices still arrive after release. readyingMsg
        // also survives it.
        stopCountDown();
        RxErrorHandler.safeDispose(pickInfoDisposable);
        pickInfo = null;
        notice = null;
        startNotice = null;
        backgroundUrl = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Subscriptions are cleared before the cached state, so no notice arrives after release().
        broadcastDisposables.clear();
        release();
    }

    /** The activity's logo: its background picture, "" while none is known. */
    public String logoUrl() {
        // The logo shown is the activity's background picture.
        return backgroundUrl == null ? "" : backgroundUrl;
    }

    /** The readying message, "" while none is known. */
    public String readyText() {
        return readyingMsg == null ? "" : readyingMsg;
    }

    public int getPkType() {
        return pkType;
    }

    public void setPkType(int pkType) {
        this.pkType = pkType;
    }

    public boolean isReadyState() {
        return readyState;
    }

    public void setReadyState(boolean readyState) {
        this.readyState = readyState;
    }

    public String getBackgroundUrl() {
        return backgroundUrl;
    }

    public void setBackgroundUrl(String backgroundUrl) {
        this.backgroundUrl = backgroundUrl;
    }
}
