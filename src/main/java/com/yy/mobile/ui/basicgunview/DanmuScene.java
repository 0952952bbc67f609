package com.yy.mobile.ui.basicgunview;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import com.yy.mobile.ui.basicgunview.danmucanvas.Bean.DanmuItem;
import com.yy.mobile.ui.basicgunview.danmucanvas.controller.DanmuViewController;
import com.yy.mobile.ui.basicgunview.danmucanvas.model.android.TimeSource;
import com.yy.mobile.ui.basicgunview.newgunpower.GunPower;
import com.yy.mobile.ui.basicgunview.newgunpower.GunPowerListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * What a danmu view shows, apart from how it draws: the lines and their levels, the danmu flying on
 * them, and the {@link DanmuViewController} that offers free lines to the listener. Both danmu
 * views keep one and draw it.
 */
public class DanmuScene implements TimeSource {

    private final DanmuViewController controller = new DanmuViewController();
    private final List<DanmuItem> flying = new ArrayList<>();
    private final HashMap<Integer, Integer> levelMap = new HashMap<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float density;
    private float screenWidth;
    private int lineSpaceDp = 4;
    private float speed = 60f;
    private int drawTime = 4000;
    private int lines = 3;

    public DanmuScene(float density) {
        // A density of zero or below falls back to 1, so text size and line spacing never collapse
        // to zero. At density 2 the text is 28 px.
        this.density = density <= 0 ? 1f : density;
        paint.setTextSize(14 * this.density);
        paint.setColor(0xffffffff);
        // Danmu are stamped with this same clock in send(), so the elapsed times in step() compare
        // like with like.
        controller.setTimeSource(this, 0);
        controller.setGapLine(lines);
        // The lines are reset after the count is set, so every line starts out free.
        controller.resetLines();
    }

    @Override
    public long getCurrentTime() {
        // Uptime does not jump when the wall clock is changed, so a clock change cannot send danmu
        // backwards or flush them at once.
        return SystemClock.uptimeMillis();
    }

    public DanmuViewController getController() {
        return controller;
    }

    public void setScreenWidth(float screenWidth) {
        this.screenWidth = screenWidth;
    }

    public float getScreenWidth() {
        return screenWidth;
    }

