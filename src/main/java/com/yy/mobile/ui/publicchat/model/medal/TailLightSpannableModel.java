/*
 * Turns the tail-light note in a chat message into a medal image fetched by URL. applyTailLight
 * finds the note and gets the image URL from CavalierApi, using the user's highest-priority medal
 * wall id. It strips the note from the builder when medals are off, the range is bad or there is
 * no URL. loadMedalSpan builds the span through TaskCoreProxy: with a cached drawable it builds at
 * the configured icon size at once. Otherwise it builds a 1x1 placeholder and starts an async
 * load. On success the load caches the drawable, rebuilds message.spannable at full size and calls
 * the listener.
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
import com.yy.mobile.util.StringUtils;
import com.garvato.core.cavalier.CavalierApi;
import com.garvato.core.cavalier.TaskCoreProxy;
import com.garvato.core.cavalier.TaskProtocol;
import com.garvato.core.channel.ChannelMessage;
import com.garvato.core.medal.MedalBaseEntry;
import com.garvato.core.medal.MedalTailEntry;
import com.garvato.core.CoreManager;

/**
 * 拖尾 medal
 */
public class TailLightSpannableModel extends BaseMedalSpannableModel {
    private static final String TAG = "TailLightSpannableModel";
    /**
     * Pixel sizes are read once in the constructor from ActMedalConfig, so an existing instance
     * keeps the values it started with. The 1x1 placeholder does not use them.
     */
    private int iconWidth;
    private int iconHeight;
    /**
     * Called only after an async load has rebuilt message.spannable; it may be null, and the
     * callback checks for that.
     */
    private MedalLoadListener listener;

    public TailLightSpannableModel() {
        iconHeight = CoreManager.getCore(ActMedalConfig.class).getTailIconHeight(AppConfig.getInstance().getAppContext());
        iconWidth = CoreManager.getCore(ActMedalConfig.class).getTailIconWidth(AppConfig.getInstance().getAppContext());
    }

    @Override
    public void setListener(MedalLoadListener listener) {
        this.listener = listener;
    }

    public SpannableStringBuilder applyTailLight(ChannelMessage message , Spannable spannable, MedalBaseEntry medalBaseEntry) {
        updateShowFlag(message);

        MedalTailEntry medalTailEntry = (MedalTailEntry) medalBaseEntry;
        SpannableStringBuilder ssb = (SpannableStringBuilder) spannable;
        // The note is found by its first occurrence; -1 means it is absent, and nothing is
        // changed.
        int start = ssb.toString().indexOf(medalTailEntry.getNote());
        int end = start + medalTailEntry.getNote().length();

        if (start >= 0) {
            if (medalEnabled && RangeUtils.isInRange(start, end, spannable.length())) {
                int priorityId = medalTailEntry.getUserMedalWallMaxPriorityId();
                CavalierApi medalService = (CavalierApi) CoreManager.getCore(CavalierApi.class);
                // The URL depends on the priority id and the tail-light medal type; an empty
                // result leads to removing the note.
                String url = medalService.getMedalImageUrl(priorityId, TaskProtocol.MEDAL_TYPE.MOB_TAILLIGHT);
                if (!TextUtils.isEmpty(url)) {
                    // buildMedalSpannable may return a different builder, so its result replaces
                    // ssb as the value returned.
                    ssb = loadMedalSpan(context, message, ssb, url);
                } else {
                    // Only the builder loses the note here; message.text and message.medals keep
                    // it.
                    ssb.replace(start, end, "");
                }
            } else {
                ssb.replace(start, end, "");
            }
        }
        return ssb;
    }

    @SuppressLint("ImageLoader")
    private SpannableStringBuilder loadMedalSpan(Context context, ChannelMessage message, SpannableStringBuilder ssb, final String url) {
        if (StringUtils.isEmpty(url)) {
            return ssb;
        }

        SpannableStringBuilder spannableStringBuilder = ssb;
        // The cache key is the URL with default options, the same pair stored in onSuccess, so
        // later calls for this URL take the cached branch.
        if (ImageLoader.getCachedDrawable(url, ImageOptions.defaultOptions()) == null) {
            // Placeholder span until the medal image has been loaded
            spannableStringBuilder = TaskCoreProxy.getInstance().buildMedalSpannable(context, message, ssb, R.drawable.xunzhang_default_bitmap, 1, 1, url);
            ImageLoader.loadBitmap(AppConfig.getInstance().getAppContext(), url, new ImageLoader.ImageLoadCallback() {

                @Override
                public void onSuccess(Bitmap resource) {
                    if (resource != null) {
                        BitmapDrawable bf = new BitmapDrawable(AppConfig.getInstance().getAppContext().getResources(),
                                resource);

                        ImageLoader.putCachedDrawable(url, bf, ImageOptions.defaultOptions());

                        if (context != null) {
                            try {
                                // The rebuild starts from the original ssb rather than the
                                // placeholder result and is stored on the message. Any error is
                                // logged together with the text, so a failed rebuild does not
                                // escape the load callback.
                                message.spannable = TaskCoreProxy.getInstance().buildMedalSpannable(context, message, ssb, R.drawable.xunzhang_default_bitmap, iconWidth, iconHeight, url);
                                if(listener != null){
                                    listener.onMedalLoaded();
                                }
                            } catch (Throwable e) {
                                Logger.error(TAG, e);
                                Logger.warn(TAG, ssb.toString(), new Object[0]);
                            }
                        }
                    }
                }

                @Override
                public void onLoadFailed(Exception e) {
                }
            });
        } else {
            // A cache hit builds the full-size span at once, with no listener call.
            spannableStringBuilder = TaskCoreProxy.getInstance().buildMedalSpannable(context, message, ssb, R.drawable.xunzhang_default_bitmap, iconWidth, iconHeight, url);
        }

        return spannableStringBuilder;
    }

    @Override
    public Spannable applyMedal(ChannelMessage message, Spannable spannable, MedalBaseEntry medalBaseEntry) {
        return applyTailLight(message, spannable, medalBaseEntry);
    }

}
