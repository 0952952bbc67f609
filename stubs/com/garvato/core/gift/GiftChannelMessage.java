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

    public Object additional;
    public long giftTypeId;
    public String medalUrl;
    public Object nickSpanColor;
    public Object tail;
    public String toName;
    public GiftType type;

    /** GiftType values. */
    public enum GiftType {
        ComboGift,
        FreeGift,
        PaidGift
    }
}
