package com.yy.mobile.ui.mobilelive;

import com.yy.mobile.ui.common.AbsStatusFragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.yy.mobile.plugin.pluginunionlive.R;
import com.yy.mobile.ui.common.IStatusFragment;

/**
 * The page of a user's replays shown when the user is not live (uid, and whether it is a
 * multi-person live): it holds the user's {@link AnchorReplayFragment}, which asks for the list and
 * shows it, or its own no-data page; a tap goes to the page's no-live listener.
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
        // Without arguments the uid is 0.
        return getArguments() != null ? getArguments().getLong(ARG_UID) : 0;
    }

    /** Whether the replays are of a multi-person live. */
    public boolean isMulti() {
        // Without arguments this is false.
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
        FrameLayout page = new FrameLayout(inflater.getContext());
        // The child replay list is added into this id. The child fragment manager also needs the
        // id to put a restored child back into the page.
        page.setId(R.id.personal_replay_list);
        page.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        page.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read when the tap happens, so it may be set after the view
                // exists or never set at all.
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
        return page;
    }

    /** The user's replay list goes into the page once (a restored page brings its own back). */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // On restore, the child fragment manager re-adds the saved child. Adding another one here
        // would stack two lists.
        if (savedInstanceState == null) {
            // This commit does not throw if state was already saved; the trade-off is that the add
            // may be lost with that state.
            getChildFragmentManager().beginTransaction()
                    .add(R.id.personal_replay_list, AnchorReplayFragment.newInstance(getUid())).commitAllowingStateLoss();
        }
    }
}
