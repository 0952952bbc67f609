/*
 * Maps a treasure group number from 1 to 5 to one of five colored drawable resource ids.
 */
package com.yy.mobile.ui.richtop.ui;

import com.yy.mobile.plugin.pluginunionlive.R;

/**
 * 宝箱图标的映射
 */
public class TreasureGroupIconMapper {

    public static int getTreasureGroupIcon(int group) {
        int iconId = 0;
        switch (group) {
            case 1:
                iconId = R.drawable.icon_treasure_group_green;
                break;
            case 2:
                iconId = R.drawable.icon_treasure_group_lightgreen;
                break;
            case 3:
                iconId = R.drawable.icon_treasure_group_blue;
                break;
            case 4:
                iconId = R.drawable.icon_treasure_group_red;
                break;
            case 5:
                iconId = R.drawable.icon_treasure_group_purple;
                break;
        }
        // Any other group, such as 0 or 6, matches no case and returns the initial 0 instead of a
        // drawable id.
        return iconId;
    }

}
