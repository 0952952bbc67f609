/*
 * Declares one callback that takes a MotionEvent and returns a boolean.
 */
package com.yy.mobile.ui.chatemotion;

import android.view.MotionEvent;

/**
 * 触摸事件处理接口
 */
public interface TouchHandler {
    boolean onTouch(MotionEvent e);
}
