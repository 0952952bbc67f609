package com.garvato.core.cavalier;

/**
 * Stand-in for the host app's TaskCoreProxy.
 */
public class TaskCoreProxy {

    public boolean cancelTask() {
        return false;
    }

    /**
     * Draws the medal image of {@code url} (the cached download, else {@code defaultRes}) at
     * {@code width} x {@code height} px over the tail note of the message in {@code text}, on a
     * copy of the text.
     *
     * @return the copy with the medal, or the copy unchanged when the text holds no tail note
     */
    public android.text.SpannableStringBuilder buildMedalSpannable(android.content.Context context,
            com.garvato.core.channel.ChannelMessage message, android.text.SpannableStringBuilder text,
            int defaultRes, int width, int height, String url) {
        return appendMedalSpan(context, message, new android.text.SpannableStringBuilder(text), defaultRes, width,
                height, url);
    }

    /**
     * Like {@link #buildMedalSpannable} but draws into {@code text} itself.
     *
     * @return {@code text}
     */
    public android.text.SpannableStringBuilder appendMedalSpan(android.content.Context context,
            com.garvato.core.channel.ChannelMessage message, android.text.SpannableStringBuilder text,
            int defaultRes, int width, int height, String url) {
        if (text == null || message == null || message.medalEntryList == null) {
            return text;
        }
        String plain = text.toString();
        for (java.util.HashMap<Integer, com.garvato.core.medal.MedalBaseEntry> byType : message.medalEntryList.values()) {
            for (com.garvato.core.medal.MedalBaseEntry entry : byType.values()) {
                int start = entry.isTail() && entry.getNote().length() > 0 ? plain.indexOf(entry.getNote()) : -1;
                if (start < 0) {
                    continue;
                }
                android.graphics.drawable.Drawable d = com.yy.mobile.imageloader.ImageLoader.getCachedDrawable(url,
                        com.yy.mobile.image.ImageOptions.networkImageOptions());
                if (d == null && context != null && defaultRes != 0) {
                    d = context.getResources().getDrawable(defaultRes);
                }
                if (d == null) {
                    return text;
                }
                d = d.getConstantState() != null ? d.getConstantState().newDrawable().mutate() : d;
                d.setBounds(0, 0, width, height);
                text.setSpan(new android.text.style.ImageSpan(d), start, start + entry.getNote().length(),
                        android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                return text;
            }
        }
        return text;
    }

    private static final TaskCoreProxy INSTANCE = new TaskCoreProxy();

    public static TaskCoreProxy getInstance() {
        return INSTANCE;
    }
}
