/*
 * Replaces a medal-wall note in a chat message with the image of the user's highest-priority wall
 * medal. The note is removed instead when medals are disabled for the channel, no image URL exists
 * or the note range is out of bounds. Span insertion is handed to TaskCoreProxy.appendMedalSpan.
 * An uncached image first gets a 1x1 placeholder span. A later callback then rebuilds the span at
 * full size, stores it in message.spannable and calls the listener.
 */
package com.yy.mobile.ui.publicchat.model.medal;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;

import com.yy.mobile.config.AppConfig;
import com.yy.mobile.image.ImageOptions;
import com.yy.mobile.imageloader.ImageLoader;
import com.yy.mobile.plugin.pluginunionlive.R;
import com.yy.mobile.ui.actmedal.core.ActMedalConfig;
import com.yy.mobile.ui.publicchat.model.medal.listener.MedalLoadListener;
import com.yy.mobile.ui.utils.RangeUtils;
import com.yy.mobile.util.log.Logger;
import com.garvato.core.cavalier.TaskCoreProxy;
import com.garvato.core.cavalier.TaskProtocol;
import com.garvato.core.cavalier.CavalierApi;
import com.garvato.core.channel.ChannelMessage;
import com.garvato.core.medal.MedalBaseEntry;
import com.garvato.core.medal.MedalTailEntry;
import com.garvato.core.CoreManager;

/**
 * <p> 勋章墙徽章的span 即节点替换
 */
public class MedalWallSpannableModel extends BaseMedalSpannableModel {
    private static final String TAG = "MedalWallSpannableModel";
    /**
     * Width and height are read from the medal config once, when this model is constructed.
     */
    private int medalHeight = CoreManager.getCore(ActMedalConfig.class).getMedalHeight(AppConfig.getInstance().getAppContext());
    private int medalWidth = CoreManager.getCore(ActMedalConfig.class).getMedalWidth(AppConfig.getInstance().getAppContext());
    private MedalLoadListener listener;

    @Override
    public void setListener(MedalLoadListener listener) {
        this.listener = listener;
    }

    public SpannableStringBuilder buildMedalWallSpannable(final ChannelMessage message, final Spannable spannable, MedalBaseEntry entryBase) {
        // Refreshes medalEnabled for this message's channel before the checks below.
        updateShowFlag(message);
        final SpannableStringBuilder ssb = (SpannableStringBuilder) spannable;
        final MedalTailEntry medalTailEntry = (MedalTailEntry) entryBase;
        int notePos = 0;
        int noteEndPos = 0;
        // indexOf gives -1 when the note is absent; noteEndPos is used only after notePos has been
        // checked.
        notePos = ssb.toString().indexOf(medalTailEntry.getNote());
        noteEndPos = notePos + medalTailEntry.getNote().length();
        if (notePos >= 0) {//找到节点
            int medalId = medalTailEntry.getUserMedalWallMaxPriorityId();
            // The URL is looked up for the highest-priority wall medal id under
            // MEDAL_TYPE.MOB_TAILLIGHT.
            final String medalKey = CoreManager.getCore(CavalierApi.class).getMedalImageUrl(medalId, TaskProtocol.MEDAL_TYPE.MOB_TAILLIGHT);
            // All three conditions must hold for an image. Failing any one of them deletes the
            // note text below.
            if (medalEnabled && !TextUtils.isEmpty(medalKey) && RangeUtils.isInRange(notePos, noteEndPos, spannable.length())) {
                return applyMedalWallImage(context, message, ssb, medalKey);
            } else {
                ssb.replace(notePos, noteEndPos, "");
                return ssb;
            }

        }
        // When the note is absent, the text is returned untouched and no image load starts.
        return ssb;
    }

    @SuppressLint("ImageLoader")
    private SpannableStringBuilder applyMedalWallImage(final Context context, final ChannelMessage message, SpannableStringBuilder ssb, final String medalKey) {

        // A cache miss builds a placeholder now and loads the image; a hit builds the full-size
        // span directly.
        if (ImageLoader.getCachedDrawable(medalKey, ImageOptions.networkImageOptions()) == null) {
            // The return value of appendMedalSpan is not used here, because this method returns
            // ssb itself.
            TaskCoreProxy.getInstance().appendMedalSpan(context, message, ssb, R.drawable.xunzhang_default_bitmap, 1, 1, medalKey);
            // A final copy of ssb so the anonymous callback can refer to it.
            final SpannableStringBuilder finalSsb = ssb;
            ImageLoader.loadBitmap(AppConfig.getInstance().getAppContext(), medalKey, new ImageLoader.ImageLoadCallback() {
                @Override
                public void onSuccess(Bitmap bitmap) {
                    if (bitmap != null) {
                        // The drawable is built with application-context resources, so it does not
                        // depend on the context passed in.
                        BitmapDrawable bitmapDrawable = new BitmapDrawable(AppConfig.getInstance().getAppContext().getResources(), bitmap);
                        ImageLoader.putCachedDrawable(medalKey, bitmapDrawable, ImageOptions.networkImageOptions());
                        if (context != null) {
                            try {
                                // This may run long after the method returned. Its result replaces
                                // message.spannable, and the listener then reports the change.
                                message.spannable = TaskCoreProxy.getInstance().appendMedalSpan(context, message, finalSsb, R.drawable.xunzhang_default_bitmap,
                                        medalWidth, medalHeight, medalKey);
                                if (listener != null) {
                                    listener.onMedalLoaded();
                                }
                            } catch (Throwable throwable) {
                                // Errors are logged together with the text, so they do not escape
                                // the image callback.
                                Logger.error(TAG, throwable);
                                Logger.warn(TAG, finalSsb.toString());
                            }
                        }
                    }
                }

                // On failure the 1x1 placeholder span stays in the text.
                @Override
                public void onLoadFailed(Exception e) {

                }
            });
        } else {
            // Cached image: the span is built at full size with no listener call.
            TaskCoreProxy.getInstance().appendMedalSpan(context, message, ssb, R.drawable.xunzhang_default_bitmap,
                    medalWidth, medalHeight, medalKey);
        }
        return ssb;
    }

    @Override
    public Spannable applyMedal(final ChannelMessage message, final Spannable spannable, MedalBaseEntry entryBase) {
        return buildMedalWallSpannable(message, spannable, entryBase);
    }

}
