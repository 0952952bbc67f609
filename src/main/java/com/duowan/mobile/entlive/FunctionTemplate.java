/*
 * Places the function component in the live and function containers, both with value 500 and the
 * show_screen_elements view id. No item contributes arguments: getArgs returns an empty Bundle and
 * the legacy path null, and createComponent puts the given Bundle on a new BasicFuncitonComponent.
 */
package com.duowan.mobile.entlive;

import android.os.Bundle;

import com.duowan.mobile.basemedia.watchlive.template.container.config.FunctionContainerConfig;
import com.duowan.mobile.basemedia.watchlive.template.container.config.LiveContainerConfig;
import com.duowan.mobile.basemedia.watchlive.template.generate.BaseComponentTemplate;
import com.duowan.mobile.basemedia.watchlive.template.generate.ComponentConfig;
import com.duowan.mobile.entlive.domain.LiveComponentKind;
import com.yy.mobile.plugin.pluginunionlive.R;
import com.yy.mobile.ui.basefunction.BasicFuncitonComponent;
import com.yy.mobile.ui.basicchanneltemplate.component.Component;

import java.util.HashMap;

public class FunctionTemplate extends BaseComponentTemplate<BasicFuncitonComponent> {

    public FunctionTemplate() {
        super(400);
        // A fresh map set after super(400); only the live and function containers get entries.
        configs = new HashMap<>();

        configs.put(LiveContainerConfig.class, new ComponentConfig(500, R.id.show_screen_elements));

        configs.put(FunctionContainerConfig.class, new ComponentConfig(500, R.id.show_screen_elements));
    }

    public final BasicFuncitonComponent newFunctionComponent(Bundle arg) {
        BasicFuncitonComponent component = new BasicFuncitonComponent();
        component.setArguments(arg);
        return component;
    }

    @Override
    @Deprecated
    public Bundle getLegacyArgs(Class<? extends LiveComponentKind> kind) {
        // Every kind gets null, so legacy callers receive no arguments.
        return null;
    }

    @Override
    public Bundle getArgs(LiveComponentKind item) {
        // The item is not inspected; each call returns a new empty Bundle.
        return new Bundle();
    }

    @Override
    public Component createComponent(Bundle arg) {
        return newFunctionComponent(arg);
    }
}
