/*
 * Tracks which of a fixed number of danmaku lines are free and reports that map to a listener from
 * a background handler thread. checkLine judges each line from the item cached for it with
 * putItem, timed against the injected TimeSource. onBarrageSwitch(true) or runDanmu starts a loop
 * that runs at once and then every 500 ms, handing the live status map, not a copy, to the
 * listener. Switching off or onDestroy removes the pending run, and onDestroy also ends the
 * thread.
 */
package com.yy.mobile.ui.basicgunview.danmucanvas.controller;

import android.os.Build;
import android.os.HandlerThread;
import android.util.SparseArray;

import com.yy.mobile.ui.basicgunview.danmucanvas.Bean.DanmuItem;
import com.yy.mobile.ui.basicgunview.danmucanvas.model.android.TimeSource;
import com.yy.mobile.ui.basicgunview.newgunpower.GunPowerListener;
import com.yy.mobile.util.SafeDispatchHandler;
import com.yy.mobile.util.log.Logger;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public class DanmuViewController {

    public static final String TAG = "DanmuViewController";
    /**
     * 缓存弹幕的集合
     */
    public SparseArray<DanmuItem> items;
    /**
     * 弹幕的开关
     */
    private AtomicBoolean barrageOpen = new AtomicBoolean(false);
    /**
     * 弹幕的行数
     */
    private int lineCount = 3;
    /**
     * Line index to free flag, where true means a new item may use the line; resetLines fills keys
     * 0 to lineCount - 1 with true.
     */
    private volatile HashMap<Integer, Boolean> lineStatus = new HashMap<>();
    private HandlerThread handlerThread;
    private SafeDispatchHandler handler;
    private TimeSource timeSource;
    /**
     * Added to elapsed time in checkLine, so a positive value makes items count as older.
     */
    private int timeOffset;
    /**
     * Keeps a second start from queueing another loop.
     */
    private volatile boolean scheduledTaskRunning = false;

    public DanmuViewController() {
        items = new SparseArray<>();
        // Must come after items is created, because resetLines clears it.
        resetLines();
        handlerThread = new HandlerThread("Danmaku-HandlerThread");
        handlerThread.start();
        handler = new SafeDispatchHandler(handlerThread.getLooper());
    }

    /**
     * Only changes the count; lineStatus keeps its old keys until resetLines runs.
     */
    public void setGapLine(int gapLine) {
        this.lineCount = gapLine;

    }

    public void resetLines() {
        lineStatus.clear();
        for (int i = 0; i < lineCount; i++) {
            lineStatus.put(i, true);
        }
        items.clear();
    }

    public void setTimeSource(TimeSource timeSource, int timeOffSet) {
        this.timeSource = timeSource;
        this.timeOffset = timeOffSet;
    }

    private volatile GunPowerListener gunPowerListener;

    public void setGunPowerListener(GunPowerListener queryDanmuOpenStatusIml) {
        if (Logger.isDebugEnabled())
            Logger.info(TAG, "WYNOTSHOW DanmuViewController queryDanmuOpenStatus =");
        gunPowerListener = queryDanmuOpenStatusIml;
    }

    public void onBarrageSwitch(boolean status) {
        if (Logger.isDebugEnabled())
            Logger.info(TAG, "WYNOTSHOW DanmuViewController onBarrageSwitch on = " + status + " scheduledTaskRunStatus " + scheduledTaskRunning);
        if (status) {
            barrageOpen.set(true);
            // Clears cached items too, so every line reads as free when danmaku is turned on.
            resetLines();
            if (!scheduledTaskRunning) {
                postTask(0);
                scheduledTaskRunning = true;
            }
        } else {
            barrageOpen.set(false);
            removeTask();
            scheduledTaskRunning = false;
        }
    }

    /**
     * @param index the line to check
     * @return true if the line is ok for show barrage
     */
    public synchronized boolean checkLine(int index) {

        // Only lines 0 .. lineCount - 1 exist.
        if (index >= lineCount) {
            return false;
        }
        // With no cached item the line is free; timeSource is used only past this check, so it
        // must be set before any item is cached.
        DanmuItem timeSliceItem = items.get(index);
        if (timeSliceItem == null) {
            setLineStatus(index, true);
            return true;
        }

        // -1 keeps the line closed
        if (timeSliceItem.speed == -1) {
            setLineStatus(index, false);
            return false;
        }
        // Example: start 1000, now 3000, offset 0 gives 2000; with showDuration 1500 the line is
        // free, otherwise only a fully shown or zero-width item frees it.
        long diff = timeSource.getCurrentTime() - timeSliceItem.getStartTime() + timeOffset;

        if (diff > timeSliceItem.showDuration) {
            setLineStatus(index, true);
            return true;
        } else {
            if (timeSliceItem.isFullyShown() || timeSliceItem.width == 0) {
                setLineStatus(index, true);
                return true;
            }
            setLineStatus(index, false);
            return false;
        }
    }

    public synchronized void checkAllLines() {
        for (int j = 0; j < lineCount; j++) {
            checkLine(j);
        }
    }

    public void setLineStatus(int index, boolean status) {
        // Out-of-range indexes are logged and leave the map unchanged.
        if (index < lineCount) {
            lineStatus.put(index, status);
        } else {
            Logger.warn(TAG, "getLineStatus is line > gapLine , gapLine " + lineCount);
        }
    }

    public void runDanmu() {
        if (Logger.isDebugEnabled())
            Logger.info(TAG, "WYNOTSHOW  DanmuViewController runDanmu scheduledTaskRunStatus = " + scheduledTaskRunning);
        // Rebuilds lines only when the map is empty; unlike switching on, it does not set
        // barrageOpen.
        if (lineStatus.size() <= 0) {
            resetLines();
        }
        if (!scheduledTaskRunning) {
            postTask(0);
            scheduledTaskRunning = true;
        }
    }

    public void onDestroy() {
        removeTask();
        scheduledTaskRunning = false;
        if (Logger.isDebugEnabled())
            Logger.info(TAG, "WYNOTSHOW DanmuViewController danmuOpenStatus = null scheduledTaskRunStatus= " + scheduledTaskRunning);
        // quitSafely exists from API 18 and still runs messages already due; plain quit drops all
        // pending ones.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            if (handlerThread != null) {
                handlerThread.quitSafely();
                handlerThread = null;
                Logger.info(TAG, "[onDestory] quitSafely");
            }
        } else {
            try {
                if (handlerThread != null) {
                    handlerThread.quit();
                    handlerThread = null;
                    Logger.info(TAG, "[onDestory] quit");
                }
            } catch (Throwable t) {
                Logger.error(TAG, t);
            }
        }
    }

    public boolean isBarrageOpen() {
        return barrageOpen.get();
    }

    /**
     * Replaces any item already cached for line n; checkLine reads it later.
     */
    public void putItem(int n, DanmuItem item) {
        items.put(n, item);
    }

    private void postTask(int delay) {
        // Clearing first leaves at most one queued run, whatever the delay.
        removeTask();
        Logger.debug(TAG, "[postTask] delay=" + delay);
        if (handler != null) {
            handler.removeCallbacks(postTaskRunnable);
            handler.postDelayed(postTaskRunnable, delay);
        }
    }

    private void removeTask() {
        Logger.debug(TAG, "[removeTask] ");
        if (handler != null) {
            handler.removeCallbacks(postTaskRunnable);
        }
    }

    private Runnable postTaskRunnable = new Runnable() {

        @Override
        public void run() {
            // Runs on the handler thread, so the listener sees the map while other threads may be
            // updating it.
            if (gunPowerListener != null) {
                gunPowerListener.onLineStatusUpdate(lineStatus);
            }
            // Reschedules itself; only removeTask stops the loop.
            postTask(500);
        }

    };
}
