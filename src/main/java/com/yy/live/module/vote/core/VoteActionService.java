package com.yy.live.module.vote.core;

import com.duowan.mobile.entlive.events.VoteCloseEvent;
import com.duowan.mobile.entlive.events.VoteRemainTicketsEvent;
import com.garvato.core.AbstractBaseCore;
import com.yy.mobile.plugin.pluginunionlive.PluginBus;
import com.yy.mobile.ui.richtop.core.ProtocolRequest;
import com.yy.mobile.util.log.Logger;

/**
 * The user's actions on the channel vote: giving tickets to an option (sent to the server, whose
 * answer, the tickets left, goes to the panels on the plug-in bus) and closing the vote panel.
 * Obtained through {@code CoreManager.getCore(VoteActionService.class)}, so one instance serves
 * the vote module and its panels.
 */
public class VoteActionService extends AbstractBaseCore {

    private static final String TAG = "VoteActionService";

    private boolean initialized;

    /** Prepares the service when the vote module starts; later calls do nothing more. */
    public synchronized void init() {
        // Only sets the flag; synchronized with isInitialized so other threads see it.
        initialized = true;
    }

    public synchronized boolean isInitialized() {
        return initialized;
    }

    /** Gives {@code tickets} tickets to option {@code optionId}. */
    public void vote(int optionId, int tickets) {
        // The check skips building the log call when debug logging is off.
        if (Logger.isDebugEnabled()) {
            Logger.debug(TAG, "vote option=%d tickets=%d", optionId, tickets);
        }
        // The server's answer, the tickets left, is posted on the plug-in bus; a failure is only
        // logged, so the panels hear nothing then.
        sendEntRequest(VoteRemainTicketsEvent.class, new ProtocolRequest("vote", optionId, tickets))
                .subscribe(PluginBus.INSTANCE.get()::post, e -> Logger.error(TAG, "vote failed", e));
    }

    /**
     * Closes the vote panel ({@code reason} 1: the user closed it); the panels hear of it through
     * a {@link VoteCloseEvent} on the plug-in bus.
     */
    public void closeVote(int reason) {
        if (Logger.isDebugEnabled()) {
            Logger.debug(TAG, "closeVote reason=%d", reason);
        }
        // The reason is only logged; every close posts the same event.
        PluginBus.INSTANCE.get().post(new VoteCloseEvent());
    }
}
