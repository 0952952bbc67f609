package com.garvato.core.roleschangefeedback;

/**
 * Stand-in for the host app's switch of the role-change feedback dialogs: off until set.
 */
public final class RolesChangeFeedbackUtils {

    private static final RolesChangeFeedbackUtils INSTANCE = new RolesChangeFeedbackUtils();

    private volatile boolean enabled;

    private RolesChangeFeedbackUtils() {
    }

    public static RolesChangeFeedbackUtils getInstance() {
        return INSTANCE;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
