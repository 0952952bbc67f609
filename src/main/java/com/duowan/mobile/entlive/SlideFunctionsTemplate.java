/*
 * Supplies SlideFunctionsComponent under all three screen configs, each paired with 500 and the
 * basic_live_function_component view. getArgs copies the shared slide arguments from ContainerArgs
 * into a new bundle, but only for a landscape kind. createComponent then sets that bundle on a new
 * component.
 */
package com.duowan.mobile.entlive;

import android.os.Bundle;

import com.duowan.mobile.basemedia.watchlive.template.container.config.FullScreenConfig;
import com.duowan.mobile.basemedia.watchlive.template.container.config.LandscapeConfig;
import com.duowan.mobile.basemedia.watchlive.template.container.config.PortraitConfig;
import com.duowan.mobile.basemedia.watchlive.template.generate.BaseComponentTemplate;
import com.duowan.mobile.basemedia.watchlive.template.generate.ComponentConfig;
import com.duowan.mobile.entlive.domain.LiveComponentKind;
import com.yy.mobile.plugin.pluginunionlive.R;
import com.yy.mobile.ui.basicchanneltemplate.component.Component;
import com.yy.mobile.ui.basicchanneltemplate.container.config.ContainerArgs;
import com.yy.mobile.ui.basicfunction.SlideFunctionsComponent;

import java.util.HashMap;

public class SlideFunctionsTemplate extends BaseComponentTemplate<SlideFunctionsComponent> {
    public SlideFunctionsTemplate() {
        super(400);
        configs = new HashMap<>();
        configs.put(PortraitConfig.class, new ComponentConfig(500, R.id.basic_live_function_component));
        configs.put(LandscapeConfig.class, new ComponentConfig(500, R.id.basic_live_function_component));
        configs.put(FullScreenConfig.class, new ComponentConfig(500, R.id.basic_live_function_component));
    }

    @Override
    public Bundle getArgs(LiveComponentKind componentKindSource) {
        Bundle bundle = new Bundle();
        // The kind is tested as an Object. Null, or any kind that is not a LandscapeConfig, skips
        // the copy, so a portrait kind, for example, gets an empty bundle.
        if ((Object) componentKindSource instanceof LandscapeConfig) {
            Bundle mainArgs = ContainerArgs.getSlideArgs();
            // getSlideArgs may return null; in that case nothing is copied and the bundle stays
            // empty.
            if (mainArgs != null) {
                bundle.putAll(mainArgs);
            }
        }
        return bundle;
    }

    @Override
    public Component createComponent(Bundle bundle) {
        return createSlideFunctionsComponent(bundle);
    }

    public final SlideFunctionsComponent createSlideFunctionsComponent(Bundle bundle) {
        SlideFunctionsComponent controlComponent = new SlideFunctionsComponent();
        controlComponent.setArguments(bundle);
        return controlComponent;
    }

    @Deprecated
    @Override
    public Bundle getLegacyArgs(Class<? extends LiveComponentKind> liveComponentKindSource) {
        // Compares classes with ==, so only LandscapeConfig itself matches, not a subclass. That
        // case returns the getSlideArgs result directly, which may be null, and every other class
        // gets null.
        if (liveComponentKindSource == LandscapeConfig.class) {
            return ContainerArgs.getSlideArgs();
        }
        return null;
    }
}
