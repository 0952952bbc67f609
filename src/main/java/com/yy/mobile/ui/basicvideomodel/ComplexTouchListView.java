/*
 * Extends ListView so an outside listener sees each touch event before normal dispatch and can
 * claim it. With no listener set it behaves as a plain ListView.
 */
package com.yy.mobile.ui.basicvideomodel;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

public class ComplexTouchListView extends ListView{
    public ComplexTouchListView(Context context) {
        super(context);
    }

    public ComplexTouchListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ComplexTouchListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ComplexTouchListView(Context context, AttributeSet attrs, int defStyleAttr,
            int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
    /**
     * Returning true claims the event and skips the list's own dispatch for it.
     */
    public interface PreDispatchTouchEventListener {
        boolean onPreDispatchTouchEvent(MotionEvent ev);
    }

    PreDispatchTouchEventListener mPreDispatchTouchEventListener;

    public PreDispatchTouchEventListener getPreDispatchTouchEventListener() {
        return mPreDispatchTouchEventListener;
    }

    public void setPreDispatchTouchEventListener(
            PreDispatchTouchEventListener mPreDispatchTouchEventListener) {
        this.mPreDispatchTouchEventListener = mPreDispatchTouchEventListener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Because of short-circuit evaluation, super.dispatchTouchEvent runs only when there is no
        // listener or the listener returns false, so a claimed event never reaches the list or its
        // children; otherwise the normal dispatch result is returned.
        if((mPreDispatchTouchEventListener!=null&&mPreDispatchTouchEventListener.onPreDispatchTouchEvent(ev))||super.dispatchTouchEvent(ev)){
            return true;
        }
        return false;
    }
}
