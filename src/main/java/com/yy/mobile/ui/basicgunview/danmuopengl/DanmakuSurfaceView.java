/*
 * Draws flying danmu on a translucent SurfaceView that sits on top of the window. A DanmuScene
 * holds the danmu and does the drawing. The frame Runnable draws one frame on the view's handler
 * and reposts itself every 16 ms while the scene reports danmu left, so the loop stops once
 * nothing is flying. Sending a danmu, closing the view or a new surface starts the loop again. The
 * surface callbacks switch a readiness flag, and until it is set frames only advance the scene.
 * DanmuView settings are passed to the scene, and touches are hit-tested against it.
 */
package com.yy.mobile.ui.basicgunview.danmuopengl;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.yy.mobile.ui.basicgunview.DanmuScene;
import com.yy.mobile.ui.basicgunview.DanmuText;
import com.yy.mobile.ui.basicgunview.DanmuView;
import com.yy.mobile.ui.basicgunview.danmucanvas.Bean.DanmuItem;
import com.yy.mobile.ui.basicgunview.newgunpower.DanmuClickListener;
import com.yy.mobile.ui.basicgunview.newgunpower.GunPower;
import com.yy.mobile.ui.basicgunview.newgunpower.GunPowerListener;
import com.yy.mobile.util.log.Logger;

import java.util.List;
import java.util.Map;

/**
 * The danmu view drawn on its own transparent surface, frame by frame while danmu fly.
 */
public class DanmakuSurfaceView extends SurfaceView implements DanmuView, SurfaceHolder.Callback {

    private static final String TAG = "DanmakuSurfaceView";
    /**
     * 16 ms between frames gives about 60 frames a second.
     */
    private static final long FRAME_MS = 16;

    private final DanmuScene scene;
    private DanmuClickListener clickListener;
    /**
     * Set by surfaceCreated and cleared by surfaceDestroyed; drawFrame reads it before locking the
     * canvas.
     */
    private volatile boolean surfaceReady;
    /**
     * Opacity in percent, 0 to 100, turned into a 0 to 255 layer alpha when a frame is drawn.
     */
    private int alpha = 100;

    /**
     * The one frame loop: it reposts itself only while drawFrame returns true.
     */
    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            if (drawFrame()) {
                postDelayed(this, FRAME_MS);
            }
        }
    };

    public DanmakuSurfaceView(Context context) {
        super(context);
        scene = new DanmuScene(context.getResources().getDisplayMetrics().density);
        setZOrderOnTop(true);
        getHolder().setFormat(PixelFormat.TRANSLUCENT);
        getHolder().addCallback(this);
    }

    /**
     * Draws one frame on the surface.
     *
     * @return whether danmu are left for the next frame
     */
    private boolean drawFrame() {
        // Without a surface the scene still moves one step, but returning false ends the loop
        // until surfaceCreated posts the frame again.
        if (!surfaceReady) {
            scene.step();
            return false;
        }
        Canvas canvas = null;
        boolean more = false;
        try {
            canvas = getHolder().lockCanvas();
            if (canvas != null) {
                // The surface keeps the previous frame's pixels, so it is wiped with CLEAR first
                // or old danmu positions would stay on screen.
                canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                // Everything the scene draws until restore gets this opacity; alpha 60 gives 60 *
                // 255 / 100 = 153, and 100 gives 255.
                canvas.saveLayerAlpha(0, 0, canvas.getWidth(), canvas.getHeight(), alpha * 255 / 100);
                more = scene.draw(canvas);
                canvas.restore();
            }
        } catch (Throwable t) {
            // A failing frame is logged and leaves more false, so the loop stops instead of
            // repeating the error.
            Logger.error(TAG, t);
        } finally {
            // A locked canvas is always posted back, even after an exception, or the surface would
            // stay locked.
            if (canvas != null) {
                getHolder().unlockCanvasAndPost(canvas);
            }
        }
        return more;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        post(frame);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
        removeCallbacks(frame);
    }

    @Override
    public void setOpenView() {
        scene.open();
    }

    @Override
    public void setCloseView() {
        scene.close();
        // Posts one frame so the surface is redrawn after the scene closes.
        post(frame);
    }

    @Override
    public boolean onDanmuSwitch() {
        return scene.isOpen();
    }

    @Override
    public void setDanMuAlpha(int alpha) {
        // Clamped to 0..100: 150 becomes 100, and -5 becomes 0.
        this.alpha = Math.max(0, Math.min(100, alpha));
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
            // Removing the queued frame first keeps a single loop, so sending does not start a
            // second loop running at double rate.
            removeCallbacks(frame);
            post(frame);
        }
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
        // Already in this parent, so only the layout params change and the view is not removed and
        // re-added.
        if (current == parent) {
            setLayoutParams(params);
            return;
        }
        // A view can have one parent only; addView would throw if the view were still attached
        // elsewhere.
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
            scene.getController().runDanmu();
        }
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onDestory() {
        // The loop stops before the scene is destroyed, so no queued frame draws a destroyed
        // scene.
        removeCallbacks(frame);
        scene.destroy();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no listener or no danmu under the finger, the touch is not consumed and goes to the
        // views below.
        if (clickListener == null) {
            return false;
        }
        DanmuItem item = scene.hit(event.getX(), event.getY());
        if (item == null) {
            return false;
        }
        // Every action over a danmu returns true, so the gesture's later events, ACTION_UP among
        // them, reach this view; the click fires on UP only.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            clickListener.onDanmuClick(item);
            clickListener.onDanmuItemTextClick(new DanmuText(String.valueOf(item.text), item.uid));
        }
        return true;
    }
}
