/*
 * Variant of SceneBannerController that decides the banner from the URL cached in ScenePacketApi
 * instead of the scene type's URL, and that also reacts to scene packet open and close events. It
 * overrides postCachedSceneType and updateBanner, so the parent's gift UI and query handlers run
 * this logic. updateBanner here ignores the gift UI flags. Both binders are bound to this one
 * object.
 */
package com.yy.mobile.ui.gift;

import com.yy.android.sniper.annotation.inject.BusEvent;
import com.yy.android.sniper.api.event.EventBinder;
import com.yy.mobile.liveapi.pk.IPkCore;
import com.yy.mobile.util.log.Logger;
import com.yy.mobile.util.StringUtils;
import com.garvato.core.CoreManager;
import com.garvato.core.scenepacket.ScenePacketApi;
import com.garvato.core.scenepacket.ScenePacketCloseEvent;
import com.garvato.core.scenepacket.ScenePacketOpenEvent;

/**
 * planB节目单运营中心
 */
public class SceneBannerPlanbController extends SceneBannerController {
    private static final String LOG_TAG2 = "SceneBannerPlanbController";

    @Override
    protected void postCachedSceneType() {
        sceneType = ((ScenePacketApi) CoreManager.getCore(ScenePacketApi.class)).getCachedSceneType();
        String url = CoreManager.getCore(ScenePacketApi.class).getCachedUrl();
        // A query starts only when both the type and the URL are missing. Otherwise updateBanner
        // runs directly, without posting an event.
        if (sceneType == -1
                && StringUtils.isEmpty(url)) {
            ((ScenePacketApi) CoreManager.getCore(ScenePacketApi.class)).queryScenePacketInfo();
        } else {
            Logger.debug(LOG_TAG2, "post cache sceneType :" + sceneType);
            updateBanner();
        }
    }

    @Override
    protected void updateBanner() {
        // An empty cached URL removes the banner whatever sceneType is. A non-empty one is shown
        // outside a PK and only hidden during one.
        String url = CoreManager.getCore(ScenePacketApi.class).getCachedUrl();
        if (StringUtils.isEmpty(url)) {
            removeWebBanner();
        } else {
            if (!CoreManager.getCore(IPkCore.class).isInPk()) {
                showBanner();
                addWebBannerIfNotExist(url);
            } else {
                hideBanner();
            }
        }
    }

    @BusEvent(sync = true)
    public void onScenePacketOpenNotify(ScenePacketOpenEvent event) {
        // The URL still comes from ScenePacketApi's cache, not from the event.
        sceneType = event.getSceneType();
        updateBanner();
    }

    @BusEvent(sync = true)
    public void onScenePacketCloseNotify(ScenePacketCloseEvent event) {
        Logger.info(LOG_TAG2, "onScenePacketCloseNotify" + sceneType + " "
                + event.getSceneType());
        // Example: with sceneType 3, a close for 3 or for 0 removes the banner and clears the
        // cached URL, while a close for 2 is ignored.
        if (sceneType == event.getSceneType() || event.getSceneType() == 0) {
            sceneType = 0;
            removeWebBanner();
            CoreManager.getCore(ScenePacketApi.class).setCachedUrl(null);
        }
    }

    /**
     * This field is separate from the parent's private binder. super.onEventBind binds that one to
     * this object as well, so both event sets reach here.
     */
    private EventBinder eventBinder;
    @Override
    public void onEventBind() {
        super.onEventBind();
        if (eventBinder == null) {
            eventBinder = new SceneBannerPlanbController$$EventBinder();
        }
        eventBinder.bindEvent(this);
    }

    @Override
    public void onEventUnBind() {
        super.onEventUnBind();
        if (eventBinder != null) {
            eventBinder.unBindEvent();
        }
    }
}
