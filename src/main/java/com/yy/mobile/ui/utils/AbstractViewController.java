package com.yy.mobile.ui.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.StringRes;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.ui.widget.toast.Toast;

/**
 * A piece of UI that is not a fragment: it is attached to an activity, then created into a
 * container view (like a fragment's view), shown and hidden, told about resume, pause and
 * orientation, and destroyed. Lifecycle as called:
 * {@link #attach(Activity)} → {@link #create(Bundle, ViewGroup)} ({@code onCreatePrepare},
 * {@code onCreateView}, the view is added to the container, {@code onViewCreated},
 * {@code onEventBind}) → ... → {@link #destroy()} ({@code onEventUnBind}, the view is removed,
 * {@code onDestroy}).
 */
public abstract class AbstractViewController {

    private Activity activity;
    private ViewGroup container;
    /** This controller's view, made by {@link #onCreateView}; null before create and after destroy. */
    protected View mRootView;
    /** Set (e.g. in {@code onCreatePrepare}) to keep the view hidden when it is created, until {@link #show()}. */
    protected boolean isInitHidden;
    private boolean hidden;
    private Handler handler;

    /** Attaches this controller to the activity it works in. */
    public void attach(Activity activity) {
        this.activity = activity;
    }

    /**
     * Makes this controller's view into the container (nothing is added when
     * {@link #onCreateView} returns null) and binds its bus handlers.
     */
    public void create(Bundle savedInstanceState, ViewGroup container) {
        this.container = container;
        // A controller created without attach takes the container's context as its activity when
        // that context is an Activity.
        if (activity == null && container != null && container.getContext() instanceof Activity) {
            activity = (Activity) container.getContext();
        }
        // Runs before the view is made, so subclasses can set isInitHidden here.
        onCreatePrepare(savedInstanceState);
        // Falls back to the container's context. With neither, no view is made and mRootView keeps
        // its old value.
        Context context = activity != null ? activity : container != null ? container.getContext() : null;
        if (context != null) {
            mRootView = onCreateView(LayoutInflater.from(context), container, savedInstanceState);
        }
        // A view that already has a parent is not added, since addView would throw.
        if (mRootView != null && container != null && mRootView.getParent() == null) {
            container.addView(mRootView);
        }
        // Hidden after the view is added but before onViewCreated, so subclasses see its final
        // visibility.
        if (mRootView != null && isInitHidden) {
            hidden = true;
            mRootView.setVisibility(View.GONE);
        }
        if (mRootView != null) {
            onViewCreated(mRootView, savedInstanceState);
        }
        // Handlers are bound even when no view was made.
        onEventBind();
    }

    /** Called first in {@link #create}; does nothing here. */
    protected void onCreatePrepare(Bundle savedInstanceState) {
    }

    /** Makes this controller's view; null (the default) for none. */
    protected View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Returning null means no view: create then adds nothing and skips onViewCreated.
        return null;
    }

    /** Called once the view is made and added; does nothing here. */
    protected void onViewCreated(View view, Bundle savedInstanceState) {
    }

    /** Binds this controller's bus handlers; does nothing here. */
    public void onEventBind() {
    }

    /** Unbinds this controller's bus handlers; does nothing here. */
    public void onEventUnBind() {
    }

    /** Shows this controller's view. */
    public void show() {
        // The flag is set even without a view, so isHidden reports the last request.
        hidden = false;
        if (mRootView != null) {
            mRootView.setVisibility(View.VISIBLE);
        }
    }

    /** Hides this controller's view. */
    public void hide() {
        hidden = true;
        if (mRootView != null) {
            // GONE, so the hidden view takes no space in the container.
            mRootView.setVisibility(View.GONE);
        }
    }

    public boolean isHidden() {
        return hidden;
    }

    protected void onResume() {
    }

    protected void onPause() {
    }

    /** Tells this controller that its page was paused; hands on to {@link #onPause}. */
    public void pause() {
        onPause();
    }

    /** Tells this controller that the screen turned; hands the flag on to {@link #onOrientationChanged}. */
    public void orientationChanged(boolean isLandscape) {
        onOrientationChanged(isLandscape);
    }

    /** Called when the screen turns; does nothing here. */
    protected void onOrientationChanged(boolean isLandscape) {
    }

    /** Tears this controller down: unbinds its handlers, removes its view, then onDestroy. */
    public void destroy() {
        onEventUnBind();
        // Drops posted work so none of it runs against a removed view.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (mRootView != null && mRootView.getParent() instanceof ViewGroup) {
            ((ViewGroup) mRootView.getParent()).removeView(mRootView);
        }
        // onDestroy can still read mRootView; it is cleared only after that.
        onDestroy();
        mRootView = null;
    }

    /**
     * Takes this controller's view off the screen (out of its parent); the controller itself stays
     * until {@link #destroy()}.
     */
    public void dismiss() {
        // Keeps mRootView and the bus handlers; only destroy unbinds them.
        if (mRootView != null && mRootView.getParent() instanceof ViewGroup) {
            ((ViewGroup) mRootView.getParent()).removeView(mRootView);
        }
    }

    /** Called last in {@link #destroy()}; does nothing here. */
    protected void onDestroy() {
    }

    public FragmentActivity getActivity() {
        // Null when attached to a plain Activity, or not attached at all.
        return activity instanceof FragmentActivity ? (FragmentActivity) activity : null;
    }

    public FragmentManager getSupportFragmentManager() {
        FragmentActivity fa = getActivity();
        return fa == null ? null : fa.getSupportFragmentManager();
    }

    public View getView() {
        return mRootView;
    }

    public ViewGroup getContainer() {
        return container;
    }

    public <T extends View> T findViewById(int id) {
        // Null before create and after destroy.
        return mRootView == null ? null : mRootView.<T>findViewById(id);
    }

    public String getString(@StringRes int res) {
        // Returns "" until there is an activity.
        return activity == null ? "" : activity.getString(res);
    }

    /** A handler on the main thread, cleared on {@link #destroy()}. */
    protected Handler getHandler() {
        if (handler == null) {
            // Bound to the main looper whichever thread asks first, so posted work always runs on
            // the UI thread.
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }

    public boolean checkActivityValid() {
        // False while the activity is finishing as well as after it is destroyed, so nothing new
        // is shown on a closing page.
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    public boolean isLandScape() {
        // False without an activity, so an unattached controller counts as portrait.
        return activity != null && activity.getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE;
    }

    public boolean isLogined() {
        return LoginUtil.isLogined();
    }

    public boolean isNetworkAvailable() {
        if (activity == null) {
            // Without an activity, the network counts as down.
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** True when the network is up; otherwise tells the user so and returns false. */
    public boolean checkNetToast() {
        if (isNetworkAvailable()) {
            return true;
        }
        if (activity != null) {
            Toast.makeText(activity, "网络不给力，请稍后重试", Toast.LENGTH_SHORT).show();
        }
        return false;
    }

    /** Shows {@code text} to the user in a short toast while the activity is there. */
    public void noticeToast(String text) {
        if (activity != null) {
            Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
        }
    }
}
