/*
 * Scrolls one line of text sideways when it is wider than the allowed space. setText or
 * setTextDelay finds or creates the child TextView, sets its text and calls startMarquee.
 * startMarquee stops any running animation, works out the available width and, if the text
 * overflows, widens the TextView to the text and slides it left by the overflow. The duration
 * grows with the overflow times mSpeed and is capped by one of two limits; commonMsgDuration
 * replaces it outright when set. Width, speed and ticket state persist between calls, so each
 * start depends on earlier ones.
 */
package com.yy.mobile.ui.publicchat.ui;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.Layout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.yy.mobile.util.DensityUtil;

/**
 * 跑马灯
 */

public class RevenueMarqueeLayout extends FrameLayout {
    private static final String TAG = "RevenueMarqueeLayout";

    protected boolean isMarque = false;
    protected float mSpeed = 3.0f;
    /**
     * Available width in pixels. It starts from the screen width minus fixed insets and is later
     * overwritten by setMarqueWidth or by the measured width.
     */
    protected int mMarqueWidth = 600;
    protected long mMaxDuration = 5000L;
    protected long mMaxComboTaskDuration = 6000L;
    protected long mDuration = 5000L;
    protected long mDelayStart = 500L;
    private int mMargin = 15;
    protected TextView mTextView;
    protected AnimatorSet animatorSet;

    /**
     * Width in pixels taken off the available width while the last ticket is shown.
     */
    protected int mTicketWidth = 98;
    protected boolean isLastTicket = false;
    protected boolean isComboTask = false;
    private Context mContext;
    /**
     * When positive, used as the animation duration instead of the computed, capped value.
     */
    protected long commonMsgDuration = 0;

    public RevenueMarqueeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        // Screen width less 140 dp and the 15 dp margin; for example, 1080 px at density 3 gives
        // 1080 - 420 - 45 = 615 px.
        mMarqueWidth = DensityUtil.getScreenWidth(context) - DensityUtil.dip2px(context, 140) - DensityUtil.dip2px(context, mMargin);
        //减去透明部分的大小
        mTicketWidth = DensityUtil.dip2px(context, 49) - DensityUtil.dip2px(7.5f, mContext);
    }

    public void setComboTask(boolean isCmb) {
        isComboTask = isCmb;
    }

    /**
     * 普通信息动画时间
     *
     * @param ms
     */
    public void setCommonMsgDuration(long ms) {
        commonMsgDuration = ms;
    }

    public void setMarqueWidth(int width) {
        // The margin is taken off first; a width that would go negative is ignored and the old
        // value kept.
        width -= DensityUtil.dip2px(getContext(), mMargin);
        if (width < 0) {
            return;
        }
        mMarqueWidth = width;
    }

    /**
     * 是否开启跑马功。若是可以跑马才开跑
     */
    protected void startMarquee(boolean isLastTicket) {
        reserverAnimation();
        if(mTextView != null) {
            TextPaint textPaint = mTextView.getPaint();
            float textWidth = Layout.getDesiredWidth(mTextView.getText(), textPaint);
            int maqWidth = mMarqueWidth;
            // The measured width replaces the stored width only if the previous call was not for
            // the last ticket, because this.isLastTicket still holds that call's value until it is
            // updated below.
            if(getMeasuredWidth() > 0 && !this.isLastTicket) {
                mMarqueWidth = maqWidth = getMeasuredWidth();
            }
            if(isLastTicket) {
                maqWidth -= mTicketWidth;
            }
            // Combo tasks force a 500 px width and a speed of 8, and the speed stays 8 for later
            // calls.
            if (isComboTask) {
                maqWidth = 500;
                mSpeed = 8.0f;
            }
            this.isLastTicket = isLastTicket;

            if(textWidth >= maqWidth) {
                isMarque = true;
                //修改TextView的宽度，让它正常显示
                LayoutParams lp = new LayoutParams((int) textWidth, FrameLayout.LayoutParams.WRAP_CONTENT);
                mTextView.setLayoutParams(lp);

                animatorSet = new AnimatorSet();
                int marqueWidthPx = maqWidth;

                // The slide distance is the overflow. For example, 900 px of text in 600 px gives
                // moveX -300 and, at speed 3, 900 ms; a combo text of 1500 px in 500 px gives 8000
                // ms, which is capped to 6000.
                int moveX = (int) -(textWidth - marqueWidthPx);
                ObjectAnimator transTextViewAnim = ObjectAnimator.ofFloat(mTextView, "translationX", 0, moveX);
                mDuration = (long)(mSpeed * Math.abs(moveX));
                if (isComboTask) {
                    if (mDuration > mMaxComboTaskDuration) {
                        mDuration = mMaxComboTaskDuration;
                    }
                }else {
                    if (mDuration > mMaxDuration) {
                        mDuration = mMaxDuration;
                    }
                }
                if(commonMsgDuration > 0) {
                    mDuration = commonMsgDuration;
                }
                transTextViewAnim.setDuration(mDuration);
                transTextViewAnim.setInterpolator(new LinearInterpolator());
                animatorSet.play(transTextViewAnim);
                animatorSet.setStartDelay(mDelayStart);
                animatorSet.start();
            } else {
                isMarque = false;
            }
        }
    }

    public void reserverAnimation() {
        if (animatorSet != null) {
            // end() jumps the animation to its final value, so the translation is reset to 0
            // afterwards.
            animatorSet.end();
            animatorSet = null;
        }
        if(mTextView != null) {
            mTextView.setTranslationX(0);
        }
    }

    /**
     * 设置展示文本内容。
     */
    public void setText(CharSequence text, int ticketWidth, boolean isLastTicket) {
        if (mTextView == null) {
            // Reuses the first child as the TextView when there is one, otherwise creates a
            // single-line TextView; the cast fails if the first child is some other view.
            mTextView = (TextView) getChildAt(0);
        }
        if (mTextView == null && mContext != null) {
            mTextView = new TextView(mContext);
            mTextView.setSingleLine(true);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            addView(mTextView, params);
        }
        if(mTextView != null) {
            // A ticket width is adopted only for the last ticket and only when positive; otherwise
            // the previous value stays.
            if (isLastTicket && ticketWidth > 0) {
                mTicketWidth = ticketWidth;
            }
            mTextView.setText(text);
            startMarquee(isLastTicket);
        }
    }

    public void setTextDelay(CharSequence text, final int ticketWidth, final boolean isLastTicket, long delay) {
        if (mTextView == null) {
            mTextView = (TextView) getChildAt(0);
        }
        if (mTextView == null && mContext != null) {
            mTextView = new TextView(mContext);
            mTextView.setSingleLine(true);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            addView(mTextView, params);
        }
        if(mTextView != null) {
            if (isLastTicket && ticketWidth > 0) {
                mTicketWidth = ticketWidth;
            }
            mTextView.setText(text);
            //设置文本需要时间，延迟开始动画
            if (getHandler() != null) {
                getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        startMarquee(isLastTicket);
                    }
                }, delay);
            } else {
                startMarquee(isLastTicket);
            }
        }
    }

    public boolean isMarque() {
        return isMarque;
    }

    public float getSpeed() {
        return mSpeed;
    }

    public void setSpeed(float speed) {
        mSpeed = speed;
    }

    public long getDuration() {
        return mDuration;
    }

    public void setMaxDuration(long maxDuration) {
        mMaxDuration = maxDuration;
    }
}
