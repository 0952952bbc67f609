package com.yy.mobile.ui.publicchat;

import android.text.SpannableStringBuilder;

import com.garvato.core.channel.ChannelMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

/**
 * One chat row that stands for several messages of a kind (the users who came in at about the
 * same time). Its text is rebuilt as messages are merged in; {@link #uniqueId} tells a row that
 * still shows it.
 */
public class MergeChannelMessage extends ChannelMessage {
    private static final AtomicLong NEXT_ID = new AtomicLong();

    /** The kinds of messages that are merged. */
    public enum MergeMessageType {
        ENTER
    }

    /**
     * One counter for all rows gives each row a distinct id; a view tagged with this id is the one
     * showing this row.
     */
    public final String uniqueId = "merge#" + NEXT_ID.incrementAndGet();
    public final MergeMessageType mergeType;
    private final List<ChannelMessage> merged = new ArrayList<>();

    public MergeChannelMessage(MergeMessageType mergeType) {
        this.mergeType = mergeType;
        channelMessageType = ChannelMsgType.NOTICE_MESSAGE_TYPE;
        nickname = "";
    }

    /**
     * Merges a message in and rebuilds the text: "A 进入直播间" for one user,
     * "A、B 进入直播间" for two, "A、B 等3人进入直播间" for more.
     */
    public synchronized void merge(ChannelMessage message) {
        merged.add(message);
        // The first message fixes the row's uid, sid and leading nickname; later ones only add a
        // second name or raise the count.
        ChannelMessage first = merged.get(0);
        nickname = first.nickname == null ? "" : first.nickname;
        uid = first.uid;
        sid = first.sid;
        StringBuilder sb = new StringBuilder(nickname);
        if (merged.size() > 1) {
            ChannelMessage second = merged.get(1);
            sb.append("、").append(second.nickname == null ? "" : second.nickname);
        }
        if (merged.size() > 2) {
            // Counts every merged message, the first two included: three arrivals name A and B and
            // show 3.
            sb.append(" 等").append(merged.size()).append("人进入直播间");
        } else {
            sb.append(" 进入直播间");
        }
        text = sb.toString();
        spannable = new SpannableStringBuilder(text);
    }

    public synchronized int getCount() {
        return merged.size();
    }

    public synchronized List<ChannelMessage> getMessages() {
        // A copy, so callers can walk it while merge keeps adding.
        return Collections.unmodifiableList(new ArrayList<>(merged));
    }
}
