package com.yy.mobile.ui.turntable.info;

import com.garvato.core.channel.ChannelMessage;

import java.util.Map;

/**
 * A turntable announcement shown in chat and danmu. map holds the server's fields ("name",
 * "red_num", "desc" with [name]/[num]/[short_chId]/[left] placeholders, "ch_id", "left", "type",
 * "item_id_native" ...).
 */
public class TurnTableTurMessage extends ChannelMessage {
    /**
     * This has no default, so it stays null until it is assigned. Check it before looking up any
     * key.
     */
    public Map<String, String> map;

    @Override
    public String toString() {
        return "TurnTableTurMessage{map=" + map + ", text=" + text + "}";
    }
}
