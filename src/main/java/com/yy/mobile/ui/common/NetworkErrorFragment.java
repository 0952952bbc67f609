package com.yy.mobile.ui.common;

import android.os.Bundle;

import com.yy.mobile.plugin.pluginunionlive.R;

/**
 * State page telling that the network is down; a tap loads again.
 */
public class NetworkErrorFragment extends StatusFragment {

    public static NetworkErrorFragment newInstance() {
        NetworkErrorFragment fragment = new NetworkErrorFragment();
        // An empty bundle: the page shows the default text with no icon.
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    protected int defaultText() {
        return R.string.status_network_error;
    }
}
