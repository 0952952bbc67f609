/*
 * Fills the template registry's lookup maps in one pass. componentFactories ties each component
 * class to the class that builds it, kindComponents gives each container kind the list of
 * component classes it holds, containerKinds maps container classes to kinds, and kindConfigs ties
 * room kinds to container config classes. Every key and value is a Class object, so nothing is
 * instantiated here. Every class placed in a kind list also has a componentFactories entry, so
 * going from a kind's list to a factory always finds one.
 */
package com.duowan.mobile.entlive;

import com.duowan.mobile.basemedia.watchlive.template.container.config.ChannelRoomKind;
import com.duowan.mobile.basemedia.watchlive.template.container.config.EmptyKind;
import com.duowan.mobile.basemedia.watchlive.template.container.config.LiveRoomKind;
import com.duowan.mobile.basemedia.watchlive.template.container.config.SocialRoomKind;
import com.duowan.mobile.basemedia.watchlive.template.container.config.TestParamKind;
import com.duowan.mobile.basemedia.watchlive.template.generate.TemplateRegistry;
import com.yy.live.livetemplate.LiveComponent;
import com.yy.live.module.InvincibleDanmu.InvinciblelDanMuComponent;
import com.yy.live.module.giftdanmu.LiveChannelDanMuComponent;
import com.yy.live.module.miclist.LiveMicOrderComponent;
import com.yy.mobile.ui.audience.OnlineAudienceComponent;
import com.yy.mobile.ui.basefunction.BasicFuncitonComponent;
import com.yy.mobile.ui.basefunction.LiveNoticeComponent;
import com.yy.mobile.ui.basicchanneltemplate.container.config.ChannelContainerConfig;
import com.yy.mobile.ui.basicchanneltemplate.container.config.ChannelRoomContainerConfig;
import com.yy.mobile.ui.basicchanneltemplate.container.config.EmptyContainerConfig;
import com.yy.mobile.ui.basicchanneltemplate.container.config.LiveRoomContainerConfig;
import com.yy.mobile.ui.basicchanneltemplate.container.config.SocialRoomContainerConfig;
import com.yy.mobile.ui.basicfunction.SlideFunctionsComponent;
import com.yy.mobile.ui.basicgunview.BaseChannelDanMuComponent;
import com.yy.mobile.ui.basicvideomodel.BasicChatPluginComponent;
import com.yy.mobile.ui.chatemotion.ChatEmotionComponent;
import com.yy.mobile.ui.meidabasicvideoview.compat.component.AudienceVideoViewFragment;
import com.yy.mobile.ui.meidabasicvideoview.compat.component.TestLiveParamSwitchComponent;
import com.yy.mobile.ui.mic.MicAdminComponent;
import com.yy.mobile.ui.mic.MicFreedomComponent;
import com.yy.mobile.ui.mic.MicOnlineViewPagerComponent;
import com.yy.mobile.ui.mic.MicOrderComponent;
import com.yy.mobile.ui.mobilelive.MobileLiveReplayChatComponent;
import com.yy.mobile.ui.mobilelive.ReplayControlFragment;
import com.yy.mobile.ui.mobilelive.danmumvp.ReplayDanMuComponent;
import com.yy.mobile.ui.mobilelive.replay.uicore.ReplayContainer;
import com.yy.mobile.ui.mobilelive.replay.uicore.ReplayKind;
import com.yy.mobile.ui.mobilelive.smallvideo.programinfo.SmallVideoProgramInfoFragment;
import com.yy.mobile.ui.pk.NewPkActivitiesComponent;
import com.yy.mobile.ui.pk.giftmodule.NewPkActivitiesGiftComponent;
import com.yy.mobile.ui.plugins.PluginsDanMuComponent;
import com.yy.mobile.ui.plugins.components.GuestPluginsComponent;
import com.yy.mobile.ui.privatechat.PrivateChatComponent;
import com.yy.mobile.ui.profile.CustomFunctionComponent;
import com.yy.mobile.ui.profile.InteractiveExpandComponent;
import com.yy.mobile.ui.profile.OldInteractiveExpandComponent;
import com.yy.mobile.ui.programinfo.OfficialProgramInfoComponent;
import com.yy.mobile.ui.programinfo.ProgramInfoFragment;
import com.yy.mobile.ui.programinfo.SocialProgramInfoFragment;
import com.yy.mobile.ui.streamlight.GameStreamLightComponent;
import com.yy.mobile.ui.streamlight.NSStreamLightComponent;
import com.yy.mobile.ui.streamlight.StreamLightComponent;
import com.yy.mobile.ui.touch.TouchComponent;
import com.yy.mobile.ui.treasurechest.TreasureChestComponent;
import com.yy.social.ui.LoadingComponent;

