package com.garvato.core.comfunctionnotice;

import android.text.SpannableStringBuilder;

/**
 * Stand-in for the host app's marquee notice: a text the host's marquee shows, posted on the host
 * bus; a higher priority goes first.
 */
public class MarqueeNotice {
    /** 1 (low) to 3 (high). */
    public int priority = 1;
    public SpannableStringBuilder spannable;
}
