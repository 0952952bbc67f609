/*
 * Places a noble badge image on the nickname text for a MedalNobleEntry. It picks an icon level
 * from the entry, loads a fixed-size image for it, and either spans the image over the entry's
 * note where the text already contains it or prepends the note carrying the span. Text comes back
 * unchanged when medals are disabled, the entry is null or no drawable is obtained.
 */
package com.yy.live.module.giftdanmu.model;

import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;

import com.yy.mobile.ui.publicchat.model.medal.LiveRoomLoadDrawableWrapper;
import com.yy.mobile.ui.utils.RangeUtils;
import com.yy.mobile.ui.widget.CustomImageSpan;
import com.yy.mobile.util.DensityUtil;
import com.garvato.core.channel.ChannelMessage;
import com.garvato.core.config.MedalResources;
import com.garvato.core.medal.MedalBaseEntry;
import com.garvato.core.medal.MedalNobleEntry;

public class NobleParser extends MedalParser {
    @Override
    public Spannable applyMedal(ChannelMessage msg, Spannable text, MedalBaseEntry medalEntry) {
        MedalNobleEntry entry = (MedalNobleEntry) medalEntry;
        if (!medalEnabled || entry == null) {
            return text;
        }
        Drawable levelDrawable = null;
        if (entry.getNobleLevel() > 0 || entry.getActNobleType() > 0) {
            // Noble level wins when non-zero, otherwise the activity noble type is used; e.g.
            // level 0 and type 3 pick icon 3. Vulgar level is tried only when neither is positive.
            int whichLevel = entry.getNobleLevel() == 0 ? entry.getActNobleType() : entry.getNobleLevel();
            levelDrawable = LiveRoomLoadDrawableWrapper.INSTANCE.getFixedSizeNobleImageSafely(
                    MedalResources.getNobleIconRes(whichLevel), 15, 18, context);
        } else if (entry.getVulgarLevel() > 0) {
            levelDrawable = LiveRoomLoadDrawableWrapper.INSTANCE.getFixedSizeNobleImageSafely(
                    MedalResources.getNobleIconRes(entry.getVulgarLevel()), 15, 18, context);
        }
        if (levelDrawable == null) {
            return text;
        }
        // Bounds come from MedalResources, overriding the size the loader was asked for.
        levelDrawable.setBounds(0, 0, MedalResources.nobleIconWidth, MedalResources.nobleIconHeight);

        String note = entry.getNote();
        // The last argument is 6 dp converted to pixels for the current context.
        CustomImageSpan span = new CustomImageSpan(levelDrawable, 2, 0, DensityUtil.dip2px(6f, context));

        int priorityStartPiosition = text.toString().indexOf(note);
        if (priorityStartPiosition < 0) {
            // Only the prepended note carries the new span; the appended original text keeps its
            // own spans.
            SpannableStringBuilder priorityStartPiority = new SpannableStringBuilder(note);
            priorityStartPiority.setSpan(span, 0, note.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            text = priorityStartPiority.append(text);
        } else {
            // The range check skips setSpan when the note's range would run past the end of the
            // text.
            if (RangeUtils.isInRange(priorityStartPiosition, priorityStartPiosition + note.length(), text.length())) {
                text.setSpan(span, priorityStartPiosition, priorityStartPiosition + note.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return text;
    }

}
