/*
 * Maps a numeric level to a drawable resource id for two parallel icon sets, the ea set and the eu
 * set, each through a switch over levels 1 to 50. The two methods share no code and no state, and
 * each returns an R.drawable constant, so the result is a resource id to pass on, not a loaded
 * image. Adding a level or changing the fallback means editing both switches and supplying the
 * matching drawables for each set.
 */
package com.yy.mobile.ui.anchorInfoCard;

import com.yy.mobile.plugin.pluginunionlive.R;

public class LevelIconUtils {
    /**
     * Returns the ea icon id by direct lookup: case n returns icon_ea_leveln for n from 1 to 50,
     * so getEaLevelIcon(7) gives R.drawable.icon_ea_level7. No arithmetic is done on the level, so
     * the order of the drawables in resources does not matter; each case names its drawable
     * explicitly.
     */
    public static int getEaLevelIcon(int level) {
        // There is no check before the switch; zero, negative and above-50 levels are all handled
        // by the default branch.
        switch (level) {
        // Case 1 returns the same id as the default branch, so removing it would not change any
        // result.
        case 1:
            return R.drawable.icon_ea_level1;
        case 2:
            return R.drawable.icon_ea_level2;
        case 3:
            return R.drawable.icon_ea_level3;
        case 4:
            return R.drawable.icon_ea_level4;
        case 5:
            return R.drawable.icon_ea_level5;
        case 6:
            return R.drawable.icon_ea_level6;
        case 7:
            return R.drawable.icon_ea_level7;
        case 8:
            return R.drawable.icon_ea_level8;
        case 9:
            return R.drawable.icon_ea_level9;
        case 10:
            return R.drawable.icon_ea_level10;
        case 11:
            return R.drawable.icon_ea_level11;
        case 12:
            return R.drawable.icon_ea_level12;
        case 13:
            return R.drawable.icon_ea_level13;
        case 14:
            return R.drawable.icon_ea_level14;
        case 15:
            return R.drawable.icon_ea_level15;
        case 16:
            return R.drawable.icon_ea_level16;
        case 17:
            return R.drawable.icon_ea_level17;
        case 18:
            return R.drawable.icon_ea_level18;
        case 19:
            return R.drawable.icon_ea_level19;
        case 20:
            return R.drawable.icon_ea_level20;
        case 21:
            return R.drawable.icon_ea_level21;
        case 22:
            return R.drawable.icon_ea_level22;
        case 23:
            return R.drawable.icon_ea_level23;
        case 24:
            return R.drawable.icon_ea_level24;
        case 25:
            return R.drawable.icon_ea_level25;
        case 26:
            return R.drawable.icon_ea_level26;
        case 27:
            return R.drawable.icon_ea_level27;
        case 28:
            return R.drawable.icon_ea_level28;
        case 29:
            return R.drawable.icon_ea_level29;
        case 30:
            return R.drawable.icon_ea_level30;
        case 31:
            return R.drawable.icon_ea_level31;
        case 32:
            return R.drawable.icon_ea_level32;
        case 33:
            return R.drawable.icon_ea_level33;
        case 34:
            return R.drawable.icon_ea_level34;
        case 35:
            return R.drawable.icon_ea_level35;
        case 36:
            return R.drawable.icon_ea_level36;
        case 37:
            return R.drawable.icon_ea_level37;
        case 38:
            return R.drawable.icon_ea_level38;
        case 39:
            return R.drawable.icon_ea_level39;
        case 40:
            return R.drawable.icon_ea_level40;
        case 41:
            return R.drawable.icon_ea_level41;
        case 42:
            return R.drawable.icon_ea_level42;
        case 43:
            return R.drawable.icon_ea_level43;
        case 44:
            return R.drawable.icon_ea_level44;
        case 45:
            return R.drawable.icon_ea_level45;
        case 46:
            return R.drawable.icon_ea_level46;
        case 47:
            return R.drawable.icon_ea_level47;
        case 48:
            return R.drawable.icon_ea_level48;
        case 49:
            return R.drawable.icon_ea_level49;
        case 50:
            return R.drawable.icon_ea_level50;
        // Levels outside 1 to 50, for example 0, -3 or 51, fall here and get the level-1 icon, so
        // a caller cannot tell level 1 from an out-of-range level by the returned id.
        default:
            return R.drawable.icon_ea_level1;
        }
    }

