package com.yy.mobile.plugin.main.events;

import com.garvato.core.noble.NobleBuyBroadcast;
import com.garvato.core.noble.NobleProtocol;

/** Stand-in for the host app's NobleGrowupCardRspEvent. */
public class NobleGrowupCardRspEvent {
    private final NobleProtocol.GrowupCardRsp response;
    private final NobleBuyBroadcast.NobleGrowupCardRsp rsp;
    private final int result;

    public NobleGrowupCardRspEvent(
            NobleProtocol.GrowupCardRsp response,
            NobleBuyBroadcast.NobleGrowupCardRsp rsp,
            int result) {
        this.response = response;
        this.rsp = rsp;
        this.result = result;
    }

    public NobleProtocol.GrowupCardRsp getResponse() {
        return response;
    }

    public NobleBuyBroadcast.NobleGrowupCardRsp getRsp() {
        return rsp;
    }

    public int getResult() {
        return result;
    }

    /** Host-side bookkeeping call; the stand-in keeps no state for it. */
    public void handle() {
    }
}
