package com.garvato.core.webdialog;

/**
 * Stand-in for the host app's web dialog info: one web page shown as a dialog over the room,
 * known by its tag, of a placement type ({@link #TYPE_TOP}, {@link #TYPE_DOWN_ANSWCARD}), with
 * the data handed to the page's JS.
 */
public class WebDialogInfo {

    /** A dialog below the answer card. */
    public static final int TYPE_DOWN_ANSWCARD = 1;

    /** A dialog on top of the room. */
    public static final int TYPE_TOP = 2;

    public String tag;
    public String url;
    public String title;
    public int type;
    public String extra;
    /** Data for the page's JS, pushed once the page has loaded. */
    public String jsData;

    public WebDialogInfo(String tag, String url, String title, int type, String extra, String jsData) {
        this.tag = tag;
        this.url = url;
        this.title = title;
        this.type = type;
        this.extra = extra;
        this.jsData = jsData;
    }

    @Override
    public String toString() {
        return "WebDialogInfo{tag=" + tag + ", url=" + url + ", type=" + type + "}";
    }
}
