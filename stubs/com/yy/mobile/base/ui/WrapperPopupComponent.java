/*
 * Shows one fragment, named by class in its arguments, in a bottom-docked, full-width, transparent
 * dialog that does not dim the room. newInstance stores the class name, onCreateView returns an
 * empty frame with a generated id, and onViewCreated adds the fragment there unless the tagged
 * content already exists.
 */
package com.yy.mobile.base.ui;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

/**
 * Stand-in for the host app's wrapper popup: a dialog fragment that shows one fragment of a given
 * class inside itself, at the bottom of the screen, as wide as the screen and as high as the
 * fragment, over the room.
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

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        return dialog;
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
