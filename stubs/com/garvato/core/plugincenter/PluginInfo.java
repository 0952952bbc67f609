package com.garvato.core.plugincenter;

import com.garvato.liveapi.plugincenter.PluginLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the host app's plug-in list of a channel, as the plug-in-centre server answers it:
 * the plug-ins offered and whether the user has owner rights over them.
 */
public class PluginInfo {

    /** One user with owner rights, as the plug-in centre's authority page lists them. */
    public static class UserItem {
        public long uid;
        public String nickName;
        public int iconIndex;
        public String iconUrl;
        public String iconUrl100;
        /** -1: not known yet; 1: male; 2: female. */
        public int gender = -1;
    }

    /** The plug-ins of the channel, in the order shown. */
    public List<PluginLoader> plugs = new ArrayList<>();
    /** Whether the user has owner rights over the play plug-ins. */
    public boolean owRights;
}
