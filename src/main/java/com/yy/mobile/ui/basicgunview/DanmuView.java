package com.yy.mobile.ui.basicgunview;

import android.view.ViewGroup;

import com.yy.mobile.ui.basicgunview.newgunpower.DanmuClickListener;
import com.yy.mobile.ui.basicgunview.newgunpower.GunPower;
import com.yy.mobile.ui.basicgunview.newgunpower.GunPowerListener;

import java.util.Map;

/**
 * A view that flies danmu lines across the screen: a number of lines, each free again once its
 * last danmu has come in fully; the listener given to {@link #queryDanmuOpenStatus} is told
 * over and over which lines are free, and answers with {@link #sendGunPower}.
 */
public interface DanmuView {

    /** Opens the danmu: lines start being offered. */
    void setOpenView();

    /** Closes the danmu: no lines are offered and the flying danmu are dropped. */
    void setCloseView();

    /** @return whether the danmu is open */
    boolean onDanmuSwitch();

    /** @param alpha 0 (transparent) to 100 (opaque) */
    void setDanMuAlpha(int alpha);

    /**
     * Width in pixels at which new danmu enter from the right.
     */
    void setScreenWidth(float width);

    /** @param lineSpace space between lines in dp */
    void setLineSpace(int lineSpace);

    /** @param speed pixels per second */
    void setSpeed(float speed);

    /** @param drawTime how long (ms) a danmu stays on screen */
    void setDrawTime(int drawTime);

    /**
     * In both views, changing the count frees every line and drops the flying danmu.
     */
    void setLines(int lines);

    int getLines();

    /** Sets the level of a line; a line with a level above 1 takes no public chat danmu. */
    void setLevelMap(int line, int level);

    /** @return line to level, as set by {@link #setLevelMap} */
    Map<Integer, Integer> getLevelMap();

    /**
     * On a finger-up over a danmu, both onDanmuClick and onDanmuItemTextClick are called.
     */
    void setOnClickListener(DanmuClickListener listener);

    /** Sets the listener that is told which lines are free. */
    void queryDanmuOpenStatus(GunPowerListener listener);

    /** Fires one danmu onto a line. */
    void sendGunPower(GunPower gunPower, int line);

    /** Adds the view to the parent with the given layout parameters (again, if it moved). */
    void showView(ViewGroup parent, ViewGroup.LayoutParams params);

    /** Takes the view out of the parent. */
    void hideView(ViewGroup parent);

    /**
     * Lines are offered again only while the danmu is open.
     */
    void onResume();

    /**
     * Both views do nothing here, so danmu keep flying while paused.
     */
    void onPause();

    /**
     * Drops the flying danmu and destroys the controller.
     */
    void onDestory();

    void setVisibility(int visibility);

    /**
     * Both views keep the layout parameters that showView passes when the parent is unchanged.
     */
    void setLayoutParams(ViewGroup.LayoutParams params);
}
