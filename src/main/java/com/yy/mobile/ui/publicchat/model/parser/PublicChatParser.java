package com.yy.mobile.ui.publicchat.model.parser;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;

import com.garvato.core.CoreManager;
import com.garvato.core.channel.ChannelMessage;
import com.garvato.core.gift.GiftChannelMessage;
import com.yy.mobile.plugin.pluginunionlive.R;
import com.yy.mobile.ui.publicchat.NickClickableSpan;
import com.yy.mobile.ui.publicchat.model.medal.MedalSpanBuilder;
import com.yy.mobile.ui.publicchat.util.RichTextUtil;
import com.yy.mobile.util.DensityUtil;

/**
 * The parser of the live public chat. A message is shown as its medal notes, the sender's
 * nickname and its text ("[medals]nick：text"); the medal notes become medal images
 * ({@link MedalSpanBuilder}), the nickname is coloured and tappable. Gift messages come with their
 * whole line in {@code text} and are drawn by the host's gift message.
 */
public class PublicChatParser extends PublicChatBaseParser {
    /** Colour of a sender's nickname. */
    public static final int NICK_COLOR = Color.parseColor("#ffdd8a");
    /** Colour of a message's text. */
    public static final int TEXT_COLOR = Color.WHITE;
    /** Between the nickname and the text. */
    public static final String NICK_SEPARATOR = "：";

    /** Size of the gift icon and medal drawn into a gift message, in pixels. */
    protected int placeholder = DensityUtil.dip2px(20f);

    private final MedalSpanBuilder medalSpanBuilder = new MedalSpanBuilder();

    public PublicChatParser() {
        medalSpanBuilder.registerParsers();
    }

    @Override
    public SpannableStringBuilder parse(ChannelMessage message) {
        // A message without text is not rebuilt. Its existing spannable is returned, or null for a
        // null message.
        if (!shouldParseMessage(message)) {
            return message == null ? null : message.spannable;
        }
        // Gift messages take their own path. If the host builds no text for one, its spannable
        // keeps whatever it held before.
        if (message instanceof GiftChannelMessage) {
            GiftChannelMessage gift = (GiftChannelMessage) message;
            appendGiftSpans(gift, (int) gift.giftTypeId, gift.toName);
            return gift.spannable;
        }
        // Null medals and nickname become empty. The separator is added only with a nickname: nick
        // "A" and text "hi" give "A：hi", while no nick gives "hi".
        String medals = message.medals == null ? "" : message.medals.toString();
        String nick = message.nickname == null ? "" : message.nickname;
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        ssb.append(medals);
        if (!nick.isEmpty()) {
            ssb.append(nick).append(NICK_SEPARATOR);
        }
        // shouldParseMessage has already ensured the text is not null.
        ssb.append(message.text);
        // The order is colour first, then medal images, then the tappable nickname. The click span
        // is placed last, on the finished text.
        ssb = RichTextUtil.colorMessageAndNick(message, ssb, NICK_COLOR, TEXT_COLOR);
        // Medal images are built when medalEntryList is present, even if it is empty, or when
        // commonMedals has entries.
        if (message.medalEntryList != null || (message.commonMedals != null && !message.commonMedals.isEmpty())) {
            ssb = medalSpanBuilder.buildMedalSpannable(context, message, ssb);
        }
        ssb = applyNickClickSpan(message, ssb);
        message.spannable = ssb;
        return ssb;
    }

    /**
     * @return whether the message is built by this parser; one without text is not
     */
    protected boolean shouldParseMessage(ChannelMessage msg) {
        return msg != null && msg.text != null;
    }

    /**
     * Builds the text of a gift message into {@code msg.spannable}.
     *
     * @param giftId   the gift's type id
     * @param giftName the name the gift is shown with
     */
    protected void appendGiftSpans(GiftChannelMessage msg, int giftId, String giftName) {
        if (msg == null) {
            return;
        }
        // The gift icon and the medal are both drawn placeholder pixels wide and high, which is
        // 20dp. A null result leaves the message as it was.
        SpannableStringBuilder spannable = msg.getSpannableString(context, R.drawable.lr_ic_default_gift,
                R.drawable.xunzhang_default_bitmap, placeholder, placeholder);
        if (spannable == null) {
            return;
        }
        // A non-zero nickSpanColor makes applyNickClickSpan use this colour for the gift's
        // nickname.
        msg.nickSpanColor = NICK_COLOR;
        msg.spannable = buildSpannableText(msg, RichTextUtil.colorMessageAndNick(msg, spannable, NICK_COLOR, TEXT_COLOR));
    }

    /**
     * Finishes a gift message's text: medal images and the tappable nickname.
     */
    protected SpannableStringBuilder buildSpannableText(GiftChannelMessage msg, SpannableStringBuilder spannable) {
        if (spannable == null) {
            return null;
        }
        if (msg.medalEntryList != null || (msg.commonMedals != null && !msg.commonMedals.isEmpty())) {
            spannable = medalSpanBuilder.buildMedalSpannable(context, msg, spannable);
        }
        return applyNickClickSpan(msg, spannable);
    }

    /**
     * @return the channel a message belongs to: its own sid, or the current channel for a message
     * that carries none
     */
    protected long resolveSidValue(long sid) {
        // A sid of 0 means the message carries none. It falls back to the current channel's
        // topSid, and to 0 when no channel is known.
        if (sid != 0) {
            return sid;
        }
        if (CoreManager.getChannelCore() != null && CoreManager.getChannelCore().getCurrentChannelInfo() != null) {
            return CoreManager.getChannelCore().getCurrentChannelInfo().topSid;
        }
        return 0;
    }

    @Override
    public SpannableStringBuilder applyNickClickSpan(ChannelMessage message, SpannableStringBuilder spanString) {
        // Messages with uid 0, such as the notices built with uid 0, and messages with an empty
        // nickname get no tappable span.
        if (message == null || spanString == null || message.uid == 0 || TextUtils.isEmpty(message.nickname)) {
            return spanString;
        }
        // The span covers the first occurrence of the nickname in the whole text.
        int start = spanString.toString().indexOf(message.nickname);
        if (start < 0) {
            return spanString;
        }
        int end = start + message.nickname.length();
        String hdid = message.tailMap == null ? null : (String) message.tailMap.get("hdid");
        boolean isSelf = CoreManager.getAuthCore() != null && CoreManager.getAuthCore().getUserId() == message.uid;
        // A gift's own non-zero nickSpanColor wins; otherwise NICK_COLOR is used.
        int color = message instanceof GiftChannelMessage && ((GiftChannelMessage) message).nickSpanColor != 0
                ? ((GiftChannelMessage) message).nickSpanColor : NICK_COLOR;
        spanString.setSpan(new NickClickableSpan(isSelf, message.uid, hdid, color, resolveSidValue(message.sid)),
                start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanString;
    }
}
