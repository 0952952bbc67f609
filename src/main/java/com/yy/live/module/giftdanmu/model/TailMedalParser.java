/*
 * Builds the tail medal span for a MedalTailEntry through TaskCoreProxy, passing a placeholder
 * drawable, the configured icon size and the resolved url. Afterwards it downloads the image when
 * ImageLoader has no drawable cached for that url and stores the result for later calls. Download
 * failures are not recorded, so any later cache miss starts a new download, and MedalLoadState is
 * never changed here.
 */
package com.yy.live.module.giftdanmu.model;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;

import com.yy.live.module.giftdanmu.model.listener.GiftDanmuListener;
import com.yy.mobile.config.AppConfig;
import com.yy.mobile.image.ImageOptions;
import com.yy.mobile.imageloader.ImageLoader;
import com.yy.mobile.plugin.pluginunionlive.R;
import com.yy.mobile.ui.actmedal.core.ActMedalConfig;
import com.garvato.core.cavalier.TaskCoreProxy;
import com.garvato.core.cavalier.TaskProtocol;
import com.garvato.core.cavalier.CavalierApi;
import com.garvato.core.channel.ChannelMessage;
import com.garvato.core.medal.MedalBaseEntry;
import com.garvato.core.medal.MedalTailEntry;
import com.garvato.core.CoreManager;

/**
 * 尾部勋章
 */

public class TailMedalParser extends MedalParser {

    /**
     * Both sizes are read from ActMedalConfig once per instance, at construction.
     */
    private int iconWidth = ((ActMedalConfig) CoreManager.getCore(ActMedalConfig.class)).getIconWidth(AppConfig.getInstance().getAppContext());
    private int iconHeight = ((ActMedalConfig) CoreManager.getCore(ActMedalConfig.class)).getIconHeight(AppConfig.getInstance().getAppContext());
    private GiftDanmuListener listener;

    @Override
    public void setListener(GiftDanmuListener listener) {
        this.listener = listener;
    }

    @Override
    public Spannable applyMedal(ChannelMessage msg, final Spannable text, MedalBaseEntry medalEntry) {
        // The cast throws ClassCastException for any entry that is not a MedalTailEntry.
        MedalTailEntry entry = (MedalTailEntry)medalEntry;
        int priority = entry.getUserMedalWallMaxPriorityId();
        // Same flow as the tail light, with the url from getMedalImageUrl for the same
        // priority and medal type.
        final String url = CoreManager.getCore(CavalierApi.class).getMedalImageUrl(priority, TaskProtocol.MEDAL_TYPE.MOB_TAILLIGHT);
        // The text must be a SpannableStringBuilder for this cast; the span is built before the
        // cache is checked.
        SpannableStringBuilder builder = TaskCoreProxy.getInstance().buildMedalSpannable(context, msg, (SpannableStringBuilder)text, R.drawable.xunzhang_default_bitmap, iconHeight, iconWidth, url);
        // The lookup uses default options, the same key the callback stores under, so a successful
        // download makes the next call find it.
        BitmapDrawable bitmapDrawable = ImageLoader.getCachedDrawable(url, ImageOptions.defaultOptions());
        if(bitmapDrawable == null){
            ImageLoader.loadBitmap(AppConfig.getInstance().getAppContext(), url, new ImageLoader.ImageLoadCallback() {
                @Override
                public void onSuccess(final Bitmap result) {
                    // A null bitmap leaves the cache untouched.
                    if(result != null){
                        BitmapDrawable bitmapDrawable = new BitmapDrawable(AppConfig.getInstance().getAppContext().getResources(), result);
                        ImageLoader.putCachedDrawable(url, bitmapDrawable, ImageOptions.defaultOptions());
                    }
                }
                @Override
                public void onLoadFailed(Exception error) {
                }
            });
        }

        return builder;
    }
}
