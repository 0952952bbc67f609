package com.garvato.core.noble;

import com.yy.mobile.yyprotocol.core.Uint32;

/**
 * Stand-in for the host app's noble protocol replies.
 */
public final class NobleProtocol {

    private NobleProtocol() {
    }

    /** Reply to a growth-card request: when the card was issued. */
    public static class GrowupCardRsp {
        public Uint32 timestamp = new Uint32(0);
    }
}
