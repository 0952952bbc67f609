package com.yy.mobile.ui.mobilelive;

import com.yy.mobile.ui.common.AbsStatusFragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yy.mobile.plugin.pluginunionlive.R;
import com.yy.mobile.ui.common.IStatusFragment;

/**
 * State page of a user's replay list telling that the user (uid, and whether it is a multi-person
 * live) has no replays; a tap goes to the page's no-live listener.
 */
public class NoMobileLivePersonalReplayDataFragment extends AbsStatusFragment {

    private static final String ARG_UID = "uid";
    private static final String ARG_MULTI = "is_multi";

    private View.OnClickListener listener;

    public static NoMobileLivePersonalReplayDataFragment newInstance(long uid, boolean isMulti) {
        NoMobileLivePersonalReplayDataFragment fragment = new NoMobileLivePersonalReplayDataFragment();
        Bundle args = new Bundle();
        args.putLong(ARG_UID, uid);
        args.putBoolean(ARG_MULTI, isMulti);
        fragment.setArguments(args);
        return fragment;
    }

    /** The user whose replays are listed. */
    public long getUid() {
        return getArguments() != null ? getArguments().getLong(ARG_UID) : 0;
    }

    /** Whether the replays are of a multi-person live. */
    public boolean isMulti() {
        return getArguments() != null && getArguments().getBoolean(ARG_MULTI);
    }

    @Override
    public void setListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        TextView text = new TextView(inflater.getContext());
        text.setGravity(Gravity.CENTER);
        text.setText(R.string.status_no_replay);
        text.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
        return text;
    }
}
