/*
 * Base view controller that gives subclasses RxLifecycle transformers ending a stream on an
 * activity lifecycle event or when a view detaches. The activity-based helpers require the host
 * activity to implement LifecycleProvider and throw NullPointerException otherwise. bindRootView
 * needs mRootView to be set first.
 */
package com.yy.live.livetemplate;

import android.support.annotation.NonNull;
import android.view.View;

import com.trello.rxlifecycle2.LifecycleProvider;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.trello.rxlifecycle2.android.RxLifecycleAndroid;
import com.yy.mobile.ui.utils.AbstractViewController;

public abstract class RxViewController extends AbstractViewController {

    protected final <T> LifecycleTransformer<T> bindUntilActivityEvent(
            @NonNull ActivityEvent event) {
        // The check runs when the transformer is requested, so a controller hosted by a plain
        // activity fails at that call.
        if (!(getActivity() instanceof LifecycleProvider)) {
            throw new NullPointerException("context bust implements LifecycleProvider!");
        }
        return ((LifecycleProvider) getActivity()).bindUntilEvent(event);
    }

    /**
     * Binds the given source to the Activity lifecycle.
     * <p>
     * This helper automatically determines the correct corresponding lifecycle event to unsubscribe
     * (e.g., ON_DESTROY for ON_CREATE).
     */
    protected final <T> LifecycleTransformer<T> bindToLifecycle() {
        if (!(getActivity() instanceof LifecycleProvider)) {
            throw new NullPointerException("context bust implements LifecycleProvider!");
        }
        return ((LifecycleProvider) getActivity()).bindToLifecycle();
    }

    /**
     * Ends the stream when the given view detaches from its window.
     */
    protected <T> LifecycleTransformer<T> bindView(View view) {
        return RxLifecycleAndroid.bindView(view);
    }

    protected <T> LifecycleTransformer<T> bindRootView() {
        if (mRootView == null) {
            throw new NullPointerException("mRootView must be not null!");
        }
        return RxLifecycleAndroid.bindView(mRootView);
    }

}
