package com.yy.mobile.ui.truelove;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.garvato.core.CoreManager;
import com.garvato.core.truelove.TrueLoveInfo;
import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.config.AppConfig;
import com.yy.mobile.image.ImageOptions;
import com.yy.mobile.imageloader.ImageLoader;
import com.yy.mobile.util.DensityUtil;
import com.yy.mobile.util.log.Logger;

import java.util.HashMap;
import java.util.Map;

/**
 * Draws the true-love (fans group) medal: a group-level background on the left that carries the
 * group's medal name, and a fans-level badge on the right, combined into one drawable for chat
 * and danmu lines. The pieces are drawn on a canvas, so no image resource is needed; a downloaded
 * background can take the place of the drawn left part.
 * <p>
 * One instance lives while the true-love module is up ({@link #peekInstance()} is null after
 * {@link #release()}).
 */
public class TrueLoveDrawableFactory {
    private static final String TAG = "TrueLoveDrawableFactory";

    /** Style of {@link #getBaseDrawable}: the ordinary group background. */
    public static final int STYLE_GROUP = 0;
    /** Style of {@link #getBaseDrawable}: the plain medal background behind a medal image. */
    public static final int STYLE_MEDAL = 1;
    /** Style of {@link #getBaseDrawable}: the CBA group background. */
    public static final int STYLE_CBA = 2;

    private static final int BACKGROUND_WIDTH_DP = 47;
    private static final int BACKGROUND_HEIGHT_DP = 15;
    private static final int MEDAL_WIDTH_DP = 71;
    private static final int MEDAL_HEIGHT_DP = 24;

    /** Background colours of the group levels, one per tier of five levels. */
    private static final int[] GROUP_TIER_COLORS = {
            0xFF8FA3BF, 0xFF5FB0E8, 0xFF7C6CF0, 0xFFE25BC8, 0xFFF08A3C, 0xFFE8B923, 0xFFE8483D
    };
    private static final int FANS_BADGE_COLOR = 0xFFFF5D7E;
    private static final int CBA_COLOR = 0xFF1C3F94;

    /**
     * volatile is needed for the double-checked creation in getInstance and for the reset in
     * release.
     */
    private static volatile TrueLoveDrawableFactory instance;

    /**
     * Guarded by locking on the map itself, in cached and in release.
     */
    private final Map<String, Drawable> drawableCache = new HashMap<>();
    private final Map<Integer, String> medalUrls = new HashMap<>();
    private boolean active;
    private String duanweiLevel;
    private String medalLevel;

    private TrueLoveDrawableFactory() {
    }

    /**
     * @return the factory, created on first use
     */
    public static TrueLoveDrawableFactory getInstance() {
        if (instance == null) {
            synchronized (TrueLoveDrawableFactory.class) {
                if (instance == null) {
                    instance = new TrueLoveDrawableFactory();
                }
            }
        }
        return instance;
    }

    /**
     * @return the factory if one is up, without creating it
     */
    public static TrueLoveDrawableFactory peekInstance() {
        return instance;
    }

    /**
     * The current user's true-love group data in the current channel, as the true-love core
     * cached it (key: uid followed by the channel id), or null.
     */
    public static TrueLoveInfo.TreasureGroupData getTreasureGroupData() {
        // Without a channel core, channel id 0 is used. The key joins the decimal uid and channel
        // id with no separator, so uid 12 and channel 345 give "12345".
        long channelId = CoreManager.getChannelCore() == null ? 0
                : CoreManager.getChannelCore().getCurrentChannelId();
        Object data = TrueLoveInfo.TreasureGroupCache.groupDataMap.get(
                String.valueOf(LoginUtil.getUid()) + String.valueOf(channelId));
        // Anything of another type under the key gives null.
        return data instanceof TrueLoveInfo.TreasureGroupData ? (TrueLoveInfo.TreasureGroupData) data : null;
    }

    /**
     * Marks whether the user's medal is in use in the current room.
     */
    public void setActive(boolean active) {
        this.active = active;
    }

    /**
     * Records the group (duanwei) level shown in the current room.
     */
    public void setDuanweiLevel(String duanweiLevel) {
        this.duanweiLevel = duanweiLevel;
    }

    /**
     * Records the medal level last reported (a level-up notice's "bglevel").
     */
    public void setMedalLevel(String medalLevel) {
        this.medalLevel = medalLevel;
    }

    /**
     * The name shown for a group level.
     */
    public String getLevelName(int level) {
        // Negative levels show as "LV0"; 7 shows as "LV7".
        return "LV" + Math.max(level, 0);
    }

