package com.duowan.mobile.entlive;

import android.os.Bundle;

import com.duowan.mobile.basemedia.watchlive.template.container.config.FunctionContainerConfig;
import com.duowan.mobile.basemedia.watchlive.template.container.config.LiveContainerConfig;
import com.duowan.mobile.basemedia.watchlive.template.generate.BaseTemplate;
import com.duowan.mobile.basemedia.watchlive.template.generate.ComponentSlot;
import com.duowan.mobile.entlive.domain.LiveComponentKind;
import com.yy.mobile.plugin.pluginunionlive.R;
import com.yy.mobile.ui.basefunction.BasicFuncitonComponent;
import com.yy.mobile.ui.basicchanneltemplate.component.Component;

import java.util.HashMap;

public class FunctionTemplate extends BaseTemplate<BasicFuncitonComponent> {

    public FunctionTemplate() {
        super(400);
        templateSlots = new HashMap<>();

        // Live and function containers both use slot values 500 and the same view id.
        templateSlots.put(LiveContainerConfig.class, new ComponentSlot(500, R.id.show_screen_elements));

        templateSlots.put(FunctionContainerConfig.class, new ComponentSlot(500, R.id.show_screen_elements));
    }

    public final BasicFuncitonComponent newFunctionComponent(Bundle arg) {
        BasicFuncitonComponent component = new BasicFuncitonComponent();
        component.setArguments(arg);
        return component;
    }

    @Override
    @Deprecated
    public Bundle getLegacyArguments(Class<? extends LiveComponentKind> kind) {
        // Returns null for every kind.
        return null;
    }

    @Override
    public Bundle buildArguments(LiveComponentKind item) {
        // Always a fresh empty bundle; the item is not read, so no container passes arguments
        // through.
        return new Bundle();
    }

    @Override
    public Component createComponent(Bundle arg) {
        return newFunctionComponent(arg);
    }
}
