/*
 * Maps confession levels and flash types to drawable resource ids. Each lookup falls back to a
 * first-level drawable for any value it does not match, including 0 and negative numbers.
 */
package com.yy.mobile.ui.comfessionwall;

import com.yy.mobile.plugin.pluginunionlive.R;

public class ConfessionWallResources {
    public static final int LEVEL_0 = 0;
    public static final int LEVEL_1 = 1;
    public static final int LEVEL_2 = 2;
    public static final int LEVEL_3 = 3;

    public static final int FLASH_TYPE_1 = 1;
    public static final int FLASH_TYPE_2 = 2;

    public static final int SOURCE_1 = 1;
    public static final int SOURCE_2 = 2;

    /**
     * Levels 2 and 3 get their own backgrounds. LEVEL_0, LEVEL_1 and every other value get the
     * level 1 background.
     */
    public static int getLevelBackground(int level) {
        int id;
        if (level == LEVEL_2) {
            id = R.drawable.bg_comfessionwall_leve_2;
        } else if (level == LEVEL_3) {
            id = R.drawable.bg_comfessionwall_leve_3;
        }else{
            id = R.drawable.bg_comfessionwall_leve_1;
        }
        return id;
    }

    public static int getLoveIcon(int level){
        int id;
        if (level == LEVEL_3){
            id = R.drawable.icon_liveroom_confession_love3;
        }else if (level == LEVEL_2){
            id = R.drawable.icon_liveroom_confession_love2;
        }else{
            id = R.drawable.icon_liveroom_confession_love1;
        }
        return id;
    }

    public static int getFlashDrawable(int flashType){
        int id;
        // Compares against the level constants, so a flash type of 2 (which equals FLASH_TYPE_2)
        // or 3 gets the shared drawable. Every other value, FLASH_TYPE_1 included, gets
        // confession_flash_1.
        if (flashType == LEVEL_3 || flashType == LEVEL_2){
            id = R.drawable.confession_flash_2_3;
        }else if (flashType == FLASH_TYPE_1){
            id = R.drawable.confession_flash_1;
        }else {
            id = R.drawable.confession_flash_1;
        }
        return id;
    }
}
