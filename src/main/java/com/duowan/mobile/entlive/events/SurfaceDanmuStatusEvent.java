/*
 * Carries one boolean, set once in the constructor, telling receivers whether the surface danmu is
 * shown.
 */
package com.duowan.mobile.entlive.events;

/**
 * Tells whether the surface danmu shows.
 */
public class SurfaceDanmuStatusEvent {
    public final boolean show;

    public SurfaceDanmuStatusEvent(boolean show) {
        this.show = show;
    }

    @Override
    public String toString() {
        return "SurfaceDanmuStatusEvent{show=" + show + "}";
    }
}
