package com.garvato.core.noble;

/**
 * Stand-in for the host app's NobleLevelUpgradeChannelMessage.
 */
public class NobleLevelUpgradeChannelMessage extends com.garvato.core.channel.ChannelMessage {

    /**
     * @param iconRes the drawable of the new level, shown in front of the text
     * @return "[icon] nickname text"
     */
    public android.text.Spannable getSpannableString(android.content.Context context, int iconRes) {
        String body = (nickname == null ? "" : nickname) + " " + (text == null ? "" : text);
        android.text.SpannableString ss = new android.text.SpannableString("i" + body);
        android.graphics.drawable.Drawable icon = iconRes == 0 ? null
                : android.support.v4.content.ContextCompat.getDrawable(context, iconRes);
        if (icon != null) {
            icon.setBounds(0, 0, icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
            ss.setSpan(new android.text.style.ImageSpan(icon), 0, 1, android.text.Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return ss;
    }
}
