package com.duowan.mobile.basemedia.watchlive.template;

import android.app.Activity;

/**
 * A template container: the set of components one room kind is made of, laid into a viewing
 * room's root for a channel. Back presses reach it first.
 *
 * @param <T> the channel parameter type of the room
 * @param <R> the type of the room it is laid into
 */
public abstract class AbstractComponentContainer<T extends ChannelBaseParam, R> {
    private final String templateId;
    private R room;
    private Activity activity;

    protected AbstractComponentContainer(String templateId) {
        this.templateId = templateId;
    }

    /** Lays the container into a room shown in the given activity. */
    public void attach(R room, Activity activity) {
        this.room = room;
        this.activity = activity;
    }

    public String getTemplateId() {
        return templateId;
    }

    public R getRoom() {
        return room;
    }

    public Activity getActivity() {
        return activity;
    }

    /** @return true when the container handled the back press itself. */
    public boolean onBackPressed() {
        return false;
    }
}
