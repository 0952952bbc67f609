package com.yy.mobile.mvp;

import android.os.Bundle;

/**
 * Stand-in for the host app's MVP presenter base: a presenter is attached to its view, follows
 * the view's lifecycle through the on* calls that the view forwards, and is detached when the
 * view goes away.
 *
 * @param <V> the view the presenter drives
 */
public class BasePresenter<V extends MvpView> {

    private V view;

    /** Attaches the view, then lets the presenter start its work ({@link #onInit()}). */
    public void attachView(V view) {
        this.view = view;
        onInit();
    }

    /** Lets the presenter finish its work ({@link #onRelease()}), then detaches the view. */
    public void detachView() {
        onRelease();
        this.view = null;
    }

    /** Called once the view is attached. */
    public void onInit() {
    }

    /** Called before the view is detached. */
    public void onRelease() {
    }

    /** The attached view, or null once detached. */
    public V getView() {
        return view;
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }
}
