package com.yy.mobile.ui.turntable;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.text.TextUtils;

import com.garvato.core.CoreManager;
import com.yy.mobile.config.AppConfig;
import com.yy.mobile.plugin.pluginunionlive.R;
import com.yy.mobile.ui.turntable.core.TurntableCore;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Helpers of the turntable: which gifts belong to it, its rule pages, and the formatting of the
 * counts it shows.
 */
public class TurnTableUtils {

    /**
     * Centre offset of the lottery progress ring in its container; 0 centres it.
     */
    public static final int PROGRESS_STYLE = 0;

    /**
     * The rule pages of the turntable and of the big-winner game.
     */
    public enum RuleWebViewType {
        TurnTable(R.string.turntable_rule_url),
        BigWinner(R.string.bigwinner_rule_url);

        final int urlResId;

        RuleWebViewType(int urlResId) {
            this.urlResId = urlResId;
        }
    }

    /** Item ids of the sakura (cherry-blossom) hot-ball gift; none is known to the plug-in. */
    private static final Set<String> SAKURA_ITEM_IDS = Collections.unmodifiableSet(new HashSet<String>());

    private TurnTableUtils() {
    }

    /**
     * @return the address of a rule page
     */
    public static String getRuleUrl(RuleWebViewType type) {
        Context context = AppConfig.getInstance().getAppContext();
        // Returns an empty address when there is no type or no app context.
        if (type == null || context == null) {
            return "";
        }
        return context.getString(type.urlResId);
    }

    /**
     * Whether a hot-ball broadcast item is the sakura gift rather than the hot-air balloon.
     */
    public static boolean isSakuraGift(String itemId) {
        // The set is empty, so this is always false.
        return !TextUtils.isEmpty(itemId) && SAKURA_ITEM_IDS.contains(itemId.trim());
    }

    /**
     * Whether a gift is a turntable prize gift, that is one whose turntable effect is saved.
     *
     * @param giftId the gift id (a number or its text)
     */
    public static boolean isTurnTableGift(Object giftId) {
        if (giftId == null) {
            return false;
        }
        TurntableCore core = CoreManager.getCore(TurntableCore.class);
        // The id is turned to text, so a number 5 and "5" look up the same path.
        return core != null && !TextUtils.isEmpty(core.getSpecialGiftPath(String.valueOf(giftId)));
    }

    /**
     * The label of a lottery button: the number of spins, e.g. "10次".
     */
    public static String formatTimes(int times) {
        // Negative counts are shown as "0次".
        return Math.max(times, 0) + "次";
    }

    /**
     * A count cut to at most {@code maxLength} characters: large numbers in 万 (10^4) or 亿
     * (10^8), e.g. "123456789" with 8 gives "1.2亿"; text that is not a number is cut.
     */
    public static String formatCount(String count, int maxLength) {
        if (count == null) {
            return "";
        }
        String text = count.trim();
        // Text that already fits is returned trimmed, whether or not it is a number.
        if (text.length() <= maxLength) {
            return text;
        }
        try {
            long value = Long.parseLong(text);
            String formatted;
            // Tenths of 亿 are truncated, not rounded: 123456789 / 10^7 = 12, giving "1.2亿".
            if (value >= 100000000L) {
                formatted = oneDecimal(value / 10000000L) + "亿";
            } else if (value >= 10000L) {
                // For example, 56789 / 1000 = 56, which gives "5.6万".
                formatted = oneDecimal(value / 1000L) + "万";
            } else {
                // Leading zeros can make text longer than its number, e.g. "000123" becomes "123".
                formatted = String.valueOf(value);
            }
            // The result is still cut to maxLength, so with 3 "1.2亿" becomes "1.2".
            return formatted.length() <= maxLength ? formatted : formatted.substring(0, maxLength);
        } catch (NumberFormatException e) {
            // A negative maxLength gives an empty string here.
            return text.substring(0, Math.max(maxLength, 0));
        }
    }

    /** tenths 12 gives "1.2", tenths 10 gives "1". */
    private static String oneDecimal(long tenths) {
        long whole = tenths / 10;
        long decimal = tenths % 10;
        // A zero tenth is dropped: 10 gives "1", not "1.0".
        return decimal == 0 ? String.valueOf(whole) : whole + "." + decimal;
    }

    /**
     * A copy of a bitmap with rounded corners of the given radius in px; null stays null.
     */
    public static Bitmap toRoundCornerBitmap(Bitmap source, int radius) {
        if (source == null) {
            return null;
        }
        // ARGB_8888 keeps the area outside the rounded corners transparent.
        Bitmap output = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        canvas.drawRoundRect(new RectF(0, 0, source.getWidth(), source.getHeight()), radius, radius, paint);
        return output;
    }
}
