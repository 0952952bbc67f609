/*
 * A FrameLayout that holds a main text view and a countdown text view, inflated from a layout and
 * styled from XML attributes or setters. startCountDown shows the countdown view, writes the
 * remaining seconds with a unit suffix, and posts a task on a main-looper handler one second
 * later. Each run decrements the counter and reschedules until it reaches zero, and then
 * stopCountDown hides the countdown view and shows the main one again. Every start or stop first
 * removes any pending task, so only one chain decrements the shared counter, and detaching from
 * the window also removes it.
 */
package com.yy.mobile.ui.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.yy.mobile.image.ImageOptions;
import com.yy.mobile.imageloader.ImageLoader;
import com.yy.mobile.imageloader.transform.ImageTransform;
import com.yy.mobile.plugin.pluginunionlive.R;
import com.yy.mobile.util.SafeDispatchHandler;
import com.yy.mobile.util.log.Logger;

/**
 * Countdown button, you can set default display text and countdown timer.
 *
 * Main text will display when count down stopped, countdown text view will display count down.
 */
public class CountDownButton extends FrameLayout
{

    private static final String TAG = "CountDownButton";

    private TextView mMainText;
    private TextView mCountDownText;

    /**
     * Unit suffix appended to the remaining seconds.
     */
    private String mTimeUnit = "s";

    /**
     * Remaining seconds. startCountDown sets it, each task run decrements it, and doCountDown
     * displays it.
     */
    private int mCountDownSeconds;

    /**
     * When true, the main text is GONE while counting. It is read only from the hideOnCountdown
     * attribute and has no setter.
     */
    private boolean mHideOnCountDown = false;

    private CountDownListener mCountDownListener;

    /**
     * Built on the main looper, so the countdown task and its view updates run on the UI thread
     * whichever thread posts.
     */
    private Handler mHandler = new SafeDispatchHandler(Looper.getMainLooper());

    public CountDownButton(@NonNull Context context) {
        super(context);
        init(context, null);
    }

