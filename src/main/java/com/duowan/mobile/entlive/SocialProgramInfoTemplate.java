/*
 * Supplies SocialProgramInfoFragment under the landscape config only, paired with 100 and the
 * basic_live_program_component view. When the kind is a LandscapeConfig, getArgs copies the social
 * arguments held by ContainerArgs into a new bundle. createComponent then sets that bundle on a
 * new fragment. The template mirrors the slide-functions template but reads getSocialArgs.
 */
package com.duowan.mobile.entlive;

import android.os.Bundle;

import com.duowan.mobile.basemedia.watchlive.template.container.config.LandscapeConfig;
import com.duowan.mobile.basemedia.watchlive.template.generate.BaseComponentTemplate;
import com.duowan.mobile.basemedia.watchlive.template.generate.ComponentConfig;
import com.duowan.mobile.entlive.domain.LiveComponentKind;
import com.yy.mobile.plugin.pluginunionlive.R;
import com.yy.mobile.ui.basicchanneltemplate.component.Component;
import com.yy.mobile.ui.basicchanneltemplate.container.config.ContainerArgs;
import com.yy.mobile.ui.programinfo.SocialProgramInfoFragment;

import java.util.HashMap;

public class SocialProgramInfoTemplate extends BaseComponentTemplate<SocialProgramInfoFragment> {
    public SocialProgramInfoTemplate() {
        super(400);
        configs = new HashMap<>();
        configs.put(LandscapeConfig.class, new ComponentConfig(100, R.id.basic_live_program_component));
    }

    @Override
    public Bundle getArgs(LiveComponentKind componentKindSource) {
        Bundle bundle = new Bundle();
        // An instanceof test on the kind as an Object: null or a non-landscape kind leaves the
        // bundle empty.
        if ((Object) componentKindSource instanceof LandscapeConfig) {
            Bundle mainArgs = ContainerArgs.getSocialArgs();
            // A null result from getSocialArgs leaves the new bundle empty.
            if (mainArgs != null) {
                bundle.putAll(mainArgs);
            }
        }
        return bundle;
    }

    @Override
    public Component createComponent(Bundle bundle) {
        return createSocialProgramInfoFragment(bundle);
    }

    public final SocialProgramInfoFragment createSocialProgramInfoFragment(Bundle bundle) {
        SocialProgramInfoFragment fragment = new SocialProgramInfoFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Deprecated
    @Override
    public Bundle getLegacyArgs(Class<? extends LiveComponentKind> liveComponentKindSource) {
        // Matches only the exact LandscapeConfig class and returns getSocialArgs as is, possibly
        // null; any other class gets null.
        if (liveComponentKindSource == LandscapeConfig.class) {
            return ContainerArgs.getSocialArgs();
        }
        return null;
    }
}
