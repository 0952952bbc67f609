/*
 * Plays a timed broadcast banner with three parallel parts. The banner background slides slightly
 * right and then off to the left. The info text flies in from the right edge to the centre and
 * fades out. The channel label fades in and then out. Callers fill the texts and backgrounds
 * through the setters, then call playTotalAnim; it discards any earlier run, rebuilds all three
 * animator sets from current measurements and starts them together. When the banner set ends, the
 * whole layout becomes invisible, and onDestroy stops a running set and cancels the pending text
 * reset.
 */
package com.yy.mobile.ui.fullservicebroadcast;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yy.mobile.plugin.pluginunionlive.R;
import com.yy.mobile.util.DensityUtil;
import com.yy.mobile.util.taskexecutor.YYTaskExecutor;

public class AirplaneBCLinearLayout extends LinearLayout {

    private static final String TAG = "AirplaneBCLinearLayout";

    private TextView tvAirplaneBcInfo;

    private LinearLayout llAirplaneBc;

    TextView tvAirplaneBcSid;

    private AnimatorSet mHengFuAnimatorSet;

    private AnimatorSet mTxtAnimatorSet;

    AnimatorSet mSidAnimatorSet;

    private AnimatorSet mTotalAnimatorSet;

    public AirplaneBCLinearLayout(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        LinearLayout airplanBcView = (LinearLayout)LayoutInflater
                .from(getContext()).inflate(R.layout.layout_airplane_bc, null);
        // Measuring with unspecified specs gives measured widths before layout; the banner
        // animation uses llAirplaneBc's measured width for its slide-out distance.
        airplanBcView.measure(0, 0);
        addView(airplanBcView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        llAirplaneBc = (LinearLayout) findViewById(R.id.ll_airplane_bc);
        tvAirplaneBcInfo = (TextView) findViewById(R.id.tv_airplane_bc_info);
        tvAirplaneBcSid = (TextView) findViewById(R.id.tv_airplane_bc_sid);
        mHengFuAnimatorSet = new AnimatorSet();
        mTxtAnimatorSet = new AnimatorSet();
        mSidAnimatorSet = new AnimatorSet();
    }

    /**
     * Timeline: wait 5000ms, slide 8dp right over 160ms, then slide left to -80% of the measured
     * width over 1480ms, so about 6640ms in all. With a 500px banner it ends at -400px.
     */
    private void buildHengfuAnim() {
        ObjectAnimator showHengfuAnim = ObjectAnimator.ofFloat(llAirplaneBc,
                "translationX",
                0, DensityUtil.dip2px(8, getContext()));
        showHengfuAnim.setDuration(160);
        ObjectAnimator hideHenghfuAnim = ObjectAnimator.ofFloat(llAirplaneBc, "translationX", DensityUtil
                .dip2px(8, getContext()), -llAirplaneBc.getMeasuredWidth() * 0.8F);
        hideHenghfuAnim.setDuration(1480);
        showHengfuAnim.setStartDelay(5000);
        mHengFuAnimatorSet.play(hideHenghfuAnim).after(showHengfuAnim);
        mHengFuAnimatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // Start resets the banner to visible and untranslated so a reused layout does not
                // begin from the previous run's off-screen position.
                if (llAirplaneBc != null) {
                    llAirplaneBc.setVisibility(VISIBLE);
                    llAirplaneBc.setTranslationX(0);
                }
            }

            @Override
            public void onAnimationEnd(final Animator animation) {
                super.onAnimationEnd(animation);
                if (llAirplaneBc != null) {
                    llAirplaneBc.setVisibility(INVISIBLE);
                }
                // Hiding the whole layout here is what ends the visible broadcast, since the
                // banner set is the longest-running part.
                AirplaneBCLinearLayout.this.setVisibility(INVISIBLE);
            }
        });
    }

    private void buildTxtAnim() {
        // Remeasures because setTxtInfo may have changed the text since initViews, and the fly-in
        // target depends on the current widths.
        llAirplaneBc.measure(0, 0);
        tvAirplaneBcInfo.measure(0, 0);
        // The text moves from the banner's right edge to horizontally centred: with a 600px banner
        // and 200px text, from 600 to 200 over 1360ms.
        ObjectAnimator showTxtAnim = ObjectAnimator.ofFloat(tvAirplaneBcInfo, "translationX",
                llAirplaneBc.getMeasuredWidth(),llAirplaneBc.getMeasuredWidth()/2- tvAirplaneBcInfo.
                        getMeasuredWidth()/2);
        showTxtAnim.setDuration(1360);
        ObjectAnimator hideTxtAnim = ObjectAnimator.ofFloat(tvAirplaneBcInfo, "alpha", 1, 0);
        hideTxtAnim.setDuration(240);
        // The fade runs in parallel with the fly-in but starts after 5120ms, so the text stays
        // readable for several seconds.
        hideTxtAnim.setStartDelay(5120);
        mTxtAnimatorSet.play(showTxtAnim).with(hideTxtAnim);
        mTxtAnimatorSet.addListener(new AnimatorListenerAdapter() {
            @Override public void onAnimationStart(Animator animation) {
                if (AirplaneBCLinearLayout.this.mTxtAnimatorSet != null) {
                    // Schedules showTvAirPlaneTask after the set's start delay, 640ms as set in
                    // playTotalAnim, to put the text at the right edge, visible and opaque.
                    YYTaskExecutor.execute(showTvAirPlaneTask,
                            AirplaneBCLinearLayout.this.mTxtAnimatorSet.getStartDelay());
                }
            }

            @Override public void onAnimationEnd(final Animator animation) {
                tvAirplaneBcInfo.setVisibility(INVISIBLE);
            }
        });
    }

    /**
     * Placing the text off to the right before showing it avoids a flash at its old centred, faded
     * position.
     */
    private Runnable showTvAirPlaneTask = new Runnable() {
        @Override public void run() {
            if (tvAirplaneBcInfo != null && llAirplaneBc != null) {
                tvAirplaneBcInfo.setTranslationX(llAirplaneBc.getMeasuredWidth());
                tvAirplaneBcInfo.setVisibility(VISIBLE);
                tvAirplaneBcInfo.setAlpha(1);
            }
        }
    };

    /**
     * Fade-in over 160ms and fade-out over 280ms start together, but the fade-out waits 5000ms,
     * giving roughly 5.3 seconds of visible label.
     */
    private void buildSidAnim() {
        ObjectAnimator showSidAnim = ObjectAnimator.ofFloat(tvAirplaneBcSid, "alpha", 0, 1);
        showSidAnim.setDuration(160);
        ObjectAnimator hideSidAnim = ObjectAnimator.ofFloat(tvAirplaneBcSid, "alpha", 1, 0);
        hideSidAnim.setDuration(280);
        hideSidAnim.setStartDelay(5000);
        mSidAnimatorSet.play(showSidAnim).with(hideSidAnim);
        mSidAnimatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // This set has no start delay of its own, so the reset to transparent-but-visible
                // runs on the next message-loop pass.
                tvAirplaneBcSid.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        tvAirplaneBcSid.setAlpha(0);
                        tvAirplaneBcSid.setVisibility(VISIBLE);
                    }
                },mSidAnimatorSet.getStartDelay());
            }

            @Override
            public void onAnimationEnd(final Animator animation) {
                tvAirplaneBcSid.setVisibility(INVISIBLE);
            }
        });

    }


    /**
     * Listeners are removed before end() so the old sets' end callbacks do not hide views
     * belonging to the new run.
     */
    public void playTotalAnim() {
        if (mHengFuAnimatorSet != null) {
            mHengFuAnimatorSet.removeAllListeners();
            mHengFuAnimatorSet.end();
        }
        if (mTxtAnimatorSet != null) {
            mTxtAnimatorSet.removeAllListeners();
            mTxtAnimatorSet.end();
        }
        if (mSidAnimatorSet != null) {
            mSidAnimatorSet.removeAllListeners();
            mSidAnimatorSet.end();
        }
        if (mTotalAnimatorSet != null && mTotalAnimatorSet.isRunning()) {
            mTotalAnimatorSet.removeAllListeners();
            mTotalAnimatorSet.end();
        }
        setVisibility(VISIBLE);
        // Fresh sets each run, so earlier animators and listeners do not carry over.
        mHengFuAnimatorSet = new AnimatorSet();
        mTxtAnimatorSet = new AnimatorSet();
        mSidAnimatorSet = new AnimatorSet();
        buildHengfuAnim();
        buildTxtAnim();
        buildSidAnim();
        // Delays the text relative to the banner and channel label so it flies in after the banner
        // has started.
        mTxtAnimatorSet.setStartDelay(640);
        mTotalAnimatorSet = new AnimatorSet();
        // All three sets start at once; their staggering comes only from their internal delays.
        mTotalAnimatorSet.play(mHengFuAnimatorSet).with(mTxtAnimatorSet).with(mSidAnimatorSet);
        mTotalAnimatorSet.start();
    }

    public void setTxtInfo(SpannableString spannableString) {
        tvAirplaneBcInfo.setText(spannableString);
    }

    public void setSid(long sid) {
        // The channel id is shown after a fixed label prefix.
        tvAirplaneBcSid.setText("频道: " + sid);
    }

    public void setHengFuBg(int resId) {
        llAirplaneBc.setBackgroundResource(resId);
    }

    public void setSidBg(int resId) {
        tvAirplaneBcSid.setBackgroundResource(resId);
    }

    public void onDestroy() {
        // Listeners stay attached here, so end() still runs the end callbacks that hide the views
        // before the layout is set to GONE.
        if(mTotalAnimatorSet != null && mTotalAnimatorSet.isRunning()) {
            mTotalAnimatorSet.end();
        }
        setVisibility(GONE);
        // Cancels a pending text reset so it cannot make the text visible again after destruction.
        YYTaskExecutor.removeTask(showTvAirPlaneTask);
    }

}
