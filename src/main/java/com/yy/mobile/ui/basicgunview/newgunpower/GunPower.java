package com.yy.mobile.ui.basicgunview.newgunpower;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

/**
 * One danmu line ready to be fired onto a danmu view line: its text, who sent it, and the view it
 * is drawn from. {@link #prepare(Context)} makes it ready; a power whose {@link #powderView} is
 * still null is not sent.
 */
public abstract class GunPower {

    /** Uid of the sender. */
    public long uid;
    /** The text of the line. */
    public String text;
    /** Nickname of the sender, shown in front of the text when set. */
    public String nickname;
    /** Uid of the logged-in user when the line is the user's own, else -1. */
    public long selfUid = -1;
    /** Text colour; 0 keeps the view's colour. */
    public int color;
    /** Background drawn behind the line, or null. */
    public Drawable background;
    /** What the sender attached to the line (a gift danmu's channel info), or null. */
    public String metaData;
    /** The view that the line is drawn from (text size and colour); null until prepared. */
    public View powderView;

    /**
     * False by default, so a line flies right to left unless set otherwise.
     */
    private boolean reverseDirection;

    protected GunPower() {
    }

    protected GunPower(long uid, String text, long selfUid) {
        this.uid = uid;
        this.text = text;
        this.selfUid = selfUid;
    }

    /**
     * Makes the line ready to be shown: builds the text view it is drawn from.
     *
     * @param context a context for the view; with null, an already built view is kept
     */
    public void prepare(Context context) {
        // A null context leaves powderView as it is: a built view stays, and an unprepared power
        // stays null and is not sent.
        if (context == null) {
            return;
        }
        TextView view = new TextView(context);
        view.setText(getDisplayText());
        // 0 means "unset", so fully transparent black cannot be chosen as a text colour.
        if (color != 0) {
            view.setTextColor(color);
        }
        powderView = view;
    }

    /**
     * @return the text shown on screen: "nickname text", or the text alone without a nickname
     */
    public CharSequence getDisplayText() {
        // A null text shows as empty, and an empty nickname counts as none. For example, nickname
        // "Ann" with text "hi" gives "Ann hi".
        String body = text == null ? "" : text;
        if (nickname == null || nickname.length() == 0) {
            return body;
        }
        return nickname + " " + body;
    }

    /**
     * @return whether the line is the logged-in user's own
     */
    public boolean isSelf() {
        // The selfUid > 0 check keeps the default -1 and a uid of 0 from ever counting as the
        // user's own, even when uid matches.
        return selfUid > 0 && selfUid == uid;
    }

    public boolean isReverseDirection() {
        return reverseDirection;
    }

    /**
     * @param reverseDirection true to fly from left to right instead of right to left
     */
    public void setReverseDirection(boolean reverseDirection) {
        this.reverseDirection = reverseDirection;
    }
}
