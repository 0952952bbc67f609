package com.duowan.mobile.entlive;

import android.os.Bundle;

import com.duowan.mobile.basemedia.watchlive.template.generate.BaseComponentTemplate;
import com.duowan.mobile.entlive.domain.LiveComponentKind;
import com.yy.mobile.ui.basicchanneltemplate.component.Component;
import com.yy.mobile.ui.basicvideomodel.BasicChatPluginComponent;
import com.yy.mobile.ui.publicchat.model.PublicChatBaseModel;
import com.yy.mobile.ui.mobilelive.MobileLiveReplayChatComponent;

import java.util.HashMap;

/**
 * Template for MobileLiveReplayChatComponent. The config map stays empty, so no container config
 * has an entry here.
 */
public class MobileLiveReplayChatTemplate extends BaseComponentTemplate<MobileLiveReplayChatComponent> {
    public MobileLiveReplayChatTemplate() {
        // Passes 500, unlike the 400 that most sibling templates pass.
        super(500);
        configs = new HashMap<>();
    }

    @Override
    public Bundle getArgs(LiveComponentKind componentKindSource) {
        Bundle bundle = new Bundle();
        bundle.putInt(BasicChatPluginComponent.MODEL_TYPE, PublicChatBaseModel.ModelType.REPLAY.type);
        return bundle;
    }

    @Override
    public Component createComponent(Bundle bundle) {
        return createMobileLiveReplayChatComponent(bundle);
    }

    /**
     * Final; attaches the given Bundle to a new component.
     */
    public final MobileLiveReplayChatComponent createMobileLiveReplayChatComponent(Bundle bundle) {
        MobileLiveReplayChatComponent creator = new MobileLiveReplayChatComponent();
        creator.setArguments(bundle);
        return creator;
    }

    @Deprecated
    @Override
    public Bundle getLegacyArgs(Class<? extends LiveComponentKind> liveComponentKindSource) {
        return null;
    }
}
