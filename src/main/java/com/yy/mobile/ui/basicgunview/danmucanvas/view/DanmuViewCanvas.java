/*
 * Draws danmu on a plain View, while a DanmuScene holds all line, timing and hit state and the
 * view only turns that state into redraws and clicks. Opening, closing, clearing and an accepted
 * send each ask for a redraw. Each onDraw steps the scene and keeps asking for frames while any
 * danmu is left. The view stays in DanmuCanvasManager from construction until onDestory.
 */
package com.yy.mobile.ui.basicgunview.danmucanvas.view;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.yy.mobile.ui.basicgunview.DanmuScene;
import com.yy.mobile.ui.basicgunview.DanmuText;
import com.yy.mobile.ui.basicgunview.DanmuView;
import com.yy.mobile.ui.basicgunview.danmucanvas.Bean.DanmuItem;
import com.yy.mobile.ui.basicgunview.danmucanvas.utils.DanmuCanvasManager;
import com.yy.mobile.ui.basicgunview.newgunpower.DanmuClickListener;
import com.yy.mobile.ui.basicgunview.newgunpower.GunPower;
import com.yy.mobile.ui.basicgunview.newgunpower.GunPowerListener;

import java.util.List;
import java.util.Map;

/**
 * The danmu view drawn on a plain canvas. It registers with {@link DanmuCanvasManager}, which
 * releases it with the others when the room goes.
 */
public class DanmuViewCanvas extends View implements DanmuView {

    private final DanmuScene scene;
    private DanmuClickListener clickListener;

    public DanmuViewCanvas(Context context) {
        super(context);
        // Sizes in the scene (text size, line space) are in dp, so the scene needs the display
        // density before any line is laid out.
        scene = new DanmuScene(context.getResources().getDisplayMetrics().density);
        DanmuCanvasManager.getInstance().add(this);
    }

    @Override
    public void setOpenView() {
        scene.open();
        // The redraw lets onDraw start stepping the scene again after the switch.
        postInvalidate();
    }

    @Override
    public void setCloseView() {
        scene.close();
        postInvalidate();
    }

    @Override
    public boolean onDanmuSwitch() {
        return scene.isOpen();
    }

    @Override
    public void setDanMuAlpha(int alpha) {
        // Clamped first, then scaled: 40 gives 0.4, and 150 is held at 100, giving 1.0.
        setAlpha(Math.max(0, Math.min(100, alpha)) / 100f);
    }

    @Override
    public void setScreenWidth(float width) {
        scene.setScreenWidth(width);
    }

    @Override
    public void setLineSpace(int lineSpace) {
        scene.setLineSpace(lineSpace);
    }

    @Override
    public void setSpeed(float speed) {
        scene.setSpeed(speed);
    }

    @Override
    public void setDrawTime(int drawTime) {
        scene.setDrawTime(drawTime);
    }

    @Override
    public void setLines(int lines) {
        scene.setLines(lines);
    }

    @Override
    public int getLines() {
        return scene.getLines();
    }

    @Override
    public void setLevelMap(int line, int level) {
        scene.setLevel(line, level);
    }

    @Override
    public Map<Integer, Integer> getLevelMap() {
        return scene.getLevelMap();
    }

    @Override
    public void setOnClickListener(DanmuClickListener listener) {
        clickListener = listener;
    }

    @Override
    public void queryDanmuOpenStatus(GunPowerListener listener) {
        scene.setListener(listener);
    }

    @Override
    public void sendGunPower(GunPower gunPower, int line) {
        if (scene.send(gunPower, line)) {
            // A refused send (closed, bad line, unprepared powder) changes nothing on screen, so
            // no redraw is asked for.
            postInvalidate();
        }
    }

    /**
     * @return whether the canvas knows its width, so danmu can be put on it
     */
    public boolean isPrepared() {
        // A danmu starts at x equal to this width, so with no width set every danmu would start at
        // the left edge.
        return scene.getScreenWidth() > 0;
    }

    /**
     * Drops the danmu now flying.
     *
     * @param resetLines also frees every line at once
     */
    public void removeAllDanmakus(boolean resetLines) {
        scene.clear(resetLines);
        postInvalidate();
    }

    /**
     * @return the danmu now flying on the view
     */
    public List<DanmuItem> getFlyingItems() {
        return scene.getFlying();
    }

    @Override
    public void showView(ViewGroup parent, ViewGroup.LayoutParams params) {
        if (parent == null) {
            return;
        }
        ViewParent current = getParent();
        // Already in this parent: only the layout parameters change, and the view is not removed
        // and added again.
        if (current == parent) {
            setLayoutParams(params);
            return;
        }
        // ViewGroup.addView throws when the child still has a parent, so the view leaves its old
        // parent first.
        if (current instanceof ViewGroup) {
            ((ViewGroup) current).removeView(this);
        }
        parent.addView(this, params);
    }

    @Override
    public void hideView(ViewGroup parent) {
        if (parent != null) {
            parent.removeView(this);
        }
    }

    @Override
    public void onResume() {
        if (scene.isOpen()) {
            // The controller is only resumed while the danmu is open, so a closed view stays quiet
            // after a resume.
            scene.getController().runDanmu();
        }
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onDestory() {
        scene.destroy();
        DanmuCanvasManager.getInstance().remove(this);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The draw returns false once nothing is flying, so the frame loop stops until a send or
        // open asks for a redraw again.
        if (scene.draw(canvas)) {
            postInvalidateOnAnimation();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (clickListener == null) {
            return false;
        }
        DanmuItem item = scene.hit(event.getX(), event.getY());
        if (item == null) {
            return false;
        }
        // Every event over a danmu is consumed so that the view also receives the later ACTION_UP,
        // but the listener is told only on ACTION_UP.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            clickListener.onDanmuClick(item);
            // String.valueOf drops any spans and passes the plain text of the line.
            clickListener.onDanmuItemTextClick(new DanmuText(String.valueOf(item.text), item.uid));
        }
        return true;
    }
}
