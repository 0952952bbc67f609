/*
 * Defines where the audience video fragment goes and how it is built: the constructor maps three
 * container-config classes to one ComponentConfig each, getArgs turns a container item into a
 * Bundle, and createComponent wraps a given Bundle into a new AudienceVideoViewFragment. Only
 * ChannelContainerConfig items add arguments; every other item yields an empty Bundle.
 */
package com.duowan.mobile.entlive;

import android.os.Bundle;

import com.duowan.mobile.basemedia.watchlive.template.container.config.FunctionContainerConfig;
import com.duowan.mobile.basemedia.watchlive.template.container.config.LiveContainerConfig;
import com.duowan.mobile.basemedia.watchlive.template.container.config.VideoContainerConfig;
import com.duowan.mobile.basemedia.watchlive.template.generate.BaseComponentTemplate;
import com.duowan.mobile.basemedia.watchlive.template.generate.ComponentConfig;
import com.duowan.mobile.entlive.domain.LiveComponentKind;
import com.yy.mobile.plugin.pluginunionlive.R;
import com.yy.mobile.ui.basicchanneltemplate.component.Component;
import com.yy.mobile.ui.basicchanneltemplate.container.config.ChannelContainerConfig;
import com.yy.mobile.ui.meidabasicvideoview.compat.component.AudienceVideoViewFragment;

import java.util.HashMap;

public class AudienceVideoTemplate extends BaseComponentTemplate<AudienceVideoViewFragment> {

    public AudienceVideoTemplate() {
        super(500);
        // The map is replaced after super(500), so these entries belong to this instance; a
        // container class not put here has no entry.
        configs = new HashMap<>();
        // The video, live and function containers all get the same value 100 and the same view id.
        configs.put(VideoContainerConfig.class, new ComponentConfig(100, R.id.basic_live_video_component));

        configs.put(LiveContainerConfig.class, new ComponentConfig(100, R.id.basic_live_video_component));

        configs.put(FunctionContainerConfig.class, new ComponentConfig(100, R.id.basic_live_video_component));
    }

    public final AudienceVideoViewFragment newVideoFragment(Bundle arg) {
        AudienceVideoViewFragment videoFragment = new AudienceVideoViewFragment();
        // Each call builds a fresh fragment, so separate calls never share a fragment or its
        // arguments.
        videoFragment.setArguments(arg);
        return videoFragment;
    }

    @Override
    @Deprecated
    public Bundle getLegacyArgs(Class<? extends LiveComponentKind> kind) {
        // Every kind gets null here, so the legacy path supplies no arguments for this template.
        return null;
    }

    @Override
    public Bundle getArgs(LiveComponentKind item) {
        Bundle arg = new Bundle();
        // A null item fails instanceof as well, so it also gets an empty Bundle.
        if (item instanceof ChannelContainerConfig) {
            Bundle argR = ((ChannelContainerConfig) item).buildArguments();
            if (argR != null) {
                // buildArguments may return null, in which case the result stays empty; either way
                // the caller gets a non-null Bundle.
                arg.putAll(argR);
            }
        }
        return arg;
    }

    @Override
    public Component createComponent(Bundle arg) {
        return newVideoFragment(arg);
    }
}
