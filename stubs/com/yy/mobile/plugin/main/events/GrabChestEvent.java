package com.yy.mobile.plugin.main.events;

import java.util.Map;

/** Stand-in for the host app's GrabChestEvent. */
public class GrabChestEvent {
    private final long result;
    private final Map<String, String> extendInfo;
    private final int errCode;
    private final String message;
    private final String rawData;

    public GrabChestEvent(
            long result,
            Map<String, String> extendInfo,
            int errCode,
            String message,
            String rawData) {
        this.result = result;
        this.extendInfo = extendInfo;
        this.errCode = errCode;
        this.message = message;
        this.rawData = rawData;
    }

    public long getResult() {
        return result;
    }

    public Map<String, String> getExtendInfo() {
        return extendInfo;
    }

    public int getErrCode() {
        return errCode;
    }

    public String getMessage() {
        return message;
    }

    public String getRawData() {
        return rawData;
    }
}
