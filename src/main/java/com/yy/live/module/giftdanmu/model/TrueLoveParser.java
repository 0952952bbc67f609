/*
 * Puts a true-love medal image on the nickname text for a MedalTrueLoveEntry. CBA entries with a
 * medal name get their drawable from TrueLoveDrawableFactory's CBA builder. Other entries combine
 * a left part with a fans-level right part, where the left part is the downloaded background if
 * cached and a group-level drawable if not. A cache miss starts a download that scales and caches
 * the background so a later call uses it. The drawable is then spanned over the note where the
 * text holds it, or the note carrying the span is prepended.
 */
package com.yy.live.module.giftdanmu.model;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;

import com.yy.mobile.config.AppConfig;
import com.yy.mobile.image.ImageOptions;
import com.yy.mobile.imageloader.ImageLoader;
import com.yy.mobile.ui.truelove.TrueLoveDrawableFactory;
import com.yy.mobile.ui.utils.RangeUtils;
import com.yy.mobile.ui.widget.CustomImageSpan;
import com.yy.mobile.util.StringUtils;
import com.yy.mobile.util.DensityUtil;
import com.garvato.core.channel.ChannelMessage;
import com.garvato.core.medal.MedalBaseEntry;
import com.garvato.core.medal.MedalTrueLoveEntry;

public class TrueLoveParser extends MedalParser {

    @Override
    public Spannable applyMedal(ChannelMessage msg, Spannable text, MedalBaseEntry medalEntry) {
        MedalTrueLoveEntry entry = (MedalTrueLoveEntry) medalEntry;
        if (!medalEnabled || entry == null) {
            return text;
        }
        String note = entry.getNote();
        // The position is taken before the drawable is built; the text does not change in between.
        int priorityStartPioristion = text.toString().indexOf(note);
        Drawable trueloveDrawable = null;
        // CBA mode needs a non-empty medal name; a CBA entry without one goes the normal way.
        if (entry.isCBA && !StringUtils.isEmpty(entry.treasureGroupMedalName)) {
            trueloveDrawable = TrueLoveDrawableFactory.getInstance().createCbaMedalDrawable(
                    entry.trueLoveLevel,
                    entry.treasureGroupMedalName,
                    context
            );
        } else {
            //正常的真爱勋章模式
            int leftLevel = StringUtils.isBlank(entry.treasureGroupLevelV2) ? 0 : Integer.valueOf(entry.treasureGroupLevelV2);
            int rightLevel = StringUtils.isBlank(entry.treasureFansLevelV2) ? 0 : Integer.valueOf(entry.treasureFansLevelV2);
            String imgUrl = entry.treasureBgUrlV2MO;
            // These 47 by 15 dp options are part of the cache key and are reused when the download
            // is stored, so lookup and store match.
            ImageOptions options = new ImageOptions(DensityUtil.dip2px(47, context),
                    DensityUtil.dip2px(15, context));
            BitmapDrawable bitmapDrawable = ImageLoader.getCachedDrawable(imgUrl, options);
            if (bitmapDrawable == null) {
                // Without a cached background the group level drawable fills the left part.
                Drawable leftDrawable = TrueLoveDrawableFactory.getInstance().getGroupLevelDrawable(leftLevel, context);
                Drawable rightDrawable = TrueLoveDrawableFactory.getInstance().getFansLevelDrawable(rightLevel, context);
                trueloveDrawable = TrueLoveDrawableFactory.getInstance().combineMedalDrawable(leftDrawable, rightDrawable,
                        entry.treasureGroupMedalName, context);

                ImageLoader.loadBitmap(AppConfig.getInstance().getAppContext(), imgUrl, new ImageLoader.ImageLoadCallback() {
                    @Override
                    public void onSuccess(final Bitmap result) {
                        if (result != null) {
                            BitmapDrawable bitmapDrawable = new BitmapDrawable(AppConfig.getInstance().getAppContext().getResources(),
                                    TrueLoveDrawableFactory.getInstance().scaleBitmap(result, DensityUtil.dip2px(47, TrueLoveParser.this.context), DensityUtil.dip2px(15, TrueLoveParser.this.context)));
                            ImageLoader.putCachedDrawable(imgUrl, bitmapDrawable, options);
                        }
                    }
                    @Override
                    public void onLoadFailed(Exception error) {

                    }
                });

            } else {
                Drawable rightDrawable = TrueLoveDrawableFactory.getInstance().getFansLevelDrawable(rightLevel, context);
                // With the cached background the group level is not drawn; only the right part
                // comes from a level.
                trueloveDrawable = TrueLoveDrawableFactory.getInstance().combineMedalDrawable(bitmapDrawable, rightDrawable,
                        entry.treasureGroupMedalName, context);
            }
        }
        SpannableStringBuilder trueLoveNote = null;
        CustomImageSpan span = null;
        if (trueloveDrawable != null) {
            int width = trueloveDrawable.getIntrinsicWidth();
            int height = trueloveDrawable.getIntrinsicHeight();
            // Bounds are the combined drawable's intrinsic size; the last span argument is 6 dp in
            // pixels.
            trueloveDrawable.setBounds(0, 0, width, height);
            span = new CustomImageSpan(trueloveDrawable, 2, 0, DensityUtil.dip2px(6f, context));
            if (priorityStartPioristion < 0) {
                // When the note is missing, a copy of it carries the span and is put in front of
                // the text.
                trueLoveNote = new SpannableStringBuilder(note);
                trueLoveNote.setSpan(span, 0, note.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                text = trueLoveNote.append(text);
            } else {
                // The range check skips setSpan when the note's range would run past the text's
                // end.
                boolean effictived = priorityStartPioristion >= 0 && RangeUtils.isInRange(priorityStartPioristion, priorityStartPioristion + note.length(), text.length());
                if (effictived) {
                    text.setSpan(span, priorityStartPioristion, priorityStartPioristion + note.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
        return text;
    }
}
