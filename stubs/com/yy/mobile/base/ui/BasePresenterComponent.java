package com.yy.mobile.base.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.yy.mobile.ui.BaseLinkFragment;

/**
 * Stand-in for the host app's presenter component: a fragment holding its presenter in
 * {@link #mPresenter} and built in fixed steps. {@link #initVariable(Bundle)} runs from onCreate
 * (with the saved state), the view is the layout named by {@link #getLayout()}, whose views are
 * found with {@link #f(int)} in {@link #initViewAndData()} and wired in {@link #initListener()}.
 *
 * @param <P> the presenter type
 */
public abstract class BasePresenterComponent<P> extends BaseLinkFragment {

    /** The presenter, set by the subclass in {@link #initVariable(Bundle)}. */
    protected P mPresenter;

    private View mRootView;

    public abstract int getLayout();

    public abstract void initVariable(@Nullable Bundle savedInstanceState);

    public abstract void initViewAndData();

    public abstract void initListener();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initVariable(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(getLayout(), container, false);
        initViewAndData();
        initListener();
        return mRootView;
    }

    /** The view with the id in this component's layout, or null. */
    @SuppressWarnings("unchecked")
    public <T extends View> T f(int id) {
        return mRootView == null ? null : (T) mRootView.findViewById(id);
    }

    public P getPresenter() {
        return mPresenter;
    }
}
