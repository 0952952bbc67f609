/*
 * Turns the true-love (fan group) note in a chat message into a composite medal image span. CBA
 * entries take a drawable built by TrueLoveDrawableFactory from the true-love level and the group
 * medal name. Other entries combine a group background with a fans-level badge and the name. The
 * background comes from the ImageLoader cache under bgUrl plus "fans" at 47x15 dp. On a miss, the
 * current render uses a locally drawn group-level drawable and starts a download that scales and
 * caches the background for later renders only. If the drawable cannot be placed, the note is
 * removed from the builder, message.medals and message.text. Log lines are written only for the
 * logged-in user's own messages.
 */
package com.yy.mobile.ui.publicchat.model.medal;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;

import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.config.AppConfig;
import com.yy.mobile.image.ImageOptions;
import com.yy.mobile.imageloader.ImageLoader;
import com.yy.mobile.ui.publicchat.model.medal.utils.MedalTagUtils;
import com.yy.mobile.ui.truelove.TrueLoveDrawableFactory;
import com.yy.mobile.ui.utils.RangeUtils;
import com.yy.mobile.ui.widget.CustomImageSpan;
import com.yy.mobile.util.log.Logger;
import com.yy.mobile.util.DensityUtil;
import com.yy.mobile.util.StringUtils;
import com.garvato.core.channel.ChannelMessage;
import com.garvato.core.medal.MedalBaseEntry;
import com.garvato.core.medal.MedalTrueLoveEntry;

/**
 * 真爱团勋章
 */
public class TrueLoveSpannableModel extends BaseMedalSpannableModel {

    private static final String TAG = "TrueLoveSpannableModel";

