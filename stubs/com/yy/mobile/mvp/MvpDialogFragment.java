package com.yy.mobile.mvp;

import android.os.Bundle;

import com.trello.rxlifecycle2.components.support.RxDialogFragment;
import com.yy.android.sniper.annotation.mvp.DelegateBind;

/**
 * Stand-in for the host app's MVP dialog fragment: makes the presenter named by the class's
 * {@link DelegateBind} annotation, attaches itself as the presenter's view, and forwards its
 * lifecycle to the presenter.
 *
 * @param <P> the presenter
 * @param <V> the view (the fragment itself)
 */
public class MvpDialogFragment<P extends BasePresenter<V>, V extends MvpView> extends RxDialogFragment
        implements MvpView {

    private P presenter;

    /** The presenter, made on first use. */
    @SuppressWarnings("unchecked")
    public P getPresenter() {
        if (presenter == null) {
            DelegateBind bind = getClass().getAnnotation(DelegateBind.class);
            if (bind == null) {
                throw new IllegalStateException(getClass().getName() + " has no @DelegateBind presenter");
            }
            try {
                presenter = (P) bind.presenter().newInstance();
            } catch (Exception e) {
                throw new IllegalStateException("cannot make presenter " + bind.presenter().getName(), e);
            }
            presenter.attachView((V) this);
        }
        return presenter;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getPresenter().onCreate(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        getPresenter().onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        getPresenter().onResume();
    }

    @Override
    public void onPause() {
        getPresenter().onPause();
        super.onPause();
    }

    @Override
    public void onStop() {
        getPresenter().onStop();
        super.onStop();
    }

    @Override
    public void onDestroy() {
        getPresenter().onDestroy();
        getPresenter().detachView();
        super.onDestroy();
    }
}