    /**
     * Records the URL of the medal image of a level.
     */
    public void putMedalUrl(int level, String url) {
        // A null or empty url forgets the level, so getMedalUrl then returns null.
        if (TextUtils.isEmpty(url)) {
            medalUrls.remove(level);
        } else {
            medalUrls.put(level, url);
        }
    }

    /**
     * @return the URL of the medal image of a level, or null when none is known
     */
    public String getMedalUrl(int level) {
        return medalUrls.get(level);
    }

    /**
     * Scales a bitmap to the given size in px; null stays null.
     */
    public Bitmap scaleBitmap(Bitmap source, int width, int height) {
        if (source == null || width <= 0 || height <= 0) {
            return source;
        }
        // At the right size the same bitmap is returned, not a copy.
        if (source.getWidth() == width && source.getHeight() == height) {
            return source;
        }
        return Bitmap.createScaledBitmap(source, width, height, true);
    }

    /**
     * Scales a downloaded anchor medal to the medal size (71 x 24 dp).
     */
    public Bitmap createMedalBitmap(Bitmap source) {
        Context context = AppConfig.getInstance().getAppContext();
        return scaleBitmap(source, DensityUtil.dip2px(MEDAL_WIDTH_DP, context),
                DensityUtil.dip2px(MEDAL_HEIGHT_DP, context));
    }

    /**
     * A plain background of the given style (STYLE_*), 47 x 15 dp.
     */
    public Drawable getBaseDrawable(int style, Context context) {
        int color;
        switch (style) {
            case STYLE_MEDAL:
                color = 0xFFFFB13D;
                break;
            case STYLE_CBA:
                color = CBA_COLOR;
                break;
            // An unknown style, like STYLE_GROUP, gets the lowest tier colour, under its own cache
            // key.
            default:
                color = GROUP_TIER_COLORS[0];
                break;
        }
        // The background is drawn on every call; on a cache hit the new one is dropped.
        return cached("base" + style, roundRect(context, dp(context, BACKGROUND_WIDTH_DP),
                dp(context, BACKGROUND_HEIGHT_DP), color, null));
    }

    /**
     * The left part of the medal drawn for a group (duanwei) level: a background in the colour of
     * the level's tier, 47 x 15 dp.
     */
    public Drawable getGroupLevelDrawable(int level, Context context) {
        int lv = Math.max(level, 0);
        // Levels 0 to 5 give tier 0 and 6 to 10 give tier 1. Level 31 and above all give the last
        // tier, 6.
        int tier = Math.min(Math.max(lv - 1, 0) / 5, GROUP_TIER_COLORS.length - 1);
        // Cached per tier, so all levels of one tier share one background.
        return cached("group" + tier, roundRect(context, dp(context, BACKGROUND_WIDTH_DP),
                dp(context, BACKGROUND_HEIGHT_DP), GROUP_TIER_COLORS[tier], null));
    }

    /**
     * The right part of the medal: a round badge with the fans level, 15 x 15 dp.
     */
    public Drawable getFansLevelDrawable(int level, Context context) {
        int lv = Math.max(level, 0);
        int size = dp(context, BACKGROUND_HEIGHT_DP);
        // Cached per level, because the number is drawn into the badge.
        return cached("fans" + lv, roundRect(context, size, size, FANS_BADGE_COLOR, String.valueOf(lv)));
    }

    /**
     * Puts a background and a fans-level badge side by side and writes the medal name on the
     * background. Either part may be null; both null gives null.
     */
    public Drawable combineMedalDrawable(Drawable background, Drawable fansLevel, String medalName, Context context) {
        if (background == null && fansLevel == null) {
            return null;
        }
        int bgW = width(background, dp(context, BACKGROUND_WIDTH_DP));
        int bgH = height(background, dp(context, BACKGROUND_HEIGHT_DP));
        int fansW = width(fansLevel, dp(context, BACKGROUND_HEIGHT_DP));
        int fansH = height(fansLevel, dp(context, BACKGROUND_HEIGHT_DP));
        // The width adds up the parts present; the height is the taller one. With both parts at
        // their fallback sizes this gives 62 x 15 dp.
        int w = (background == null ? 0 : bgW) + (fansLevel == null ? 0 : fansW);
        int h = Math.max(background == null ? 0 : bgH, fansLevel == null ? 0 : fansH);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        if (background != null) {
            // Each part is centred vertically when the two heights differ.
            background.setBounds(0, (h - bgH) / 2, bgW, (h - bgH) / 2 + bgH);
            background.draw(canvas);
            if (!TextUtils.isEmpty(medalName)) {
                // The name is centred over the background only, not the badge.
                drawText(canvas, context, medalName, new RectF(0, 0, bgW, h));
            }
        }
        if (fansLevel != null) {
            int left = background == null ? 0 : bgW;
            fansLevel.setBounds(left, (h - fansH) / 2, left + fansW, (h - fansH) / 2 + fansH);
            fansLevel.draw(canvas);
        }
        return new BitmapDrawable(context.getResources(), bitmap);
    }

