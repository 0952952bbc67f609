/*
 * Maps noble levels to Android drawable resource ids for several icon families: level icons at
 * three sizes, numbered sub-rank icons, class icons, level-up icons and type badges. Each lookup
 * is a static switch or if-chain with no shared state, so calls can be made in any order. The
 * recognised keys are levels 1 to 7 plus the special values 1001 and 1002. A lookup that misses
 * returns 0, except the level-up lookup, which falls back to a default drawable.
 */
package com.yy.live.module.noble;

import com.yy.mobile.plugin.pluginunionlive.R;

public class NobleIcons {

    /**
     * These are the size keys for getNobleIcon. Callers must pass these exact values (46, 120,
     * 134), not the number in the constant name, or the lookup returns 0.
     */
    public static final int SIZE_25 = 46;
    public static final int SIZE_57 = 120;
    public static final int SIZE_67 = 134;

    /**
     * Uses the smallest set: getNobleIcon25(3) calls getNobleIcon(3, 46) and returns the
     * marquis_25 drawable.
     */
    public static int getNobleIcon25(int nobleLevel) {
        return getNobleIcon(nobleLevel, SIZE_25);
    }


    /**
     * Picks the drawable by size first, then by level. An unknown size skips the switch entirely,
     * and an unknown level breaks out of its case, so both end at the final return 0. For example,
     * getNobleIcon(1002, 134) returns icon_noble_qi_67, while getNobleIcon(8, 134) returns 0.
     */
    public static int getNobleIcon(int nobleLevel, int size) {

        switch (size) {
            case SIZE_25:
                if (nobleLevel == 1) {
                    return R.drawable.icon_noble_king_25;
                } else if (nobleLevel == 2) {
                    return R.drawable.icon_noble_duke_25;
                } else if (nobleLevel == 3) {
                    return R.drawable.icon_noble_marquis_25;
                } else if (nobleLevel == 4) {
                    return R.drawable.icon_noble_bocount_25;
                } else if (nobleLevel == 5) {
                    return R.drawable.icon_noble_viscount_25;
                } else if (nobleLevel == 6) {
                    return R.drawable.icon_noble_baron_25;
                } else if (nobleLevel == 7) {
                    return R.drawable.icon_noble_lord_25;
                } else if (nobleLevel == 1001) {
                    return R.drawable.icon_noble_fu_25;
                } else if (nobleLevel == 1002) {
                    return R.drawable.icon_noble_qi_25;
                }
                // The break is needed so a level missing from this size set reaches return 0
                // instead of falling into the SIZE_57 case.
                break;


            case SIZE_57:
                if (nobleLevel == 1) {
                    return R.drawable.icon_noble_king_57;
                } else if (nobleLevel == 2) {
                    return R.drawable.icon_noble_duke_57;
                } else if (nobleLevel == 3) {
                    return R.drawable.icon_noble_marquis_57;
                } else if (nobleLevel == 4) {
                    return R.drawable.icon_noble_count_57;
                } else if (nobleLevel == 5) {
                    return R.drawable.icon_noble_viscount_57;
                } else if (nobleLevel == 6) {
                    return R.drawable.icon_noble_baron_57;
                } else if (nobleLevel == 7) {
                    return R.drawable.icon_noble_lord_57;
                } else if (nobleLevel == 1001) {
                    return R.drawable.icon_noble_fu_57;
                } else if (nobleLevel == 1002) {
                    return R.drawable.icon_noble_qi_57;
                }
                break;
            case SIZE_67:
                if (nobleLevel == 1) {
                    return R.drawable.icon_noble_king_67;
                } else if (nobleLevel == 2) {
                    return R.drawable.icon_noble_duke_67;
                } else if (nobleLevel == 3) {
                    return R.drawable.icon_noble_marquis_67;
                } else if (nobleLevel == 4) {
                    return R.drawable.icon_noble_count_67;
                } else if (nobleLevel == 5) {
                    return R.drawable.icon_noble_viscount_67;
                } else if (nobleLevel == 6) {
                    return R.drawable.icon_noble_baron_67;
                } else if (nobleLevel == 7) {
                    return R.drawable.icon_noble_lord_67;
                } else if (nobleLevel == 1001) {
                    return R.drawable.icon_noble_fu_67;
                } else if (nobleLevel == 1002) {
                    return R.drawable.icon_noble_qi_67;
                }
                break;
        }


        // 0 is not a valid Android resource id, so callers should treat it as no icon rather than
        // pass it to a view.
        return 0;
    }


