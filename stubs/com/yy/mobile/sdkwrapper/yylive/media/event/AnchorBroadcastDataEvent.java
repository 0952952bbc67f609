package com.yy.mobile.sdkwrapper.yylive.media.event;

import java.util.Map;

/**
 * Stand-in for the host media SDK's event carrying the data an anchor broadcasts with the stream.
 */
public class AnchorBroadcastDataEvent {
    public final long uid;
    public final long userGroupId;
    public final long streamId;
    public final Map<Integer, Integer> intDatas;
    public final Map<Integer, String> strDatas;

    public AnchorBroadcastDataEvent(long uid, long userGroupId, long streamId,
                                    Map<Integer, Integer> intDatas, Map<Integer, String> strDatas) {
        this.uid = uid;
        this.userGroupId = userGroupId;
        this.streamId = streamId;
        this.intDatas = intDatas;
        this.strDatas = strDatas;
    }
}
