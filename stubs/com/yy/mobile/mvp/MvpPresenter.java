package com.yy.mobile.mvp;

/**
 * Stand-in for the host app's MVP presenter type: a presenter that drives a view of type V.
 *
 * @param <V> the view the presenter drives
 */
public interface MvpPresenter<V extends MvpView> {
}
