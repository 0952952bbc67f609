package com.garvato.core.basicgunview;

/**
 * Stand-in for the host app's danmu configuration core: which danmu view a channel uses.
 */
public interface DanmuConfigCore {

    /**
     * @param topSid the channel
     * @param replay whether the danmu is of a replay
     * @return the view to use
     */
    DanmuConfigValue getDanmuConfig(long topSid, boolean replay);
}
