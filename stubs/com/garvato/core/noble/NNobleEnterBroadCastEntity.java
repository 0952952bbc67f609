package com.garvato.core.noble;

import java.util.Map;

/**
 * Stand-in for the host app's noble entry broadcast: a noble user's entry into the channel, as
 * the server announced it, and whether the plug-in has shown it yet.
 */
public class NNobleEnterBroadCastEntity {
    public long uid;
    public String nick;
    public int nobleType;
    /** The user's task (cavalier) level, shown with his entry. */
    public int level;
    public Map<String, String> extendInfo;
    /** Set once the entry has been shown. */
    public boolean isRead;
}