    /**
     * Returns a numbered sub-rank icon, and only from the 57 set. The valid sequence range differs
     * per level: level 4 accepts 1 to 2, levels 5 and 6 accept 1 to 3, and levels 7, 1001 and 1002
     * accept 1 to 4. Levels 1 to 3 have no numbered icons. For example, (5, 3) gives
     * noble_zi_num_57_3, while (4, 3) falls through to 0.
     */
    public static int getNobleNumIcon(int nobleLevel, int sequence) {
        if (nobleLevel == 4) {//伯    sequence 1-2
            if (sequence == 1) {
                return R.drawable.noble_bo_num_57_1;
            } else if (sequence == 2) {
                return R.drawable.noble_bo_num_57_2;
            }

        } else if (nobleLevel == 5) {//子 sequence 1-3
            if (sequence == 1) {
                return R.drawable.noble_zi_num_57_1;
            } else if (sequence == 2) {
                return R.drawable.noble_zi_num_57_2;
            } else if (sequence == 3) {
                return R.drawable.noble_zi_num_57_3;
            }

        } else if (nobleLevel == 6) {//男 sequence 1-3
            if (sequence == 1) {
                return R.drawable.noble_nan_num_57_1;
            } else if (sequence == 2) {
                return R.drawable.noble_nan_num_57_2;
            } else if (sequence == 3) {
                return R.drawable.noble_nan_num_57_3;
            }

        } else if (nobleLevel == 7) {//勋 sequence 1-4
            if (sequence == 1) {
                return R.drawable.noble_xun_num_57_1;
            } else if (sequence == 2) {
                return R.drawable.noble_xun_num_57_2;
            } else if (sequence == 3) {
                return R.drawable.noble_xun_num_57_3;
            } else if (sequence == 4) {
                return R.drawable.noble_xun_num_57_4;
            }

        } else if (nobleLevel == 1001) {//福
            if (sequence == 1) {
                return R.drawable.noble_fu_num_57_1;
            } else if (sequence == 2) {
                return R.drawable.noble_fu_num_57_2;
            } else if (sequence == 3) {
                return R.drawable.noble_fu_num_57_3;
            } else if (sequence == 4) {
                return R.drawable.noble_fu_num_57_4;
            }

        } else if (nobleLevel == 1002) {//气
            if (sequence == 1) {
                return R.drawable.noble_qi_num_57_1;
            } else if (sequence == 2) {
                return R.drawable.noble_qi_num_57_2;
            } else if (sequence == 3) {
                return R.drawable.noble_qi_num_57_3;
            } else if (sequence == 4) {
                return R.drawable.noble_qi_num_57_4;
            }

        }
        return 0;

    }

    /**
     * 获得贵族级别icon
     */
    public static int getNobleClassIcon(int nobleLevel) {

        // Covers only levels 1 to 7. Unlike getNobleIcon, the special levels 1001 and 1002 get no
        // class icon and return 0.
        switch (nobleLevel) {

            case 1:
                return R.drawable.noble_class_wang;
            case 2:
                return R.drawable.noble_class_gong;
            case 3:
                return R.drawable.noble_class_hou;
            case 4:
                return R.drawable.noble_class_bo;
            case 5:
                return R.drawable.noble_class_zi;
            case 6:
                return R.drawable.noble_class_nan;
            case 7:
                return R.drawable.noble_class_xun;

        }

        return 0;
    }


    /**
     * 贵族升级通知 icon
     */
    public static int getNobleLevelUpIcon(int nobleLevel) {

        // Accepts 1 to 9, a wider range than the other lookups, and maps each value to its own
        // numbered drawable.
        switch (nobleLevel) {

            case 1:
                return R.drawable.noble_level_up_1;
            case 2:
                return R.drawable.noble_level_up_2;
            case 3:
                return R.drawable.noble_level_up_3;
            case 4:
                return R.drawable.noble_level_up_4;
            case 5:
                return R.drawable.noble_level_up_5;
            case 6:
                return R.drawable.noble_level_up_6;
            case 7:
                return R.drawable.noble_level_up_7;
            case 8:
                return R.drawable.noble_level_up_8;
            case 9:
                return R.drawable.noble_level_up_9;

        }

        // Any other value, including 0, negatives and 1001, yields noble_level_up_0. This method
        // therefore never returns 0, and its result is always a drawable.
        return R.drawable.noble_level_up_0;
    }

    /**
     * 获得贵族勋章icon
     */
    public static int getNobleBadge(int type) {

        // The badge type is its own key space from 1 to 4, separate from noble levels; any other
        // value returns 0.
        switch (type) {

            case 1:
                return R.drawable.noble_1;
            case 2:
                return R.drawable.noble_2;
            case 3:
                return R.drawable.noble_3;
            case 4:
                return R.drawable.noble_4;

        }

        return 0;
    }

}
