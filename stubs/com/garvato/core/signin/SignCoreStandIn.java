package com.garvato.core.signin;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in implementation of the host app's SignCore: records the requests it is asked to send.
 * The server's answers reach the plug-in only when the host (or a test) posts them.
 */
public class SignCoreStandIn implements SignCore {
    public final List<Object[]> requestSignDetailsCalls = new ArrayList<>();
    public final List<Object[]> requestSignInCalls = new ArrayList<>();
    public final List<Long> notifiedChannels = new ArrayList<>();

    @Override
    public void requestSignDetails(long uid) {
        requestSignDetailsCalls.add(new Object[]{uid});
    }

    @Override
    public void requestSignIn(long uid, String date, String sign) {
        requestSignInCalls.add(new Object[]{uid, date, sign});
    }

    @Override
    public void notifyChannel(long channelId) {
        notifiedChannels.add(channelId);
    }
}
