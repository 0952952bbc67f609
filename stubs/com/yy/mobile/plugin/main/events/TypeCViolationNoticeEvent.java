package com.yy.mobile.plugin.main.events;

/** Stand-in for the host app's TypeCViolationNoticeEvent. */
public class TypeCViolationNoticeEvent {
    private final String noticeInfo;

    public TypeCViolationNoticeEvent(String noticeInfo) {
        this.noticeInfo = noticeInfo;
    }

    public String getNoticeInfo() {
        return noticeInfo;
    }
}
