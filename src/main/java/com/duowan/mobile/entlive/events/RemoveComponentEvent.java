/*
 * Names one component, by module name, to remove from the activity with the given id; both fields
 * are private final and read only through the two getters.
 */
package com.duowan.mobile.entlive.events;

/**
 * Asks the live room of one activity to remove the named component.
 */
public class RemoveComponentEvent {
    private final int activityId;
    private final String moduleName;

    public RemoveComponentEvent(int activityId, String moduleName) {
        this.activityId = activityId;
        this.moduleName = moduleName;
    }

    public int getActivityId() {
        return activityId;
    }

    public String getModuleName() {
        return moduleName;
    }

    @Override
    public String toString() {
        return "RemoveComponentEvent{activityId=" + activityId + ", moduleName=" + moduleName + "}";
    }
}
