package com.yy.mobile.base.ui;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Stand-in for the host app's wrapper popup: a dialog fragment that shows one fragment of a given
 * class inside itself.
 */
public class WrapperPopupComponent extends DialogFragment {
    private static final String KEY_FRAGMENT_CLASS = "wrapped_fragment_class";
    private static final String TAG_CONTENT = "wrapped_content";

    /** A popup that shows a new fragment of the given class. */
    public static WrapperPopupComponent newInstance(Class<? extends Fragment> fragmentClass) {
        WrapperPopupComponent popup = new WrapperPopupComponent();
        Bundle args = new Bundle();
        args.putString(KEY_FRAGMENT_CLASS, fragmentClass.getName());
        popup.setArguments(args);
        return popup;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        FrameLayout frame = new FrameLayout(inflater.getContext());
        frame.setId(View.generateViewId());
        return frame;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        String name = getArguments() == null ? null : getArguments().getString(KEY_FRAGMENT_CLASS);
        if (name != null && getChildFragmentManager().findFragmentByTag(TAG_CONTENT) == null) {
            Fragment content = Fragment.instantiate(view.getContext(), name);
            getChildFragmentManager().beginTransaction().add(view.getId(), content, TAG_CONTENT).commitNowAllowingStateLoss();
        }
    }
}
