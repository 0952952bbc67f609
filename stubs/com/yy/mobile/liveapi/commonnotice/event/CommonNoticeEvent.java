package com.yy.mobile.liveapi.commonnotice.event;

/**
 * Stand-in for the host app's CommonNoticeEvent.
 */
public class CommonNoticeEvent {
    private String contentValue;

    public String getContent() {
        return contentValue;
    }

    /** Stores what getContent() hands back. */
    public void setContentValue(String v) {
        contentValue = v;
    }
    private java.util.HashMap<String, String> extendInfoValue;

    public java.util.HashMap<String, String> getExtendInfo() {
        return extendInfoValue;
    }

    /** Stores what getExtendInfo() hands back. */
    public void setExtendInfoValue(java.util.HashMap<String, String> v) {
        extendInfoValue = v;
    }
    private java.util.Map<Integer, CommonNoticeItem> itemsValue;

    /** The notice items by their key (2: the revenue marquee's place). */
    public java.util.Map<Integer, CommonNoticeItem> getItems() {
        return itemsValue;
    }

    /** Stores what getItems() hands back. */
    public void setItemsValue(java.util.Map<Integer, CommonNoticeItem> v) {
        itemsValue = v;
    }
    private Object noticeItemsValue;

    public Object getNoticeItems() {
        return noticeItemsValue;
    }

    /** Stores what getNoticeItems() hands back. */
    public void setNoticeItemsValue(Object v) {
        noticeItemsValue = v;
    }
    private Object noticeMapValue;

    public Object getNoticeMap() {
        return noticeMapValue;
    }

    /** Stores what getNoticeMap() hands back. */
    public void setNoticeMapValue(Object v) {
        noticeMapValue = v;
    }
}
