package com.yy.mobile.ui.basicgunview.danmucanvas.Bean;

import android.content.Context;
import android.text.Spannable;
import android.text.TextUtils;
import android.widget.TextView;

import com.yy.mobile.ui.basicgunview.newgunpower.GunPower;

/**
 * A gift danmu ready to be fired: made from a queued {@link DanMuItem}, drawn in the style of the
 * danmu text view it was made with. Powders flagged priority and long enough go first.
 */
public class BitmapGunPowder extends GunPower {

    /** Kind of line, as in {@link DanMuItem#type}. */
    public int type;
    /** Line asked for, -1 for any. */
    public int channel;
    /** What the sender attached to the line. */
    public String extra;
    /**
     * Fields without comments are kept as set by the caller and are not read in this class.
     */
    public long lifetime;
    public int repeat;
    public boolean isReplay;
    public boolean highlight;
    public boolean flag;
    /** The text as built, with its spans (gift icon, medals, colours). */
    public Spannable spannable;
    /** The text without spans. */
    public String pureText;
    /** Whether the powder asks to go before the others. */
    public boolean isPriority;
    /** Length of the text (set by {@link #getDisplayText()}). */
    public int length;

    /**
     * @param template the danmu text view whose style the line is drawn in; the powder is not
     *                 sent while it is null
     */
    public BitmapGunPowder(int type, int channel, String extra, Context context, TextView template) {
        this.type = type;
        this.channel = channel;
        this.extra = extra;
        // The template becomes powderView. DanmuScene.send refuses the powder while it is null.
        this.powderView = template;
        // Only type 100, the user's own line, goes first.
        this.isPriority = type == 100;
    }

    @Override
    public CharSequence getDisplayText() {
        // The fallback order is spans, then plain text, then extra, then an empty string, so the
        // result is never null.
        CharSequence shown = !TextUtils.isEmpty(spannable) ? spannable
                : !TextUtils.isEmpty(pureText) ? pureText : (extra == null ? "" : extra);
        // length holds the value from the last call only.
        length = shown.length();
        return shown;
    }
}
