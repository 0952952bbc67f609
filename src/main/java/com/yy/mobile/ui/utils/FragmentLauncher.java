package com.yy.mobile.ui.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;

import com.yy.mobile.util.log.Logger;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Cancellable;

/**
 * Puts components into the room and takes them out: fragments laid into a container by tag,
 * popup components shown as dialogs. Also a few small view helpers the components share
 * (throttled clicks, on-screen bounds, gray filters, once-a-day tips).
 */
public final class FragmentLauncher {

    private static final String TAG = "FragmentLauncher";
    /**
     * Preferences file that stores, per tip key, the day (yyyyMMdd) the tip was last marked shown.
     */
    private static final String TIP_PREFS = "fragment_launcher_tips";

    private FragmentLauncher() {
    }

    // ----- fragments in a container -----

    /**
     * Shows the fragment of the given class under {@code tag} in the container: an existing one
     * with that tag is shown again (its arguments are left as they are), otherwise a new one is
     * made with {@code args} and added. Returns the fragment, or null if the activity is gone or
     * the class cannot be made.
     */
    public static Fragment showComponent(FragmentActivity activity, int containerId, FragmentManager manager,
            Bundle args, Class<? extends Fragment> cls, String tag) {
        return showComponentWithOption(activity, containerId, manager, args, cls, tag, false);
    }

    /**
     * Like {@link #showComponent}, using the activity's own fragment manager.
     */
    public static Fragment showComponent(FragmentActivity activity, int containerId, Bundle args,
            Class<? extends Fragment> cls, String tag) {
        // Checked before the activity's fragment manager is read.
        if (activity == null) {
            return null;
        }
        return showComponent(activity, containerId, activity.getSupportFragmentManager(), args, cls, tag);
    }

    /**
     * Like {@link #showComponent}; with {@code replace} true an existing fragment with the tag is
     * removed first and a new one is added with {@code args}.
     */
    public static Fragment showComponentWithOption(FragmentActivity activity, int containerId,
            FragmentManager manager, Bundle args, Class<? extends Fragment> cls, String tag, boolean replace) {
        // Returns null rather than committing into a finishing or destroyed activity.
        if (!isValid(activity) || manager == null || cls == null) {
            return null;
        }
        Fragment fragment = manager.findFragmentByTag(tag);
        // The remove and the add go into one transaction, so the old and the new fragment are
        // never both in the container.
        FragmentTransaction ft = manager.beginTransaction();
        if (fragment != null && replace) {
            ft.remove(fragment);
            // Cleared so that the branch below makes a fresh fragment with args.
            fragment = null;
        }
        if (fragment == null) {
            fragment = newFragment(cls, args);
            // The transaction is dropped uncommitted, so with replace the old fragment stays in
            // place.
            if (fragment == null) {
                return null;
            }
            ft.add(containerId, fragment, tag);
        } else {
            ft.show(fragment);
        }
        // Allows state loss so that a call after onSaveInstanceState doesn't throw. The change may
        // then be lost when the activity is restored.
        ft.commitAllowingStateLoss();
        return fragment;
    }

    /**
     * Hides the fragment with the given tag; it stays added. Returns it, or null if there is none.
     */
    public static Fragment hideFragment(FragmentActivity activity, FragmentManager manager, String tag,
            boolean allowStateLoss) {
        if (!isValid(activity) || manager == null) {
            return null;
        }
        Fragment fragment = manager.findFragmentByTag(tag);
        if (fragment != null) {
            // commit() throws once the activity state is saved. With allowStateLoss the caller
            // takes the loss of this change instead.
            commit(manager.beginTransaction().hide(fragment), allowStateLoss);
        }
        return fragment;
    }

    /**
     * Removes the fragment with the given tag. Returns the removed fragment, or null if there is
     * none.
     */
    public static Fragment removeComponent(FragmentActivity activity, FragmentManager manager, String tag,
            boolean allowStateLoss) {
        if (!isValid(activity) || manager == null) {
            return null;
        }
        Fragment fragment = manager.findFragmentByTag(tag);
        if (fragment != null) {
            commit(manager.beginTransaction().remove(fragment), allowStateLoss);
        }
        return fragment;
    }

    // ----- popups -----

    /**
     * Shows the popup component (a dialog fragment) of the given class under {@code tag}, made
     * with {@code args}; one already showing under that tag is left as it is and returned.
     */
    public static DialogFragment showPopupComponent(FragmentActivity activity, FragmentManager manager,
            Bundle args, Class<? extends DialogFragment> cls, String tag) {
        if (!isValid(activity) || manager == null || cls == null) {
            return null;
        }
        Fragment existing = manager.findFragmentByTag(tag);
        // Only a dialog still added counts as showing. A stale fragment under the tag is removed
        // below, in the same transaction as the new add.
        if (existing instanceof DialogFragment && existing.isAdded()) {
            return (DialogFragment) existing;
        }
        Fragment fragment = newFragment(cls, args);
        // Also null when the class can't be made.
        if (!(fragment instanceof DialogFragment)) {
            return null;
        }
        DialogFragment popup = (DialogFragment) fragment;
        FragmentTransaction ft = manager.beginTransaction();
        if (existing != null) {
            ft.remove(existing);
        }
        // Added with no container, so the dialog fragment shows as its own dialog window.
        ft.add(popup, tag);
        ft.commitAllowingStateLoss();
        return popup;
    }

