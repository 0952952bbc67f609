package com.yy.mobile.ui.basicgunview.danmucanvas.Bean;

import android.graphics.drawable.Drawable;
import android.text.Spannable;

/**
 * One message waiting in the gift danmu queue until the worker turns it into a powder.
 */
public class DanMuItem {

    /** The text as built, with its spans. */
    public Spannable spannable;
    /** The text without spans. */
    public String pureText;
    /** Kind of line; 2 and 3 are gift and noble lines, 100 the user's own, 0 plain. */
    public int type;
    /** Text colour. */
    public int color;
    /** Offset given with the message. */
    public int offset;
    /** Uid of the sender. */
    public long uid;
    /** Line the message asks for, -1 for any. */
    public int channel = -1;
    /** What the sender attached to the line. */
    public String extra;
    /**
     * Kept as given with the message. Nothing in this class reads it.
     */
    public boolean isReplay;
    public boolean highlight;
    public boolean flag;
    /** Background drawn behind the line, or null. */
    public Drawable background;
    /** How long (ms) the line stays, 0 for the view's time. */
    public long lifetime;
    /** How many times the line is shown again. */
    public int repeat;

    /**
     * Here color and offset stay 0 and channel stays -1 (any line).
     */
    public DanMuItem(Spannable spannable, String pureText, int type, long uid, boolean isReplay) {
        this.spannable = spannable;
        this.pureText = pureText;
        this.type = type;
        this.uid = uid;
        this.isReplay = isReplay;
    }

    /**
     * @param type   kind of line
     * @param color  text colour
     * @param offset offset given with the message
     */
    public DanMuItem(Spannable spannable, String pureText, int type, int color, int offset, long uid) {
        // Here channel stays -1 (any line) and isReplay stays false.
        this.spannable = spannable;
        this.pureText = pureText;
        this.type = type;
        this.color = color;
        this.offset = offset;
        this.uid = uid;
    }
}