    public void setLineSpace(int lineSpaceDp) {
        this.lineSpaceDp = lineSpaceDp;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public void setDrawTime(int drawTime) {
        this.drawTime = drawTime;
    }

    /**
     * Changes the number of lines; every line is free again and the flying danmu are dropped.
     */
    public synchronized void setLines(int lines) {
        this.lines = lines;
        controller.setGapLine(lines);
        controller.resetLines();
        flying.clear();
    }

    public int getLines() {
        return lines;
    }

    public synchronized void setLevel(int line, int level) {
        levelMap.put(line, level);
    }

    /**
     * This is the live map, not a copy. Reads through it are not under the scene's lock.
     */
    public Map<Integer, Integer> getLevelMap() {
        return levelMap;
    }

    /**
     * Sets the listener; before each report the lines are checked against the time, so a line is
     * offered once its last danmu has come in fully or its time is up.
     */
    public void setListener(final GunPowerListener listener) {
        if (listener == null) {
            controller.setGunPowerListener(null);
            return;
        }
        controller.setGunPowerListener(new GunPowerListener() {
            @Override
            public void onLineStatusUpdate(HashMap<Integer, Boolean> lineStatus) {
                // Positions are brought up to now before the report, so the status passed on
                // matches where the danmu are.
                step();
                listener.onLineStatusUpdate(lineStatus);
            }
        });
    }

    public void open() {
        controller.onBarrageSwitch(true);
    }

    public synchronized void close() {
        controller.onBarrageSwitch(false);
        flying.clear();
    }

    /**
     * Drops the flying danmu.
     *
     * @param resetLines also frees every line at once
     */
    public synchronized void clear(boolean resetLines) {
        flying.clear();
        if (resetLines) {
            controller.resetLines();
        }
    }

    public boolean isOpen() {
        return controller.isBarrageOpen();
    }

    /**
     * Puts a prepared danmu on a line; the line is taken until the danmu has come in fully.
     *
     * @return false when the danmu is closed, the line doesn't exist or the power isn't prepared
     */
    public synchronized boolean send(GunPower gunPower, int line) {
        // Valid lines run from 0 to lines - 1.
        if (gunPower == null || gunPower.powderView == null || !isOpen() || line < 0 || line >= lines) {
            return false;
        }
        CharSequence text = gunPower.getDisplayText();
        // A text view template's own non-empty text wins over the display text. A BitmapGunPowder
        // always uses getDisplayText(), which also sets its length.
        if (gunPower.powderView instanceof TextView && !(gunPower instanceof com.yy.mobile.ui.basicgunview.danmucanvas.Bean.BitmapGunPowder)) {
            TextView template = (TextView) gunPower.powderView;
            if (template.getText() != null && template.getText().length() > 0) {
                text = template.getText();
            }
        }
        // The width is measured with the scene's paint, not the template's style, so hit tests and
        // the fully-shown check match what is drawn.
        int width = (int) Math.ceil(paint.measureText(text, 0, text.length()));
        // The speed is rounded to whole pixels per second, so 60.4 becomes 60. The item starts at
        // x = screenWidth, just past the right edge.
        DanmuItem item = new DanmuItem(width, Math.round(speed), drawTime, getCurrentTime(), (int) screenWidth);
        item.text = text;
        item.metaData = gunPower.metaData;
        item.uid = gunPower.uid;
        item.line = line;
        flying.add(item);
        controller.putItem(line, item);
        // The line stays taken until the controller's line check finds it free again.
        controller.setLineStatus(line, false);
        return true;
    }

    /**
     * Moves every danmu to where the time puts it, drops those that have flown out, and updates
     * which lines are free.
     */
    public synchronized void step() {
        long now = getCurrentTime();
        Iterator<DanmuItem> it = flying.iterator();
        while (it.hasNext()) {
            DanmuItem item = it.next();
            long elapsed = now - item.getStartTime();
            // Worked example: with viewWidth 1080, speed 60 and 2000 ms elapsed, x = 1080 - 120 =
            // 960.
            item.x = item.viewWidth - item.speed * elapsed / 1000f;
            // Whichever comes first ends the item. With the defaults (60 px/s, 4000 ms) an item
            // moves 240 px before its time is up.
            if (item.x + item.width < 0 || elapsed > item.showDuration) {
                it.remove();
            }
        }
        // The lines are checked only after the positions have moved, so a line frees on the frame
        // its danmu is fully in.
        controller.checkAllLines();
    }

    /**
     * @return a copy of the danmu now flying
     */
    public synchronized List<DanmuItem> getFlying() {
        // A copy lets callers iterate while the drawing side keeps changing the list.
        return new ArrayList<>(flying);
    }

    private float lineHeight() {
        // At density 2 with the defaults this is 28 + 4 * 2 = 36 px.
        return paint.getTextSize() + lineSpaceDp * density;
    }

    /**
     * Draws the flying danmu.
     *
     * @return whether any is left to draw in the next frame
     */
    public synchronized boolean draw(Canvas canvas) {
        step();
        float height = lineHeight();
        for (DanmuItem item : flying) {
            float baseline = item.line * height + paint.getTextSize();
            canvas.drawText(item.text, 0, item.text.length(), item.x, baseline, paint);
        }
        // Returning true keeps the caller's frame loop running. Returning false lets it stop.
        return !flying.isEmpty();
    }

    /**
     * @return the danmu drawn at the point, or null
     */
    public synchronized DanmuItem hit(float x, float y) {
        step();
        float height = lineHeight();
        int line = (int) (y / height);
        for (DanmuItem item : flying) {
            if (item.line == line && x >= item.x && x <= item.x + item.width) {
                return item;
            }
        }
        return null;
    }

    public synchronized void destroy() {
        flying.clear();
        controller.onDestroy();
    }

    /**
     * Height that the view needs for its lines.
     */
    public int getContentHeight() {
        // Worked example: 3 lines of 36 px need 108 px.
        return (int) Math.ceil(lines * lineHeight());
    }

    /** @param view a view whose density is used */
    public static float densityOf(View view) {
        return view.getResources().getDisplayMetrics().density;
    }
}
