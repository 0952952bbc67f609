/*
 * Maps a group level to the drawable used as the background of the medal name, with one icon
 * resource for each level from 1 to 5.
 */
package com.yy.live.module.treasure;

import com.yy.mobile.plugin.pluginunionlive.R;

/**
 * 功能简述:
 * 珍爱团勋章背景
 */
public class TreasureGroupIcons {

    /**
     * 1为绿色,2为亮绿,3为蓝色,4为红色,5为紫色
     */
    public static int getGroupIconRes(int groupLevel) {
        switch (groupLevel) {
            case 1:
                return R.drawable.icon_treasure_group_green;
            case 2:
                return R.drawable.icon_treasure_group_lightgreen;
            case 3:
                return R.drawable.icon_treasure_group_blue;
            case 4:
                return R.drawable.icon_treasure_group_red;
            case 5:
                return R.drawable.icon_treasure_group_purple;
            default:
                // Any other level, including 0 or a negative one, yields 0;
                // TreasureProfileFragment passes this to setBackgroundResource, which then shows
                // no background.
                return 0;
        }
    }
}
