package com.yy.live.module.vote.core;

import com.duowan.mobile.entlive.events.VoteCloseEvent;
import com.yy.mobile.plugin.pluginunionlive.PluginBus;
import com.yy.mobile.util.log.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's actions on the channel vote: giving tickets to an option and closing the vote panel.
 * Obtained through {@code CoreManager.getCore(VoteActionService.class)}, so one instance serves
 * the vote module and its panels.
 */
public class VoteActionService {

    private static final String TAG = "VoteActionService";

    /** A vote the user gave: option id and tickets. */
    public static final class SentVote {
        public final int optionId;
        public final int tickets;

        SentVote(int optionId, int tickets) {
            this.optionId = optionId;
            this.tickets = tickets;
        }
    }

    private final List<SentVote> sentVotes = new ArrayList<>();
    private boolean initialized;

    /** Prepares the service when the vote module starts; later calls do nothing more. */
    public synchronized void init() {
        initialized = true;
    }

    public synchronized boolean isInitialized() {
        return initialized;
    }

    /** Gives {@code tickets} tickets to option {@code optionId}. */
    public synchronized void vote(int optionId, int tickets) {
        if (Logger.isDebugEnabled()) {
            Logger.debug(TAG, "vote option=%d tickets=%d", optionId, tickets);
        }
        sentVotes.add(new SentVote(optionId, tickets));
    }

    /** The votes given so far, oldest first. */
    public synchronized List<SentVote> getSentVotes() {
        return new ArrayList<>(sentVotes);
    }

    /**
     * Closes the vote panel ({@code reason} 1: the user closed it); the panels hear of it through
     * a {@link VoteCloseEvent} on the plug-in bus.
     */
    public void closeVote(int reason) {
        if (Logger.isDebugEnabled()) {
            Logger.debug(TAG, "closeVote reason=%d", reason);
        }
        PluginBus.INSTANCE.get().post(new VoteCloseEvent());
    }
}
