package com.yy.mobile.plugin.main.events;

import java.util.Map;

/** Stand-in for the host app's QupaiInfoRsp. */
public class QupaiInfoRsp {
    private final int result;
    private final long uid;
    private final String url;
    private final Map<String, String> contentInfo;

    public QupaiInfoRsp(int result, long uid, String url, Map<String, String> contentInfo) {
        this.result = result;
        this.uid = uid;
        this.url = url;
        this.contentInfo = contentInfo;
    }

    public int getResult() {
        return result;
    }

    public long getUid() {
        return uid;
    }

    public String getUrl() {
        return url;
    }

    public Map<String, String> getContentInfo() {
        return contentInfo;
    }
}
