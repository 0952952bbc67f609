package com.garvato.core.medal;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the host app's medal manager: what the host learnt of the users' medals in the
 * current channel (the noble level of each user, by uid), and whether medals are hidden.
 */
public final class MedalManager {

    private static final MedalManager INSTANCE = new MedalManager();

    private final Map<Long, Integer> nobleLevels = new ConcurrentHashMap<>();
    private volatile boolean hidden;

    private MedalManager() {
    }

    public static MedalManager getInstance() {
        return INSTANCE;
    }

    /** Noble level by uid, as the host filled it. */
    public Map<Long, Integer> getNobleLevelMap() {
        return nobleLevels;
    }

    /** Whether medals are hidden from messages. */
    public boolean isHidden() {
        return hidden;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    /** The medal data of a gift, kept as the extend args give it (the host reads the medals). */
    public PenetrateInfoEntry parseFromExtendArgs(Map<String, String> extendArgs) {
        PenetrateInfoEntry entry = new PenetrateInfoEntry();
        if (extendArgs != null) {
            entry.args.putAll(extendArgs);
        }
        return entry;
    }

    /** The medal data of a rich-text message, read from its parsed form. */
    public PenetrateInfoEntry parseFromRichText(com.yy.mobile.richtext.RichTextResult result, String original) {
        PenetrateInfoEntry entry = new PenetrateInfoEntry();
        if (result != null) {
            entry.args.putAll(result.args);
        }
        return entry;
    }

    /** Puts the medal data on the message, for the views that draw its medals. */
    public void attachToMessage(com.garvato.core.channel.ChannelMessage message, PenetrateInfoEntry entry) {
        if (message == null || entry == null) {
            return;
        }
        if (message.tailMap == null) {
            message.tailMap = new java.util.HashMap<>();
        }
        message.tailMap.put(PENETRATE_INFO_KEY, entry);
    }

    /** Key of the medal data in a message's tail map. */
    public static final String PENETRATE_INFO_KEY = "penetrateInfo";
}
