package com.garvato.core.invincibledanmu;

import com.yy.mobile.ui.basicgunview.newgunpower.GunPower;

/**
 * Stand-in for the host app's invincible danmu: a danmu line sent with the invincible danmu task,
 * shown on the invincible canvas.
 */
public class InvincibleDanmuGunPower extends GunPower {

    public InvincibleDanmuGunPower(long uid, String text, String nickname) {
        super(uid, text, -1);
        this.nickname = nickname;
    }

    /**
     * Fills the danmu's view; the host's invincible danmu carries all its data, so without a
     * context the application's is used.
     */
    @Override
    public void prepare(android.content.Context context) {
        super.prepare(context != null ? context : com.yy.mobile.config.AppConfig.getInstance().getAppContext());
    }
}
