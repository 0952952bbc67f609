package com.yy.mobile.ui.mic;

import android.view.LayoutInflater;
import android.view.View;

/**
 * The plain mic-queue page: the shared mic-queue component with the plain adapter and no header.
 * Rooms whose components give no page of their own show this one.
 */
public class MicOrderComponent extends AbstractMicOrderComponent {

    public static MicOrderComponent newInstance() {
        return new MicOrderComponent();
    }

    @Override
    public View getHeaderView(LayoutInflater inflater) {
        // No header above the list.
        return null;
    }

    /**
     * A pull to refresh does nothing extra here.
     */
    @Override
    public void onRefreshListener() {
    }

    @Override
    public MicOrderAdapter getAdapter() {
        // Null makes the shared component use the plain MicOrderAdapter.
        return null;
    }
}
