/*
 * Gives fragments a shared toolkit on top of an rx-lifecycle dialog fragment. Status views are
 * built by statusBox and messageBox and placed by putStatus, which first calls hideStatus. As a
 * result, at most one status tagged STATUS_TAG sits in the fragment's view at a time, and
 * hideStatus finds it by that tag. Tapping a reload or network-error status removes it and then
 * calls onReload. The handler and dialog manager are made lazily on first request and cleaned up
 * in onDestroy, while mContext follows attach and detach; toasts and status calls do nothing when
 * there is no activity or context.
 */
package com.yy.mobile.ui;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.trello.rxlifecycle2.components.support.RxDialogFragment;
import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.ui.utils.dialog.DialogLinkManager;
import com.yy.mobile.ui.widget.toast.Toast;

/**
 * Base of the plug-in's fragments: the helpers they share, namely toasts, network and login
 * checks, a main-thread handler (cleared on destroy), status views laid over the fragment's view
 * (loading, no data, reload, network error) and a {@link DialogLinkManager} for the hosting
 * activity (closed on destroy). It is an rx-lifecycle dialog fragment, so
 * {@code bindUntilEvent(FragmentEvent...)} works on it, and shown with {@code show(...)} it is a
 * dialog.
 */
public class BaseLinkFragment extends RxDialogFragment {

    /**
     * This tag marks the single status view, so hideStatus can find it anywhere inside the
     * fragment's view with findViewWithTag.
     */
    private static final String STATUS_TAG = "link_fragment_status_view";
    /** The tag of a status page that a subclass shows as a child fragment; hideStatus removes it. */
    protected static final String STATUS_FRAGMENT_TAG = "STATUS_TAG";

