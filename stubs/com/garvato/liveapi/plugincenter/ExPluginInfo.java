package com.garvato.liveapi.plugincenter;

/**
 * Stand-in for the host app's entry of an external play plug-in in the plug-in centre: a
 * {@link PluginLoader} that may carry a local icon.
 */
public class ExPluginInfo extends PluginLoader {

    /** Local drawable of the icon, or 0 to load it from the icon URL. */
    public int iconResId;

    public ExPluginInfo() {
    }

    /** A copy of {@code other}; {@code fromUser} tells whether a user asked for it. */
    public ExPluginInfo(ExPluginInfo other, boolean fromUser) {
        super(other, fromUser);
        if (other != null) {
            iconResId = other.iconResId;
        }
    }
}