    public CountDownButton(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public CountDownButton(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CountDownButton(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr, @StyleRes int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        log("onAttachedToWindow");

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removing the pending task stops the one-second chain from touching views after detach.
        // The visible state is left as it is, and the listener is not told.
        removeCountDownTask();
        log("onDetachedFromWindow");
    }

    private void log(String msg) {
        Logger.info(TAG, "msg="+msg);
    }

    private void removeCountDownTask() {
        mHandler.removeCallbacks(mCountDownTask);
        Logger.info(TAG, "removeCountDownTask");
    }

    private void enqueueCountDownTask() {
        // The delay is a fixed one second. The boolean result is false when the looper is
        // quitting, and the code only logs it.
        boolean enqueue = mHandler.postDelayed(mCountDownTask, 1000L);
        Logger.info(TAG, "enqueueCountDownTask="+enqueue);
    }

    /**
     * The two text views found here are used by every other method without null checks.
     */
    private void init(Context context, @Nullable AttributeSet attrs) {
        inflate(context, R.layout.view_time_count_down, this);
        mMainText = (TextView) findViewById(R.id.tv_base);
        mCountDownText = (TextView) findViewById(R.id.tv_elapse);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CountDownButton);
        int count = typedArray.getIndexCount();
        int attr;
        // getIndex visits only the attributes that are actually set, so unset ones keep the
        // layout's defaults.
        for (int i = 0; i < count; i++) {
            attr = typedArray.getIndex(i);
            if (attr == R.styleable.CountDownButton_mainBackground) {
                mMainText.setBackgroundDrawable(typedArray.getDrawable(attr));
            } else if (attr == R.styleable.CountDownButton_mainText) {
                mMainText.setText(typedArray.getText(attr));
            } else if (attr == R.styleable.CountDownButton_mainTextColor) {
                mMainText.setTextColor(typedArray.getColor(attr, 0x000000));
            } else if (attr == R.styleable.CountDownButton_mainTextSize) {
                // The dimension is already in pixels, so COMPLEX_UNIT_PX stops it from being
                // scaled again as sp.
                mMainText.setTextSize(TypedValue.COMPLEX_UNIT_PX, typedArray.getDimensionPixelSize(attr, 0));
            } else if (attr == R.styleable.CountDownButton_countDownBackground) {
                mCountDownText.setBackgroundDrawable(typedArray.getDrawable(attr));
            } else if (attr == R.styleable.CountDownButton_countDownTextColor) {
                mCountDownText.setTextColor(typedArray.getColor(attr, 0x000000));
            } else if (attr == R.styleable.CountDownButton_countDownTextSize) {
                mCountDownText.setTextSize(TypedValue.COMPLEX_UNIT_PX, typedArray.getDimensionPixelSize(attr, 0));
            }else if (attr == R.styleable.CountDownButton_hideOnCountdown) {
                mHideOnCountDown = typedArray.getBoolean(attr, false);
            }
        }
        // Returns the TypedArray to its pool. It must not be read after this.
        typedArray.recycle();
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Passes the state to both children, so each child's enabled state follows the button.
        super.setEnabled(enabled);
        mMainText.setEnabled(enabled);
        mCountDownText.setEnabled(enabled);
    }

    public void setCountDownTextColor(int textColor) {
        mCountDownText.setTextColor(textColor);
    }

    /**
     * Takes a color value, not a resource id. setCountDownBackgroundResource is the method for
     * resources.
     */
    public void setCountDownBackground(int background) {
        mCountDownText.setBackgroundColor(background);
    }

    public void setCountDownBackgroundResource(int resId) {
        mCountDownText.setBackgroundResource(resId);
    }

    public void setMainTextColor(int textColor) {
        mMainText.setTextColor(textColor);
    }

    public void setMainBackground(int background) {
        mMainText.setBackgroundColor(background);
    }

    public void setMainBackgroundResource(int resId) {
        mMainText.setBackgroundResource(resId);
    }

    /**
     * Requests the bitmap at the default image options' size, with the given transforms. It is set
     * as the main background only on success; on failure the current background stays.
     */
    public void setMainBackgroundUrl(String backgroundUrl, ImageTransform... imageTransforms) {
        int width = ImageOptions.defaultOptions().getWidth();
        int height = ImageOptions.defaultOptions().getHeight();
        ImageLoader.loadBitmap(getContext(), backgroundUrl, new ImageLoader.ImageLoadCallback() {
            @Override
            public void onLoadFailed(Exception e) {

            }

            @Override
            public void onSuccess(Bitmap bitmap) {
                Drawable drawable = new BitmapDrawable(bitmap);
                mMainText.setBackgroundDrawable(drawable);
            }
        }, width, height, false, imageTransforms);
    }

    public String getTimeUnit() {
        return mTimeUnit;
    }

    /**
     * Takes effect at the next displayed tick, because doCountDown reads it on each call.
     */
    public void setTimeUnit(String timeUnit) {
        this.mTimeUnit = timeUnit;
    }

    public void setCountDownListener(CountDownListener countDownListener) {
        this.mCountDownListener = countDownListener;
    }

    /**
     * Restarts from the given value, and the pending task is removed first. The first value shows
     * at once and the first decrement comes a second later. For example, 3 shows 3s, 2s, 1s and
     * stops about three seconds after the call. A value of 0 or less still shows once and stops
     * after one second.
     */
    public void startCountDown(int seconds) {
        log("startCountDown");
        removeCountDownTask();
        mCountDownSeconds = seconds;
        mCountDownText.setVisibility(VISIBLE);
        mMainText.setVisibility(mHideOnCountDown ? GONE : VISIBLE);
        doCountDown();

        // The listener is told after the first value is shown and the first tick is posted.
        if (mCountDownListener != null) {
            mCountDownListener.onCountDownStart(this);
        }
    }

    /**
     * Runs on a direct cancel and also when the counter reaches zero. It notifies onCountDownStop
     * even if no countdown was running.
     */
    public void stopCountDown() {
        log("stopCountDown");
        removeCountDownTask();
        mCountDownText.setVisibility(GONE);
        mMainText.setVisibility(VISIBLE);
        if (mCountDownListener != null) {
            mCountDownListener.onCountDownStop(this);
        }
    }

    /**
     * Decrements before checking, so the shown value drops by one each second. It reschedules
     * itself through doCountDown while the count is above zero.
     */
    private Runnable mCountDownTask = new Runnable() {
        @Override
        public void run() {
            mCountDownSeconds--;
            if (mCountDownSeconds > 0) {
                doCountDown();
            } else {
                stopCountDown();
            }
        }
    };

    private void doCountDown() {
        log("doCountDown");
        // The count is followed by the unit, so 5 with the default unit gives 5s.
        mCountDownText.setText(String.valueOf(mCountDownSeconds) + mTimeUnit);
        enqueueCountDownTask();
    }


    /**
     * Start and direct stop callbacks run on the caller's thread. A stop caused by reaching zero
     * is called on the main thread.
     */
    public interface CountDownListener {
        void onCountDownStart(CountDownButton view); // Begin count down
        void onCountDownStop(CountDownButton view); // End count down
    }


}
