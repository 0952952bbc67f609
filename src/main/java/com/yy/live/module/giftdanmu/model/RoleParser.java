/*
 * Adds the sender's role icon, looked up by uid, to the nickname text. The icon is set to a 16 dp
 * square and spanned either over text at the entry's note position or over a "[role]" placeholder
 * prepended to the text. Text comes back unchanged when medals are disabled, the entry is null or
 * the sender has no role icon.
 */
package com.yy.live.module.giftdanmu.model;

import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;

import com.yy.mobile.ui.utils.RangeUtils;
import com.yy.mobile.ui.widget.CustomImageSpan;
import com.yy.mobile.util.DensityUtil;
import com.garvato.core.channel.ChannelMessage;
import com.garvato.core.medal.MedalBaseEntry;
import com.garvato.core.medal.MedalRoleEntry;
import com.garvato.core.role.RoleIconProvider;

public class RoleParser extends MedalParser {
    @Override
    public Spannable applyMedal(ChannelMessage msg, Spannable text, MedalBaseEntry medalEntry) {
        MedalRoleEntry entry = (MedalRoleEntry) medalEntry;
        if (!medalEnabled || entry == null) {
            return text;
        }
        Drawable levelDrawable = null;
        CustomImageSpan span = null;
        levelDrawable = RoleIconProvider.getRoleIcon(msg.uid);
        if (levelDrawable != null) {
            int width = DensityUtil.dip2px(16f, context);
            levelDrawable.setBounds(0, 0, width, width);
            // Senders with a true-love level get 5 dp as the last span argument instead of 6 dp.
            if (msg.trueLoveLevel > 0) {
                span = new CustomImageSpan(levelDrawable, 2, 0, DensityUtil.dip2px(5f, context));
            } else {
                span = new CustomImageSpan(levelDrawable, 2, 0, DensityUtil.dip2px(6f, context));
            }
        }
        if (span == null) {
            return text;
        }
        SpannableStringBuilder priorityStartPiority = null;
        String nicename = "[role]";

        // The position comes from the entry's note, while the span set below covers the six
        // characters of "[role]" from that position.
        int priorityStartPioristion = text.toString().indexOf(entry.getNote());
        if (priorityStartPioristion < 0) {

            priorityStartPiority = new SpannableStringBuilder(nicename);
            priorityStartPiority.setSpan(span, 0, nicename.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            text = priorityStartPiority.append(text);
        } else {
            // The bounds check uses the note's length, not the placeholder's.
            boolean effictived = priorityStartPioristion >= 0 && RangeUtils.isInRange(priorityStartPioristion, priorityStartPioristion + entry.getNote().length(), text.length());
            if (effictived) {
                text.setSpan(span, priorityStartPioristion, priorityStartPioristion + nicename.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return text;
    }
}
