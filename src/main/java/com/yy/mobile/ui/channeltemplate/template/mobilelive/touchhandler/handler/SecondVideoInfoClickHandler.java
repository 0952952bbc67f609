/*
 * Forwards touch events for a video-info area to a target View. onTouch casts the untyped target
 * and delegates to dispatchTouchToView, which runs the base handler, adjusts the event and returns
 * whether the view consumed it.
 */
package com.yy.mobile.ui.channeltemplate.template.mobilelive.touchhandler.handler;

import android.support.annotation.NonNull;
import android.view.MotionEvent;
import android.view.View;

import mobile.yy.com.toucheventbus.AbstractTouchEventHandler;
import mobile.yy.com.toucheventbus.TouchEventHandlerUtil;

/**
 * 二级频道
 * 视频信息区域手势
 *
 */

public class SecondVideoInfoClickHandler extends AbstractTouchEventHandler<View> {
    @Override
    public boolean onTouch(@NonNull Object webView, @NonNull MotionEvent motionEvent, boolean firstDispatch) {
        return dispatchTouchToView((View) webView, motionEvent, firstDispatch);
    }

    public boolean dispatchTouchToView(@NonNull View webView, @NonNull MotionEvent motionEvent, boolean firstDispatch) {
        super.onTouch(webView, motionEvent, firstDispatch);
        // The event goes through reviseToView before dispatch, and the view's own dispatch result
        // becomes this handler's result.
        TouchEventHandlerUtil.reviseToView(webView, motionEvent);
        return webView.dispatchTouchEvent(motionEvent);
    }

    @NonNull
    protected String name() {
        return "SecondVideoInfoClickHandler";
    }
}
