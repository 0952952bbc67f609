/*
 * Builds a public-screen chat message announcing that a user finished a group task and contributed
 * points. The plain text is assembled first and then wrapped in a SpannableStringBuilder. Spans on
 * it replace the leading space with a level icon, replace a placeholder word with a medal image
 * and color the nickname. Every span position depends on the exact order in which the pieces are
 * appended.
 */
package com.yy.live.module.treasure;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import com.yy.mobile.config.AppConfig;
import com.yy.mobile.image.ImageOptions;
import com.yy.mobile.imageloader.ImageLoader;
import com.yy.mobile.ui.streamlight.core.StreamLightCoreApi;
import com.yy.mobile.ui.truelove.TrueLoveDrawableFactory;
import com.yy.mobile.ui.widget.CustomImageSpan;
import com.yy.mobile.util.DensityUtil;
import com.yy.mobile.ylink.bridge.CoreApiManager;
import com.garvato.core.channel.ChannelMessage;
import com.garvato.core.truelove.TrueLoveMessage;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 功能简述:
 * 房间公屏中的珍爱团消息
 */
public class TreasureMessageBuilder {

    private Context context;

    public TreasureMessageBuilder(Context context) {
        this.context = context;
    }

    /**
     * 这个方法是为了创建一个新的 Message
     */
    public TrueLoveMessage buildMessage(TreasureMessageInfo treasureMessageInfo) {
        // Null input yields null rather than an empty message, so callers must check the result.
        if (treasureMessageInfo == null) {
            return null;
        }

        TrueLoveMessage tureLoveMessage = new TrueLoveMessage();
        tureLoveMessage.channelMessageType = ChannelMessage.ChannelMsgType.TURE_LOVE_TYPE;
        tureLoveMessage.nickname = treasureMessageInfo.nickname;
        tureLoveMessage.uid = treasureMessageInfo.uid;

        // Index 0 is a space that can carry the level icon, indexes 1 to 9 hold the 9-character
        // placeholder "medelIcon", and the nickname starts at index 10; e.g. " medelIconAmy完成了..."
        // puts "Amy" at indexes 10 to 12.
        StringBuilder sb = new StringBuilder();
        sb.append(" ");
        sb.append("medelIcon");
        sb.append(treasureMessageInfo.nickname);
        sb.append("完成了珍爱团任务，贡献了");
        sb.append(treasureMessageInfo.score);
        sb.append("积分");
        tureLoveMessage.text = sb.toString();
        SpannableStringBuilder spannableStr = new SpannableStringBuilder(tureLoveMessage.text);

        // 18 dp converted to pixels, used as the square bounds of the level icon.
        int SIZE = DensityUtil.dip2px(18, AppConfig.getInstance().getAppContext());

        // A level of 0 or below adds no icon, so the leading space stays plain text.
        if (treasureMessageInfo.iconLevel > 0) {
            StreamLightCoreApi streamLightCoreApi = CoreApiManager.getInstance().getApi(StreamLightCoreApi.class);
            String streamLightUrl = streamLightCoreApi.getIconUrl(treasureMessageInfo.iconLevel);
            String streamLightTag = " ";
            BitmapDrawable bmpDrawable = ImageLoader.loadBitmapDrawable(streamLightUrl, ImageOptions.defaultOptions());
            bmpDrawable.setBounds(0, 0, SIZE, SIZE);
            // The span covers only index 0, the single leading space, so the icon is drawn in
            // place of that space.
            spannableStr.setSpan(new CustomImageSpan(bmpDrawable, 2), 0, streamLightTag.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        // Each occurrence of the placeholder gets a medal image span sized to the drawable's
        // intrinsic width and height; end records where the last match stops, which is where the
        // nickname begins.
        Pattern pattern = Pattern.compile("medelIcon");
        Matcher matcher = pattern.matcher(tureLoveMessage.text);
        int end = 0;
        while (matcher.find()) {
            Drawable drawable = TrueLoveDrawableFactory.getInstance().getBaseDrawable(1, context);
            Drawable drawable2 = TrueLoveDrawableFactory.getInstance().createMedalDrawable(drawable, null, treasureMessageInfo.medalUrl, context);
            drawable2.setBounds(0, 0, drawable2.getIntrinsicWidth(), drawable2.getIntrinsicHeight());
            spannableStr.setSpan(new CustomImageSpan(drawable2, 2), matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            end = matcher.end();
        }

        // The color span runs from end for the nickname's length; e.g. with end 10 and "Amy" it
        // covers indexes 10 to 12.
        int color = Color.parseColor("#ffda81");
        spannableStr.setSpan(new ForegroundColorSpan(color), end, end + tureLoveMessage.nickname.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        tureLoveMessage.spannable = spannableStr;
        return tureLoveMessage;
    }


    /**
     * 用户信息
     */
    public static class TreasureMessageInfo {
        public boolean highlighted;
        /**
         * Defaults to empty, so the text and the color span still build when no nickname is set.
         */
        public String nickname = "";//名称
        public String medalUrl = "";
        public long uid;
        public String score;
        /**
         * Only values above 0 add the level icon, and the icon URL is looked up by this level.
         */
        public int iconLevel;
    }
}
