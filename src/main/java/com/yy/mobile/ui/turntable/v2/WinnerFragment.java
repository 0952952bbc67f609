/*
 * Hosts the big-winner game fragment in a frame created here and carries the turntable's resource
 * folder in its arguments. The frame id is generated once and kept across recreation through the
 * saved state, so a restored child fragment finds its container again. After a restore, the tag
 * check skips adding a second game fragment.
 */
package com.yy.mobile.ui.turntable.v2;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.yy.mobile.ui.turntable.v2.bigwinner.BigWinnerComponent;
import com.yy.mobile.ui.widget.BaseFragment;

/**
 * The big-winner page of the turntable popup (page 1). It hosts the big-winner game component
 * in its own container; the resource folder of the turntable travels in its arguments.
 */
public class WinnerFragment extends BaseFragment {
    private static final String GAME_TAG = "BigWinnerComponent";
    private static final String CONTAINER_ID_KEY = "winner_container_id";

    private String filePath;
    /**
     * Stays NO_ID until the first view is made or a restored state supplies an id.
     */
    private int containerId = View.NO_ID;

    /**
     * The path travels only in the arguments, which the framework keeps when it recreates the
     * fragment.
     */
    public static WinnerFragment newInstance(String filePath) {
        WinnerFragment fragment = new WinnerFragment();
        Bundle bundle = new Bundle();
        bundle.putString(TurnTableComponentV2.FilePathKey, filePath);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            containerId = savedInstanceState.getInt(CONTAINER_ID_KEY, View.NO_ID);
        }
        if (getArguments() != null) {
            // A missing key gives an empty string rather than null. With no arguments at all,
            // filePath stays null.
            filePath = getArguments().getString(TurnTableComponentV2.FilePathKey, "");
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        // A restored id is kept, so the restored game fragment goes back into a container with the
        // same id.
        if (containerId == View.NO_ID) {
            containerId = View.generateViewId();
        }
        root.setId(containerId);
        return root;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(CONTAINER_ID_KEY, containerId);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The game is already there after a restore; adding it again would show two games.
        if (getChildFragmentManager().findFragmentByTag(GAME_TAG) != null) {
            return;
        }
        Fragment game = BigWinnerComponent.newInstance();
        // With commitAllowingStateLoss the add is not refused if the state has already been saved.
        getChildFragmentManager().beginTransaction().add(view.getId(), game, GAME_TAG).commitAllowingStateLoss();
    }

    /** @return the folder of the turntable's downloaded resources */
    public String getFilePath() {
        return filePath;
    }
}
