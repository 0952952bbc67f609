package com.duowan.mobile.entlive.events;

/**
 * Asks the live room of one activity to add the named component.
 */
public class AddComponentEvent {
    private final int activityId;
    private final String moduleName;

    /**
     * Fields are private and final with getters only, so the target activity and module cannot
     * change after posting.
     */
    public AddComponentEvent(int activityId, String moduleName) {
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
        return "AddComponentEvent{activityId=" + activityId + ", moduleName=" + moduleName + "}";
    }
}
