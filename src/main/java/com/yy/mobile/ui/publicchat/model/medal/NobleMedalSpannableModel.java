/*
 * Turns a noble note in the message text into an icon span. The icon is chosen from the noble
 * level or, when that is zero or below, from the vulgar level. The note is deleted from the
 * spannable, message.medals and message.text instead when medals are disabled for the channel, no
 * icon resource or drawable is found, or the note range is out of bounds.
 */
package com.yy.mobile.ui.publicchat.model.medal;

import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;

import com.yy.mobile.ui.publicchat.model.medal.utils.MedalTagUtils;
import com.yy.mobile.ui.utils.RangeUtils;
import com.yy.mobile.ui.widget.CustomImageSpan;
import com.yy.mobile.util.log.Logger;
import com.yy.mobile.util.DensityUtil;
import com.garvato.core.channel.ChannelMessage;
import com.garvato.core.config.MedalResources;
import com.garvato.core.medal.MedalBaseEntry;
import com.garvato.core.medal.MedalNobleEntry;

/**
 * <p> 贵族的 span 即节点替换成富文本
 */
public class NobleMedalSpannableModel extends BaseMedalSpannableModel {
    public SpannableStringBuilder buildNobleSpannable(ChannelMessage message, Spannable spannable,MedalBaseEntry entryBase){
        // Refreshes medalEnabled for this message's channel before the checks below.
        updateShowFlag(message);
        final SpannableStringBuilder ssb = (SpannableStringBuilder) spannable;
        final MedalNobleEntry nobleEntry = (MedalNobleEntry) entryBase;
        int notePos = 0;
        int noteEndPos = 0;
        // Text captured before any change; the edge lookups below read the characters around the
        // note from it.
        String originStr = spannable.toString();
        notePos = ssb.toString().indexOf(nobleEntry.getNote());
        noteEndPos = notePos + nobleEntry.getNote().length();
        Drawable resDrawable = null;
        int res = 0;
        if (notePos >= 0) {//有节点
            // For example, a noble level of 3 picks that level's icon, while a level of 0 falls
            // back to getVulgarLevel().
            if (nobleEntry.getNobleLevel() > 0) {
                res = MedalResources.getNobleIconRes(nobleEntry.getNobleLevel());
            } else {
                res = MedalResources.getNobleIconRes(nobleEntry.getVulgarLevel());
            }
            // A resource id of 0 or less leaves resDrawable null, which leads to removal below.
            if (res > 0) {
                Logger.debug("test","is vivo in andoid M and workThread: resId : %d",res);
                // On matching devices off the main thread, this call blocks until the main thread
                // returns the drawable.
                resDrawable = LiveRoomLoadDrawableWrapper.INSTANCE.getDrawableWithCache(context, res);
            }

            if (medalEnabled && resDrawable != null && RangeUtils.isInRange(notePos, noteEndPos, ssb.length())) {
                // The icon size is fixed from MedalResources rather than taken from the drawable's
                // intrinsic size.
                resDrawable.setBounds(0, 0, MedalResources.nobleIconWidth, MedalResources.nobleIconHeight);
                int leftEdge = MedalTagUtils.getTagEdgeBefore(originStr, notePos);
                int rightEdge = MedalTagUtils.getTagEdgeAfter(originStr, notePos + nobleEntry.getNote().length());
                CustomImageSpan span = new CustomImageSpan(resDrawable, 2
                        , DensityUtil.dip2px(leftEdge, context), DensityUtil.dip2px(rightEdge, context));
                // The span covers the note characters, so they are drawn as the icon instead of as
                // text.
                spannable.setSpan(span, notePos, noteEndPos, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            } else {//如果获取不到资源,就从消息里移除节点文字
                ssb.replace(notePos, notePos + nobleEntry.getNote().length(), "");
                message.medals.replace(notePos, noteEndPos, "");
                // String.replace drops every occurrence of the note from message.text.
                message.text = message.text.replace(nobleEntry.getNote(), "");
            }

        }
        return ssb;
    }

    @Override
    public Spannable applyMedal(ChannelMessage message, Spannable spannable, MedalBaseEntry entryBase) {
        return buildNobleSpannable(message, spannable, entryBase);
    }
}
