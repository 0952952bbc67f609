package com.yy.mobile.sdkwrapper.yylive.media.event;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the host media SDK's event: the stream is losing data; its extras say whose network
 * (key {@code MediaConstants.LossKeys.LOSS_TYPE_KEY}).
 */
public class VideoViewerLossEvent {
    public final Map<Integer, Integer> extras = new HashMap<>();
}
