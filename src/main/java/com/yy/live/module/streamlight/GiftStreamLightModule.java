/*
 * Shows the gift stream-light fragment in the first module container once the module is
 * initialised. loadStreamLightComponent marks the stream-light manager active, builds the fragment
 * arguments and picks the game or regular fragment from the channel template. On destroy, the
 * module manager's entry for the current template id is released.
 */
package com.yy.live.module.streamlight;

import android.os.Bundle;
import android.widget.RelativeLayout;

import com.yy.live.basic.ELAbsBehaviorComponent;
import com.yy.live.basic.module.management.ELModuleContext;
import com.yy.live.publicapi.LivePublicState;
import com.yy.mobile.ui.basicchanneltemplate.ChannelTemplateHelper;
import com.yy.mobile.ui.streamlight.GameStreamLightComponent;
import com.yy.mobile.ui.streamlight.StreamLightComponent;
import com.yy.mobile.ui.utils.FragmentLauncher;
import com.yy.mobile.util.log.Logger;
import com.garvato.core.Proxy.LiveModuleManagerProxy;
import com.garvato.core.gift.GiftCore;
import com.garvato.core.CoreManager;

/**
 * <p>
 * 礼物流光模块
 */
public class GiftStreamLightModule extends ELAbsBehaviorComponent {

    private static final String GIFT_TAG = "GiftStreamLightModule";
    /**
     * Set in init from container 0; its id is where the fragment is placed.
     */
    RelativeLayout streamLightContainer;

    @Override
    public void init(ELModuleContext elModuleContext, String prefixElement) {
        super.init(elModuleContext, prefixElement);
        if (Logger.isDebugEnabled()) {
            Logger.debug(GIFT_TAG, "GiftMode onEntertaimentTemplateInit");
        }
        streamLightContainer = (RelativeLayout) elModuleContext.getContainer(0);
        loadStreamLightComponent();
    }

    @Override
    public void onOrientationChanged(boolean isLandscape) {

    }

    private void loadStreamLightComponent() {
        Logger.info(GIFT_TAG, "[loadStreamLightComponent]");
        // With no container there is nowhere to place the fragment, so the manager is not
        // activated either.
        if (streamLightContainer == null) {
            return;
        }
        ((GiftCore) CoreManager.getCore(GiftCore.class)).getStreamLightManager().setActive(true);
        Bundle args = new Bundle();
        //环境key
        args.putInt("env_key", 0);
        args.putBoolean("hasActivity_key", LivePublicState.hasActivity);
        // A missing channel core counts as a non-game template, so the regular
        // StreamLightComponent is shown under tag "stream". Only a core that reports a game
        // template gets GameStreamLightComponent under tag "gamestream".
        if (CoreManager.getChannelCore() == null || !CoreManager.getChannelCore().isGameTemplate()) {
            FragmentLauncher.showComponent(activity, streamLightContainer.getId(), component.getChildFragmentManager(), args, StreamLightComponent.class, "stream");
        }else{
            FragmentLauncher.showComponent(activity, streamLightContainer.getId(), component.getChildFragmentManager(), args, GameStreamLightComponent.class, "gamestream");
        }
    }

    @Override
    public void notifyBehavior(int componentId, int visibility) {
        // Visibility changes are only logged; they do not change the fragment.
        Logger.info(GIFT_TAG, "setComponentVisibility " + visibility);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Releases the entry for the template id that is current at destroy time, after the base
        // teardown has run.
        LiveModuleManagerProxy.getInstance().release(ChannelTemplateHelper.getTemplateId());
    }

}
