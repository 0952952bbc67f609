/*
 * Adapts the base public-chat parser for one chat style. Combo gift messages are built here, with
 * the gift name and the recipient name painted in one fixed color; other gift types go to the
 * parent. Noble talk messages are kept out of parsing. For enter-channel and noble talk messages,
 * the nickname becomes clickable only when it belongs to the signed-in user.
 */
package com.yy.mobile.ui.publicchat.model.parser;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.yy.mobile.plugin.pluginunionlive.R;
import com.yy.mobile.ui.publicchat.NSEnterChannelMessage;
import com.yy.mobile.ui.publicchat.NickClickableSpan;
import com.yy.mobile.util.log.Logger;
import com.garvato.core.CoreManager;
import com.garvato.core.channel.ChannelMessage;
import com.garvato.core.gift.GiftChannelMessage;
import com.garvato.core.noble.NobleTalkChannelMessage;

public class NSPublicChatParser extends PublicChatParser{

    private static final String TAG = "NSPublicChatParser";
    @Override
    protected void appendGiftSpans(GiftChannelMessage msg, int giftId, String giftName) {
        if(msg == null || context == null) return;
        // Only combo gifts take the custom path. The spannable comes from the message itself, with
        // fallback drawable resources passed in for the gift icon and medal.
        if(msg.type == GiftChannelMessage.GiftType.ComboGift) {
            SpannableStringBuilder spannable = msg.getSpannableString(context, R.drawable.lr_ic_default_gift, R.drawable.xunzhang_default_bitmap, placeholder, placeholder);
            if(spannable == null) return;
            msg.nickSpanColor = Color.parseColor("#f9ba17");
            int nickEndIndex = 0;
            try {
                // The text before the gift name is the medals, nickname and tail in that order, so
                // their summed lengths give its start. For example, medals "[a]", nickname "Bob"
                // and an empty tail give 6, and the recipient span then runs from 9 to 9 plus the
                // recipient name's length.
                nickEndIndex = (TextUtils.isEmpty(msg.medals) ? 0 : msg.medals.length()) + (TextUtils.isEmpty(msg.nickname) ?
                        0 : msg.nickname.length()) + (TextUtils.isEmpty(msg.tail) ? 0 : msg.tail.length());
                //礼物名 设置颜色
                spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#f9ba17")),
                        nickEndIndex, TextUtils.isEmpty(msg.text) ? 0 : msg.text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                //toName 设置颜色
                spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#f9ba17")),
                        nickEndIndex + 3/*赠送 占位*/, nickEndIndex + 3/*赠送 占位*/ + (TextUtils.isEmpty(msg.toName) ? 0 : msg.toName.length()),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }catch (Throwable e){
                // setSpan throws on indices outside the text; the error is only logged, so
                // msg.spannable is still assigned below.
                Logger.error(TAG, e);
            }

            msg.spannable = buildSpannableText(msg, spannable);
        }else {
            super.appendGiftSpans(msg, giftId, giftName);
        }
    }

    @Override
    protected boolean shouldParseMessage(ChannelMessage msg) {
        // Returning false keeps noble talk messages out of this parser whatever the parent's rule
        // says.
        if(msg instanceof NobleTalkChannelMessage) {
            return false;
        }
        return super.shouldParseMessage(msg);
    }

    @Override
    public SpannableStringBuilder applyNickClickSpan(ChannelMessage message, SpannableStringBuilder spanString) {
        if(message instanceof NSEnterChannelMessage || message instanceof NobleTalkChannelMessage) {
            if(!TextUtils.isEmpty(message.nickname) && message.nickname.length() > 0) {
                // The nickname follows the medal prefix, so its span starts at the medals length.
                int startIndex = (TextUtils.isEmpty(message.medals) ? 0 : message.medals.length());
                int endIndex = startIndex + message.nickname.length();
                int nickColor = Color.parseColor("#f9ba17");
                // The clickable span is attached only when the message's uid equals the signed-in
                // user's id; for anyone else the builder is returned without it.
                if(CoreManager.getAuthCore().getUserId() == message.uid) {
                    NickClickableSpan span = new NickClickableSpan(true,
                            message.uid,
                            (String) message.tailMap.get("hdid"),
                            nickColor,
                            resolveSidValue(message.sid));
                    if(startIndex < endIndex) {
                        spanString.setSpan(span, startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
            }
            return spanString;
        }
        return super.applyNickClickSpan(message, spanString);
    }
}
