package com.yy.mobile.ui.common;

import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.yy.mobile.plugin.pluginunionlive.R;

/**
 * State page shown while data loads: a progress indicator with a given text and icon (0 for the
 * defaults).
 */
public class LoadingFragment extends StatusFragment {

    public static LoadingFragment newInstance(int textId, int iconId) {
        LoadingFragment fragment = new LoadingFragment();
        // args takes the icon first, so the ids swap places here; 0 for either gives the default
        // text or an empty icon.
        fragment.setArguments(args(iconId, textId));
        return fragment;
    }

    @Override
    protected int defaultText() {
        return R.string.status_loading;
    }

    @Override
    protected void addProgress(LinearLayout root) {
        root.addView(new ProgressBar(root.getContext()));
    }
}
