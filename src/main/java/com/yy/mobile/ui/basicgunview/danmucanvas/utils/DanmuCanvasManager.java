package com.yy.mobile.ui.basicgunview.danmucanvas.utils;

import com.yy.mobile.ui.basicgunview.danmucanvas.view.DanmuViewCanvas;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the canvas danmu views that are alive, so that leaving the room can release them all at once.
 */
public class DanmuCanvasManager {

    /**
     * Created eagerly, so every caller shares one list.
     */
    private static final DanmuCanvasManager INSTANCE = new DanmuCanvasManager();

    private final List<DanmuViewCanvas> canvases = new ArrayList<>();

    public static DanmuCanvasManager getInstance() {
        return INSTANCE;
    }

    public synchronized void add(DanmuViewCanvas canvas) {
        // Null and duplicate registrations are ignored, so each view is released once.
        if (canvas != null && !canvases.contains(canvas)) {
            canvases.add(canvas);
        }
    }

    public synchronized void remove(DanmuViewCanvas canvas) {
        canvases.remove(canvas);
    }

    /**
     * @return how many canvas views are alive
     */
    public synchronized int size() {
        return canvases.size();
    }

    /**
     * Closes and destroys every canvas view that is alive.
     */
    public void release() {
        // The list is copied and cleared under the lock, and the views are closed outside it.
        // onDestory calls remove(), which would otherwise change the list mid-loop.
        List<DanmuViewCanvas> copy;
        synchronized (this) {
            copy = new ArrayList<>(canvases);
            canvases.clear();
        }
        for (DanmuViewCanvas canvas : copy) {
            canvas.setCloseView();
            canvas.onDestory();
        }
    }
}
