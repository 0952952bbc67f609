/*
 * Singleton that decides which channel messages may show as danmu and builds the styled text for
 * public chat messages. intercept lets through only free-gift messages, and
 * interceptAnchorLiveFilter applies it only while filtering is switched on by
 * setCanFilterUserInfo. getSpannable reads noble levels from the medal map and a role from the
 * channel core to build a tagged prefix and a nickname, then hands the text to span utilities for
 * icons and colors. It writes the levels and a truncated nickname back onto the message, and
 * isNormalPeople later reads those fields.
 */
package com.yy.mobile.ui.basicfunction.danmu.filter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;

import com.yy.live.module.giftdanmu.GiftDanmuSpanUtils;
import com.yy.mobile.richtext.RichTextManager;
import com.yy.mobile.ui.publicchat.util.RichTextUtil;
import com.yy.mobile.util.log.Logger;
import com.garvato.core.channel.ChannelMessage;
import com.garvato.core.channel.PublicChatMessage;
import com.garvato.core.gift.GiftChannelMessage;
import com.garvato.core.medal.MedalNobleEntry;
import com.garvato.core.CoreManager;

import java.util.HashMap;
import java.util.List;

/**
 * <p> 弹幕消息过滤类</p>
 *
 */
public enum DanMuCommentFilter {

    /**
     * The single shared instance; the filter flag lives here and applies to every caller.
     */
    INSTANCE;

    private static final String TAG = "DanMuCommentFilter";

    // 控制是否需要屏蔽用户信息的弹幕
    private boolean filterUserInfo = false;
    /**
     * Nicknames longer than this are cut to their first 7 characters, so "abcdefghij" becomes
     * "abcdefg".
     */
    private int nickLength = 7;

    /**
     * 是否拦截本消息，目前只放行免费礼物弹幕信息
     */
    public final boolean intercept(final @NonNull ChannelMessage msg) {
        // Returns false (let through) only for a GiftChannelMessage of type FreeGift; every other
        // message is intercepted.
        if ((msg instanceof GiftChannelMessage) &&
                ((GiftChannelMessage) msg).type == GiftChannelMessage.GiftType.FreeGift)
            return false;
        return true;
    }

    /**
     * 获取弹幕消息
     */
    @Nullable
    public final Spannable getSpannable(@Nullable Context monkeyContext, @NonNull ChannelMessage msg, List<RichTextManager.Feature> features) {
        // Only common-type PublicChatMessage instances are rendered; anything else returns null.
        if (msg.channelMessageType == ChannelMessage.ChannelMsgType.COMMON_MESSAGE_TYPE && msg instanceof PublicChatMessage) {
            Logger.info(TAG, "[getSpannable] message: %s", msg);
            StringBuilder prefixBuitder = new StringBuilder();
            // Stays true only for users with no noble or vulgar level and no channel role; in that
            // case no nickname is added.
            boolean usePrefixId = true; // 普通用户不显示昵称
            // Assumes medalEntryList has at least two entries. Index 1 is read as a HashMap and
            // its key 1 as a MedalNobleEntry. A null map or a missing entry is skipped.
            HashMap emoticoninfoMap = (HashMap) msg.medalEntryList.get(1);
            if (emoticoninfoMap != null) {
                MedalNobleEntry noblevipemoticoninfo = (MedalNobleEntry) emoticoninfoMap.get(1);
                if (noblevipemoticoninfo != null) {
                    // Writes the levels back onto the message, so later callers such as
                    // isNormalPeople see them.
                    msg.nobleLevel = noblevipemoticoninfo.getNobleLevel();
                    msg.vulgarLevel = noblevipemoticoninfo.getVulgarLevel();
                }
            }
            if ((msg.nobleLevel > 0 || msg.vulgarLevel > 0)) {
                prefixBuitder.append("[noblelv]");
                usePrefixId = false;
            }
            if (CoreManager.getChannelCore().getUserRole(msg.uid) != null) {
                prefixBuitder.append("[role]");
                usePrefixId = false;
            }
            if(!usePrefixId){
                // Truncates msg.nickname in place, so the shortened name stays on the message.
                if(msg.nickname != null && msg.nickname.length() > nickLength ){
                    msg.nickname = msg.nickname.substring(0,nickLength);
                }
                prefixBuitder.append(msg.nickname);
            }
            // For example, a noble user "LongNickname" saying "hi" gives "[noblelv]LongNic hi".
            prefixBuitder.append(" " + msg.pureText);
            CharSequence spannable = GiftDanmuSpanUtils.buildSpannable(monkeyContext,prefixBuitder, features);
            // renew builder
            SpannableStringBuilder builder = new SpannableStringBuilder(spannable);

            RichTextUtil.applyNobleLevelSpan(msg, builder, true);
            RichTextUtil.applyRoleSpan(msg, builder, true);
            // The two parsed colors are passed as message color and nickname color respectively.
            int msgColor = Color.parseColor("#ffda81");
            int nickColor = Color.parseColor("#ffffff");
            RichTextUtil.colorMessageAndNick(msg, builder, msgColor, nickColor);

            Logger.info(TAG, "[getSpannable] span=" + builder);
            return builder;
        } else {
            Logger.info(TAG, "[getSpannable] skip msg: %s", msg);
        }

        return null;
    }


    /**
     * 是否为普通人
     */
    public final boolean isNormalPeople(ChannelMessage message) {
        // Uses the same level and role test as getSpannable, but reads the levels already on the
        // message without looking at the medal map.
        boolean normal = true;
        if (message.nobleLevel > 0 || message.vulgarLevel > 0)
            normal = false;
        if (CoreManager.getChannelCore().getUserRole(message.uid) != null)
            normal = false;
        return normal;
    }

    /**
     * 是否需要过滤一些弹幕
     */
    public final void setCanFilterUserInfo(boolean canFilter) {
        filterUserInfo = canFilter;
    }

    // 开启过滤时，拦截除免费礼物弹幕外的消息
    public final boolean interceptAnchorLiveFilter(ChannelMessage msg) {
        // With filtering off nothing is intercepted; with it on, only free-gift messages get
        // through.
        if (filterUserInfo)
            return intercept(msg);
        return false;
    }
}
