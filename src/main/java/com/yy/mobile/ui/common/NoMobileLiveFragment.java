package com.yy.mobile.ui.common;

import android.os.Bundle;

import com.yy.mobile.plugin.pluginunionlive.R;

/**
 * State page telling that no mobile live is on; a tap goes to the page's no-live listener.
 */
public class NoMobileLiveFragment extends StatusFragment {

    public static NoMobileLiveFragment newInstance() {
        NoMobileLiveFragment fragment = new NoMobileLiveFragment();
        // Empty arguments: the page shows the default text and no icon.
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    protected int defaultText() {
        return R.string.status_no_mobile_live;
    }
}
