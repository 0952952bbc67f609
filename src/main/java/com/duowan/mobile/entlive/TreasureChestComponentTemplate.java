/*
 * Supplies a treasure-chest component for the basic live container only. The constructor swaps in
 * a fresh configs map holding one BasicLiveContainerConfig entry with 500 and the
 * basic_treasure_chest_component view id, the same 500 given to super. createComponent delegates
 * to newTreasureChestComponent, which returns a new TreasureChestComponent carrying the Bundle as
 * its arguments. getArgs returns an empty Bundle for any kind, and getLegacyArgs returns null.
 */
package com.duowan.mobile.entlive;

import android.os.Bundle;

import com.duowan.mobile.basemedia.watchlive.template.container.config.BasicLiveContainerConfig;
import com.duowan.mobile.basemedia.watchlive.template.generate.BaseComponentTemplate;
import com.duowan.mobile.basemedia.watchlive.template.generate.ComponentConfig;
import com.duowan.mobile.entlive.domain.LiveComponentKind;
import com.yy.mobile.plugin.pluginunionlive.R;
import com.yy.mobile.ui.basicchanneltemplate.component.Component;
import com.yy.mobile.ui.treasurechest.TreasureChestComponent;

import java.util.HashMap;

public class TreasureChestComponentTemplate extends BaseComponentTemplate<TreasureChestComponent> {
    public TreasureChestComponentTemplate() {
        super(500);
        configs = new HashMap<>();
        configs.put(BasicLiveContainerConfig.class, new ComponentConfig(500, R.id.basic_treasure_chest_component));
    }

    public final TreasureChestComponent newTreasureChestComponent(Bundle bundle) {
        TreasureChestComponent treasureChestComponent = new TreasureChestComponent();
        treasureChestComponent.setArguments(bundle);
        return treasureChestComponent;
    }

    @Override
    public Component createComponent(Bundle bundle) {
        return newTreasureChestComponent(bundle);
    }

    @Override
    public Bundle getArgs(LiveComponentKind liveComponentKind) {
        return new Bundle();
    }

    @Deprecated
    @Override
    public Bundle getLegacyArgs(Class<? extends LiveComponentKind> componentKindClass) {
        return null;
    }
}
