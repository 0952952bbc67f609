package com.yy.mobile.ui.gift.core;

import android.graphics.Rect;
import android.view.View;

import com.garvato.core.gift.GiftLoadEvent;
import com.yy.mobile.EventCenter;
import com.yy.mobile.plugin.main.events.GiftUIHideEvent;
import com.yy.mobile.util.log.Logger;

/**
 * Shared state of the room's gift entry: whether the gift icon and the gift panel are showing,
 * where the icon sits on screen, and the star-task strip inside the panel. Views report their
 * state here; other parts read it, and ask for the icon or the panel to be shown or hidden.
 */
public class GiftCoreService {
    private static final String TAG = "GiftCoreService";

    /**
     * Each flag is volatile for reads across threads. They are set one by one, so two flags are
     * never updated together.
     */
    private volatile boolean giftIconShown;
    /** Set while some part asked for the icon to be hidden; the icon view hides itself on it. */
    private volatile boolean giftIconHideRequested;
    private volatile boolean giftPanelShowing;
    private volatile boolean tipsDisabled;
    private volatile boolean giftBackShown;
    /**
     * The guide is allowed until turned off; every other flag starts false.
     */
    private volatile boolean guidAllowed = true;
    private volatile boolean firstChargeVisible;
    private final Rect paddingRect = new Rect();
    private Rect giftRect;
    private View starTaskView;

    // ---- gift icon ----

    /**
     * Reported by the gift icon (and its bead) whenever it is shown or hidden.
     */
    public void setGiftIconShowing(boolean showing) {
        giftIconShown = showing;
    }

    public boolean isGiftIconShown() {
        return giftIconShown;
    }

    /**
     * Asks for the gift icon to be hidden (for example while a vote covers its place); the icon
     * view checks {@link #shouldHideGiftIcon()} and hides itself.
     */
    public void hideGiftIcon() {
        giftIconHideRequested = true;
        // The shown flag drops at once, so isGiftIconShown() is false before the icon view reacts.
        giftIconShown = false;
    }

    /**
     * Withdraws the request to hide the gift icon.
     */
    public void showGiftIcon() {
        giftIconHideRequested = false;
        // Reads as shown right away, before the view has actually appeared.
        giftIconShown = true;
    }

    public boolean shouldHideGiftIcon() {
        return giftIconHideRequested;
    }

    /**
     * Reported by the gift bead's layout listener: where the gift icon is on screen.
     */
    public void setIconRect(Rect rect) {
        // Stores a copy, so the caller's later changes to its Rect do not move the stored one.
        giftRect = rect == null ? null : new Rect(rect);
    }

    /**
     * @return where the gift icon is on screen, or null before it was laid out
     */
    public Rect getGiftRect() {
        // Returns a copy, so a caller cannot change the stored position.
        return giftRect == null ? null : new Rect(giftRect);
    }

    /**
     * @return the room's insets that the gift guide keeps clear of (empty when none)
     */
    public Rect getPaddingRect() {
        // A copy each time; changing it does not alter the insets.
        return new Rect(paddingRect);
    }

    // ---- gift panel ----

    /**
     * Reported by the gift panel when it is shown or hidden.
     */
    public void setGiftComponentVisible(boolean visible) {
        giftPanelShowing = visible;
    }

    public boolean isGiftPanelShowing() {
        return giftPanelShowing;
    }

    /**
     * Opens the gift panel (on its gift page) unless it is open.
     */
    public void showGiftPanel() {
        // Depends on the panel reporting through setGiftComponentVisible. While the flag reads
        // showing, no load event is posted, so repeated calls do not reload an open panel.
        if (!giftPanelShowing) {
            EventCenter.getDefault().post(new GiftLoadEvent(false));
        }
    }

    /**
     * Closes the gift panel.
     */
    public void hideGiftPanel() {
        Logger.info(TAG, "hideGiftPanel");
        // Posted even when the panel is already closed.
        EventCenter.getDefault().post(new GiftUIHideEvent());
    }

    /**
     * Whether the gift panel (or its star task) occupies the screen, so other tips wait.
     */
    public boolean isUiBusy() {
        // A visible star-task strip counts as busy even when the panel flag is false.
        return giftPanelShowing || isStarTaskShowing();
    }

    // ---- star task strip ----

    /**
     * Hands over the star-task strip of the gift panel.
     */
    public void initStarTaskView(View view) {
        starTaskView = view;
    }

    public boolean isStarTaskShowing() {
        // Read once into a local, so a concurrent initStarTaskView(null) cannot clear it between
        // the null check and the call.
        View view = starTaskView;
        return view != null && view.getVisibility() == View.VISIBLE;
    }

    public void hideStarTask() {
        View view = starTaskView;
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    // ---- tips ----

    public boolean isTipsDisabled() {
        return tipsDisabled;
    }

    public boolean isGiftBackShown() {
        return giftBackShown;
    }

    public boolean isGuidAllowed() {
        return guidAllowed;
    }

    public boolean isFirstChargeVisible() {
        return firstChargeVisible;
    }
}
