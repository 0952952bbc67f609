package com.garvato.core.channel;

/**
 * Stand-in for the host app's ChannelMessage.
 */
public class ChannelMessage implements Cloneable {

    public ChannelMessage() {
    }

    /** Copies every field of another message. */
    public ChannelMessage(ChannelMessage that) {
        if (that == null) {
            return;
        }
        for (java.lang.reflect.Field f : ChannelMessage.class.getDeclaredFields()) {
            if (java.lang.reflect.Modifier.isStatic(f.getModifiers())) {
                continue;
            }
            try {
                f.setAccessible(true);
                f.set(this, f.get(that));
            } catch (IllegalAccessException ignored) {
                // fields of this class are always accessible to it
            }
        }
    }

    public ChannelMsgType channelMessageType = ChannelMsgType.COMMON_MESSAGE_TYPE;
    public java.util.List<ChatMedalInfo> commonMedals;
    public String gifUri;
    public boolean isCBA;
    public boolean isReplay;
    /** Medals by their position in the text, then by parser type. */
    public java.util.HashMap<Integer, java.util.HashMap<Integer, com.garvato.core.medal.MedalBaseEntry>> medalEntryList;
    /** The medal notes in front of the nickname; edited along with the text when a medal is dropped. */
    public StringBuilder medals;
    public String nickname;
    public int nobleLevel;
    public String pureText;
    public long sid;
    public android.text.SpannableStringBuilder spannable;
    public java.lang.ref.WeakReference<android.view.View> spannableTarget;
    public java.util.Map<String, Object> tailMap;
    public String text;
    public String treasureBgUrlV2MO;
    public String treasureFansLevelV2;
    public int trueLoveLevel;
    public String trueloveMedal;
    public String truelovev5duanweiLv;
    public long uid;
    public int vulgarLevel;

    /** ChannelMsgType values. */
    public enum ChannelMsgType {
        COMMON_MESSAGE_TYPE,
        CUSTOMS_MESSAGE_TYPE,
        NOBLEEMOTION_MESSAGE_TYPE,
        NOTICE_MESSAGE_TYPE,
        SHARE_MESSAGE_TYPE,
        SUBSCRIBE_MESSAGE_TYPE,
        TURE_LOVE_TYPE,
        TURE_LOVE_UPGRADE_TYPE,
        TURNCHAIR_MESSAGE_TYPE,
        TURNTABLE_MESSAGE_TYPE
    }
    private Object formatNickValue;

    public Object getFormatNick() {
        return formatNickValue;
    }

    /** Stores what getFormatNick() hands back. */
    public void setFormatNickValue(Object v) {
        formatNickValue = v;
    }
    /**
     * @return a copy of this message of the same class (its medals and spannable copied too, its
     * other fields shared), so text, medals and spannable can be changed without touching this
     * one; null when it can't be copied
     */
    public ChannelMessage getInstanceCopy() {
        try {
            ChannelMessage copy = (ChannelMessage) clone();
            copy.medals = medals == null ? null : new StringBuilder(medals);
            copy.spannable = spannable == null ? null : new android.text.SpannableStringBuilder(spannable);
            return copy;
        } catch (CloneNotSupportedException e) {
            return null;
        }
    }
}
