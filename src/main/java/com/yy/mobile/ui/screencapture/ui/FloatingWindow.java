/*
 * Manages one view added directly to the WindowManager as a floating window; the subclass builds
 * the view on demand in createView. show adds the view with lazily built layout params and hide
 * removes it, while ensureVisible and hideView only change its visibility and keep it attached.
 * The position, size, focus and gravity setters edit the same layout params, creating them first
 * if needed, and push them to the window only while it is attached. A drag listener set through
 * setDragListener moves the window with the finger once the touch passes
 * ScreenCaptureConfig.touchSlop, and turns a tap into a click.
 */
package com.yy.mobile.ui.screencapture.ui;

import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.PointF;
import android.os.Build;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.yy.mobile.ui.screencapture.ScreenCaptureConfig;

public abstract class FloatingWindow {
    protected final WindowManager windowManager;
    protected final Context context;
    protected WindowManager.LayoutParams layoutParams;
    protected View  floatingView;
    private Point   viewSize = new Point(ViewGroup.LayoutParams.WRAP_CONTENT,
                                         ViewGroup.LayoutParams.WRAP_CONTENT);

    public FloatingWindow(@NonNull Context context) {
        // Rejects null at run time, since the annotation alone does not stop a null argument.
        if (context == null) {
            throw new IllegalArgumentException("context must NOT be NULL!");
        }
        this.context = context;
        windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
    }

    public abstract View createView(@NonNull Context context);

    public WindowManager getWindowManager() {
        return windowManager;
    }

    public Context getContext() {
        return context;
    }

    /**
     * Does nothing when the view is already attached; the view and params are created once and
     * reused across later show and hide cycles.
     */
    public void show() {
        if (isShowing()) {
            return;
        }

        if (floatingView == null) {
            floatingView = createView(context);
        }

        if (layoutParams == null) {
            layoutParams = createLayoutParams();
        }

        if (floatingView.getParent() != null) {
            windowManager.removeViewImmediate(floatingView);
        }
        windowManager.addView(floatingView, layoutParams);
    }

    /**
     * Removes the view synchronously; the view and params are kept, so a later show adds the same
     * view back.
     */
    public void hide() {
        if (!isShowing()) {
            return;
        }

        if (floatingView == null) {
            return;
        }

        if (floatingView.getParent() != null) {
            windowManager.removeViewImmediate(floatingView);
        }
    }

    /**
     * The window counts as showing when the view has a parent, which it gets from
     * WindowManager.addView.
     */
    public boolean isShowing() {
        if (floatingView == null) {
            return false;
        }
        if (floatingView.getParent() != null) {
            return true;
        }
        return false;
    }

    private void setViewVisible(boolean visible) {
        if (floatingView == null) {
            return;
        }
        if (visible) {
            floatingView.setVisibility(View.VISIBLE);
        } else {
            floatingView.setVisibility(View.GONE);
        }
    }

    /**
     * 使窗口显示，会确保窗口已经添加到WindowManager
     */
    public void ensureVisible() {
        // An attached view that is GONE is made VISIBLE again rather than being added a second
        // time.
        if (!isShowing()) {
            show();
        } else if (!isViewShown()) {
            setViewVisible(true);
        }
    }

    public void hideView() {
        if (!isShowing()) {
            return;
        }
        if (isViewShown()) {
            setViewVisible(false);
        }
    }

    /**
     * isShown also requires the view and all its ancestors to be visible, so an attached but GONE
     * view counts as not shown.
     */
    public boolean isViewShown() {
        if (!isShowing()) {
            return false;
        }
        return floatingView.isShown();
    }

    protected void setDragListener(View v) {
        if (v == null) {
            return;
        }
        v.setOnTouchListener(new DragTouchListener());
    }

    /**
     * Places the window so that the touched point keeps its offset inside the view. It needs
     * layoutParams to exist, which show or any setter creates.
     */
    public void updatePositionFromTouch(float rawX, float rawY, PointF offset) {
        layoutParams.x = (int) (rawX - offset.x);
        layoutParams.y = (int) (rawY - offset.y);
        updateLayout();
    }