    /**
     * Shows the popup component of the given class with no arguments.
     */
    public static DialogFragment showPopupComponent(FragmentActivity activity, FragmentManager manager,
            Class<? extends DialogFragment> cls, String tag) {
        return showPopupComponent(activity, manager, null, cls, tag);
    }

    // ----- view helpers -----

    /**
     * Clicks on the view, at most one per {@code windowMs} milliseconds.
     */
    public static Observable<Object> throttleClicks(final View view, long windowMs) {
        // throttleFirst with a window of 500 ms lets through taps at 0 and 600 ms and drops the
        // one at 300 ms.
        return Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(final ObservableEmitter<Object> emitter) {
                // Replaces any click listener set before. After dispose the view has none.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!emitter.isDisposed()) {
                            emitter.onNext(v);
                        }
                    }
                });
                emitter.setCancellable(new Cancellable() {
                    @Override
                    public void cancel() {
                        view.setOnClickListener(null);
                    }
                });
            }
        }).throttleFirst(windowMs, TimeUnit.MILLISECONDS);
    }

    /**
     * The view's bounds in screen coordinates.
     */
    public static Rect getViewRect(View view) {
        Rect rect = new Rect();
        // A null view gives an empty rect at 0,0.
        if (view == null) {
            return rect;
        }
        int[] location = new int[2];
        // Before layout, width and height are 0.
        view.getLocationOnScreen(location);
        rect.set(location[0], location[1], location[0] + view.getWidth(), location[1] + view.getHeight());
        return rect;
    }

    /**
     * Sets the view's background (null clears it).
     */
    public static void setBackground(View view, Drawable background) {
        if (view != null) {
            view.setBackground(background);
        }
    }

    /**
     * Shows the image in gray.
     */
    public static void setGrayFilter(ImageView view) {
        if (view != null) {
            view.setColorFilter(grayFilter());
        }
    }

    /**
     * Draws the drawable in gray.
     */
    public static void setGrayFilter(Drawable drawable) {
        if (drawable != null) {
            drawable.setColorFilter(grayFilter());
        }
    }

    /**
     * Removes a color filter from the drawable.
     */
    public static void clearFilter(Drawable drawable) {
        if (drawable != null) {
            drawable.clearColorFilter();
        }
    }

    /**
     * True when the tip with the given key has been marked shown today.
     */
    public static boolean isTipShown(String key) {
        SharedPreferences prefs = tipPrefs();
        // A day stored yesterday counts as not shown. Without preferences a tip always counts as
        // not shown.
        return prefs != null && today().equals(prefs.getString(key, null));
    }

    /**
     * Marks the tip with the given key shown today.
     */
    public static void setTipShown(String key) {
        SharedPreferences prefs = tipPrefs();
        if (prefs != null) {
            // apply() writes in the background. A read right after still sees the new value.
            prefs.edit().putString(key, today()).apply();
        }
    }

    // ----- internals -----

    private static ColorMatrixColorFilter grayFilter() {
        // A new filter on each call, so no filter object is shared between views.
        ColorMatrix matrix = new ColorMatrix();
        // Saturation 0 keeps only the luminance of each colour, which gives gray.
        matrix.setSaturation(0);
        return new ColorMatrixColorFilter(matrix);
    }

    private static boolean isValid(FragmentActivity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    private static Fragment newFragment(Class<? extends Fragment> cls, Bundle args) {
        try {
            // Needs a public no-argument constructor. Any exception in making the fragment is
            // logged and gives null.
            Fragment fragment = cls.newInstance();
            if (args != null) {
                fragment.setArguments(args);
            }
            return fragment;
        } catch (Exception e) {
            Logger.error(TAG, "cannot make " + cls + ": " + e);
            return null;
        }
    }

    private static void commit(FragmentTransaction ft, boolean allowStateLoss) {
        if (allowStateLoss) {
            ft.commitAllowingStateLoss();
        } else {
            ft.commit();
        }
    }

    private static String today() {
        // A new format on each call, since SimpleDateFormat is not thread-safe. Locale.US keeps
        // the stored days comparable across locales. The day follows the device's time zone.
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
    }

    private static SharedPreferences tipPrefs() {
        try {
            // Reads the application by reflection. A failure, or no application yet, gives null,
            // and the tip then counts as not shown.
            Context app = (Context) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
            return app == null ? null : app.getSharedPreferences(TIP_PREFS, Context.MODE_PRIVATE);
        } catch (Exception e) {
            return null;
        }
    }
}
