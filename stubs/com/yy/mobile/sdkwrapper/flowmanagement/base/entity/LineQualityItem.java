package com.yy.mobile.sdkwrapper.flowmanagement.base.entity;

/**
 * Stand-in for the host app's LineQualityItem: one quality offered on a stream line. Items order
 * by their quality level (higher is better), as the SDK ranks them.
 */
public class LineQualityItem implements Comparable<LineQualityItem> {
    private int qualityLevel;

    /** Stores the SDK's rank of this quality (higher is better). */
    public void setQualityLevelValue(int level) {
        qualityLevel = level;
    }

    @Override
    public int compareTo(LineQualityItem other) {
        return Integer.compare(qualityLevel, other.qualityLevel);
    }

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
