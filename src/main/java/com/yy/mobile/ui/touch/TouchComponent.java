package com.yy.mobile.ui.touch;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.garvato.core.CoreManager;
import com.yy.mobile.ui.basicchanneltemplate.component.Component;
import com.yy.mobile.ui.basicfunction.uicore.IBasicFunctionCore;
import com.yy.mobile.ui.touch.uicore.TouchCore;
import com.yy.mobile.util.log.Logger;

/**
 * The gesture layer over the room's video. A horizontal swipe clears the screen (to the right:
 * the room's elements are hidden) or brings it back (to the left), while the room lets this layer
 * take swipes ({@link TouchCore#isInterceptEnabled()}); a vertical drag changes the volume on the
 * right half and the window brightness on the left half (see {@link TouchControl}). Nothing
 * happens while the touch is locked ({@link TouchCore#isLocked()}).
 */
public class TouchComponent extends Component {

    private static final String TAG = "TouchComponent";

    private View mTouchView;
    private TouchControl.VolumeSetter mVolumeSetter;
    private TouchControl.BrightnessSetter mBrightnessSetter;
    private int mTouchSlop;
    private float mDownX;
    private float mDownY;
    /** 0: undecided, 1: horizontal swipe, 2: vertical drag. */
    private int mGesture;

    @SuppressLint("ClickableViewAccessibility")
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Movement within the touch slop counts as no gesture yet; a gesture is picked only once
        // the finger moves beyond it.
        mTouchSlop = ViewConfiguration.get(inflater.getContext()).getScaledTouchSlop();
        mVolumeSetter = new TouchControl.VolumeSetter(inflater.getContext());
        mBrightnessSetter = new TouchControl.BrightnessSetter(getActivity());
        mTouchView = new FrameLayout(inflater.getContext());
        mTouchView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return onTouchEvent(v, event);
            }
        });
        return mTouchView;
    }

    private boolean onTouchEvent(View v, MotionEvent event) {
        TouchCore touchCore = CoreManager.getCore(TouchCore.class);
        // While locked the listener returns false on the down, so this view gets none of the rest
        // of that gesture.
        if (touchCore != null && touchCore.isLocked()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getX();
                mDownY = event.getY();
                mGesture = 0;
                // Taking the down is what makes the move and up of the same gesture arrive here.
                return true;
            case MotionEvent.ACTION_MOVE: {
                float dx = event.getX() - mDownX;
                float dy = event.getY() - mDownY;
                // The direction is fixed once per gesture, at the first move beyond the slop, and
                // the larger axis wins. With a slop of 16, dx 30 and dy 10 make it a swipe.
                if (mGesture == 0 && Math.max(Math.abs(dx), Math.abs(dy)) > mTouchSlop) {
                    mGesture = Math.abs(dx) > Math.abs(dy) ? 1 : 2;
                }
                if (mGesture == 2 && v.getHeight() > 0) {
                    // The drag as a share of the view's height, with up as positive. Dragging up
                    // 300 px on a 1200 px view gives 0.25. The zero-height check keeps this from
                    // dividing by zero.
                    float delta = -dy / v.getHeight();
                    // The side comes from the down point, not the current one. The delta always
                    // runs from the down point, and mDownY tells the setters it is still the same
                    // drag.
                    if (mDownX > v.getWidth() / 2f) {
                        mVolumeSetter.changeVolume(mDownY, delta);
                    } else {
                        mBrightnessSetter.changeBrightness(mDownY, delta);
                    }
                }
                return true;
            }
            case MotionEvent.ACTION_UP: {
                float dx = event.getX() - mDownX;
                float dy = event.getY() - mDownY;
                // A gesture that never passed the slop while moving can still be a swipe if the up
                // point is far enough sideways.
                boolean swipe = mGesture == 1 || (mGesture == 0 && Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(dy));
                // With no TouchCore, swipes are taken as allowed.
                if (swipe && (touchCore == null || touchCore.isInterceptEnabled())) {
                    onSwipe(dx > 0);
                }
                mGesture = 0;
                return true;
            }
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture does nothing and leaves no direction behind for the next
                // one.
                mGesture = 0;
                return true;
            default:
                // Other actions, such as extra pointers, are not taken by this view.
                return false;
        }
    }

    /** A swipe to the right clears the screen, one to the left brings its elements back. */
    private void onSwipe(boolean toRight) {
        IBasicFunctionCore core = CoreManager.getCore(IBasicFunctionCore.class);
        if (core == null) {
            return;
        }
        Logger.info(TAG, "swipe to the %s", toRight ? "right: clear the screen" : "left: show the screen");
        if (toRight) {
            core.hideScreenElements();
        } else {
            core.showScreenElements();
        }
    }
}
