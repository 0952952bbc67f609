package com.yy.mobile.ui.guess.controller;

import android.os.Handler;
import android.os.Looper;

import com.yy.mobile.EventCenter;
import com.yy.mobile.ui.guess.GuessViewApi;
import com.yy.mobile.ui.guess.result.GuessResult;
import com.yy.mobile.ui.guess.result.GuessResultQueueManager;
import com.yy.mobile.ui.guess.result.PopupDismissEvent;

import java.util.ArrayList;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

/**
 * The logic behind a guess button: a controller of one kind of live guess is attached to the
 * {@link GuessViewApi} that shows it and follows its lifecycle. Result batches go through a
 * {@link GuessResultQueueManager}, so they show one popup at a time: when a result popup is
 * closed ({@link PopupDismissEvent} on the host bus) the next batch shows.
 */
public abstract class BaseGuessController implements GuessResultQueueManager.PopupHost {

    private GuessViewApi mView;
    /**
     * The queue calls back into this controller, through PopupHost, to show and to check.
     */
    private final GuessResultQueueManager mResultQueue = new GuessResultQueueManager(this);
    private Disposable mDismissDisposable;
    /** A result popup was asked for and has not been closed yet (it may not be drawn yet). */
    private boolean mPopupOpen;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final Runnable mShowNextPopup = new Runnable() {
        @Override
        public void run() {
            mResultQueue.showNextPopup();
        }
    };

    /** Attaches the view this controller drives. */
    public void attachView(GuessViewApi view) {
        mView = view;
        // Registered only once. A later attachView only swaps the view.
        if (mDismissDisposable == null) {
            mDismissDisposable = EventCenter.getDefault().register(PopupDismissEvent.class, true, false)
                    .subscribe(new Consumer<PopupDismissEvent>() {
                        @Override
                        public void accept(PopupDismissEvent event) {
                            // After the closed popup's own removal has run, so that the next one
                            // is a popup of its own.
                            mPopupOpen = false;
                            mMainHandler.post(mShowNextPopup);
                        }
                    });
        }
    }

    /** The view this controller drives, or null before {@link #attachView} and after {@link #onDestroy}. */
    protected GuessViewApi getView() {
        return mView;
    }

    public void onResume() {
    }

    public void onPause() {
    }

    /** Drops the view and the pending results. */
    public void onDestroy() {
        if (mDismissDisposable != null) {
            mDismissDisposable.dispose();
            mDismissDisposable = null;
        }
        // A show still posted would run after the queue is cleared, so it is removed.
        mMainHandler.removeCallbacks(mShowNextPopup);
        mResultQueue.clear();
        mPopupOpen = false;
        mView = null;
    }

    /** Shows a batch of results now, or after the batches before it. */
    protected void showOrQueueResults(ArrayList<GuessResult> results) {
        // Null or empty batches are dropped, so the queue never holds a popup with nothing in it.
        if (results == null || results.isEmpty()) {
            return;
        }
        mResultQueue.showOrQueue(results);
    }

    @Override
    public void showPopup(ArrayList<GuessResult> results) {
        // Without a view nothing is shown and mPopupOpen stays false.
        if (mView != null) {
            // Set before the view is asked, so a batch that comes in before the popup is drawn
            // still waits.
            mPopupOpen = true;
            mView.showGuessResult(results);
        }
    }

    @Override
    public boolean canOuterShowPopup() {
        // A popup may show only when there is a view, no asked-for popup is still open, and the
        // view shows none.
        return mView != null && !mPopupOpen && !mView.isGuessResultShowing();
    }
}
