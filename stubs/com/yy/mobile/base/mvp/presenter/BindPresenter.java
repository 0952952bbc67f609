package com.yy.mobile.base.mvp.presenter;

import com.yy.mobile.mvp.BasePresenter;
import com.yy.mobile.mvp.MvpView;

/**
 * Stand-in for the host app's bound presenter: a presenter that reaches its view through the
 * {@link #view} field, set by {@link #attachView} and cleared by {@link #detachView()}.
 *
 * @param <V> the view the presenter drives
 */
public class BindPresenter<V extends MvpView> extends BasePresenter<V> {

    /** The attached view, or null. */
    protected V view;

    @Override
    public void attachView(V view) {
        this.view = view;
        super.attachView(view);
    }

    @Override
    public void detachView() {
        super.detachView();
        this.view = null;
    }
}
