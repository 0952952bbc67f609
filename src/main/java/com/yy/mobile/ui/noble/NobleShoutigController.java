package com.yy.mobile.ui.noble;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

/**
 * The noble shouting (loud chat) input: the chat input box is padded on the right to make room
 * for the shouting counter while shouting is on.
 * <p>
 * In a live room the noble module keeps one controller: it lays the shouting layer over the
 * room's container (portrait only), follows the room's resume and pause, and takes the layer
 * away on release.
 */
public class NobleShoutigController {
    /** Left padding of the chat input box, in pixels. */
    public static final int INPUT_PADDING_LEFT = 30;
    /** Right padding of the chat input box when shouting is off, in pixels. */
    public static final int INPUT_PADDING_RIGHT = 30;
    /** Right padding of the chat input box while shouting, leaving room for the "n/16" counter, in pixels. */
    public static final int INPUT_PADDING_RIGHT_SHOUTING = 150;

    private final FragmentActivity activity;
    private final RelativeLayout container;
    /** The room kind the controller serves (1: live room). */
    private final int roomType;
    private RelativeLayout shoutingLayer;
    private boolean resumed;
    private boolean landscape;

    public NobleShoutigController(FragmentActivity activity, RelativeLayout container, int roomType) {
        this.activity = activity;
        this.container = container;
        this.roomType = roomType;
        if (activity != null && container != null) {
            shoutingLayer = new RelativeLayout(activity);
            shoutingLayer.setLayoutParams(new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            container.addView(shoutingLayer);
        }
    }

    public int getRoomType() {
        return roomType;
    }

    /** Whether the room is in front (between resume and pause). */
    public boolean isResumed() {
        return resumed;
    }

    /** The shouting layer, null once released. */
    public View getShoutingLayer() {
        return shoutingLayer;
    }

    public void onResume() {
        resumed = true;
        updateVisibility();
    }

    public void onPause() {
        resumed = false;
    }

    /** Shouting is shown in portrait only. */
    public void onOrientationChanged(boolean isLandscape) {
        landscape = isLandscape;
        updateVisibility();
    }

    /** Takes the shouting layer away; the controller is not used afterwards. */
    public void release() {
        resumed = false;
        if (container != null && shoutingLayer != null) {
            container.removeView(shoutingLayer);
        }
        shoutingLayer = null;
    }

    private void updateVisibility() {
        if (shoutingLayer != null) {
            shoutingLayer.setVisibility(landscape ? View.GONE : View.VISIBLE);
        }
    }
}
