/*
 * Drives the PK bar of the one-to-one and draft pick activities. It listens on the main thread to
 * start, pick and end broadcasts and to a pick-info answer, keeps the latest of these as the
 * round's state, and turns each status into view calls: readying text, bar, picks, logo and
 * countdown. onComponentCreated runs first to subscribe and fetch the state. onPickClick then goes
 * through an optional subscribe dialog toward startPick, which sends the pick for the stored side
 * and reports it, and onPickRsp shows the result. Messages of other types are dropped, and
 * onDestroy ends all subscriptions.
 */
package com.yy.mobile.ui.pk;

import com.garvato.core.CoreManager;
import com.garvato.core.subscribe.SubscribeCore;
import com.yy.ent.mobile.activitytemplate.dto.pb.nano.Activity;
import com.yy.mobile.core.INewPkActivitiesCore;
import com.yy.mobile.mvp.BasePresenter;
import com.yy.mobile.ui.pk.utils.PkRankingHelper;
import com.yy.mobile.ui.utils.dialog.ConfirmDialogParams;
import com.yy.mobile.ui.utils.dialog.DialogLinkManager;
import com.yy.mobile.util.RxErrorHandler;
import com.yy.mobile.util.log.Logger;

import java.util.concurrent.TimeUnit;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Presenter of the PK activity bar ({@link NewPkActivitiesComponent}): follows the pick activity
 * of the channel (pick info on joining, start, pick and end notices of the 1v1 and draft PKs),
 * counts the stage down, and sends the user's picks through {@link INewPkActivitiesCore}.
 * <p>
 * Only the PK types of the bar ({@link NewPkActivitiesComponent#ONE_TO_ONE_PK} and
 * {@link NewPkActivitiesComponent#DRAFT_PK}) are followed; the gift PK types belong to the gift
 * PK panel.
 */
public class NewPkActivitiesPresent extends BasePresenter<PkActivitiesView> {

    public static final String tag = "NewPkActivitiesPresent";

    /** Status of a PK: the activity is getting ready. */
    static final int STATUS_READY = 1;
    /** Status of a PK: picking is open. */
    static final int STATUS_PICKING = 2;

    /**
     * Whether the subscribe dialog was answered: it is asked once, before the first pick. Shared by
     * every instance (and read by PkPickClickReporter).
     */
    public static boolean dialogConfirmed = false;
    /** Whether the user chose to subscribe in that dialog. */
    public static boolean isSubscribeChecked = false;

    /**
     * Holds the three broadcast subscriptions and each pick report. clear() disposes them but
     * leaves the container usable, so the component can be created again.
     */
    private final CompositeDisposable broadcastDisposables = new CompositeDisposable();
    private Disposable pickInfoDisposable;
    private Disposable countDownDisposable;
    private Disposable pickDisposable;
    private Disposable subscribeDisposable;

    /**
     * The latest pick-info answer and the latest pick notice. anchor() reads the notice first and
     * falls back to the answer.
     */
    private Activity.PickInfoRsp pickInfo;
    private Activity.ActPickNotice pickNotice;
    private int pkMode;
    private long activityId;
    private String groupId;
    /**
     * Both start as "" and keep the last non-empty value carried by any message. clearPkCache
     * leaves them untouched, so they carry over into the next activity.
     */
    private String logoUrl = "";
    private String readyingMsg = "";
    private boolean readyingShow;
    /**
     * Null while no countdown has been started since the last clearPkCache.
     */
    private Long countDown;
    /** The side of the pick being sent. */
    private boolean pickAnchorOne = true;
    /** Picks this user sent in this round. */
    private long pickCount;

    private INewPkActivitiesCore core() {
        return CoreManager.getCore(INewPkActivitiesCore.class);
    }

    /**
     * The bar's view is up: follow the activity's notices and ask for its current state.
     */
    public void onComponentCreated() {
        // Drops earlier subscriptions so that a second call does not receive each broadcast twice.
        broadcastDisposables.clear();
        INewPkActivitiesCore core = core();
        broadcastDisposables.add(core.registerEntBroadcast(Activity.ActStartNotice.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onStartNotice, RxErrorHandler.errorConsumer(tag, "start notice")));
        broadcastDisposables.add(core.registerEntBroadcast(Activity.ActPickNotice.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onPickNotice, RxErrorHandler.errorConsumer(tag, "pick notice")));
        broadcastDisposables.add(core.registerEntBroadcast(Activity.ActEndNotice.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onEndNotice, RxErrorHandler.errorConsumer(tag, "end notice")));
        requestPkInfo();
    }

    /** Asks for the activity's current pick state. */
    public void requestPkInfo() {
        // Only the newest request's answer is handled; an older one still in flight is disposed.
        RxErrorHandler.safeDispose(pickInfoDisposable);
        pickInfoDisposable = core().requestPickInfo()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onPickInfo, RxErrorHandler.errorConsumer(tag, "requestPickInfo"));
    }

    static boolean isBarType(int type) {
        return type == NewPkActivitiesComponent.ONE_TO_ONE_PK || type == NewPkActivitiesComponent.DRAFT_PK;
    }

    void onPickInfo(Activity.PickInfoRsp rsp) {
        Logger.info(tag, "#onPickInfo type = %d, status = %d, leftPicks = %d", rsp.type, rsp.status, rsp.leftPicks);
        PkActivitiesView view = getView();
        // Nothing is stored while no view is attached, so an answer arriving then is lost until
        // requestPkInfo runs again.
        if (view == null || !isBarType(rsp.type)) {
            return;
        }
        pickInfo = rsp;
        pkMode = rsp.type;
        activityId = rsp.actId;
        groupId = rsp.groupId;
        takeTexts(rsp.logoUrl, rsp.readyingMsg);
        // Status 1 shows only the readying text and logo. Status 2 shows the full bar and starts
        // the countdown from leftTime. Other statuses change nothing beyond the fields stored
        // above.
        switch (rsp.status) {
            case STATUS_READY:
                showReadying(view);
                break;
            case STATUS_PICKING:
                readyingShow = false;
                view.readyingShow(readyingMsg, false);
                view.showPkBar();
                view.whatViewShow(pkMode);
                view.progressBgShow(rsp, null);
                view.picksUiShow(rsp.anchorOne, rsp.anchorTwo, pkMode);
                view.activitiesLogoShow(logoUrl, pkMode);
                // Out of picks: the button is disabled, but the bar and countdown still show.
                if (rsp.leftPicks == 0) {
                    view.pickBtnDisable(pkMode);
                }
                startCountDown(rsp.leftTime, toNotice(rsp));
                break;
            default:
                break;
        }
    }

    void onStartNotice(Activity.ActStartNotice notice) {
        Logger.info(tag, "#onStartNotice type = %d", notice.type);
        PkActivitiesView view = getView();
        if (view == null || !isBarType(notice.type)) {
            return;
        }
        pkMode = notice.type;
        activityId = notice.actId;
        // A new round starts the pick count over, so its first pick is sent as 1.
        pickCount = 0;
        view.reset();
        showReadying(view);
    }

    void onPickNotice(Activity.ActPickNotice notice) {
        Logger.info(tag, "#onPickNotice type = %d, status = %d", notice.type, notice.status);
        PkActivitiesView view = getView();
        if (view == null || !isBarType(notice.type)) {
            return;
        }
        pickNotice = notice;
        pkMode = notice.type;
        activityId = notice.actId;
        groupId = notice.groupId;
        takeTexts(notice.logoUrl, notice.readyingMsg);
        switch (notice.status) {
            case STATUS_READY:
                // Falling back to readying in the middle of a round stops the running countdown
                // before the readying text is shown.
                stopPkTimer();
                showReadying(view);
                break;
            case STATUS_PICKING:
                readyingShow = false;
                view.readyingShow(readyingMsg, false);
                view.showPkBar();
                view.whatViewShow(pkMode);
                // The notice is passed along with the stored pick-info answer, which is still null
                // if no answer has been handled yet.
                view.progressBgShow(pickInfo, notice);
                view.picksUiShow(notice.anchorOne, notice.anchorTwo, pkMode);
                view.activitiesLogoShow(logoUrl, pkMode);
                startCountDown(notice.leftTime, notice);
                break;
            default:
                break;
        }
    }

    void onEndNotice(Activity.ActEndNotice notice) {
        Logger.info(tag, "#onEndNotice type = %d", notice.type);
        PkActivitiesView view = getView();
        if (view == null || !isBarType(notice.type)) {
            return;
        }
        stopPkTimer();
        readyingShow = false;
        view.readyingShow(readyingMsg, false);
        view.hidePkBar();
        view.hideLogoIcon();
        view.reset();
        view.release();
        // The ranking is built from the notice itself, before clearPkCache drops the stored state.
        PkRankingHelper.showRanking(view.getComponentFragmentManager(), notice.pkAnchors, notice.backgroundUrl, false);
        clearPkCache();
    }

    private void takeTexts(String logo, String readying) {
        if (logo != null && !logo.isEmpty()) {
            logoUrl = logo;
        }
        if (readying != null && !readying.isEmpty()) {
            readyingMsg = readying;
        }
    }

    private void showReadying(PkActivitiesView view) {
        readyingShow = true;
        view.hidePkBar();
        view.readyingShow(readyingMsg, true);
        // The logo appears only once some message has carried one.
        if (!logoUrl.isEmpty()) {
            view.activitiesLogoShow(logoUrl, pkMode);
        }
    }

    /** The countdown consumer reads the type off a notice; a pick info stands in as one. */
    private static Activity.ActPickNotice toNotice(Activity.PickInfoRsp rsp) {
        // Copies the id, type, status, group, both anchors and left time; every other notice field
        // keeps its default.
        Activity.ActPickNotice notice = new Activity.ActPickNotice();
        notice.actId = rsp.actId;
        notice.type = rsp.type;
        notice.status = rsp.status;
        notice.groupId = rsp.groupId;
        notice.anchorOne = rsp.anchorOne;
        notice.anchorTwo = rsp.anchorTwo;
        notice.leftTime = rsp.leftTime;
        return notice;
    }

    /** Counts the picking stage down once a second; when it ends, the bar shows the readying state. */
    private void startCountDown(long seconds, Activity.ActPickNotice notice) {
        // Stopping first keeps a single interval running. A time of zero or less only stops the
        // countdown, shows nothing and leaves countDown at its old value. Example: 30 seconds
        // shows 30, formatted, at once, and the first tick arrives one second later.
        stopPkTimer();
        if (seconds <= 0) {
            return;
        }
        countDown = seconds;
        PkActivitiesView view = getView();
        if (view != null) {
            view.countDownShow(PkRankingHelper.formatCountDown(seconds), notice.type);
        }
        // The consumer is given this presenter and the notice, and runs on the main thread.
        countDownDisposable = Flowable.interval(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NewPkActivitiesPresentTimerConsumer<Long>(this, notice),
                        RxErrorHandler.errorConsumer(tag, "count down"));
    }

    /** Stops the stage countdown. */
    public void stopPkTimer() {
        RxErrorHandler.safeDispose(countDownDisposable);
        // Cleared so the field shows whether a countdown is running.
        countDownDisposable = null;
    }

    /** Forgets the activity's state (on leaving or joining a channel). */
    public void clearPkCache() {
        pickInfo = null;
        pickNotice = null;
        pkMode = 0;
        activityId = 0;
        groupId = null;
        countDown = null;
        readyingShow = false;
        pickCount = 0;
    }

    private Activity.AnchorPickInfo anchor(boolean isAnchorOne) {
        if (pickNotice != null) {
            return isAnchorOne ? pickNotice.anchorOne : pickNotice.anchorTwo;
        }
        if (pickInfo != null) {
            return isAnchorOne ? pickInfo.anchorOne : pickInfo.anchorTwo;
        }
        return null;
    }

    /**
     * The user tapped a pick button of one side. Before the first pick the user is asked once
     * whether to subscribe to the activity as well; the pick goes out either way.
     */
    public void onPickClick(boolean isAnchorOne, int pickLayout) {
        Logger.info(tag, "#onPickClick isAnchorOne = %s, pickLayout = %d, pkMode = %d", isAnchorOne, pickLayout, pkMode);
        PkActivitiesView view = getView();
        // A tap is ignored while no stored state holds an anchor for that side.
        if (view == null || anchor(isAnchorOne) == null) {
            return;
        }
        // The side is kept in a field because startPick, which may run later through the dialog,
        // reads it from there.
        pickAnchorOne = isAnchorOne;
        // Example: after two picks in this round, pickCount is 2 and this tap is sent as 3;
        // startPick then stores 3.
        long count = pickCount + 1;
        // The dialog is offered until dialogConfirmed is set. If the fragment or its dialog
        // manager is missing, the pick goes out at once without asking.
        if (!dialogConfirmed) {
            NewPkActivitiesComponent fragment = view.getFrgament();
            DialogLinkManager dialogs = fragment == null ? null : fragment.getLinkDialogManager();
            if (dialogs != null) {
                // The callback is handed the activity id, mode, layout and count as they are at
                // this tap, so later changes to these fields do not alter them.
                dialogs.showDialog(new ConfirmDialogParams("pick的同时订阅活动，活动开始时提醒你", "订阅并pick", "直接pick",
                        true, new NewPkActivitiesPresentDialogCallback(this, activityId, pkMode, pickLayout, count)));
                return;
            }
        }
        startPick(activityId, pkMode, pickLayout, count);
    }

    /** Sends a pick for the chosen side and reports it. */
    public void startPick(long activityId, int pkMode, int pickLayout, long pickCount) {
        // The side comes from pickAnchorOne, so onPickClick must have set it. The anchor is looked
        // up again because the state may have changed while the dialog was open.
        Activity.AnchorPickInfo anchor = anchor(pickAnchorOne);
        if (anchor == null) {
            return;
        }
        // Copied so the answer is shown on the side picked now, even if a later tap changes the
        // field.
        final boolean isAnchorOne = pickAnchorOne;
        this.pickCount = pickCount;
        // A new pick disposes the previous request, so after a quick second tap the first answer
        // is dropped and only the latest one updates the view.
        RxErrorHandler.safeDispose(pickDisposable);
        pickDisposable = core().requestPick(activityId, groupId, anchor.aid)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(rsp -> onPickRsp(rsp, pickLayout, isAnchorOne), RxErrorHandler.errorConsumer(tag, "requestPick"));
        // The report reads the subscription state once through take(1) and is held with the
        // broadcasts, so onDestroy or a new onComponentCreated cancels it.
        broadcastDisposables.add(CoreManager.getCore(SubscribeCore.class).querySubscribe(activityId)
                .take(1)
                .subscribe(new PkPickClickReporter<Boolean>(activityId, pkMode, pickLayout, pickCount),
                        RxErrorHandler.errorConsumer(tag, "pick report")));
    }

    void onPickRsp(Activity.PickRsp rsp, int pickLayout, boolean isAnchorOne) {
        Logger.info(tag, "#onPickRsp result = %d, leftPicks = %d, picks = %d", rsp.result, rsp.leftPicks, rsp.picks);
        PkActivitiesView view = getView();
        if (view == null) {
            return;
        }
        // A non-zero result is a failure. The server's message is shown when present, otherwise a
        // fixed text, and the pick views are left as they are.
        if (rsp.result != 0) {
            view.showToast(rsp.msg != null && !rsp.msg.isEmpty() ? rsp.msg : "pick失败，请稍后重试");
            return;
        }
        view.pickBtnUiShow(rsp, pickLayout, isAnchorOne);
        view.increasePickAnim(isAnchorOne, pickLayout);
        view.picksSingleUiShow(isAnchorOne, pickLayout, rsp.picks);
    }

    /** The subscription query after the dialog: subscribes to the activity if not yet done. */
    public void handleSubscribe(boolean isSubscribe, long activityId) {
        Logger.info(tag, "#handleSubscribe isSubscribe = %s, activityId = %d", isSubscribe, activityId);
        // Subscribes only when the query says the user is not subscribed yet.
        if (!isSubscribe) {
            CoreManager.getCore(SubscribeCore.class).subscribe(activityId);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Every subscription the presenter holds is disposed here, so no callback reaches the view
        // after destruction.
        broadcastDisposables.clear();
        stopPkTimer();
        RxErrorHandler.safeDispose(pickInfoDisposable);
        RxErrorHandler.safeDispose(pickDisposable);
        RxErrorHandler.safeDispose(subscribeDisposable);
    }

    public int getPkMode() {
        return pkMode;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public String getReadyingMsg() {
        return readyingMsg;
    }

    public boolean isReadyingShow() {
        return readyingShow;
    }

    public void setReadyingShow(boolean readyingShow) {
        this.readyingShow = readyingShow;
    }

    public Long getCountDown() {
        return countDown;
    }

    public void setCountDown(Long countDown) {
        this.countDown = countDown;
    }

    public Disposable getSubscribeDisposable() {
        return subscribeDisposable;
    }

    public void setSubscribeDisposable(Disposable subscribeDisposable) {
        this.subscribeDisposable = subscribeDisposable;
    }
}
