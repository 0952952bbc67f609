/*
 * Carries one confession wall entry as public fields: the two nicknames, gift text, gift id, type,
 * time and an in-channel flag. getGiftUrl looks up the gift's icon URL from GiftConfigParser by
 * giftId.
 */
package com.yy.mobile.ui.comfessionwall;

import com.yy.mobile.util.DontProguardClass;
import com.garvato.core.gift.GiftConfigParser;

@DontProguardClass
public class WallDetailBean {
    public String userNick = "";
    public String anchorNick = "";
    public String giftInfo = "";
    public int giftId;
    public int type;
    public int time;
    public boolean isCurrentInChannel = false;

    public String getGiftUrl(){
        return GiftConfigParser.getInstance().getGiftIconUrl(giftId);
    }
}
