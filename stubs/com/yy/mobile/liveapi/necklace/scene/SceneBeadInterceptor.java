package com.yy.mobile.liveapi.necklace.scene;

import com.garvato.core.CoreManager;
import com.garvato.core.scenepacket.ScenePacketApi;
import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.liveapi.pk.IPkCore;

/**
 * Stand-in for the host app's scene interceptor of a bead: {@link #shouldIntercept()} says whether
 * the room's scene (login, scene packet, PK, ShenYou) keeps the bead hidden now. The scene is read
 * from the host's state at each call.
 */
public abstract class SceneBeadInterceptor {

    public abstract boolean shouldIntercept();

    public boolean isLoggedIn() {
        return LoginUtil.isLogined();
    }

    /** The type of the scene packet on show, 0 for none. */
    public int getScenePacketType() {
        ScenePacketApi api = CoreManager.getCore(ScenePacketApi.class);
        return api == null ? 0 : api.getCurrentType();
    }

    public boolean isPk() {
        IPkCore pk = CoreManager.getCore(IPkCore.class);
        return pk != null && pk.isInPk();
    }

    public boolean isShenYou() {
        return Boolean.TRUE.equals(ShenYouManager.showingState.getValue());
    }
}
