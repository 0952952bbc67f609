package com.yy.mobile.ui.common;

import android.os.Bundle;

import com.yy.mobile.plugin.pluginunionlive.R;

/**
 * State page telling that there is no data, with the default text or a given icon and text; a tap
 * loads again.
 */
public class NoDataFragment extends StatusFragment {

    public static NoDataFragment newInstance() {
        NoDataFragment fragment = new NoDataFragment();
        // Empty arguments give the default text and no icon.
        fragment.setArguments(new Bundle());
        return fragment;
    }

    public static NoDataFragment newInstance(int iconId, String text) {
        NoDataFragment fragment = new NoDataFragment();
        // Text id 0, so a null text falls back to the default text; a given string wins.
        Bundle bundle = args(iconId, 0);
        bundle.putString(ARG_TEXT_STRING, text);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int defaultText() {
        return R.string.status_no_data;
    }
}