    /**
     * Same lookup for the eu set: case n returns icon_eu_leveln for 1 to 50, so getEuLevelIcon(50)
     * gives R.drawable.icon_eu_level50. Its cases must stay in step with getEaLevelIcon if both
     * sets are meant to cover the same levels.
     */
    public static int getEuLevelIcon(int level) {
        switch (level) {
        // Like the ea switch, each case returns at once, so no case falls through to the next.
        case 1:
            return R.drawable.icon_eu_level1;
        case 2:
            return R.drawable.icon_eu_level2;
        case 3:
            return R.drawable.icon_eu_level3;
        case 4:
            return R.drawable.icon_eu_level4;
        case 5:
            return R.drawable.icon_eu_level5;
        case 6:
            return R.drawable.icon_eu_level6;
        case 7:
            return R.drawable.icon_eu_level7;
        case 8:
            return R.drawable.icon_eu_level8;
        case 9:
            return R.drawable.icon_eu_level9;
        case 10:
            return R.drawable.icon_eu_level10;
        case 11:
            return R.drawable.icon_eu_level11;
        case 12:
            return R.drawable.icon_eu_level12;
        case 13:
            return R.drawable.icon_eu_level13;
        case 14:
            return R.drawable.icon_eu_level14;
        case 15:
            return R.drawable.icon_eu_level15;
        case 16:
            return R.drawable.icon_eu_level16;
        case 17:
            return R.drawable.icon_eu_level17;
        case 18:
            return R.drawable.icon_eu_level18;
        case 19:
            return R.drawable.icon_eu_level19;
        case 20:
            return R.drawable.icon_eu_level20;
        case 21:
            return R.drawable.icon_eu_level21;
        case 22:
            return R.drawable.icon_eu_level22;
        case 23:
            return R.drawable.icon_eu_level23;
        case 24:
            return R.drawable.icon_eu_level24;
        case 25:
            return R.drawable.icon_eu_level25;
        case 26:
            return R.drawable.icon_eu_level26;
        case 27:
            return R.drawable.icon_eu_level27;
        case 28:
            return R.drawable.icon_eu_level28;
        case 29:
            return R.drawable.icon_eu_level29;
        case 30:
            return R.drawable.icon_eu_level30;
        case 31:
            return R.drawable.icon_eu_level31;
        case 32:
            return R.drawable.icon_eu_level32;
        case 33:
            return R.drawable.icon_eu_level33;
        case 34:
            return R.drawable.icon_eu_level34;
        case 35:
            return R.drawable.icon_eu_level35;
        case 36:
            return R.drawable.icon_eu_level36;
        case 37:
            return R.drawable.icon_eu_level37;
        case 38:
            return R.drawable.icon_eu_level38;
        case 39:
            return R.drawable.icon_eu_level39;
        case 40:
            return R.drawable.icon_eu_level40;
        case 41:
            return R.drawable.icon_eu_level41;
        case 42:
            return R.drawable.icon_eu_level42;
        case 43:
            return R.drawable.icon_eu_level43;
        case 44:
            return R.drawable.icon_eu_level44;
        case 45:
            return R.drawable.icon_eu_level45;
        case 46:
            return R.drawable.icon_eu_level46;
        case 47:
            return R.drawable.icon_eu_level47;
        case 48:
            return R.drawable.icon_eu_level48;
        case 49:
            return R.drawable.icon_eu_level49;
        case 50:
            return R.drawable.icon_eu_level50;
        // As in the ea method, any level below 1 or above 50 returns the eu level-1 icon, so
        // getEuLevelIcon(100) equals getEuLevelIcon(1).
        default:
            return R.drawable.icon_eu_level1;
        }
    }
}
