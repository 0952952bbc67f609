package com.yy.live.module.followguide;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.yy.mobile.util.log.Logger;

/**
 * The follow guide of a programme info header: a while after {@link #showGuide()}, if the user
 * still does not follow the anchor, a bubble under the follow button asks to follow. The bubble
 * is shown only in portrait, with the chat input closed, once the follow state is known, and in
 * the kind of channel the module is made for (official or not). A follow click, a hide, landscape
 * or {@link #release()} take it away; a follow click ends the guide for good.
 */
public class FollowGuideModule {

    private static final String TAG = "FollowGuideModule";
    /** How long the header waits before it shows the bubble. */
    static final long GUIDE_DELAY_MS = 30_000L;
    /** How long the bubble stays. */
    static final long GUIDE_SHOW_MS = 5_000L;
    static final String GUIDE_TEXT = "关注主播，精彩直播不错过";

    private final FollowGuideListener listener;
    private final boolean forOfficialChannel;
    /**
     * Both runnables run on the main thread, where the popup is touched; the flags have no
     * locking.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private PopupWindow bubble;
    /**
     * True while a show is pending, so showGuide never queues a second one.
     */
    private boolean scheduled;
    /**
     * Set by a follow click and never cleared: the guide then never shows again.
     */
    private boolean done;

    private final Runnable showRunnable = new Runnable() {
        @Override
        public void run() {
            // Cleared before the check, so a run that shows nothing still lets a later showGuide
            // schedule again.
            scheduled = false;
            showBubble();
        }
    };

    private final Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            dismissBubble();
        }
    };

    /**
     * @param listener           the header
     * @param forOfficialChannel true for an official channel's header, false for a normal one
     */
    public FollowGuideModule(FollowGuideListener listener, boolean forOfficialChannel) {
        this.listener = listener;
        this.forOfficialChannel = forOfficialChannel;
    }

    /** Starts the wait; the bubble comes after {@link #GUIDE_DELAY_MS} if it may show then. */
    public void showGuide() {
        // At most one pending show at a time, and none after a follow click.
        if (done || scheduled) {
            return;
        }
        scheduled = true;
        // Fires 30 000 ms (30 s) later unless hideGuide or release cancels it first.
        handler.postDelayed(showRunnable, GUIDE_DELAY_MS);
    }

    /** Takes the bubble away and stops the wait; a later showGuide starts over. */
    public void hideGuide() {
        // Only the pending show is cancelled here; dismissBubble cancels the pending auto-hide.
        handler.removeCallbacks(showRunnable);
        scheduled = false;
        dismissBubble();
    }

    /** The user clicked follow: the guide ends. */
    public void onFollowClicked() {
        // Set before hiding, so mayShow also refuses any show that is already on its way.
        done = true;
        hideGuide();
    }

    /** Landscape takes the bubble away. */
    public void onOrientationChanged(boolean isLandscape) {
        // A turn to portrait neither brings the bubble back nor starts a new wait.
        if (isLandscape) {
            dismissBubble();
        }
    }

    /** Drops the wait and the bubble. */
    public void release() {
        // A null token removes every callback on this handler: the pending show and the auto-hide.
        handler.removeCallbacksAndMessages(null);
        scheduled = false;
        dismissBubble();
    }

    /** True while the bubble is shown. */
    public boolean isGuideShowing() {
        return bubble != null && bubble.isShowing();
    }

    private boolean mayShow() {
        View icon = listener.getFollowIcon();
        // A uid of 0 means no anchor. The icon must be visible and attached, since the popup needs
        // its window token to anchor to.
        return !done && listener.getUid() != 0 && listener.hasQueryFollow() && !listener.isFollowed()
                && !listener.isLandscape() && !listener.isChatInputShow()
                && listener.isChannelOfficial() == forOfficialChannel
                && icon != null && icon.getVisibility() == View.VISIBLE && icon.getWindowToken() != null;
    }

    private void showBubble() {
        // A refused show is not retried; only a new showGuide starts another wait.
        if (!mayShow()) {
            Logger.debug(TAG, "follow guide not shown");
            return;
        }
        View icon = listener.getFollowIcon();
        TextView text = new TextView(listener.provideContext());
        text.setText(GUIDE_TEXT);
        bubble = new PopupWindow(text, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        bubble.showAsDropDown(icon);
        // The bubble dismisses itself after 5 000 ms (5 s).
        handler.postDelayed(hideRunnable, GUIDE_SHOW_MS);
    }

    private void dismissBubble() {
        // The pending auto-hide is cancelled first, so it cannot fire against a later bubble.
        handler.removeCallbacks(hideRunnable);
        if (bubble != null) {
            bubble.dismiss();
            bubble = null;
        }
    }
}
