/*
 * Builds, on each call, a fresh ordered map of the modules a given component should load, keyed by
 * canonical class name. Only the live component name from LiveComponentNames gets any modules; any
 * other name gets an empty map, and a null name throws on the equals call. Because new instances
 * are created on every call, two calls never share module objects. This class is separate from the
 * ModuleRegistry that ELBasicModule imports for getModuleInfo.
 */
package com.yy.live.basic;

import com.duowan.mobile.entlive.domain.ELModule;
import com.yy.live.module.BigGiftEffectModule.BigGiftEffectModule;
import com.yy.live.module.DiamondBroadcastModule.ui.FullSeviceBoradCastModule;
import com.yy.live.module.actMedal.ActMedalModule;
import com.yy.live.module.anchorInfoCard.AnchorInfoCardModule;
import com.yy.live.module.chatmodule.ChatModule;
import com.yy.live.module.commonfuncnotice.CommonFuncNoticeModule;
import com.yy.live.module.giftdanmu.GiftDanMu;
import com.yy.live.module.giftmodule.GiftModule;
import com.yy.live.module.heatball.HotBallModule;
import com.yy.live.module.livecloseloop.LiveCloseLoopModule;
import com.yy.live.module.luckylist.LuckyListModule;
import com.yy.live.module.magichat.MagicHatModule;
import com.yy.live.module.noble.NobleModule;
import com.yy.live.module.nobleSeat.NobleSeatModule;
import com.yy.live.module.noblemall.NobleMall;
import com.yy.live.module.pk.PKModule;
import com.yy.live.module.privilege.PrivilegeModule;
import com.yy.live.module.redpacket.RedPacketModule;
import com.yy.live.module.richtop.RichTopModule;
import com.yy.live.module.startask.StarTaskModule;
import com.yy.live.module.streamlight.GiftStreamLightModule;
import com.yy.live.module.tempbroadcast.AllBroadcastModule;
import com.yy.live.module.treasure.TreasureModule;
import com.yy.live.module.turntable.NewTurnTableModule;
import com.yy.live.module.vote.VoteModule;
import com.yy.live.module.webactivity.WebActivityModule;
import com.yy.live.module.webdialog.WebDialogModule;
import com.yy.live.module.weekstar.WeekStarModule;

import java.util.LinkedHashMap;

/**
 * A registry of modules to load for each target component.
 */
public final class ModuleRegistry {

    /**
     * @param component 组件
     * @return 模块（和名称）的映射
     */
    public static LinkedHashMap<String, ELModule> getModulesFor(String component) {

        // LinkedHashMap keeps insertion order, so a caller iterating the result meets PKModule
        // first and LiveCloseLoopModule last.
        LinkedHashMap<String, ELModule> modules = new LinkedHashMap<>();

        //加载模块
        if (component.equals(LiveComponentNames.LIVE_COMPONENT_CLASS)) {
            // Keys use getCanonicalName, the same form that ELBasicModule.getModuleName returns by
            // default, so a lookup by module name can find these entries.
            modules.put(PKModule.class.getCanonicalName(), new PKModule());
            modules.put(AnchorInfoCardModule.class.getCanonicalName(), new AnchorInfoCardModule());
            modules.put(RichTopModule.class.getCanonicalName(), new RichTopModule());
            modules.put(BigGiftEffectModule.class.getCanonicalName(), new BigGiftEffectModule());
            modules.put(HotBallModule.class.getCanonicalName(), new HotBallModule());
            modules.put(WebActivityModule.class.getCanonicalName(), new WebActivityModule());
            modules.put(TreasureModule.class.getCanonicalName(), new TreasureModule());
            modules.put(MagicHatModule.class.getCanonicalName(), new MagicHatModule());
            modules.put(LuckyListModule.class.getCanonicalName(), new LuckyListModule());
            modules.put(StarTaskModule.class.getCanonicalName(), new StarTaskModule());
            modules.put(GiftStreamLightModule.class.getCanonicalName(), new GiftStreamLightModule());
            modules.put(GiftDanMu.class.getCanonicalName(), new GiftDanMu());
            modules.put(VoteModule.class.getCanonicalName(), new VoteModule());
            modules.put(RedPacketModule.class.getCanonicalName(), new RedPacketModule());
            // This GiftModule is the one in com.yy.live.module.giftmodule, the same class whose
            // key ends ModuleCatalog.
            modules.put(GiftModule.class.getCanonicalName(), new GiftModule());
            modules.put(NobleModule.class.getCanonicalName(), new NobleModule());
            modules.put(NobleMall.class.getCanonicalName(), new NobleMall());
            modules.put(NobleSeatModule.class.getCanonicalName(), new NobleSeatModule());
            modules.put(FullSeviceBoradCastModule.class.getCanonicalName(), new FullSeviceBoradCastModule());
            modules.put(AllBroadcastModule.class.getCanonicalName(), new AllBroadcastModule());
            modules.put(ChatModule.class.getCanonicalName(), new ChatModule());
            // NewTurnTableModule is stored under its own canonical name, the same key
            // ModuleCatalog uses for its turntable entry.
            modules.put(NewTurnTableModule.class.getCanonicalName(), new NewTurnTableModule());
            modules.put(ActMedalModule.class.getCanonicalName(), new ActMedalModule());
            modules.put(PrivilegeModule.class.getCanonicalName(), new PrivilegeModule());
            modules.put(WeekStarModule.class.getCanonicalName(), new WeekStarModule());
            modules.put(CommonFuncNoticeModule.class.getCanonicalName(), new CommonFuncNoticeModule());
            modules.put(WebDialogModule.class.getCanonicalName(), new WebDialogModule());
            modules.put(LiveCloseLoopModule.class.getCanonicalName(), new LiveCloseLoopModule());
        }

        // An empty map, not null, comes back when the component has no modules.
        return modules;
    }

}
