package com.yy.mobile.ui.mic.uicore;

import android.view.LayoutInflater;
import android.view.View;

import com.yy.mobile.ui.mic.MicOrderAdapter;

/**
 * What a kind of mic-queue page supplies to the shared mic-queue component: its list adapter,
 * an optional header above the list and what a refresh does.
 */
public interface MicOrderCallback {

    /** The page's header above the list, or null for none. */
    View getHeaderView(LayoutInflater inflater);

    /** The list was pulled to refresh. */
    void onRefreshListener();

    /** The page's list adapter, or null for the plain {@link MicOrderAdapter}. */
    MicOrderAdapter getAdapter();
}
