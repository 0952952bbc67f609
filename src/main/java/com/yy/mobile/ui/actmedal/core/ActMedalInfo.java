package com.yy.mobile.ui.actmedal.core;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;

import com.garvato.core.channel.ChannelMessage;
import com.yy.mobile.image.ImageOptions;
import com.yy.mobile.imageloader.ImageLoader;

/**
 * An activity (act) medal a user carries: its image and its text.
 */
public class ActMedalInfo {
    /** Set once an act medal image download failed; no further downloads are tried in this process. */
    public static boolean loadFailed;

    public final String medalUrl;
    public final String medalText;

    public ActMedalInfo(String medalUrl, String medalText) {
        this.medalUrl = medalUrl;
        this.medalText = medalText;
    }

    /**
     * Draws this medal over its text ({@link #medalText}) in a chat message: the downloaded image
     * when it is cached, else {@code defaultRes}, at {@code width} x {@code height} px.
     *
     * @return {@code text}, with the span set when the medal text is found in it
     */
    public SpannableStringBuilder buildSpannable(Context context, ChannelMessage message, SpannableStringBuilder text,
                                                 int defaultRes, int width, int height) {
        // A null text comes back as null. Without medal text there is nothing to place the image
        // over.
        if (text == null || TextUtils.isEmpty(medalText)) {
            return text;
        }
        // Only the first occurrence of the medal text gets the image. Later occurrences stay plain
        // text.
        int start = text.toString().indexOf(medalText);
        if (start < 0) {
            return text;
        }
        // Only the cached drawable is asked for. When it is absent, the default resource stands
        // in.
        Drawable drawable = TextUtils.isEmpty(medalUrl) ? null
                : ImageLoader.getCachedDrawable(medalUrl, ImageOptions.networkImageOptions());
        // A defaultRes of 0 means there is no fallback, and the text stays plain.
        if (drawable == null && context != null && defaultRes != 0) {
            drawable = context.getResources().getDrawable(defaultRes);
        }
        if (drawable == null) {
            return text;
        }
        if (drawable.getConstantState() != null) {
            // Each span gets its own mutated drawable, so the bounds set below do not resize the
            // instance drawn elsewhere.
            drawable = drawable.getConstantState().newDrawable().mutate();
        }
        drawable.setBounds(0, 0, width, height);
        // EXCLUSIVE_EXCLUSIVE: text typed at either edge of the medal text is not covered by the
        // image.
        text.setSpan(new ImageSpan(drawable), start, start + medalText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return text;
    }

    @Override
    public String toString() {
        return "ActMedalInfo{medalUrl=" + medalUrl + ", medalText=" + medalText + "}";
    }
}