    /**
     * Made by getHandler on its first call. onDestroy drops the pending callbacks but keeps the
     * field, so a later getHandler returns the same main-thread handler.
     */
    private Handler handler;
    /**
     * Built by getLinkDialogManager for whatever activity is present at that moment, then reused;
     * onDestroy dismisses its dialog.
     */
    private DialogLinkManager linkDialogManager;
    /** The context the fragment is attached to; null before attach and after detach. */
    protected Context mContext;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mContext = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            // Passing null removes every pending runnable and message, so posts made through
            // getHandler cannot run against a destroyed fragment.
            handler.removeCallbacksAndMessages(null);
        }
        if (linkDialogManager != null) {
            linkDialogManager.dismissDialog();
        }
    }

    /**
     * True while the hosting activity exists and is neither finishing nor destroyed.
     */
    public boolean checkActivityValid() {
        Activity activity = getActivity();
        // Finishing is checked before destroyed, so an activity that is on its way out already
        // counts as invalid.
        if (activity == null || activity.isFinishing()) {
            return false;
        }
        return !activity.isDestroyed();
    }

    /**
     * True when the screen is in landscape.
     */
    public boolean isLandScapeMode() {
        Context context = getContext();
        // With no context, for example before attach, the result is portrait.
        return context != null && context.getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * A handler on the main thread, removed of its callbacks when the component is destroyed.
     */
    protected Handler getHandler() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }

    /**
     * The dialog manager of this component, made on first use for the hosting activity.
     */
    public DialogLinkManager getLinkDialogManager() {
        // Before attach or after detach there is no activity, so this returns null unless the
        // manager was already made.
        if (linkDialogManager == null && getActivity() != null) {
            linkDialogManager = new DialogLinkManager(getActivity());
        }
        return linkDialogManager;
    }

    /**
     * True when the user is logged in.
     */
    public boolean isLogined() {
        return LoginUtil.isLogined();
    }

    /**
     * True when the device has a connected network.
     */
    public boolean isNetworkAvailable() {
        Context context = getContext();
        if (context == null) {
            return false;
        }
        // A missing connectivity service is treated the same as having no network.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        // Only an active network that is connected counts; a network that is still connecting
        // gives false.
        return info != null && info.isConnected();
    }

    /**
     * True when the network is up; otherwise tells the user so and returns false.
     */
    public boolean checkNetToast() {
        // Callers use the result as a gate: false means the toast has already been shown and the
        // request should be skipped.
        if (isNetworkAvailable()) {
            return true;
        }
        toast("网络不给力，请稍后重试");
        return false;
    }

    /**
     * Shows a short toast with the given text, if the activity is still there.
     */
    public void toast(CharSequence text) {
        if (getActivity() != null) {
            Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shows a short toast with the given string resource.
     */
    public void toast(@StringRes int textRes) {
        if (getActivity() != null) {
            // The text is resolved here and passed to the CharSequence overload, which checks the
            // activity again.
            toast(getActivity().getString(textRes));
        }
    }

    /**
     * Shows a toast with the given string resource for the given duration
     * ({@code Toast.LENGTH_SHORT} or {@code LENGTH_LONG}).
     */
    public void toast(@StringRes int textRes, int duration) {
        if (getActivity() != null) {
            Toast.makeText(getActivity(), getActivity().getString(textRes), duration).show();
        }
    }

    /**
     * Shows a toast with the given text for about durationMs milliseconds: 3000 or more is a long
     * toast, less a short one.
     */
    public void toast(CharSequence text, int durationMs) {
        if (getActivity() != null) {
            // The exact value is not kept, only the bucket, so 10000 shows for as long as 3000
            // does.
            Toast.makeText(getActivity(), text,
                    durationMs >= 3000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
        }
    }

    // ----- status views laid over the component's own view -----

    /**
     * Lays a loading indicator over the component's view.
     */
    public void showLoading() {
        // getView() is null before onCreateView and after the view is destroyed. In that case
        // putStatus adds nothing.
        showLoading(getView());
    }

    /**
     * Lays a loading indicator over the given view (a view group) of this component.
     */
    public void showLoading(View parent) {
        if (getContext() == null) {
            return;
        }
        ProgressBar bar = new ProgressBar(getContext());
        FrameLayout box = statusBox();
        // The spinner is centred inside a full-size clickable box, so taps don't reach the content
        // under it while loading.
        box.addView(bar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        putStatus(parent, box);
    }

    /**
     * Lays a loading indicator over the given view; with a picture or text resource (0 for none)
     * that picture and text are shown instead.
     */
    public void showLoading(View parent, @DrawableRes int pic, @StringRes int text) {
        // Falls back to a spinner only when both resources are 0 or there is no context. A picture
        // with text 0 gives the picture over an empty label and no spinner.
        if ((pic == 0 && text == 0) || getContext() == null) {
            showLoading(parent);
            return;
        }
        // No listener is set, but the box still swallows taps because statusBox makes it
        // clickable.
        putStatus(parent, messageBox(pic, text == 0 ? "" : getContext().getString(text), null));
    }

    /**
     * Shows the "no data" status with the default picture and text.
     */
    public void showNoData() {
        // A picture of 0 makes messageBox add no image, only the label.
        showNoData(0, "暂无数据");
    }

    /**
     * Shows the "no data" status with the given picture (0 for none) and text resource.
     */
    public void showNoData(@DrawableRes int pic, @StringRes int text) {
        // Without a context the text becomes empty, but putStatus then returns before adding
        // anything anyway.
        showNoData(pic, getContext() == null ? "" : getContext().getString(text));
    }

    /**
     * Shows the "no data" status with the given picture (0 for none) and text.
     */
    public void showNoData(@DrawableRes int pic, CharSequence text) {
        // Routes through the View overload, so a subclass that overrides that one catches every
        // showNoData call.
        showNoData(getView(), pic, text);
    }

    /**
     * Shows the "no data" status over the given view with the given picture (0 for none) and text;
     * subclasses with a status page of their own override this one.
     */
    public void showNoData(View parent, @DrawableRes int pic, CharSequence text) {
        // No listener is passed, so tapping the no-data box does nothing, and getLoadListener is
        // not consulted here.
        putStatus(parent, messageBox(pic, text, null));
    }

    /**
     * Shows the "tap to reload" status; a tap removes it and calls {@link #onReload()}.
     */
    public void showReload() {
        showReload(getView(), 0, 0);
    }

    /**
     * Shows the "tap to reload" status over the given view with the given picture and text
     * resource (0 for the defaults).
     */
    public void showReload(View parent, @DrawableRes int pic, @StringRes int text) {
        // Both a resource of 0 and a missing context fall back to the built-in text.
        CharSequence message = text == 0 || getContext() == null ? "加载失败，点击重试" : getContext().getString(text);
        putStatus(parent, messageBox(pic, message, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The status is removed before onReload runs, so a status that the reload puts up
                // itself, such as a spinner, is not removed straight after.
                hideStatus();
                onReload();
            }
        }));
    }

    /**
     * Shows the "network error" status; a tap removes it and calls {@link #onReload()}.
     */
    public void showNetworkErr() {
        // Always covers getView() with the fixed text and no picture; a tap behaves as in
        // showReload.
        putStatus(getView(), messageBox(0, "网络不给力，点击重试", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideStatus();
                onReload();
            }
        }));
    }

    /**
     * Shows the page-error status with the given text resource (0 for the default).
     */
    public void showPageError(@StringRes int text) {
        // Reuses showReload with no picture, so a page error is tapped to reload in the same way.
        showReload(getView(), 0, text);
    }

    /**
     * Removes any status view.
     */
    public void hideStatus() {
        // With no view, the method returns before the child-fragment check, so a status page
        // fragment stays in place until a view exists.
        View view = getView();
        if (view == null) {
            return;
        }
        // Only the fragment's own view is searched, so a status placed over a parent outside it is
        // not found here.
        View status = view.findViewWithTag(STATUS_TAG);
        if (status != null && status.getParent() instanceof ViewGroup) {
            ((ViewGroup) status.getParent()).removeView(status);
        }
        // The child fragment manager is only touched while the fragment is added to its activity.
        if (isAdded()) {
            android.support.v4.app.Fragment statusPage = getChildFragmentManager().findFragmentByTag(STATUS_FRAGMENT_TAG);
            if (statusPage != null) {
                // commitAllowingStateLoss lets the removal go through after state saving, at the
                // cost of it being lost if that saved state is restored.
                getChildFragmentManager().beginTransaction().remove(statusPage).commitAllowingStateLoss();
            }
        }
    }

    /**
     * Called when the user taps a reload or network-error status. Does nothing here.
     */
    protected void onReload() {
    }

    /**
     * What a tap on a state page shown in this fragment (reload, no data, network error) does;
     * null here, subclasses that load give their own.
     */
    public View.OnClickListener getLoadListener() {
        return null;
    }

    /** Told by the pager holding this fragment that its page at the position was selected. */
    public void onSelected(int position) {
    }

    /** Told by the pager holding this fragment that its page at the position was left. */
    public void onUnSelected(int position) {
    }

    /** Told by the pager holding this fragment that scrolling settled on the position. */
    public void onPageScrollComplete(int position) {
    }

    /**
     * What a tap on the "no mobile live" state page does; null here.
     */
    public View.OnClickListener getNoMobileLiveDataListener() {
        return null;
    }

    private FrameLayout statusBox() {
        FrameLayout box = new FrameLayout(getContext());
        box.setTag(STATUS_TAG);
        // The box is clickable so it consumes touches instead of passing them to the views it
        // covers.
        box.setClickable(true);
        return box;
    }

    private View messageBox(int pic, CharSequence text, View.OnClickListener onClick) {
        // Returns null only when there is no context, and in that case putStatus also returns
        // before using the result.
        if (getContext() == null) {
            return null;
        }
        FrameLayout box = statusBox();
        LinearLayout column = new LinearLayout(getContext());
        column.setOrientation(LinearLayout.VERTICAL);
        column.setGravity(Gravity.CENTER);
        if (pic != 0) {
            ImageView image = new ImageView(getContext());
            image.setImageResource(pic);
            column.addView(image);
        }
        TextView label = new TextView(getContext());
        label.setText(text);
        label.setTextColor(Color.GRAY);
        label.setGravity(Gravity.CENTER);
        column.addView(label);
        box.addView(column, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // Only reload-style statuses get a listener; the others stay clickable but do nothing on
        // tap.
        if (onClick != null) {
            box.setOnClickListener(onClick);
        }
        return box;
    }

    private void putStatus(View parent, View status) {
        if (getContext() == null) {
            return;
        }
        // The previous status is cleared first, so a new one replaces it instead of stacking. This
        // runs even when the parent cannot take the new view, which just clears the status.
        hideStatus();
        // A null parent or one that is not a view group gets nothing added. MATCH_PARENT makes the
        // status cover the whole parent.
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).addView(status, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }
}
