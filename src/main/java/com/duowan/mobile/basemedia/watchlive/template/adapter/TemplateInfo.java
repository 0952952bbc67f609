package com.duowan.mobile.basemedia.watchlive.template.adapter;

/**
 * What the template manager knows of one live template: its name, whether it is enabled for
 * use, and whether it reports itself available.
 */
public class TemplateInfo {
    /**
     * All fields are final, so a change means registering a new info under the same name.
     */
    private final String name;
    private final boolean enabled;
    private final boolean available;

    public TemplateInfo(String name, boolean enabled, boolean available) {
        this.name = name;
        this.enabled = enabled;
        this.available = available;
    }

    public String getName() {
        return name;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isAvailable() {
        return available;
    }
}
