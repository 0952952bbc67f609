package com.yy.mobile.ui.startask;

/**
 * Callbacks of a task effect ({@link TaskWeakEffect}): told when its animation ends and when it
 * is hidden.
 */
public final class TaskEffectListeners {

    /**
     * Only a holder of the two callback interfaces; never instantiated.
     */
    private TaskEffectListeners() {
    }

    /** Told when the effect's animation has run to its end. */
    public interface EndListener {
        void onEnd();
    }

    /** Told when the effect is hidden; {@code byUser} is true when the user closed it. */
    public interface HideListener {
        void onHide(boolean byUser);
    }
}
