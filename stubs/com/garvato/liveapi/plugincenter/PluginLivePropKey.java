package com.garvato.liveapi.plugincenter;

/**
 * Stand-in for the host app's keys of the live-room properties that a plug-in configures
 * (read through {@code PluginConfigCore.getProperty}).
 */
public enum PluginLivePropKey {
    /** Width (pixels) of the revenue marquee above the public chat; -1 for the default. */
    RevenueMarqueWidth("revenue_marque_width"),
    /** Whether the small chat list fills the height of its container. */
    SmallChatListLayoutHeightMatch("small_chat_list_layout_height_match"),
    /** Which items the slide function panel shows. */
    SlideFunctionItemVisibleSet("slide_function_item_visible_set"),
    /** Whether the slide function panel shows the light control. */
    SlideFunctionLightControl("slide_function_light_control");

    private final String key;

    PluginLivePropKey(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }
}
