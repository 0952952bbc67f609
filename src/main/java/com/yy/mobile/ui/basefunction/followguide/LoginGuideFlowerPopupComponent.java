/*
 * Shows a full-screen, transparent, undimmed dialog holding a flower view. The view scales in,
 * waits 1.5 s, then animates away, and the dialog dismisses itself. Creating the fragment reports
 * the flower-mid statistic. onCreateView inflates the layout, and init starts the scale-in on the
 * container. When the wait ends, startCountDownTimer picks one of two exits from the current
 * plugin id: a plain fade of the container, or an icon that flies from the close button toward the
 * bottom-right corner while shrinking. Both exits post a FlowerAnimEndEvent with channel 0 and
 * then call hideSelf. onDestroy disposes the pending timer and cancels the animations.
 */
package com.yy.mobile.ui.basefunction.followguide;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.trello.rxlifecycle2.android.FragmentEvent;
import com.yy.mobile.EventCenter;
import com.yy.mobile.plugin.main.events.FlowerAnimEndEvent;
import com.yy.mobile.plugin.pluginunionlive.R;
import com.yy.mobile.ui.basicchanneltemplate.component.BasePopupComponent;
import com.yy.mobile.ui.screencapture.ScreenCaptureConfig;
import com.yy.mobile.util.DensityUtil;
import com.yy.mobile.util.RxErrorHandler;
import com.yy.mobile.util.log.Logger;
import com.garvato.core.CoreManager;
import com.garvato.core.plugincenter.PluginCenterCore;
import com.garvato.liveapi.plugincenter.PluginLoader;
import com.yy.mobile.util.StringUtils;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class LoginGuideFlowerPopupComponent extends BasePopupComponent {

	public static final String TAG = "LoginGuideFlowerPopupComponent";

	/**
	 * Root of the inflated layout. The fly-away branch also adds its icon here at runtime.
	 */
	private ViewGroup mRootView;
	/**
	 * Read inside the anonymous callbacks, which null-check it before animating.
	 */
	LinearLayout mllViewContainer;

	private Disposable mCountDownHiddenTimer;
	/**
	 * Cleared to null in onDestroy, and the delay callback falls back to hideSelf when it finds it
	 * null.
	 */
	AlphaAnimation mScaleOutAnimation;
	private AnimationSet mScaleOutAnimationSet;
	private ScaleAnimation mScaleInAnimation;
	/**
	 * The 1.5 s delay subscription. It is disposed before being replaced and again in onDestroy.
	 */
	Disposable disposable;

	public static LoginGuideFlowerPopupComponent newInstance() {
		return new LoginGuideFlowerPopupComponent();
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = super.onCreateDialog(savedInstanceState);
		// A touch outside the flower cancels the dialog early.
		dialog.setCanceledOnTouchOutside(true);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
		dialog.getWindow().setWindowAnimations(R.style.slide_shake_animation);
		dialog.getWindow().setGravity(Gravity.CENTER);
		// The window fills the screen, and dimAmount 0 plus the cleared FLAG_DIM_BEHIND keep the
		// live content behind it fully visible.
		dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
		layoutParams.dimAmount = 0F;
		dialog.getWindow().setAttributes(layoutParams);
		dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		return dialog;
	}

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		mRootView = (ViewGroup) inflater.inflate(R.layout.fragment_login_guide_flower_popup, container, false);
		mllViewContainer = (LinearLayout) mRootView.findViewById(R.id.ll_flower_view_container);
		// init animates mllViewContainer, so it must run after the container lookup above.
		init();
		return mRootView;
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStyle(0, 16973831);
		// Runs on every onCreate, including when the fragment is recreated, so the event is sent
		// once per fragment instance.
		KeyBehaviorGuideStatistic.reportFlowerMid();
	}

	private void init() {
		// Only loads the animations. The fade is not started until startCountDownTimer runs.
		mScaleOutAnimation = (AlphaAnimation) AnimationUtils.loadAnimation(getContext(), R.anim.scale_out_from_center);
		mScaleInAnimation = (ScaleAnimation) AnimationUtils.loadAnimation(getContext(), R.anim.scale_in_from_center);

		mScaleInAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				Logger.debug(TAG, "mScaleInAnimation: onAnimationEnd:");
				// Disposes any earlier delay before making a new one, so a repeated end cannot
				// schedule two exits.
				RxErrorHandler.safeDispose(disposable);
				// 1.5 s 后开始收起 popup
				disposable = Flowable.timer(1500L, TimeUnit.MILLISECONDS)
						.compose(LoginGuideFlowerPopupComponent.this.<Long>bindUntilEvent(FragmentEvent.DETACH))
						.observeOn(AndroidSchedulers.mainThread())
						.subscribe(
								new Consumer<Object>() {
									@Override
									public final void accept(Object o) throws Exception {
										// If onDestroy has already cleared the views or
										// animations, the callback skips the exit animation and
										// just hides.
										if (mllViewContainer != null && mScaleOutAnimation != null) {
											startCountDownTimer();
										} else {
											hideSelf();
										}
									}
								}
								, RxErrorHandler.errorConsumer(TAG)
						);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}
		});

		mllViewContainer.setVisibility(View.VISIBLE);
		mllViewContainer.startAnimation(mScaleInAnimation);
	}

	final void startCountDownTimer() {
		// A null plugin info also leads to the fly-away branch.
		PluginLoader pluginInfo = ((PluginCenterCore) CoreManager.getCore(PluginCenterCore.class)).getCurrentPluginInfo();
		Logger.debug(TAG, "startCountDownTimer: pluginInfo=" + pluginInfo);
		// 插件 id 为 34 时只做淡出动画
		if (pluginInfo != null && StringUtils.isEqual(String.valueOf(pluginInfo.getId()), "34")) {
			mScaleOutAnimation.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {

				}

				@Override
				public void onAnimationEnd(Animation animation) {
					Logger.info(TAG, "mScaleOutAnimation end");
					FlowerAnimEndEvent event = new FlowerAnimEndEvent();
					event.channel = 0;
					// Posts the same event as the fly-away branch, so listeners get one end signal
					// whichever exit runs.
					EventCenter.getDefault().post(event);
					hideSelf();
				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}
			});
			mllViewContainer.setVisibility(View.INVISIBLE);
			mllViewContainer.startAnimation(mScaleOutAnimation);
		} else {

			final ImageView closeView = ((ImageView) (mRootView.findViewById(R.id.img_close_login_bar)));
			// The icon starts over the close button, found by adding its offset to the container's
			// position. Y also adds the status bar height. For example, container x 40 plus close
			// x 200 gives startX 240. The end point is the screen size minus the close button's
			// measured size.
			int startX = (int) (mllViewContainer.getX() + closeView.getX() );
			int startY = (int) (ScreenCaptureConfig.statusBarHeight + mllViewContainer.getY() + closeView.getY());
			int endX = DensityUtil.getScreenWidth(mRootView.getContext()) - closeView.getMeasuredWidth();
			int endY = DensityUtil.getScreenHeight(mRootView.getContext()) - closeView.getMeasuredHeight();

			ImageView imageView = new ImageView(getContext());
			imageView.setImageResource(R.drawable.icon_hua);

			// The icon is 55 dp square. At a density of 3, that is 165 px.
			int realSize = DensityUtil.dip2px(55, getContext());

			RelativeLayout.LayoutParams lpView = new RelativeLayout.LayoutParams(realSize, realSize);
			mRootView.addView(imageView, lpView);

			closeView.setVisibility(View.INVISIBLE);
			imageView.setVisibility(View.VISIBLE);

			Logger.info(TAG, "startX : " + startX + " endX : " + endX + " startY : " + startY + " endY : " + endY);

			ObjectAnimator translationXAnim = ObjectAnimator.ofFloat(imageView, "translationX", startX, endX);
			ObjectAnimator translationYAnim = ObjectAnimator.ofFloat(imageView, "translationY", startY, endY);
			ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(imageView, "scaleX", 1.0f, 0f);
			ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(imageView, "scaleY", 1.0f, 0f);
			// setDuration(300) below applies to every child animator. The move therefore runs from
			// 0 to 300 ms, and the shrink runs from 200 to 500 ms after its delay.
			scaleXAnim.setStartDelay(200);
			scaleYAnim.setStartDelay(200);

			AnimatorSet animatorSet = new AnimatorSet();
			animatorSet.playTogether(translationXAnim, translationYAnim, scaleXAnim, scaleYAnim);

			animatorSet.setDuration(300);

			animatorSet.start();

			// Dismissal in this branch comes from this listener, which posts the end event and
			// then hides the dialog.
			animatorSet.addListener(new AnimatorListenerAdapter() {
				@Override
				public void onAnimationStart(Animator animation) {
					super.onAnimationStart(animation);

				}

				@Override
				public void onAnimationEnd(Animator animation) {
					super.onAnimationEnd(animation);
					Logger.info(TAG, "animatorSet end");
					FlowerAnimEndEvent event = new FlowerAnimEndEvent();
					event.channel = 0;
					EventCenter.getDefault().post(event);
					hideSelf();
				}
			});

			// The container fades at the same time as the icon flies. No fade listener is set in
			// this branch, so the animator set's end alone drives the dismissal.
			mllViewContainer.startAnimation(mScaleOutAnimation);
		}
	}

	private void releaseCountDownHiddenTimer() {
		if (mCountDownHiddenTimer != null && !mCountDownHiddenTimer.isDisposed()) {
			mCountDownHiddenTimer.dispose();
		}
		mCountDownHiddenTimer = null;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
		// Released on dismiss as well as on destroy, because a dismissed dialog may not be
		// destroyed right away.
		releaseCountDownHiddenTimer();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		releaseCountDownHiddenTimer();
		mCountDownHiddenTimer = null;
		// Disposing here stops a pending delay from starting animations after destroy. Nulling the
		// animations makes any late check in the delay callback fall through to hideSelf.
		RxErrorHandler.safeDispose(disposable);
		if (mScaleInAnimation != null) {
			mScaleInAnimation.cancel();
			mScaleInAnimation = null;
		}
		if (mScaleOutAnimation != null) {
			mScaleOutAnimation.cancel();
			mScaleOutAnimation = null;
		}
		if (mScaleOutAnimationSet != null) {
			mScaleOutAnimationSet.cancel();
			mScaleOutAnimationSet = null;
		}
	}
}
