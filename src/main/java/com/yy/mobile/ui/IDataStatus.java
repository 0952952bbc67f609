package com.yy.mobile.ui;

import android.support.v4.app.Fragment;
import android.view.View;

/**
 * A page that shows the state of its data in place of the data: loading, reload, no data,
 * network error, or the loading / error footer of a list that pages.
 */
public interface IDataStatus {

    void showLoading();

    void showLoading(View parent);

    /**
     * The text comes before the drawable here.
     */
    void showLoading(int text, int drawable);

    void showLoading(View parent, int text, int drawable);

    void showReload();

    void showReload(int text, int icon);

    void showReload(View parent, int text, int icon);

    void showNoData();

    void showNoData(int icon, int text);

    /**
     * The text comes before the icon here, the reverse of showNoData(int icon, int text).
     */
    void showNoData(View parent, int text, int icon);

    void showNoData(int icon, CharSequence text);

    void showNoData(View parent, int icon, CharSequence text);

    void showNetworkErr();

    /** Shows {@code fragment} as the state page. */
    void showFragment(Fragment fragment);

    /** Removes the state page that is shown. */
    void hideStatus();

    void showPageError(int text);

    /**
     * loadMore is the footer of a paging list, where the error is shown in place of more rows.
     */
    void showPageError(View loadMore, int text);

    void showPageLoading();
}
