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

    public void attachView(V view) {
        this.view = view;
    }

    public void detachView() {
        this.view = null;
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
