/*
 * Puts one ForegroundColorSpan over [start, end). setColorSpan applies it to a caller's builder in
 * place and returns that builder. buildColoredText applies it to a new builder made from a
 * ChannelMessage's text.
 */
package com.yy.mobile.ui.utils;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import com.garvato.core.channel.ChannelMessage;

public class SpanUtils {
    public static SpannableStringBuilder setColorSpan(SpannableStringBuilder ssb, int color, int start, int end) {
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(color);
        // SPAN_EXCLUSIVE_EXCLUSIVE means text inserted later at either edge of the range is not
        // coloured.
        ssb.setSpan(colorSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ssb;
    }

    /**
     * 构造含有颜色span的文本。
     */
    public static SpannableStringBuilder buildColoredText(ChannelMessage msg, int color, int start, int end) {
        SpannableStringBuilder ssb = new SpannableStringBuilder(msg.text);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(color);
        ssb.setSpan(colorSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ssb;
    }
}
