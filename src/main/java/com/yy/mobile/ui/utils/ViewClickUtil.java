package com.yy.mobile.ui.utils;

import android.view.View;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Cancellable;

/**
 * Click streams of views that let through no more than one click in a short window, so that
 * quick repeated taps do not run an action twice.
 */
public final class ViewClickUtil {

    /** The window in which further clicks are dropped. */
    public static final long WINDOW_MS = 500L;

    private ViewClickUtil() {
    }

    /**
     * Streams the clicks of {@code view} (it takes the view's click listener; disposing gives it
     * back empty). With {@code firstInWindow} the first click of each window passes at once;
     * otherwise the last click passes once the taps have stopped for a window, on the main thread.
     */
    public static Observable<View> throttleClicks(final View view, boolean firstInWindow) {
        Observable<View> clicks = Observable.create(new ObservableOnSubscribe<View>() {
            @Override
            public void subscribe(final ObservableEmitter<View> emitter) {
                // Replaces any click listener already on the view. Disposing leaves it with none.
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
        });
        if (firstInWindow) {
            // A tap passes at once, and later taps within 500 ms of it are dropped. It stays on
            // the clicking thread.
            return clicks.throttleFirst(WINDOW_MS, TimeUnit.MILLISECONDS);
        }
        // debounce emits on a computation thread, hence the move back to main. Taps at 0, 300 and
        // 600 ms give one click at 1100 ms.
        return clicks.debounce(WINDOW_MS, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread());
    }
}
