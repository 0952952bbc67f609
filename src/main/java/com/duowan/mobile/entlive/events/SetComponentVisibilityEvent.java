/*
 * Targets one component by module name inside the activity with the given id and carries the
 * visibility to apply; the fields are private final and read through getters.
 */
package com.duowan.mobile.entlive.events;

/**
 * Sets the visibility of the named component in one activity.
 */
public class SetComponentVisibilityEvent {
    private final int activityId;
    private final String moduleName;
    /**
     * A plain int with no range check; the event passes on whatever value the sender gave.
     */
    private final int visibility;

    public SetComponentVisibilityEvent(int activityId, String moduleName, int visibility) {
        this.activityId = activityId;
        this.moduleName = moduleName;
        this.visibility = visibility;
    }

    public int getActivityId() {
        return activityId;
    }

    public String getModuleName() {
        return moduleName;
    }

    public int getVisibility() {
        return visibility;
    }

    @Override
    public String toString() {
        return "SetComponentVisibilityEvent{activityId=" + activityId + ", moduleName=" + moduleName
                + ", visibility=" + visibility + "}";
    }
}
