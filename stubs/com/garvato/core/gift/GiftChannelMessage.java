package com.garvato.core.gift;

/**
 * Stand-in for the host app's GiftChannelMessage.
 */
public class GiftChannelMessage extends com.garvato.core.channel.ChannelMessage {

    public GiftChannelMessage(GiftType type) {
        this.type = type;
    }

    public GiftChannelMessage(GiftType type, String medalUrl) {
        this.type = type;
        this.medalUrl = medalUrl;
    }

    public GiftChannelMessage(GiftChannelMessage that) {
        super(that);
        this.type = that.type;
        this.medalUrl = that.medalUrl;
        this.giftTypeId = that.giftTypeId;
        this.toName = that.toName;
    }

    public java.util.Map<String, String> additional;
    public int giftTypeId;
    public String medalUrl;
    public int nickSpanColor;
    public String tail;
    public String toName;
    public GiftType type;

    /**
     * The text of the gift message to show. The host draws the gift icon ({@code giftIconRes}, at
     * {@code giftIconSize} px) and the medal ({@code medalRes}) into it; this stand-in hands back
     * the text as it is.
     *
     * @return the text, null when the message has none
     */
    public android.text.SpannableStringBuilder getSpannableString(android.content.Context context, int giftIconRes,
            int medalRes, int giftIconSize, int medalSize) {
        return text == null ? null : new android.text.SpannableStringBuilder(text);
    }

    /** GiftType values. */
    public enum GiftType {
        ComboGift,
        FreeGift,
        PaidGift
    }
}
