/*
 * Shows one full-service broadcast as a banner with scrolling text and a channel label, all
 * inflated from layout_boardcast_all. Setters fill the text, channel and backgrounds.
 * playTotalAnim then stops any earlier run, rebuilds three animator sets (banner, text, channel
 * label) and plays them together as one set. Listeners on those sets show views at start and hide
 * them at the end. At the end of the banner set, the whole layout is hidden, so each broadcast
 * needs another playTotalAnim call.
 */
package com.yy.mobile.ui.fullservicebroadcast;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yy.mobile.config.AppConfig;
import com.yy.mobile.imageloader.ImageLoader;
import com.yy.mobile.plugin.pluginunionlive.R;
import com.yy.mobile.util.DensityUtil;
import com.yy.mobile.util.log.Logger;
import com.yy.mobile.util.StringUtils;

public class BroadcastLinearLayout extends LinearLayout {
    private static final String TAG = "BroadcastLinearLayout";
    /**
     * 横幅条
     */
    LinearLayout llBoardcastBc;

    /**
     * 广播信息
     */
    TextView tvBoardcastBcInfo;

    /**
     * 广播频道
     */
    TextView tvBoardcastBcSid;

    /**
     * Package-visible animator sets; each one is replaced by a fresh set every time playTotalAnim
     * rebuilds it.
     */
    AnimatorSet mSidAnimatorSet;
    AnimatorSet mTxtAnimatorSet;
    private AnimatorSet mTotalAnimatorSet;
    private AnimatorSet mHengFuAnimatorSet;//横幅动画
    private int type = 0;

    public BroadcastLinearLayout(Context context) {
        super(context);

        initViews();
    }

    private void initViews() {
        RelativeLayout mainLayout = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.layout_boardcast_all, null);
        // The inflated root is measured with no limits before it is attached, so the banner has a
        // measured height when the first buildHengfuAnim reads it.
        mainLayout.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        this.addView(mainLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        llBoardcastBc = (LinearLayout) findViewById(R.id.ll_boardcast_bc);
        tvBoardcastBcInfo = (TextView) findViewById(R.id.tv_boardcast_bc_info);
        tvBoardcastBcSid = (TextView) findViewById(R.id.tv_boardcast_bc_sid);

        // The sets are replaced on each play, so old child animators do not carry over.
        mHengFuAnimatorSet = new AnimatorSet();
        mTxtAnimatorSet = new AnimatorSet();
        mSidAnimatorSet = new AnimatorSet();
    }

