package com.yy.mobile.ui.common;

import com.yy.mobile.plugin.pluginunionlive.R;

/**
 * State page telling that an anchor has no mobile-live replays yet; a tap goes to the listener
 * set with {@link #setListener}.
 */
public class MobileLiveNoDataFragment extends StatusFragment {

    /**
     * Without arguments this page shows this text and no icon.
     */
    @Override
    protected int defaultText() {
        return R.string.status_no_replay;
    }
}