    public void setPosition(int x, int y) {
        if (layoutParams == null) {
            layoutParams = createLayoutParams();
        }
        layoutParams.x = x;
        layoutParams.y = y;
        updateLayout();
    }

    public void setSize(int w, int h) {
        if (layoutParams == null) {
            layoutParams = createLayoutParams();
        }
        viewSize.set(w, h);
        layoutParams.width = w;
        layoutParams.height = h;
        updateLayout();
    }

    /**
     * When not focusable, FLAG_NOT_FOCUSABLE is set, so key input goes to the windows behind; when
     * focusable, only that bit is cleared and the other flags are kept.
     */
    public void setFocusable(boolean focusable) {
        if (layoutParams == null) {
            layoutParams = createLayoutParams();
        }
        if (!focusable) {
            layoutParams.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        } else {
            layoutParams.flags &= ~WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        }
        updateLayout();
    }

    /**
     * @param gravity {@link android.view.Gravity#LEFT},etc.
     */
    public void setGravity(int gravity) {
        if (layoutParams == null) {
            layoutParams = createLayoutParams();
        }
        layoutParams.gravity = gravity;
        updateLayout();
    }

    /**
     * Before show, setter changes stay in layoutParams and take effect when the view is added.
     */
    protected void updateLayout() {
        if (!isShowing()) {
            return;
        }
        windowManager.updateViewLayout(floatingView, layoutParams);
    }

    public WindowManager.LayoutParams createLayoutParams() {
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        // The window type depends on the API level: TYPE_PHONE above 24, TYPE_TOAST at 24 or
        // below.
        if (Build.VERSION.SDK_INT > 24) {
            layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        } else {
            layoutParams.type = WindowManager.LayoutParams.TYPE_TOAST;
        }
        layoutParams.format = PixelFormat.RGBA_8888;
        // Defaults: not focusable, placed from the top left at 0,0, with wrap-content size.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP | Gravity.CENTER_HORIZONTAL;

        layoutParams.y = 0;
        layoutParams.x = 0;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        return layoutParams;
    }

    private final class DragTouchListener implements View.OnTouchListener {
        private PointF  touchDownOffset = new PointF();
        private PointF  touchDownRaw = new PointF();
        private boolean isDragging = false;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            int action = event.getAction();
            float rawX = event.getRawX();
            // Raw Y is shifted up by the status bar height so that positions are measured without
            // it; when that height is 0, the raw value is used unchanged.
            float rawY = event.getRawY() - ScreenCaptureConfig.statusBarHeight;

            boolean ret = false;

            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    // Stores the touch point both inside the view and on screen. Returning true
                    // only here claims the gesture, so the MOVE and UP events keep arriving.
                    touchDownOffset.set(event.getX(), event.getY());
                    touchDownRaw.set(rawX, rawY);
                    isDragging = false;
                    ret = true;
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Dragging starts once the finger is touchSlop or more from the down point on
                    // either axis, and stays on until the next down. Example with slop 10: down at
                    // view point (20,10) and adjusted raw (220,510), then a move to (240,530), a
                    // shift of 20, so the window moves to x 220, y 520.
                    if (!isDragging && (Math.abs(touchDownRaw.x - rawX) >= ScreenCaptureConfig.touchSlop || Math.abs(touchDownRaw.y - rawY) >= ScreenCaptureConfig.touchSlop)) {
                        isDragging = true;
                    }

                    if (isDragging) {
                        updatePositionFromTouch(rawX, rawY, touchDownOffset);
                    }

                    break;
                case MotionEvent.ACTION_UP:
                    // A gesture that never passed the slop counts as a tap and performs a click on
                    // the touched view.
                    if (!isDragging) {
                        v.performClick();
                    }
                    break;
            }
            return ret;
        }
    }
}
