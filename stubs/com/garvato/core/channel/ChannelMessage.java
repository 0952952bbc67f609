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

    public ChannelMsgType channelMessageType;
    public Object commonMedals;
    public String gifUri;
    public boolean isCBA;
    public boolean isReplay;
    public Object medalEntryList;
    public String medals;
    public String nickname;
    public int nobleLevel;
    public String pureText;
    public long sid;
    public android.text.Spannable spannable;
    public java.lang.ref.WeakReference<android.view.View> spannableTarget;
    public java.util.Map<String, Object> tailMap;
    public String text;
    public Object treasureBgUrlV2MO;
    public Object treasureFansLevelV2;
    public int trueLoveLevel;
    public String trueloveMedal;
    public int truelovev5duanweiLv;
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
    private com.garvato.core.channel.ChannelMessage instanceCopyValue;

    public com.garvato.core.channel.ChannelMessage getInstanceCopy() {
        return instanceCopyValue;
    }

    /** Stores what getInstanceCopy() hands back. */
    public void setInstanceCopyValue(com.garvato.core.channel.ChannelMessage v) {
        instanceCopyValue = v;
    }
}
