package com.yy.mobile.sdkwrapper.flowmanagement.base.entity;

/**
 * Stand-in for the host app's LineQualityItem.
 */
public class LineQualityItem {
    private String descriptionValue;

    public String getDescription() {
        return descriptionValue;
    }

    /** Stores what getDescription() hands back. */
    public void setDescriptionValue(String v) {
        descriptionValue = v;
    }
    private String displayNameValue;

    public String getDisplayName() {
        return displayNameValue;
    }

    /** Stores what getDisplayName() hands back. */
    public void setDisplayNameValue(String v) {
        displayNameValue = v;
    }
    private String nameValue;

    public String getName() {
        return nameValue;
    }

    /** Stores what getName() hands back. */
    public void setNameValue(String v) {
        nameValue = v;
    }
}
