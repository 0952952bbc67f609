package com.yy.mobile.ui.basicgunview;

/**
 * The text of a tapped danmu, handed to {@code DanmuClickListener.onDanmuItemTextClick}.
 */
public class DanmuText {

    /** The whole text of the line as sent (it may hold a channel ticket). */
    public String textMessage;
    /** Uid of the sender. */
    public long uid;

    public DanmuText(String textMessage, long uid) {
        this.textMessage = textMessage;
        this.uid = uid;
    }

    @Override
    public String toString() {
        // The whole text is printed, so any channel ticket in it shows up wherever this string is
        // logged.
        return "DanmuText{uid=" + uid + ", textMessage=" + textMessage + "}";
    }
}
