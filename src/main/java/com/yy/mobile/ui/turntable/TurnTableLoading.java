/*
 * Shows a centred progress spinner as a popup dialog and keeps a weak, process-wide handle to the
 * instance on screen so that static callers can close it. popuComponent launches it through
 * FragmentLauncher, onCreate registers the instance, hideLoading clears the handle and dismisses
 * that instance, and onDestroy clears the handle only if it still points at this instance.
 */
package com.yy.mobile.ui.turntable;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.yy.mobile.plugin.pluginunionlive.R;
import com.yy.mobile.ui.basicchanneltemplate.component.BasePopupComponent;
import com.yy.mobile.ui.utils.FragmentLauncher;

import java.lang.ref.WeakReference;

/**
 * The loading spinner shown while the turntable is being opened; {@link TurnTableLoader} closes
 * it when the turntable opens or cannot.
 */
public class TurnTableLoading extends BasePopupComponent {
    public static final String TAG = "TurnTableLoading";

    /**
     * Weak so that a spinner whose activity is gone can still be collected; isLoading reads only
     * this handle, so it stays true until hideLoading or onDestroy clears it.
     */
    private static WeakReference<TurnTableLoading> showing = new WeakReference<>(null);

    /** Shows the spinner over the given activity. */
    public static void popuComponent(FragmentActivity activity) {
        if (activity == null) {
            return;
        }
        FragmentLauncher.showPopupComponent(activity, activity.getSupportFragmentManager(), TurnTableLoading.class, TAG);
    }

    /** Closes the spinner if one is showing. */
    public static void hideLoading() {
        TurnTableLoading loading = showing.get();
        // Cleared before dismissing, so a second hideLoading call finds nothing and isLoading
        // turns false at once.
        showing = new WeakReference<>(null);
        if (loading != null && loading.checkActivityValid()) {
            loading.dismissAllowingStateLoss();
        }
    }

    /** @return true while a spinner is showing */
    public static boolean isLoading() {
        return showing.get() != null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showing = new WeakReference<>(this);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A tap outside closes the spinner, and onDestroy then clears the handle.
        dialog.setCanceledOnTouchOutside(true);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        }
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        ProgressBar progress = new ProgressBar(inflater.getContext());
        root.addView(progress, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        return root;
    }

    @Override
    public void onDestroy() {
        // A newer spinner may have registered itself in onCreate since then; clearing only on a
        // match keeps that newer handle.
        if (showing.get() == this) {
            showing = new WeakReference<>(null);
        }
        super.onDestroy();
    }
}
