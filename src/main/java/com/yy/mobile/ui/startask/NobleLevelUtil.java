package com.yy.mobile.ui.startask;

import android.content.Context;

import com.yy.live.module.noble.NobleIcons;
import com.yy.mobile.config.AppConfig;
import com.yy.mobile.plugin.pluginunionlive.R;

/**
 * Resource tables of the noble and task levels that the marquee, the task list, the public chat
 * and the gift panel show, and the noble names and medal addresses. The noble icons of a level
 * themselves are in {@link NobleIcons}.
 * <p>
 * The arrays are indexed by level directly; a level outside an array throws, which callers catch
 * or rule out before.
 */
public class NobleLevelUtil {

    /** Marquee seat icon of a normal (non-noble) message, by channel rank 0..7. */
    public static final int[] normalIcons = {
            R.drawable.marquee_normal_icon_0, R.drawable.marquee_normal_icon_1,
            R.drawable.marquee_normal_icon_2, R.drawable.marquee_normal_icon_3,
            R.drawable.marquee_normal_icon_4, R.drawable.marquee_normal_icon_5,
            R.drawable.marquee_normal_icon_6, R.drawable.marquee_normal_icon_7
    };

    /** Marquee bar background of a normal message, by channel rank 0..7. */
    public static final int[] normalBackgrounds = {
            R.drawable.marquee_normal_bg_0, R.drawable.marquee_normal_bg_1,
            R.drawable.marquee_normal_bg_2, R.drawable.marquee_normal_bg_3,
            R.drawable.marquee_normal_bg_4, R.drawable.marquee_normal_bg_5,
            R.drawable.marquee_normal_bg_6, R.drawable.marquee_normal_bg_7
    };

    /** Marquee bar background of a noble message, by noble level 1..7 (0: none). */
    public static final int[] nobleBackgrounds = {
            R.drawable.bg_song_choose_marquee, R.drawable.marquee_noble_bg_1,
            R.drawable.marquee_noble_bg_2, R.drawable.marquee_noble_bg_3,
            R.drawable.marquee_noble_bg_4, R.drawable.marquee_noble_bg_5,
            R.drawable.marquee_noble_bg_6, R.drawable.marquee_noble_bg_7
    };

    /** Medal of a task level 1..10 (combo-task notices, reward-task notices); index 0 is unused. */
    public static final int[] LEVEL_ICONS = {
            0, R.drawable.task_level_icon_1, R.drawable.task_level_icon_2, R.drawable.task_level_icon_3,
            R.drawable.task_level_icon_4, R.drawable.task_level_icon_5, R.drawable.task_level_icon_6,
            R.drawable.task_level_icon_7, R.drawable.task_level_icon_8, R.drawable.task_level_icon_9,
            R.drawable.task_level_icon_10
    };

    /** Medal of the monthly consume task at medal level 1..5; index 0 is unused. */
    public static final int[] CONSUME_MEDAL_ICONS = {
            0, R.drawable.task_medal_consume_1, R.drawable.task_medal_consume_2,
            R.drawable.task_medal_consume_3, R.drawable.task_medal_consume_4, R.drawable.task_medal_consume_5
    };

    /** Medal of the combo (plane) task at medal level 1..5; index 0 is unused. */
    public static final int[] COMBO_MEDAL_ICONS = {
            0, R.drawable.task_medal_combo_1, R.drawable.task_medal_combo_2,
            R.drawable.task_medal_combo_3, R.drawable.task_medal_combo_4, R.drawable.task_medal_combo_5
    };

    /** Medal of the noble task at medal level 1..5; index 0 is unused. */
    private static final int[] NOBLE_MEDAL_ICONS = {
            0, R.drawable.task_medal_noble_1, R.drawable.task_medal_noble_2,
            R.drawable.task_medal_noble_3, R.drawable.task_medal_noble_4, R.drawable.task_medal_noble_5
    };

    /** Number badge of a noble's sub-level 1..4; index 0 is unused. */
    private static final int[] LEVEL_NUM_ICONS = {
            0, R.drawable.noble_level_num_1, R.drawable.noble_level_num_2,
            R.drawable.noble_level_num_3, R.drawable.noble_level_num_4
    };

    /** Names of the noble types 1..7, highest first. */
    private static final String[] NOBLE_NAMES = {
            "", "国王", "公爵", "侯爵", "伯爵", "子爵", "男爵", "勋爵"
    };

    /**
     * Holds static tables only; never instantiated.
     */
    private NobleLevelUtil() {
    }

    /**
     * The medal of the noble task at a medal level (1..5), 0 outside.
     */
    public static int getNobleIcon(int medalLevel) {
        // The bounds check means any level gives 0 rather than throwing. Level 0 also gives 0,
        // from the unused slot.
        return medalLevel > 0 && medalLevel < NOBLE_MEDAL_ICONS.length ? NOBLE_MEDAL_ICONS[medalLevel] : 0;
    }

    /**
     * The name of a noble type (1..7), empty for any other.
     */
    public static String getNobleName(int nobleType) {
        // Index 0 holds "", so type 0 and every out-of-range type both give an empty name.
        return nobleType > 0 && nobleType < NOBLE_NAMES.length ? NOBLE_NAMES[nobleType] : "";
    }

    /**
     * Address of the medal of a classic noble type (below 1000), or null when it has none.
     */
    public static String getNobleMedalUrl(int nobleType) {
        // resourceUrl turns a 0 id from NobleIcons into null.
        return resourceUrl(NobleIcons.getNobleBadge(nobleType));
    }

    /**
     * Address of the medal of a new noble type (above 1000) at a sub-level, or null.
     */
    public static String getNewNobleMedalUrl(int nobleType, int level) {
        return resourceUrl(NobleIcons.getNobleNumIcon(nobleType, level));
    }

    /**
     * Address of the number badge of a noble sub-level (1..4), or null.
     */
    public static String getLevelIconUrl(int level) {
        // Bounds are checked before indexing, so levels outside 1..4 give null instead of
        // throwing.
        return resourceUrl(level > 0 && level < LEVEL_NUM_ICONS.length ? LEVEL_NUM_ICONS[level] : 0);
    }

    /**
     * The image loader takes addresses; a packaged drawable is addressed as an
     * android.resource URI.
     */
    private static String resourceUrl(int resId) {
        // 0 is never a valid Android resource id, so it stands for "no drawable".
        if (resId == 0) {
            return null;
        }
        Context context = AppConfig.getInstance().getAppContext();
        String pkg = context == null ? "com.yy.mobile.plugin.pluginunionlive" : context.getPackageName();
        return "android.resource://" + pkg + "/" + resId;
    }
}
