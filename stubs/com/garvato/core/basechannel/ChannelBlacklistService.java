package com.garvato.core.basechannel;

import java.util.Set;

/**
 * Stand-in for the host app's ChannelBlacklistService: the channels (top sids) in whose messages
 * no medals are shown. The host's channel core offers it.
 */
public interface ChannelBlacklistService {

    /**
     * @return the blacklisted channel sids; a live set that callers may change
     */
    Set<Long> getBlacklist();
}
