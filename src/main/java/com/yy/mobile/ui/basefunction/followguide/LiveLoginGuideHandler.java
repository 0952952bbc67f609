/*
 * Decides when to show a login guide inside a live channel and times it with two RxJava
 * subscriptions. A channel join runs checkShowLoginGuide. If the scene matches, the A/B value is
 * 1, the user is logged out and has neither tapped the guide today nor finished a login through
 * it, a 7-second delay starts. When the delay fires, the shown event is posted and a
 * once-per-second countdown runs until it posts the hidden event. A successful login or leaving
 * the channel hides the guide and cancels both timers. guideShowState records the phase: 0 idle, 1
 * waiting to show, 3 finished.
 */
package com.yy.mobile.ui.basefunction.followguide;

import com.duowan.mobile.main.kinds.Kinds;
import com.yy.abtest.guide.LoginGuideKind;
import com.yy.android.sniper.annotation.inject.BusEvent;
import com.yy.android.sniper.api.event.EventBinder;
import com.yy.android.sniper.api.event.EventCompat;
import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.plugin.main.events.LeaveChannelEvent;
import com.yy.mobile.plugin.main.events.JoinChannelSuccessEvent;
import com.yy.mobile.plugin.main.events.LoginSucceedEvent;
import com.yy.mobile.plugin.pluginunionlive.PluginBus;
import com.yy.mobile.ui.utils.DateFormatUtil;
import com.yy.mobile.util.RxErrorHandler;
import com.yy.mobile.util.StringUtils;
import com.yy.mobile.util.log.Logger;
import com.yy.mobile.util.pref.PrefsManager;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.Date;
import java.util.concurrent.TimeUnit;

public class LiveLoginGuideHandler implements EventCompat {

	private static final String TAG = "LiveLoginGuideHandler";

	/**
	 * Holds a "yyyy-MM-dd" string written when the user taps the guide. It is compared with
	 * today's date, so after a tap the guide stays off for the rest of that day.
	 */
	public static final String LAST_SHOW_DATE_KEY = "LOGIN_GUIDE_LAST_SHOW_DATE";
	/**
	 * Set to true only in checkShowLoginFlower. Once it is true, checkShowLoginGuide never starts
	 * the guide again.
	 */
	public static final String CLICK_LOGINED_DONE_KEY = "LOGIN_GUIDE_CLICK_LOGINED_DONE";

	private static final int SHOW_DELAY_SECONDS = 7;
	private static final int COUNT_DOWN_SECONDS = 15;

	private Disposable delayDisposable;
	private Disposable countDownDisposable;
	/**
	 * Remaining countdown ticks. updateFollowGuideShownState also reads it, and
	 * cancelCountDownTimer resets it to 0.
	 */
	int guideCountDown;
	int guideShowState = 0;

	/**
	 * Set by navToLoginFromGuide and consumed by checkShowLoginFlower, so the done event follows
	 * only a login that began from the guide.
	 */
	private boolean hasClickedGuideToLogin = false;

	private EventBinder eventBinder;

	@Override
	public void onEventBind() {
		// The binder is created once and then reused on every later bind.
		if (eventBinder == null) {
			eventBinder = new LiveLoginGuideHandler$$EventBinder();
		}
		eventBinder.bindEvent(this);
	}

	@Override
	public void onEventUnBind() {
		if (eventBinder != null) {
			eventBinder.unBindEvent();
		}
	}

	public void registerEvents() {
		this.onEventBind();
	}

	public void unregisterEvents() {
		this.onEventUnBind();
	}

	public void checkShowLoginGuide() {
		boolean sceneMatched = FollowGuideManager.getInstance().isSceneMatched();
		String abTestValue = ((LoginGuideKind) Kinds.of(LoginGuideKind.class)).indexKey();
		boolean logined = LoginUtil.isLogined();
		boolean todayClicked = StringUtils.isEqual(PrefsManager.instance().getString(LAST_SHOW_DATE_KEY),
				DateFormatUtil.format(new Date(), "yyyy-MM-dd"));
		boolean clickLoginDone = PrefsManager.instance().getBoolean(CLICK_LOGINED_DONE_KEY, false);
		Logger.info(TAG, "sceneInitDone: sceneMatched=%s, abTestValue=%s, logined=%s, todayClicked=%s, clickLoginDone=%s",
				sceneMatched, abTestValue, logined, todayClicked, clickLoginDone);
		// All five conditions must hold. The A/B key must parse to exactly 1, so any other parsed
		// value leaves the guide off.
		if (sceneMatched && StringUtils.safeParseInt(abTestValue) == 1 && !logined && !todayClicked && !clickLoginDone) {
			startDelayShowTimer();
			guideShowState = 1;
		}
	}

