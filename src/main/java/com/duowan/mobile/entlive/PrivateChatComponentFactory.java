package com.duowan.mobile.entlive;

import android.os.Bundle;

import com.duowan.mobile.basemedia.watchlive.template.container.config.LiveRoomKind;
import com.duowan.mobile.basemedia.watchlive.template.generate.ComponentFactory;
import com.duowan.mobile.basemedia.watchlive.template.generate.ComponentLayout;
import com.duowan.mobile.entlive.domain.LiveComponentKind;
import com.yy.mobile.ui.basicchanneltemplate.component.Component;
import com.yy.mobile.ui.privatechat.PrivateChatComponent;

import java.util.HashMap;

/**
 * Factory for PrivateChatComponent; the only layout given is for LiveRoomKind.
 */
public class PrivateChatComponentFactory extends ComponentFactory<PrivateChatComponent> {
    
    public PrivateChatComponentFactory() {
        super(500);
        containerLayouts = new HashMap<Class<? extends LiveComponentKind>, ComponentLayout>();
        // This layout passes the literal 1 as its second value where the other factories pass an
        // R.id view id.
        containerLayouts.put(LiveRoomKind.class, new ComponentLayout(500, 1));
    }

    public final PrivateChatComponent newComponent(Bundle arguments) {
        PrivateChatComponent object = new PrivateChatComponent();
        object.setArguments(arguments);
        return object;
    }
    
    @Deprecated
    @Override
    public Bundle getLegacyArguments(Class<? extends LiveComponentKind> key) {
        // Always returns null, so no kind supplies legacy arguments.
        return null;
    }
    
    @Override
    public Bundle buildArguments(LiveComponentKind container) {

        // A new empty Bundle on every call; nothing depends on the kind.
        Bundle extra = new Bundle();
        return extra;
    }
    
    @Override
    public Component createComponent(Bundle arguments) {
        return newComponent(arguments);
    }


}