    @SuppressLint("ImageLoader")
    public SpannableStringBuilder applyTrueLove(ChannelMessage message, Spannable spannable, MedalBaseEntry medalBaseEntry) {
        updateShowFlag(message);

        // The cast assumes a MedalTrueLoveEntry; other entry types throw ClassCastException.
        MedalTrueLoveEntry medalBjEntry = (MedalTrueLoveEntry) medalBaseEntry;
        SpannableStringBuilder ssb = (SpannableStringBuilder) spannable;
        String text = ssb.toString();
        // Only the first occurrence counts; -1 means the note is absent and only a log line may
        // follow.
        int start = ssb.toString().indexOf(medalBjEntry.getNote());
        int end = start + medalBjEntry.getNote().length();
        if (start >= 0) {
            // When medals are disabled, nothing is changed and the note stays in the text as plain
            // characters.
            if (medalEnabled) {
                int bjLevel = 0;
                int trueloveLevel = 0;
                Drawable medalDrawable = null;
                // These are final so the async load callback below can capture them.
                final String bgUrl = medalBjEntry.treasureBgUrlV2MO;
                final String treasureGroupMedalName = medalBjEntry.treasureGroupMedalName;

                if (medalBjEntry.isCBA) {
                    trueloveLevel = medalBjEntry.trueLoveLevel;
                    medalDrawable = TrueLoveDrawableFactory.getInstance().createCbaMedalDrawable(trueloveLevel, treasureGroupMedalName, context);
                } else {

                    if (!StringUtils.isEmpty(medalBjEntry.treasureGroupLevelV2)) {
                        // An empty level string leaves the level at 0; a non-numeric one makes
                        // Integer.valueOf throw NumberFormatException.
                        bjLevel = Integer.valueOf(medalBjEntry.treasureGroupLevelV2);
                    }
                    if (!StringUtils.isEmpty(medalBjEntry.treasureFansLevelV2)) {
                        trueloveLevel = Integer.valueOf(medalBjEntry.treasureFansLevelV2);
                    }

                    // This 47x15 dp size is both the scale target for the background and part of
                    // the cache key options.
                    int mDesiredWidth = DensityUtil.dip2px(47.0f, context);
                    int mDesiredHeight = DensityUtil.dip2px(15.0f, context);

                    // Scaled background is cached under the url with a "fans" suffix
                    BitmapDrawable cacheMedalDrawable = ImageLoader.getCachedDrawable(bgUrl + "fans", new ImageOptions(mDesiredWidth, mDesiredHeight));

                    // On a cache miss, this render uses the drawn group-level drawable for
                    // bjLevel; the downloaded background only helps later calls.
                    if (cacheMedalDrawable == null) {
                        
                        if (isCurrentUser(message.uid)) {
                            Logger.info(TAG, "cacheMedalDrawable = null need load from net!", new Object[0]);
                        }
                        Drawable bj = TrueLoveDrawableFactory.getInstance().getGroupLevelDrawable(bjLevel, context);
                        Drawable truelove = TrueLoveDrawableFactory.getInstance().getFansLevelDrawable(trueloveLevel, context);
                        medalDrawable = TrueLoveDrawableFactory.getInstance().combineMedalDrawable(bj, truelove, treasureGroupMedalName, context);

                        // The callback only fills the cache; it neither updates this message nor
                        // notifies anyone, so the current span keeps the fallback drawable.
                        ImageLoader.loadBitmap(AppConfig.getInstance().getAppContext(), bgUrl, new ImageLoader.ImageLoadCallback() {
                            @Override
                            public void onSuccess(Bitmap resource) {
                                if (resource != null) {

                                    int mDesiredWidth = DensityUtil.dip2px(47.0f, context);
                                    int mDesiredHeight = DensityUtil.dip2px(15.0f, context);
                                    
                                    ImageOptions options = new ImageOptions(mDesiredWidth, mDesiredHeight);
                                    
                                    // The bitmap is scaled to the same 47x15 dp as the lookup
                                    // options, so the cached drawable matches its key.
                                    Bitmap bgBitmap = TrueLoveDrawableFactory.getInstance().scaleBitmap(resource, DensityUtil.dip2px(47.0f, context), DensityUtil.dip2px(15.0f, context));
                                    BitmapDrawable cacheMedalDrawable = new BitmapDrawable(AppConfig.getInstance().getAppContext().getResources(), bgBitmap);
                                    // The key and options must match the lookup before the miss
                                    // branch, or later calls would keep missing the cache.
                                    ImageLoader.putCachedDrawable(bgUrl + "fans", cacheMedalDrawable, options);
                                    
                                    if (isCurrentUser(message.uid)) {
                                        Logger.info(TAG, "user trueloveMedal load from net is onResourceReady!", new Object[0]);
                                    }
                                }
                            }

                            @Override
                            public void onLoadFailed(Exception e) {
                            }
                        });

                    } else {
                        Drawable truelove = TrueLoveDrawableFactory.getInstance().getFansLevelDrawable(trueloveLevel, context);
                        // The cached background takes the place of the group-level drawable, so
                        // bjLevel is parsed but not used on this path.
                        medalDrawable = TrueLoveDrawableFactory.getInstance().combineMedalDrawable(cacheMedalDrawable, truelove, treasureGroupMedalName, context);
                    }
                }

                if (medalDrawable != null && RangeUtils.isInRange(start, end, ssb.length())) {
                    int edgeBefore = MedalTagUtils.getTagEdgeBefore(text, start);
                    int edgeAfter = MedalTagUtils.getTagEdgeAfter(text, end);

                    // Bounds come from the combined drawable's intrinsic size, not from a fixed dp
                    // size.
                    medalDrawable.setBounds(0, 0, medalDrawable.getIntrinsicWidth(), medalDrawable.getIntrinsicHeight());

                    ssb.setSpan(new CustomImageSpan(medalDrawable, 2,
                            DensityUtil.dip2px(edgeBefore, context), DensityUtil.dip2px(edgeAfter, context)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                    if (isCurrentUser(message.uid)) {
                        Logger.info(TAG, "user trueloveMedal Spannable is Created!", new Object[0]);
                    }
                } else {

                    if (isCurrentUser(message.uid)) {
                        Logger.info(TAG, "user trueloveMedal is Replace because of medalDrawable = null or CheckIndexUtils.isSafeRange is false", new Object[0]);
                    }
                    // The end index is checked against the builder length before cutting the
                    // builder and message.medals. message.text is cleaned either way, and all
                    // occurrences are removed.
                    if (start >= 0 && end <= ssb.length()) {
                         ssb.replace(start, end, "");
                         message.medals.replace(start, end, "");
                     }
                    message.text = message.text.replace(medalBjEntry.getNote(), "");

                }
            }
        } else {
            if (isCurrentUser(message.uid)) {
                Logger.info(TAG, "user trueloveMedal is Replace because of not found truelove medal Tag", new Object[0]);
            }
        }
        return ssb;
    }

    /**
     * Returns false for guests, since it requires a login and a matching uid.
     */
    private boolean isCurrentUser(long uid) {
        boolean isCurrent = false;
        if (LoginUtil.isLogined() && LoginUtil.getUid() == uid) {
            isCurrent = true;
        }
        return isCurrent;
    }

    @Override
    @SuppressLint("ImageLoader")
    public Spannable applyMedal(ChannelMessage message, Spannable spannable, MedalBaseEntry medalBaseEntry) {
        return applyTrueLove(message, spannable, medalBaseEntry);
    }

}