import java.util.ArrayList;

/**
 * Declared final. The maps that registerComponents writes into are not declared in this class, so
 * they come from TemplateRegistry.
 */
public final class ComponentRegistry extends TemplateRegistry {

    /**
     * Registers the factory of each component, the components of each container kind,
     * the kind of each container and the config of each kind.
     */
    @Override
    public final void registerComponents() {

        // usual components
        componentFactories.put(GameStreamLightComponent.class,
            GameStreamLightComponentFactory.class);
        // Each put ties one component class to the class that builds it. None of the 38 keys
        // repeats, so the order of these calls does not decide which builder a class gets. Every
        // value ending in Factory extends BaseComponentTemplate, typed on the component class it
        // is keyed by.
        componentFactories.put(NSStreamLightComponent.class,
            NSStreamLightTemplate.class
        );
        componentFactories.put(MicAdminComponent.class,
            MicAdminComponentTemplate.class
        );
        componentFactories.put(ReplayDanMuComponent.class,
            ReplayDanMuTemplate.class
        );

        componentFactories.put(LoadingComponent.class,
            LoadingComponentFactory.class
        );
        componentFactories.put(MobileLiveReplayChatComponent.class,
            MobileLiveReplayChatTemplate.class
        );

        componentFactories.put(MicFreedomComponent.class,
            MicFreedomComponentTemplate.class
        );
        componentFactories.put(MicOnlineViewPagerComponent.class,
            MicOnlineViewPagerTemplate.class
        );
        componentFactories.put(GuestPluginsComponent.class,
            GuestPluginsComponentFactory.class
        );
        componentFactories.put(ReplayControlFragment.class,
            ReplayControlTemplate.class
        );

        componentFactories.put(OldInteractiveExpandComponent.class,
            OldInteractiveExpandTemplate.class);
        componentFactories.put(SocialProgramInfoFragment.class,
            SocialProgramInfoTemplate.class
        );

        componentFactories.put(TouchComponent.class,
            TouchComponentTemplate.class);
        componentFactories.put(AudienceVideoViewFragment.class,
            AudienceVideoTemplate.class);

        // Each Factory value here configures exactly the kinds whose lists below name its
        // component. CustomFunctionComponentFactory, for one, configures LiveRoomKind alone, and
        // the LiveRoomKind list is the only one holding CustomFunctionComponent.
        componentFactories.put(CustomFunctionComponent.class,
            CustomFunctionComponentFactory.class);

        // TestLiveParamSwitchComponent is placed below only in the TestParamKind list, beside
        // AudienceVideoViewFragment.
        componentFactories.put(TestLiveParamSwitchComponent.class, ParamSwitchComponentTemplate.class);
        componentFactories.put(BasicFuncitonComponent.class, FunctionTemplate.class);
        componentFactories.put(BaseChannelDanMuComponent.class, ChatDanMuTemplate.class);
        componentFactories.put(TreasureChestComponent.class, TreasureChestComponentTemplate.class);
        componentFactories.put(PrivateChatComponent.class, PrivateChatComponentFactory.class);
        componentFactories.put(NewPkActivitiesGiftComponent.class, NewPkActivitiesGiftTemplate.class);
        componentFactories.put(ChatEmotionComponent.class, ChatEmotionTemplate.class);
        componentFactories.put(OnlineAudienceComponent.class, OnlineAudienceTemplate.class);
        componentFactories.put(StreamLightComponent.class, StreamLightTemplate.class);
        componentFactories.put(MicOrderComponent.class, MicOrderTemplate.class);

        componentFactories.put(LiveChannelDanMuComponent.class, LiveChannelDanmuComponentFactory.class);
        componentFactories.put(SmallVideoProgramInfoFragment.class, SmallVideoProgramInfoTemplate.class);
        componentFactories.put(PluginsDanMuComponent.class, PluginsDanMuTemplate.class);

        componentFactories.put(NewPkActivitiesComponent.class, NewPkActivitiesTemplate.class);

        componentFactories.put(BasicChatPluginComponent.class, ChatPluginTemplate.class);
        componentFactories.put(SlideFunctionsComponent.class, SlideFunctionsTemplate.class);

        componentFactories.put(InteractiveExpandComponent.class, InteractiveExpandComponentFactory.class);
        componentFactories.put(LiveNoticeComponent.class, LiveNoticeComponentFactory.class);
        componentFactories.put(LiveMicOrderComponent.class, LiveMicOrderComponentFactory.class);


        componentFactories.put(InvinciblelDanMuComponent.class, InvincibleDanmuComponentFactory.class);

        componentFactories.put(LiveComponent.class, LiveComponentFactory.class);

        componentFactories.put(OfficialProgramInfoComponent.class,
                OfficialProgramInfoTemplate.class);

        // ProgramInfoFragment goes into the ChannelRoomKind and LiveRoomKind lists, while the
        // SocialRoomKind list takes SocialProgramInfoFragment instead.
        componentFactories.put(ProgramInfoFragment.class, ProgramInfoTemplate.class);

        // 构造容器
        ArrayList<Class<?>> bjList = new ArrayList<Class<?>>();
        // EmptyKind is given a list with no classes, so a lookup on it finds an empty list rather
        // than no entry. Its config, EmptyContainerConfig, is set at the end.
        kindComponents.put(EmptyKind.class, bjList);

        // ChannelRoomKind gets fifteen classes. An ArrayList keeps them in the order of these add
        // calls, so iterating the list meets BasicFuncitonComponent first.
        ArrayList<Class<?>> bgList = new ArrayList();
        bgList.add(BasicFuncitonComponent.class);
        bgList.add(TouchComponent.class);
        bgList.add(AudienceVideoViewFragment.class);
        bgList.add(ProgramInfoFragment.class);
        bgList.add(OfficialProgramInfoComponent.class);
        bgList.add(SlideFunctionsComponent.class);
        bgList.add(OnlineAudienceComponent.class);
        bgList.add(InteractiveExpandComponent.class);
        bgList.add(MicFreedomComponent.class);
        bgList.add(MicAdminComponent.class);
        bgList.add(MicOnlineViewPagerComponent.class);
        bgList.add(BaseChannelDanMuComponent.class);
        bgList.add(ChatEmotionComponent.class);
        bgList.add(LiveNoticeComponent.class);
        bgList.add(MicOrderComponent.class);

        kindComponents.put(ChannelRoomKind.class, bgList);

        // LiveRoomKind gets twenty-one classes. The first eleven are bgList's first eleven, with
        // AudienceVideoViewFragment and TouchComponent swapped. The rest drop
        // BaseChannelDanMuComponent and MicOrderComponent in favour of classes such as
        // LiveChannelDanMuComponent and LiveComponent.
        ArrayList<Class<?>> bfList = new ArrayList();
        bfList.add(BasicFuncitonComponent.class);
        bfList.add(AudienceVideoViewFragment.class);
        bfList.add(TouchComponent.class);
        bfList.add(ProgramInfoFragment.class);
        bfList.add(OfficialProgramInfoComponent.class);
        bfList.add(SlideFunctionsComponent.class);
        bfList.add(OnlineAudienceComponent.class);
        bfList.add(InteractiveExpandComponent.class);
        bfList.add(MicFreedomComponent.class);
        bfList.add(MicAdminComponent.class);
        bfList.add(MicOnlineViewPagerComponent.class);
        // PrivateChatComponent, LiveChannelDanMuComponent, LiveComponent, GuestPluginsComponent
        // and CustomFunctionComponent appear in this list alone, and each of their factories
        // configures LiveRoomKind alone.
        bfList.add(PrivateChatComponent.class);
        bfList.add(LiveNoticeComponent.class);
        bfList.add(LiveChannelDanMuComponent.class);
        bfList.add(LiveComponent.class);
        bfList.add(GuestPluginsComponent.class);
        bfList.add(CustomFunctionComponent.class);
        bfList.add(NewPkActivitiesComponent.class);
        bfList.add(NewPkActivitiesGiftComponent.class);
        bfList.add(ChatEmotionComponent.class);
        bfList.add(TreasureChestComponent.class);
        kindComponents.put(LiveRoomKind.class, bfList);

        // The replay kind lists the control fragment, the replay's chat and its danmu.
        ArrayList<Class<?>> replayList = new ArrayList();
        replayList.add(ReplayControlFragment.class);
        replayList.add(MobileLiveReplayChatComponent.class);
        replayList.add(ReplayDanMuComponent.class);

        // kindConfigs at the end is filled for the other five kinds but gets no entry for
        // ReplayKind.
        kindComponents.put(ReplayKind.class, replayList);

        // SocialRoomKind gets eleven classes, starting with LoadingComponent, whose factory
        // configures SocialRoomKind only. SocialProgramInfoFragment and LiveMicOrderComponent
        // stand where bgList has ProgramInfoFragment and MicOrderComponent.
        ArrayList<Class<?>> bkList = new ArrayList<Class<?>>();
        bkList.add(LoadingComponent.class);
        bkList.add(TouchComponent.class);
        bkList.add(SocialProgramInfoFragment.class);
        bkList.add(SlideFunctionsComponent.class);
        bkList.add(OnlineAudienceComponent.class);
        bkList.add(InteractiveExpandComponent.class);
        bkList.add(MicOnlineViewPagerComponent.class);
        bkList.add(BaseChannelDanMuComponent.class);
        bkList.add(ChatEmotionComponent.class);
        bkList.add(LiveNoticeComponent.class);
        // LiveMicOrderComponent's factory draws its arguments from
        // SocialRoomContainerConfig.micOrderArguments() only when the kind is a SocialRoomKind,
        // which is the kind of this list.
        bkList.add(LiveMicOrderComponent.class);
        kindComponents.put(SocialRoomKind.class, bkList);

        // TestParamKind holds just two classes and is paired at the end with
        // ChannelContainerConfig.
        ArrayList<Class<?>> bhList = new ArrayList();
        bhList.add(AudienceVideoViewFragment.class);
        bhList.add(TestLiveParamSwitchComponent.class);
        kindComponents.put(TestParamKind.class, bhList);

        // ReplayContainer is the only container class mapped to a kind in this method, so no other
        // container class gets a containerKinds entry from here.
        containerKinds.put(ReplayContainer.class, ReplayKind.class);

        // Values here are config classes, not instances, keyed by the same kind classes used in
        // kindComponents above.
        kindConfigs.put(EmptyKind.class, EmptyContainerConfig.class);
        kindConfigs.put(TestParamKind.class, ChannelContainerConfig.class);
        kindConfigs.put(LiveRoomKind.class, LiveRoomContainerConfig.class);
        kindConfigs.put(ChannelRoomKind.class, ChannelRoomContainerConfig.class);
        kindConfigs.put(SocialRoomKind.class, SocialRoomContainerConfig.class);
    }

}
