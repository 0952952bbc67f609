package com.duowan.mobile.basemedia.watchlive.template;

import android.app.Activity;
import android.os.Bundle;

import com.duowan.mobile.basemedia.api.template.PresenterFactory;

/**
 * A template container: the set of components one room kind is made of, laid into a viewing
 * room's root for a channel. Back presses reach it first and go to the presenter its config gives.
 *
 * @param <T> the channel parameter type of the room
 * @param <R> the type of the room it is laid into
 */
public abstract class AbstractComponentContainer<T extends ChannelBaseParam, R>
        implements PresenterParent<AbstractComponentContainer<T, R>> {
    private final String templateId;
    private R room;
    private Activity activity;
    private ComponentPresenter<AbstractComponentContainer<T, R>> presenter;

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

    /** The container is the view of the presenters under it. */
    @Override
    public AbstractComponentContainer<T, R> getView() {
        return this;
    }

    /** Makes the container's presenter with the factory of its config and creates it. */
    public void onCreate(PresenterFactory factory, Bundle savedInstanceState) {
        // The factory gets this container as parent, so the new presenter's getView() returns this
        // container. The field is set before the presenter's onCreate, so a back press during
        // create already reaches it.
        presenter = factory.create(this);
        presenter.onCreate(savedInstanceState);
    }

    /** Destroys the presenter, if one was made. */
    public void onDestroy() {
        // Destroy before create, or twice, does nothing. Clearing the field makes later back
        // presses return false.
        if (presenter != null) {
            presenter.onDestroy();
            presenter = null;
        }
    }

    /** @return true when the container's presenter handled the back press. */
    public boolean onBackPressed() {
        // Before onCreate and after onDestroy there is no presenter, so the press is reported as
        // not handled.
        return presenter != null && presenter.onBackPressed();
    }
}
