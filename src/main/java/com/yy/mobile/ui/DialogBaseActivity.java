package com.yy.mobile.ui;

import android.os.Bundle;

import com.garvato.core.playtogether.anchor.timeelapse.MessageRecyclerView;
import com.trello.rxlifecycle2.components.support.RxFragmentActivity;
import com.yy.mobile.mvp.BasePresenter;
import com.yy.mobile.mvp.MvpView;
import com.yy.mobile.ui.utils.dialog.DialogLinkManager;

/**
 * Base of the plug-in's activities: an activity with a presenter (made by
 * {@link #createPresenter()}, attached to {@link #getMvpView()} and told about the activity's
 * lifecycle), with a {@link DialogLinkManager} that shows its dialogs, and with its lifecycle
 * given to the streams of its views (a {@link com.trello.rxlifecycle2.LifecycleProvider}).
 *
 * @param <P> the presenter
 * @param <V> the view the presenter drives
 */
public class DialogBaseActivity<P extends BasePresenter<V>, V extends MvpView> extends RxFragmentActivity {

    /** List of time-elapse messages over the page; null unless a subclass sets one up. */
    protected MessageRecyclerView messageRecyclerView;

    private DialogLinkManager mDialogManager;
    private P mPresenter;

    /** Makes the presenter of this activity; null (the default) for none. */
    protected P createPresenter() {
        return null;
    }

    /** The view the presenter is attached to: this activity when it is one, else null. */
    @SuppressWarnings("unchecked")
    protected V getMvpView() {
        // An activity that does not implement MvpView has its presenter attached to null.
        return this instanceof MvpView ? (V) this : null;
    }

    /** The presenter of this activity, or null. */
    public P getPresenter() {
        return mPresenter;
    }

    /** The dialog manager of this activity, made on first use. */
    public DialogLinkManager getDialogLinkManager() {
        if (mDialogManager == null) {
            // Made on first use; an activity that never shows a dialog never makes one.
            mDialogManager = new DialogLinkManager(this);
        }
        return mDialogManager;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view is attached before the presenter's onCreate, so the presenter has its view when
        // it starts.
        mPresenter = createPresenter();
        if (mPresenter != null) {
            mPresenter.attachView(getMvpView());
            mPresenter.onCreate(savedInstanceState);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (mPresenter != null) {
            mPresenter.onStart();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mPresenter != null) {
            mPresenter.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mPresenter != null) {
            mPresenter.onPause();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mPresenter != null) {
            mPresenter.onStop();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mDialogManager != null) {
            mDialogManager.dismissDialog();
        }
        if (mPresenter != null) {
            // onDestroy runs before detachView, so the presenter can still reach its view while it
            // tears down.
            mPresenter.onDestroy();
            mPresenter.detachView();
        }
    }
}
