package com.yy.mobile.ui.startask;

import com.garvato.core.channel.ChannelMessage;

import java.util.Map;

/**
 * A task / noble / contribution / PK line for the marquee and public chat. type picks the
 * marquee style; time is how long it stays, in milliseconds.
 */
public class TaskChannelMessage extends ChannelMessage {

    /** The marquee styles a task message can take. */
    public enum MessageType {
        Normal,
        Noble,
        PaoSao,
        Contribution,
        channelPK
    }

    /**
     * Defaults: Normal style, shown for 3000 ms (3 s).
     */
    public MessageType type = MessageType.Normal;
    /** Display time in milliseconds. */
    public int time = 3000;
    /** Task or consume level (0: none). */
    public int level;
    /** Noble level of the user (0: none). */
    public int nobleLevel;
    public Map<String, String> extendInfo;
    /** Name and level of the group a PaoSao message is about. */
    public String paoSaoGroupName;
    public int paoSaoGroupLevel;

    public Map<String, String> getExtendInfo() {
        return extendInfo;
    }

    public int getLevel() {
        return level;
    }

    public int getTime() {
        return time;
    }

    @Override
    public String toString() {
        // extendInfo and the PaoSao group fields are left out of the log line.
        return "TaskChannelMessage{type=" + type + ", uid=" + uid + ", nickname=" + nickname + ", level=" + level
                + ", nobleLevel=" + nobleLevel + ", time=" + time + ", text=" + text + "}";
    }
}