	private void startDelayShowTimer() {
		// A new timer starts only when none is live, so repeated joins do not stack delays.
		if (delayDisposable == null || delayDisposable.isDisposed()) {
			delayDisposable = Observable.timer(SHOW_DELAY_SECONDS, TimeUnit.SECONDS)
					.subscribe(
							new Consumer<Long>() {
								@Override
								public final void accept(Long o) throws Exception {
									// Acts only while the state is still 1. Login and leave both
									// move the state away from 1 and cancel this timer.
									if (guideShowState == 1) {
										postFollowGuideShown();
										startGuideCountDownTimer();
										// Disposes this subscription and nulls the field, so a
										// later join can start a fresh delay.
										cancelDelayShowTimer();
									}
								}
							}, RxErrorHandler.errorConsumer(TAG, "startDelayShowTimmer: error"));
		}
	}

	final void startGuideCountDownTimer() {
		if (countDownDisposable == null || countDownDisposable.isDisposed()) {
			// Example: the count starts at 15, and ticks 1 to 15 count it down to 0. Tick 16,
			// about 16 s after start, sets the state to 3, posts the hidden event and stops the
			// timer.
			guideCountDown = COUNT_DOWN_SECONDS;
			countDownDisposable = Observable.interval(1L, TimeUnit.SECONDS)
					.subscribe(
							new Consumer<Long>() {
								@Override
								public final void accept(Long o) throws Exception {
									Logger.debug(TAG, "startGuideCountDownTimmer: mGuideCountDown=" + guideCountDown);
									if (guideCountDown > 0) {
										guideCountDown--;
									} else {
										guideShowState = 3;
										postFollowGuideHidden();
										cancelCountDownTimer();
									}
								}
							}
							, RxErrorHandler.errorConsumer(TAG, "startGuideCountDownTimmer: error"));
		}
	}

	public void updateFollowGuideShownState(boolean isShown) {
		Logger.debug(TAG, "updateFollowGuideShownState: isShown=%s, mGuideShowState=%s", isShown, guideShowState);
		// Only shortens a countdown that is still running. From 2, the next two ticks reach 0 and
		// the third tick hides the guide, roughly 3 s later.
		if (guideCountDown > 0 && isShown) {
			// 关注引导显示后，保留2s
			guideCountDown = 2;
		}
	}

	public void navToLoginFromGuide() {
		// Uses the same pattern as checkShowLoginGuide, so the same-day comparison matches.
		String today = DateFormatUtil.format(new Date(), "yyyy-MM-dd");
		Logger.info(TAG, "navToLoginFromGuide: " + today);
		PrefsManager.instance().putString(LAST_SHOW_DATE_KEY, today);
		guideShowState = 3;
		hasClickedGuideToLogin = true;
		// Stops the countdown without posting a hidden event. The delay timer is already gone,
		// because the countdown only starts after the delay has cancelled itself.
		cancelCountDownTimer();
	}

	final void postFollowGuideShown() {
		PluginBus.INSTANCE.get().post(new FollowGuideStateEvent(true));
	}

	final void postFollowGuideHidden() {
		PluginBus.INSTANCE.get().post(new FollowGuideStateEvent(false));
	}

	final void cancelDelayShowTimer() {
		if (delayDisposable != null && !delayDisposable.isDisposed()) {
			delayDisposable.dispose();
		}
		// Nulling the field lets the null check in startDelayShowTimer accept a new timer.
		delayDisposable = null;
	}

	final void cancelCountDownTimer() {
		if (countDownDisposable != null && !countDownDisposable.isDisposed()) {
			countDownDisposable.dispose();
		}
		countDownDisposable = null;
		// Resetting to 0 also makes updateFollowGuideShownState do nothing until the next
		// countdown starts.
		guideCountDown = 0;
	}

	@BusEvent(sync = true)
	public void onLoginSucceed(LoginSucceedEvent event) {
		Logger.debug(TAG, "onLoginSucceed:");
		// Posts the hidden event even if the guide was never shown, then stops both timers so
		// neither can show it later in this channel.
		postFollowGuideHidden();
		cancelDelayShowTimer();
		cancelCountDownTimer();
		guideShowState = 3;
	}


	public void checkShowLoginFlower() {
		boolean logined = LoginUtil.isLogined();
		Logger.info(TAG, "checkShowLoginFlower: logined=%s, hasClickedGuideToLogin=%s", logined, hasClickedGuideToLogin);
		// Needs both a login and an earlier tap on the guide. Clearing the flag afterwards makes
		// the done event fire once per tap, and the saved preference keeps the guide off from then
		// on.
		if (logined && hasClickedGuideToLogin) {
			PrefsManager.instance().putBoolean(CLICK_LOGINED_DONE_KEY, true);
			PluginBus.INSTANCE.get().post(new LoginGuideDoneEvent());
			hasClickedGuideToLogin = false;
		}
	}

	@BusEvent(sync = true)
	public void onJoinChannelSuccess(JoinChannelSuccessEvent event) {
		Logger.debug(TAG, "onJoinChannelSuccess:");
		// Every join re-runs the full check, so the guide can appear again in each new channel
		// while its conditions hold.
		checkShowLoginGuide();
	}

	@BusEvent(sync = true)
	public void leaveCurrentChannel(LeaveChannelEvent event) {
		postFollowGuideHidden();
		cancelDelayShowTimer();
		cancelCountDownTimer();
		// Unlike onLoginSucceed, this returns the state to 0 (idle) instead of 3.
		guideShowState = 0;
	}
}
