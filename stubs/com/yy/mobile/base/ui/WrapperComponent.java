package com.yy.mobile.base.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.yy.mobile.mvp.BasePresenter;
import com.yy.mobile.mvp.MvpView;
import com.yy.mobile.ui.basicchanneltemplate.component.Component;

/**
 * Stand-in for the host app's WrapperComponent: a room component built in fixed steps. Its
 * arguments are read in {@link #initVariable(Bundle)} (from onCreate), its view is the layout
 * named by {@link #getLayout()}, whose views are looked up with {@link #f(int)} in
 * {@link #initViewAndData()} and wired in {@link #initListener()} once the layout is made.
 */
public abstract class WrapperComponent extends Component<BasePresenter<MvpView>, MvpView> {

    private View mRootView;

    /** @return the layout resource of this component's view */
    public abstract int getLayout();

    /** Reads the arguments/saved state; called from onCreate. */
    public abstract void initVariable(@Nullable Bundle bundle);

    /** Finds the views (with {@link #f(int)}) and fills them; called when the layout is made. */
    public abstract void initViewAndData();

    /** Wires the views' listeners; called after {@link #initViewAndData()}. */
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

    /**
     * Finds a view of this component's layout.
     *
     * @return the view with the id, or null before the layout is made or when it has none
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T f(int id) {
        return mRootView == null ? null : (T) mRootView.findViewById(id);
    }
}
