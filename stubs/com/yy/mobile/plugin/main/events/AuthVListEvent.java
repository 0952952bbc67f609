package com.yy.mobile.plugin.main.events;

import com.yy.mobile.yyprotocol.core.Uint32;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Stand-in for the host app's AuthVListEvent. */
public class AuthVListEvent {
    private final int result;
    private final HashMap<Long, Uint32> authVMap;
    private final List<Long> uidList;
    private final Map<String, String> extra;

    public AuthVListEvent(
            int result,
            HashMap<Long, Uint32> authVMap,
            List<Long> uidList,
            Map<String, String> extra) {
        this.result = result;
        this.authVMap = authVMap;
        this.uidList = uidList;
        this.extra = extra;
    }

    public int getResult() {
        return result;
    }

    public HashMap<Long, Uint32> getAuthVMap() {
        return authVMap;
    }

    public List<Long> getUidList() {
        return uidList;
    }

    public Map<String, String> getExtra() {
        return extra;
    }
}
