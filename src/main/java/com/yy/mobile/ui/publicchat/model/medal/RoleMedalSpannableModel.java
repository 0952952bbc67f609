/*
 * Turns the role note in a chat message into a 16x15 dp role icon span, or removes the note when
 * it cannot be drawn. applyMedal delegates to applyRoleMedal, which edits the passed builder in
 * place and returns it. The icon is placed only when there is a drawable, medals are enabled and
 * the note's range fits the text. Otherwise the note is stripped from the builder, from
 * message.medals and from message.text.
 */
package com.yy.mobile.ui.publicchat.model.medal;

import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;

import com.yy.mobile.ui.publicchat.model.medal.utils.MedalTagUtils;
import com.yy.mobile.ui.utils.RangeUtils;
import com.yy.mobile.ui.widget.CustomImageSpan;
import com.yy.mobile.util.DensityUtil;
import com.garvato.core.channel.ChannelMessage;
import com.garvato.core.medal.MedalBaseEntry;
import com.garvato.core.medal.MedalRoleEntry;
import com.garvato.core.role.RoleIconProvider;

/**
 * 角色标注 - {角色名}角色标签
 */
public class RoleMedalSpannableModel extends BaseMedalSpannableModel {

    public SpannableStringBuilder applyRoleMedal(ChannelMessage message , Spannable spannable , MedalBaseEntry medalBaseEntry) {
        updateShowFlag(message);

        // The cast assumes the caller passes a MedalRoleEntry; any other entry type throws
        // ClassCastException.
        MedalRoleEntry medalRoleEntry = (MedalRoleEntry) medalBaseEntry;

        SpannableStringBuilder ssb = (SpannableStringBuilder) spannable;
        String text = ssb.toString();
        // Only the first occurrence is used. If the note is absent, start is -1 and end is note
        // length minus one (length 4 gives end 3), which is why start is checked before end is
        // used.
        int start = text.indexOf(medalRoleEntry.getNote());
        int end = start + medalRoleEntry.getNote().length();

        if (start >= 0) {
            Drawable medalDrawable = RoleIconProvider.getRoleIcon(medalRoleEntry.getUid());
            int mDesiredWidth = DensityUtil.dip2px(16.0f, context);
            int mDesiredHeight = DensityUtil.dip2px(15.0f, context);
            if (medalDrawable != null && medalEnabled && RangeUtils.isInRange(start, end, ssb.length())) {
                medalDrawable.setBounds(0, 0, mDesiredWidth, mDesiredHeight);

                // The edges are fed through dip2px below, so they act as dp padding on each side
                // of the image.
                int edgeBefore = MedalTagUtils.getTagEdgeBefore(text, start);
                int edgeAfter = MedalTagUtils.getTagEdgeAfter(text, end);

                ssb.setSpan(new CustomImageSpan(medalDrawable, 2,
                        DensityUtil.dip2px(edgeBefore, context), DensityUtil.dip2px(edgeAfter, context)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                // message.medals is cut with the same indices as the builder, so it must share the
                // builder's offsets. message.text instead drops every occurrence of the note,
                // since String.replace replaces all matches.
                ssb.replace(start, end, "");
                message.medals.replace(start, end, "");
                message.text = message.text.replace(medalRoleEntry.getNote(), "");
            }
        }
        return ssb;
    }

    @Override
    public Spannable applyMedal(ChannelMessage message, Spannable spannable, MedalBaseEntry medalBaseEntry) {
        return applyRoleMedal(message, spannable, medalBaseEntry);
    }
}
