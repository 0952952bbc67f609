package com.garvato.core.artist;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the host app's artist core: records the fan-count and user-status queries sent.
 */
public class ArtistCore {
    public final List<Object[]> sent = new ArrayList<>();

    public void queryFansNum(long uid) {
        sent.add(new Object[]{"queryFansNum", uid});
    }

    public void requestArtistInfo(long uid) {
        sent.add(new Object[]{"requestArtistInfo", uid});
    }

    public void queryUserStatus(int type, java.util.Set<?> uids, String extend, int a, int b, int c, int d) {
        sent.add(new Object[]{"queryUserStatus", type, uids, extend, a, b, c, d});
    }
}