    /**
     * Builds the banner set. The height grows from 0 to the measured height over 160 ms, starting
     * with the set. After its 5000 ms delay, the banner nudges 8dp right over 160 ms, then slides
     * left over 1480 ms.
     */
    private void buildHengfuAnim() {
        //横幅动画
        final int boardcastBcHeight = llBoardcastBc.getMeasuredHeight();
        final RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) llBoardcastBc.getLayoutParams();
        ValueAnimator heightAnimator = ValueAnimator.ofInt(0, boardcastBcHeight);
        heightAnimator.setDuration(160);
        heightAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int height = (int) animation.getAnimatedValue();
                // The layout params are changed in place on every frame, and requestLayout makes
                // each new height take effect.
                layoutParams.height = height;
                llBoardcastBc.requestLayout();
            }
        });
        ObjectAnimator fromRight2Left = ObjectAnimator.ofFloat(llBoardcastBc, "translationX", 0, DensityUtil.dip2px(8, getContext()));
        fromRight2Left.setDuration(160);

        // The end point is 80% of the measured width to the left; for example, a 1000px banner
        // ends at translationX -800.
        ObjectAnimator fromLeft2Right = ObjectAnimator.ofFloat(llBoardcastBc, "translationX", DensityUtil.dip2px(8, getContext()), -llBoardcastBc.getMeasuredWidth() * 0.8f);
        fromLeft2Right.setDuration(1480);

        fromRight2Left.setStartDelay(5000);
        mHengFuAnimatorSet = new AnimatorSet();
        mHengFuAnimatorSet.play(fromLeft2Right).after(fromRight2Left);

        mHengFuAnimatorSet.play(heightAnimator).with(fromRight2Left);

        mHengFuAnimatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // The translation is reset to 0 because an earlier run leaves the banner shifted
                // left.
                llBoardcastBc.setVisibility(VISIBLE);
                llBoardcastBc.setTranslationX(0);
                if (Logger.isDebugEnabled()) {
                    Logger.debug(TAG, "[buildHengfuAnim] onAnimationStart()");
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (llBoardcastBc != null) {
                    // Ending the banner set hides the banner and the whole layout, which ends the
                    // visible broadcast.
                    llBoardcastBc.setVisibility(INVISIBLE);
                }
                BroadcastLinearLayout.this.setVisibility(INVISIBLE);
                if (Logger.isDebugEnabled()) {
                    Logger.debug(TAG, "[buildHengfuAnim] onAnimationEnd()");
                }
            }
        });
    }

    /**
     * Builds the text set. The banner and text are measured first, so the slide starts exactly at
     * the banner's right edge. The text moves to 0 over 1360 ms, and in the same set it fades out
     * over 240 ms after 5120 ms.
     */
    private void buildTxtAnim() {
        llBoardcastBc.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        tvBoardcastBcInfo.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        //文字走马灯动画
        ObjectAnimator fromRight2Left3 = ObjectAnimator.ofFloat(tvBoardcastBcInfo, "translationX", llBoardcastBc.getMeasuredWidth(), 0);
        int width = llBoardcastBc.getMeasuredWidth() / 2 -tvBoardcastBcInfo.getMeasuredWidth() /2;
        if (Logger.isDebugEnabled()) {
            Logger.debug(this, "[buildTxtAnim],ll_boardcast_bc_width::" + llBoardcastBc.getMeasuredWidth() + ",width::" + width + ",tvBoardcastBcInfo.getMeasuredWidth()::" + tvBoardcastBcInfo.getMeasuredWidth());
        }

        Logger.debug("debuguser", "[buildTxtAnim],ll_boardcast_bc_width::" + llBoardcastBc.getMeasuredWidth() + ",width::" + width + ",tvBoardcastBcInfo.getMeasuredWidth()::" + tvBoardcastBcInfo.getMeasuredWidth());
            fromRight2Left3.setDuration(1360);

        ObjectAnimator fadeout = ObjectAnimator.ofFloat(tvBoardcastBcInfo, "alpha", 1, 0);//渐变消失：1～0
        fadeout.setDuration(240);
        fadeout.setStartDelay(5120);
        //播放顺序
        //先是从由到左移动，然后停留5秒之后开始渐隐显示
        mTxtAnimatorSet = new AnimatorSet();
        mTxtAnimatorSet.play(fromRight2Left3).with(fadeout);
        mTxtAnimatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (Logger.isDebugEnabled()) {
                    Logger.debug(TAG, "[buildTxtAnim] onAnimationStart");
                }

                // The reset waits for the set's own start delay, which playTotalAnim sets to 640
                // ms before starting. It puts the text back at the right edge and fully opaque
                // after the previous run faded it out.
                tvBoardcastBcInfo.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        tvBoardcastBcInfo.setTranslationX(llBoardcastBc.getMeasuredWidth());
                        tvBoardcastBcInfo.setVisibility(View.VISIBLE);
                        tvBoardcastBcInfo.setAlpha(1);
                        if (Logger.isDebugEnabled()) {
                            Logger.debug(TAG, "[buildTxtAnim] postDelayed()");
                        }
                    }
                }, mTxtAnimatorSet.getStartDelay());

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (Logger.isDebugEnabled()) {
                    Logger.debug(TAG, "[buildTxtAnim] onAnimationEnd");
                }
                // The text is hidden at the end so it does not stay at alpha 0 over the banner.
                tvBoardcastBcInfo.setVisibility(INVISIBLE);
            }
        });
    }

    private int getBoardcastBcWidth() {
        // The width is the screen width less 16dp; for example, a 1080px screen at density 3 gives
        // 1080 - 48 = 1032.
        int screenWidth = DensityUtil.getScreenWidth(getContext()) - DensityUtil.dip2px(16, AppConfig.getInstance().getAppContext());
        return screenWidth;
    }

    /**
     * Builds the channel label set: a fade-in over 160 ms, then, after 5000 ms, a fade-out over
     * 280 ms, both under one set.
     */
    private void buildSidAnim() {
        ObjectAnimator fadein = ObjectAnimator.ofFloat(tvBoardcastBcSid, "alpha", 0, 1);//渐变显示：0～1
        fadein.setDuration(160);

        ObjectAnimator fadeout = ObjectAnimator.ofFloat(tvBoardcastBcSid, "alpha", 1, 0);//渐变消失：1～0
        fadeout.setDuration(280);
        fadeout.setStartDelay(5000);

        mSidAnimatorSet = new AnimatorSet();
        mSidAnimatorSet.play(fadein).with(fadeout);

        mSidAnimatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (Logger.isDebugEnabled()) {
                    Logger.debug(TAG, "[buildSidAnim] onAnimationStart");
                }

                // No start delay is set on this set here, so getStartDelay is 0 and the reset runs
                // on the view's next message. It zeroes the alpha before making the label visible
                // so it can fade in.
                tvBoardcastBcSid.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (Logger.isDebugEnabled()) {
                            Logger.debug(TAG, "[buildSidAnim] postDelayed()");
                        }
                        tvBoardcastBcSid.setAlpha(0);

                        tvBoardcastBcSid.setVisibility(View.VISIBLE);
                    }
                }, mSidAnimatorSet.getStartDelay());

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (Logger.isDebugEnabled()) {
                    Logger.debug(TAG, "[buildSidAnim] onAnimationEnd");
                }
                // The label is hidden once both fades have ended.
                tvBoardcastBcSid.setVisibility(INVISIBLE);
            }
        });
    }

    /**
     * Restarts the whole broadcast animation. The old sets lose their listeners before end(), so
     * their end callbacks cannot hide views that the new run is about to show.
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

        // The combined set is ended only while running; its child sets were already stopped above.
        if(mTotalAnimatorSet != null && mTotalAnimatorSet.isRunning()){
            mTotalAnimatorSet.removeAllListeners();
            mTotalAnimatorSet.end();
        }

        // The layout is made visible before building, because the last run's banner listener set
        // it invisible.
        setVisibility(VISIBLE);
        buildHengfuAnim();
        buildTxtAnim();
        buildSidAnim();


        // The text's start delay must be set after buildTxtAnim, because that method replaces
        // mTxtAnimatorSet. The text then starts 640 ms after the banner.
        mTxtAnimatorSet.setStartDelay(640);

        mTotalAnimatorSet = new AnimatorSet();
        // All three sets start together in one parent set, so each timing above counts from this
        // start().
        mTotalAnimatorSet.play(mHengFuAnimatorSet).with(mTxtAnimatorSet).with(mSidAnimatorSet);
        mTotalAnimatorSet.start();
    }

    public void setTxtInfo(SpannableString txtInfo) {
        tvBoardcastBcInfo.setText(txtInfo);
    }

    public void setSid(SpannableString sid) {
        tvBoardcastBcSid.setText(sid);
    }

    public void setSid(long sid) {
        tvBoardcastBcSid.setText("频道: " + sid);
    }

    /**
     * Switches to the common look. The label reads "频道: " plus the id, loses its background and is
     * pulled up 16dp and in 16dp. The banner becomes full width and 48dp high, and the text wraps
     * its content with a -6dp top margin. All layout params are changed in place.
     */
    public void setCommonSid(long sid) {
        tvBoardcastBcSid.setText("频道: " + sid);
        tvBoardcastBcSid.setBackgroundResource(0);
        RelativeLayout.LayoutParams sidLayParams = (RelativeLayout.LayoutParams) tvBoardcastBcSid.getLayoutParams();
        sidLayParams.topMargin = -DensityUtil.dip2px(16, getContext());
        sidLayParams.leftMargin = DensityUtil.dip2px(16, getContext());
        RelativeLayout.LayoutParams hefuLayParams = (RelativeLayout.LayoutParams) llBoardcastBc.getLayoutParams();
        hefuLayParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        hefuLayParams.height = DensityUtil.dip2px(48, getContext());
        // Inside this LinearLayout subclass, LayoutParams means LinearLayout.LayoutParams, the
        // type of the text's params inside the banner row.
        LinearLayout.LayoutParams txtLayParams = (LayoutParams) tvBoardcastBcInfo.getLayoutParams();
        txtLayParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        txtLayParams.topMargin = -DensityUtil.dip2px(6, getContext());
    }


    public void setHengFuBg(int backgroundRes) {
        llBoardcastBc.setBackgroundResource(backgroundRes);
    }

    /**
     * Sets the banner background from a URL. An empty URL does nothing. A cached drawable is
     * applied at once. Otherwise the bitmap loads asynchronously and is applied and cached when it
     * arrives; a failure only logs.
     */
    public void setHengFuUrlBkg(final String url) {
        if (StringUtils.isEmpty(url)) {
            return;
        }
        BitmapDrawable bitmapDrawable = ImageLoader.getCachedDrawable(url);
        if (bitmapDrawable != null) {
            llBoardcastBc.setBackgroundDrawable(bitmapDrawable);
            return;
        }
        ImageLoader.loadBitmap(AppConfig.getInstance().getAppContext(), url, new ImageLoader.ImageLoadCallback() {
            @Override
            public void onLoadFailed(Exception e) {
                Logger.error("CommonRevenueMessage", "->buildSpan onLoadFailed " + url);
            }

            @Override
            public void onSuccess(Bitmap bitmap) {
                BitmapDrawable bitmapDrawable = new BitmapDrawable(bitmap);
                llBoardcastBc.setBackgroundDrawable(bitmapDrawable);
                //缓存横幅背景
                ImageLoader.putCachedDrawable(url,bitmapDrawable);
            }
        });
    }

    public void setSidBg(int backgroundRes) {
        tvBoardcastBcSid.setBackgroundResource(backgroundRes);
    }

    /**
     * Ending the running set fires the listeners still attached, which hide the views; the layout
     * is then set to GONE.
     */
    public void onDestroy() {
        if(mTotalAnimatorSet != null && mTotalAnimatorSet.isRunning()){
            mTotalAnimatorSet.end();
        }
        setVisibility(GONE);
    }

    public void setTextType(int type) {
        this.type = type;
    }
}
