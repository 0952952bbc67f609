/*
 * Renders an activity medal into the nickname text, using ImageLoader's cached medal image when
 * present and a placeholder drawable while it is fetched. applyMedal raises MedalLoadState's
 * act-medal loading flag first and lowers it on a cache hit, after a download succeeds with a
 * bitmap, or after one fails. A failed download sets the static ActMedalInfo.loadFailed, which
 * every later call on any instance checks before downloading again.
 */
package com.yy.live.module.giftdanmu.model;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;

import com.yy.live.module.giftdanmu.model.listener.GiftDanmuListener;
import com.yy.mobile.config.AppConfig;
import com.yy.mobile.image.ImageOptions;
import com.yy.mobile.imageloader.ImageLoader;
import com.yy.mobile.plugin.pluginunionlive.R;
import com.yy.mobile.ui.actmedal.core.ActMedalInfo;
import com.yy.mobile.ui.actmedal.core.ActMedalConfig;
import com.garvato.core.channel.ChannelMessage;
import com.garvato.core.medal.MedalBaseEntry;
import com.garvato.core.medal.MedalTailEntry;
import com.garvato.core.medal.MedalLoadState;
import com.garvato.core.CoreManager;

/**
 * 活动勋章解析者
 */

public class ActMedalParser extends MedalParser {

    /**
     * Both sizes are read from ActMedalConfig once, when the parser is constructed, and are used
     * only when the image is already cached.
     */
    private int iconWidth = ((ActMedalConfig) CoreManager.getCore(ActMedalConfig.class)).getIconWidth(AppConfig.getInstance().getAppContext());
    private int iconHeight = ((ActMedalConfig) CoreManager.getCore(ActMedalConfig.class)).getIconHeight(AppConfig.getInstance().getAppContext());
    private GiftDanmuListener listener;

    @Override
    public void setListener(GiftDanmuListener listener) {
        this.listener = listener;
    }

    @Override
    public Spannable applyMedal(ChannelMessage msg, Spannable spannable, MedalBaseEntry medalEntry) {
        // The cast requires a MedalTailEntry; any other entry type throws ClassCastException here.
        MedalTailEntry tailEntry = (MedalTailEntry) medalEntry;
        MedalLoadState.getInstance().setActMedalLoading(true);
        String imgUrl = tailEntry.getActMedalInfo().medalUrl;
        SpannableStringBuilder builder = null;

        //判断图是否存在于缓存中
        BitmapDrawable bitmapDrawable = ImageLoader.getCachedDrawable(imgUrl, ImageOptions.defaultOptions());
        if (bitmapDrawable == null) {
            //不存在，提前进行展位图。
            builder = tailEntry.getActMedalInfo().buildSpannable(context, msg, (SpannableStringBuilder) spannable, R.drawable.xunzhang_default_bitmap, 1, 1);

            // While loadFailed is true no download is started and the placeholder keeps being
            // built.
            if (!ActMedalInfo.loadFailed) {
                ActMedalInfo.loadFailed = false;
                final Resources resources = AppConfig.getInstance().getAppContext().getResources();
                //下载图片
                ImageLoader.loadBitmap(AppConfig.getInstance().getAppContext(), imgUrl, new ImageLoader.ImageLoadCallback() {
                    @Override
                    public void onSuccess(final Bitmap result) {
                        // A null result caches nothing and leaves the loading flag as it was.
                        if (result != null) {
                            BitmapDrawable drawable = new BitmapDrawable(resources, result);
                            ImageLoader.putCachedDrawable(imgUrl, drawable, ImageOptions.defaultOptions());
                            MedalLoadState.getInstance().setActMedalLoading(false);
                        }
                    }

                    @Override
                    public void onLoadFailed(Exception error) {
                        ActMedalInfo.loadFailed = true;
                        MedalLoadState.getInstance().setActMedalLoading(false);
                    }
                });
            }
        } else {
            // On a hit the medal is built at the configured icon size and loading ends right away.
            builder = tailEntry.getActMedalInfo().buildSpannable(context, msg, (SpannableStringBuilder) spannable, R.drawable.xunzhang_default_bitmap, iconHeight, iconWidth);
            MedalLoadState.getInstance().setActMedalLoading(false);
        }

        return builder;
    }
}