    /**
     * The CBA-style medal: the CBA background with the medal name and the fans-level badge.
     */
    public Drawable createCbaMedalDrawable(int level, String medalName, Context context) {
        return combineMedalDrawable(getBaseDrawable(STYLE_CBA, context), getFansLevelDrawable(level, context),
                medalName, context);
    }

    /**
     * A background with the cached image of a medal URL over it and, when given, a text. A medal
     * that is not cached yet is requested, so a later call shows it.
     */
    public Drawable createMedalDrawable(Drawable background, String text, String medalUrl, Context context) {
        // With a null background the bitmap is 47 x 15 dp and stays transparent under the medal.
        int w = width(background, dp(context, BACKGROUND_WIDTH_DP));
        int h = height(background, dp(context, BACKGROUND_HEIGHT_DP));
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        if (background != null) {
            background.setBounds(0, 0, w, h);
            background.draw(canvas);
        }
        if (!TextUtils.isEmpty(medalUrl)) {
            Drawable medal = ImageLoader.getCachedDrawable(medalUrl, ImageOptions.getMedalOptions());
            if (medal != null) {
                // The medal is stretched over the whole bitmap.
                medal.setBounds(0, 0, w, h);
                medal.draw(canvas);
            } else {
                // The drawable returned now has no medal; the caller must build it again once the
                // image is loaded.
                ImageLoader.preloadDrawable(medalUrl, ImageOptions.getMedalOptions(), 0);
            }
        }
        if (!TextUtils.isEmpty(text)) {
            drawText(canvas, context, text, new RectF(0, 0, w, h));
        }
        return new BitmapDrawable(context.getResources(), bitmap);
    }

    /**
     * Drops the drawn pieces and the recorded state; the next use creates a new factory.
     */
    public void release() {
        synchronized (drawableCache) {
            drawableCache.clear();
        }
        medalUrls.clear();
        active = false;
        duanweiLevel = null;
        medalLevel = null;
        synchronized (TrueLoveDrawableFactory.class) {
            // A release on an older factory never drops a newer instance.
            if (instance == this) {
                instance = null;
            }
        }
        Logger.info(TAG, "release");
    }

    private Drawable cached(String key, Drawable created) {
        synchronized (drawableCache) {
            Drawable d = drawableCache.get(key);
            if (d == null) {
                // The first drawable made for a key is kept; later ones are dropped.
                drawableCache.put(key, created);
                d = created;
            }
            // Each caller sets its own bounds, so it gets its own copy.
            Drawable.ConstantState state = d.getConstantState();
            // The copies share the bitmap. mutate keeps state changes on one copy from reaching
            // the others.
            return state != null ? state.newDrawable().mutate() : d;
        }
    }

    private static Drawable roundRect(Context context, int w, int h, int color, String text) {
        // At least 1 px, because createBitmap rejects a zero size.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(w, 1), Math.max(h, 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        // A radius of half the height gives round ends; when w equals h the shape is a circle, as
        // for the fans badge.
        float r = h / 2f;
        canvas.drawRoundRect(new RectF(0, 0, w, h), r, r, paint);
        if (text != null) {
            drawText(canvas, context, text, new RectF(0, 0, w, h));
        }
        return new BitmapDrawable(context.getResources(), bitmap);
    }

    private static void drawText(Canvas canvas, Context context, String text, RectF box) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        paint.setTextAlign(Paint.Align.CENTER);
        // Text is 60% of the box height, so a 15 dp box gets 9 dp text.
        paint.setTextSize(box.height() * 0.6f);
        Paint.FontMetrics fm = paint.getFontMetrics();
        // The ascent is negative, so this moves the middle of the glyphs onto the box's vertical
        // centre.
        float baseline = box.centerY() - (fm.ascent + fm.descent) / 2f;
        canvas.drawText(text, box.centerX(), baseline, paint);
    }

    private static int dp(Context context, float dp) {
        return DensityUtil.dip2px(dp, context);
    }

    private static int width(Drawable d, int fallback) {
        // Drawables without an intrinsic size (0 or -1) take the fallback.
        return d == null || d.getIntrinsicWidth() <= 0 ? fallback : d.getIntrinsicWidth();
    }

    private static int height(Drawable d, int fallback) {
        return d == null || d.getIntrinsicHeight() <= 0 ? fallback : d.getIntrinsicHeight();
    }
}
