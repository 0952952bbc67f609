package com.yy.mobile.plugin.main.events;

import java.util.List;
import java.util.Map;

/** Stand-in for the host app's QueryPropsListEvent. */
public class QueryPropsListEvent {
    private final long result;
    private final long uid;
    private final Map<String, String> propsMap;
    private final List<Map<String, String>> propsList;
    private final Map<String, String> itemInfo;
    private final Map<String, String> extendInfo;

    public QueryPropsListEvent(
            long result,
            long uid,
            Map<String, String> propsMap,
            List<Map<String, String>> propsList,
            Map<String, String> itemInfo,
            Map<String, String> extendInfo) {
        this.result = result;
        this.uid = uid;
        this.propsMap = propsMap;
        this.propsList = propsList;
        this.itemInfo = itemInfo;
        this.extendInfo = extendInfo;
    }

    public long getResult() {
        return result;
    }

    public long getUid() {
        return uid;
    }

    public Map<String, String> getPropsMap() {
        return propsMap;
    }

    public List<Map<String, String>> getPropsList() {
        return propsList;
    }

    public Map<String, String> getItemInfo() {
        return itemInfo;
    }

    public Map<String, String> getExtendInfo() {
        return extendInfo;
    }
}
