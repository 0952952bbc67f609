/*
 * Supplies SmallVideoProgramInfoFragment to the template framework with an empty configs map and
 * 400 passed to the base constructor. getArgs yields a new empty bundle for any kind, and
 * createComponent sets that bundle on a newly built fragment.
 */
package com.duowan.mobile.entlive;

import android.os.Bundle;

import com.duowan.mobile.basemedia.watchlive.template.generate.BaseComponentTemplate;
import com.duowan.mobile.entlive.domain.LiveComponentKind;
import com.yy.mobile.ui.basicchanneltemplate.component.Component;
import com.yy.mobile.ui.mobilelive.smallvideo.programinfo.SmallVideoProgramInfoFragment;

import java.util.HashMap;

public class SmallVideoProgramInfoTemplate extends BaseComponentTemplate<SmallVideoProgramInfoFragment> {
    public SmallVideoProgramInfoTemplate() {
        super(400);
        // Nothing is put into the map, so no screen config maps to a view here.
        configs = new HashMap<>();
    }

    @Override
    public Bundle getArgs(LiveComponentKind componentKindSource) {
        Bundle bundle = new Bundle();
        return bundle;
    }

    @Override
    public Component createComponent(Bundle bundle) {
        return createSmallVideoProgramInfoFragment(bundle);
    }

    public final SmallVideoProgramInfoFragment createSmallVideoProgramInfoFragment(Bundle bundle) {
        SmallVideoProgramInfoFragment smallVideoProgramInfoFragment = new SmallVideoProgramInfoFragment();
        smallVideoProgramInfoFragment.setArguments(bundle);
        return smallVideoProgramInfoFragment;
    }

    @Deprecated
    @Override
    public Bundle getLegacyArgs(Class<? extends LiveComponentKind> liveComponentKindSource) {
        // Null, whatever class is passed.
        return null;
    }
}
