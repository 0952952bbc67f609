package com.yy.mobile.ui.truelove;

/**
 * Helper of the room's true-love (treasure group) broadcasts: the medals they draw come from
 * {@link TrueLoveDrawableFactory}, and {@link #destroy()} lets those go with the room.
 */
public class TrueLoveController {

    /** Drops the drawn medals and the recorded group state of the room. */
    public void destroy() {
        // The factory also clears its singleton, so the next getInstance builds a fresh one.
        TrueLoveDrawableFactory.getInstance().release();
    }
}
