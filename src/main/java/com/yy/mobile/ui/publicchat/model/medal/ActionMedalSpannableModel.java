/*
 * Turns the activity-medal note in a chat message into an image span, or deletes the note when the
 * medal cannot be shown. applyMedal first refreshes medalEnabled for the message's channel. It
 * then either strips the note or passes the text to the entry's medal info, which builds the span.
 * When the network image is not cached yet, a 1x1 placeholder span is built at once. A later
 * asynchronous load rebuilds the span at full size, stores it in message.spannable and notifies
 * the listener.
 */
package com.yy.mobile.ui.publicchat.model.medal;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;

import com.yy.mobile.config.AppConfig;
import com.yy.mobile.image.ImageOptions;
import com.yy.mobile.imageloader.ImageLoader;
import com.yy.mobile.plugin.pluginunionlive.R;
import com.yy.mobile.ui.actmedal.core.ActMedalConfig;
import com.yy.mobile.ui.publicchat.model.medal.listener.MedalLoadListener;
import com.yy.mobile.util.StringUtils;
import com.yy.mobile.util.log.Logger;
import com.garvato.core.channel.ChannelMessage;
import com.garvato.core.medal.MedalBaseEntry;
import com.garvato.core.medal.MedalTailEntry;
import com.garvato.core.CoreManager;

/**
 * <p> 活动徽章的 span 即将消息替换成富文本的过程
 */
public class ActionMedalSpannableModel extends BaseMedalSpannableModel {
    private static final String TAG = "ActionSpannableModel";
    private MedalLoadListener listener;
    /**
     * Width and height come from the medal config and are read once, when this model is
     * constructed. The 1x1 size is used only for the placeholder built before the image arrives.
     */
    private int medalHeight = CoreManager.getCore(ActMedalConfig.class).getMedalHeight(AppConfig.getInstance().getAppContext());
    private int medalWidth = CoreManager.getCore(ActMedalConfig.class).getMedalWidth(AppConfig.getInstance().getAppContext());

    @Override
    public void setListener(MedalLoadListener listener) {
        this.listener = listener;
    }

    @SuppressLint("ImageLoader")
    public SpannableStringBuilder buildActionSpannable(final ChannelMessage message, final Spannable spannable, MedalBaseEntry entryBase) {
        // Refreshes medalEnabled from the channel blacklist for this message; the branch below
        // depends on it.
        updateShowFlag(message);
        int start;
        final MedalTailEntry medalTailEntry = (MedalTailEntry) entryBase;
        final SpannableStringBuilder ssb = (SpannableStringBuilder) spannable;
        final String medalKey = medalTailEntry.getActMedalInfo().medalUrl;
        // A missing URL key or a blacklisted channel removes only the first occurrence of the
        // note. If the note is not found, the text is returned unchanged.
        if (StringUtils.isEmpty(medalKey) || !medalEnabled) {//非显示对象或者未能获取中key值 都不用加载
            start = ssb.toString().indexOf(medalTailEntry.getNote());
            if (start >= 0) {//找到节点
                ssb.replace(start, start + medalTailEntry.getNote().length(), "");
            }
            return ssb;
        }
        //有key值且可以显示后 开始加载
        SpannableStringBuilder result;
        // A cache hit takes the synchronous full-size path; a miss starts a network load.
        if (ImageLoader.getCachedDrawable(medalKey, ImageOptions.networkImageOptions()) == null) {
            // The placeholder span uses the default drawable at width and height 1, so the message
            // can be laid out now without waiting for the image.
            result = medalTailEntry.getActMedalInfo().buildSpannable(context, message, ssb,
                    R.drawable.xunzhang_default_bitmap, 1, 1);
            // Resources are captured here because the callback runs later, after this method has
            // returned.
            final Resources resources = context.getResources();
            ImageLoader.loadBitmap(AppConfig.getInstance().getAppContext(), medalKey, new ImageLoader.ImageLoadCallback() {
                @Override
                public void onSuccess(Bitmap bitmap) {
                    if (bitmap != null) {
                        // Caching under the same key and options makes later messages with this
                        // medal take the synchronous branch.
                        ImageLoader.putCachedDrawable(medalKey, new BitmapDrawable(resources, bitmap), ImageOptions.networkImageOptions());
                        if (context != null) {
                            try {
                                // Rebuilds on the same ssb that was returned earlier and replaces
                                // message.spannable with the result. The listener call then
                                // signals that the message text has changed.
                                message.spannable = medalTailEntry.getActMedalInfo().buildSpannable(context, message, ssb,
                                        R.drawable.xunzhang_default_bitmap, medalWidth, medalHeight);
                                if (listener != null) {
                                    listener.onMedalLoaded();
                                }
                            } catch (Throwable throwable) {
                                // Errors during the rebuild are logged together with the text, so
                                // they do not escape the image callback.
                                Logger.error(TAG, throwable);
                                Logger.warn(TAG, ssb.toString());
                            }
                        }
                    }
                }

                // When the load fails nothing happens, and the 1x1 placeholder span stays.
                @Override
                public void onLoadFailed(Exception e) {
                }
            });
        } else {
            // The cached image is used at full size right away, and the listener is not called on
            // this path.
            result = medalTailEntry.getActMedalInfo().buildSpannable(context,
                    message, ssb, R.drawable.xunzhang_default_bitmap, medalWidth, medalHeight);
        }
        return result;
    }

    @Override
    @SuppressLint("ImageLoader")
    public Spannable applyMedal(final ChannelMessage message, final Spannable spannable, MedalBaseEntry entryBase) {
        return buildActionSpannable(message, spannable, entryBase);
    }

}
