package com.yy.mobile.ui.programinfo.mvp;

import android.view.View;

/**
 * The programme info header as its presenter sees it: the host component ({@code T}), its views,
 * the anchor shown, and the texts the presenter sets.
 *
 * @param <T> the type of the component that shows the header
 */
public interface IProgramInfoView<T> {

    /** The component that shows the header. */
    T getIViewHost();

    /** The header's root view. */
    View getRootView();

    /** The uid of the anchor shown. */
    long getCurrentUid();

    /** Shows {@code count} as the online (or fans) count. */
    void onUpdateOnlineCount(String count);

    /** Shows the auth-V badge image {@code resId}. */
    void onLoadAuthV(int resId);
}
