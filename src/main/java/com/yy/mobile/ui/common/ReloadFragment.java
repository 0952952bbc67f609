package com.yy.mobile.ui.common;

import com.yy.mobile.plugin.pluginunionlive.R;

/**
 * State page telling that loading failed, with a given text and icon (0 for the defaults); a tap
 * loads again.
 */
public class ReloadFragment extends StatusFragment {

    public static ReloadFragment newInstance(int textId, int iconId) {
        ReloadFragment fragment = new ReloadFragment();
        // args takes the icon id first; a text id of 0 shows the default reload text.
        fragment.setArguments(args(iconId, textId));
        return fragment;
    }

    @Override
    protected int defaultText() {
        return R.string.status_reload;
    }
}
