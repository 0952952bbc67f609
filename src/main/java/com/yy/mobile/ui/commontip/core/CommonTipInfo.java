package com.yy.mobile.ui.commontip.core;

/**
 * One tip to show in the live room. The common tip bar shows {@link #text}, marked as tappable when
 * a {@link #url} comes with it (opened in a popup, full screen when {@link #fullSize}); the chat
 * input's tip shows {@link #content} in a {@link #style}, and can jump to {@link #jumpUrl}.
 */
public class CommonTipInfo {

    /** Text of the common tip bar. */
    public String text;

    /** Page opened when the common tip is tapped; empty or null for none. */
    public String url;

    /** Whether the page of {@link #url} opens full screen. */
    public boolean fullSize;

    /** Kind of the chat-input tip (1: character values, 2: with a jump, 3: send feedback). */
    public int type;

    /** Text of the chat-input tip. */
    public String content;

    /** Style of the chat-input tip. */
    public int style;

    /** Whether the chat-input tip is shown. */
    public boolean visible;

    /** Whether tapping the chat-input tip opens {@link #jumpUrl}. */
    public boolean canJump;

    /** Page opened when the chat-input tip is tapped. */
    public String jumpUrl;

    /**
     * Leaves out style, visible, canJump and jumpUrl. Unset fields print as "null", e.g. url=null
     * for a tip without a page.
     */
    @Override
    public String toString() {
        return "CommonTipInfo{text=" + text + ", url=" + url + ", fullSize=" + fullSize + ", type=" + type
                + ", content=" + content + "}";
    }
}
