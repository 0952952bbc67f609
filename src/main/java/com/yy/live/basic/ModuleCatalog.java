/*
 * Keeps a map from fully qualified module names to module instances that each provider or factory
 * creates. populate must run before get or remove can return anything, and it creates every module
 * at once, whether or not it is ever fetched. Calling populate again builds new instances and
 * replaces the stored ones under the same keys. get reads an entry without removing it. remove
 * hands the instance to the caller and drops it from the map, so a later get for that tag returns
 * null until populate runs again.
 */
package com.yy.live.basic;

import com.duowan.mobile.entlive.domain.ELModule;
import com.yy.live.module.BigGiftEffectModule.BigGiftEffectModuleProvider;
import com.yy.live.module.DiamondBroadcastModule.ui.FullSeviceBoradCastModuleProvider;
import com.yy.live.module.InvincibleDanmu.InvincibleDanmuModuleProvider;
import com.yy.live.module.LeftTopWebView.LeftTopWebViewModuleProvider;
import com.yy.live.module.actMedal.ActMedalModuleProvider;
import com.yy.live.module.anchorInfoCard.AnchorInfoCardModuleProvider;
import com.yy.live.module.chatmodule.ChatModuleProvider;
import com.yy.live.module.comfessionwallmodule.ConfessionWallModuleFactory;
import com.yy.live.module.commonfuncnotice.CommonFuncNoticeModuleProvider;
import com.yy.live.module.commontip.CommonTipModuleFactory;
import com.yy.live.module.extend.ExtendLayoutModuleFactory;
import com.yy.live.module.giftdanmu.GiftDanMuProvider;
import com.yy.live.module.heart.SendHeartModuleFactory;
import com.yy.live.module.heatball.HotBallModuleFactory;
import com.yy.live.module.livecloseloop.LiveCloseLoopModuleFactory;
import com.yy.live.module.luckylist.LuckyListModuleFactory;
import com.yy.live.module.magichat.MagicHatModuleFactory;
import com.yy.live.module.noble.NobleModuleProvider;
import com.yy.live.module.nobleSeat.NobleSeatModuleProvider;
import com.yy.live.module.noblemall.NobleMallFactory;
import com.yy.live.module.onlinebusiness.OLBusinessModuleFactory;
import com.yy.live.module.pk.PKModuleProvider;
import com.yy.live.module.plugincentermodule.PluginCenterModuleProvider;
import com.yy.live.module.privilege.PrivilegeModuleProvider;
import com.yy.live.module.pullperson.AnswerCardModuleFactory;
import com.yy.live.module.redpacket.RedPacketModuleProvider;
import com.yy.live.module.revenue.RevenueModuleProvider;
import com.yy.live.module.richtop.RichTopModuleProvider;
import com.yy.live.module.rollgame.RollgameModuleProvider;
import com.yy.live.module.songchoose.MultiMicSongChooseModuleProvider;
import com.yy.live.module.songchoose.SongChooseModuleProvider;
import com.yy.live.module.startask.StarTaskModuleProvider;
import com.yy.live.module.streamlight.GiftStreamLightModuleProvider;
import com.yy.live.module.talentscout.TalentScoutModuleProvider;
import com.yy.live.module.tempbroadcast.AllBroadcastModuleFactory;
import com.yy.live.module.treasure.TreasureModuleFactory;
import com.yy.live.module.turntable.TurnTableModuleFactory;
import com.yy.live.module.vote.VoteModuleFactory;
import com.yy.live.module.webactivity.WebActivityModuleFactory;
import com.yy.live.module.webdialog.TopWebDialogModuleFactory;
import com.yy.live.module.webdialog.WebDialogModuleFactory;
import com.yy.live.module.weekstar.WeekStarGrabChestModuleProvider;
import com.yy.live.module.weekstar.WeekStarModuleProvider;
import com.yy.mobile.ui.gift.AnchorHotGiftModuleProvider;
import com.yy.mobile.ui.streamlight.GiftModuleFactory;

import java.util.HashMap;

/**
 * 模块名到模块实例的映射
 */
public final class ModuleCatalog {

    /**
     * A HashMap keeps no insertion order, so the order of the put calls below has no effect on
     * lookups.
     */
    private HashMap<String, ELModule> modules = new HashMap<>();

    /**
     * Each call invokes every createModule once; a provider that throws stops the rest of the map
     * from being filled.
     */
    public final void populate() {
        // Keys are plain strings written out in full, so a key that differs by one character from
        // the name a caller asks for makes that module unreachable through get.
        modules.put("com.yy.live.module.privilege.PrivilegeModule", new PrivilegeModuleProvider().createModule());
        modules.put("com.yy.live.module.revenue.RevenueModule", new RevenueModuleProvider().createModule());
        modules.put("com.yy.live.module.livecloseloop.LiveCloseLoopModule", new LiveCloseLoopModuleFactory().createModule());
        // The key ends in GiftDanMu without a Module suffix, and callers must use that exact
        // string.
        modules.put("com.yy.live.module.giftdanmu.GiftDanMu", new GiftDanMuProvider().createModule());
        modules.put("com.yy.live.module.pk.PKModule", new PKModuleProvider().createModule());
        modules.put("com.yy.live.module.magichat.MagicHatModule", new MagicHatModuleFactory().createModule());
        modules.put("com.yy.live.module.comfessionwallmodule.ConfessionWallModule", new ConfessionWallModuleFactory().createModule());
        modules.put("com.yy.live.module.weekstar.WeekStarModule", new WeekStarModuleProvider().createModule());
        // The package segment and the class name are both BigGiftEffectModule, so the key repeats
        // the name.
        modules.put("com.yy.live.module.BigGiftEffectModule.BigGiftEffectModule", new BigGiftEffectModuleProvider().createModule());
        modules.put("com.yy.live.module.tempbroadcast.AllBroadcastModule", new AllBroadcastModuleFactory().createModule());
        modules.put("com.yy.live.module.LeftTopWebView.LeftTopWebViewModule", new LeftTopWebViewModuleProvider().createModule());
        modules.put("com.yy.live.module.pullperson.AnswerCardModule", new AnswerCardModuleFactory().createModule());
        // This key is also NobleMall with no Module suffix.
        modules.put("com.yy.live.module.noblemall.NobleMall", new NobleMallFactory().createModule());
        modules.put("com.yy.live.module.commonfuncnotice.CommonFuncNoticeModule", new CommonFuncNoticeModuleProvider().createModule());
        modules.put("com.yy.live.module.heart.SendHeartModule", new SendHeartModuleFactory().createModule());
        modules.put("com.yy.live.module.redpacket.RedPacketModule", new RedPacketModuleProvider().createModule());
        modules.put("com.yy.live.module.richtop.RichTopModule", new RichTopModuleProvider().createModule());
        // The factory is named TurnTableModuleFactory, but its module is stored under the
        // NewTurnTableModule key.
        modules.put("com.yy.live.module.turntable.NewTurnTableModule", new TurnTableModuleFactory().createModule());
        modules.put("com.yy.live.module.extend.ExtendLayoutModule", new ExtendLayoutModuleFactory().createModule());
        modules.put("com.yy.live.module.plugincentermodule.PluginCenterModule", new PluginCenterModuleProvider().createModule());
        modules.put("com.yy.live.module.talentscout.TalentScoutModule", new TalentScoutModuleProvider().createModule());
        modules.put("com.yy.live.module.noble.NobleModule", new NobleModuleProvider().createModule());
        modules.put("com.yy.live.module.luckylist.LuckyListModule", new LuckyListModuleFactory().createModule());
        // The weekstar package supplies two separate entries, this one and WeekStarModule, each
        // with its own provider.
        modules.put("com.yy.live.module.weekstar.WeekStarGrabChestModule", new WeekStarGrabChestModuleProvider().createModule());
        modules.put("com.yy.live.module.chatmodule.ChatModule", new ChatModuleProvider().createModule());
        // The key copies the package and class spelling as written, FullSeviceBoradCastModule, and
        // lookups must match it exactly.
        modules.put("com.yy.live.module.DiamondBroadcastModule.ui.FullSeviceBoradCastModule", new FullSeviceBoradCastModuleProvider().createModule());
        modules.put("com.yy.live.module.webdialog.TopWebDialogModule", new TopWebDialogModuleFactory().createModule());
        // The songchoose package likewise supplies two entries, this multi-mic one and
        // SongChooseModule further down.
        modules.put("com.yy.live.module.songchoose.MultiMicSongChooseModule", new MultiMicSongChooseModuleProvider().createModule());
        modules.put("com.yy.live.module.anchorInfoCard.AnchorInfoCardModule", new AnchorInfoCardModuleProvider().createModule());
        modules.put("com.yy.live.module.commontip.CommonTipModule", new CommonTipModuleFactory().createModule());
        // The simple name GiftModuleFactory here means the imported streamlight factory, and its
        // module is stored under the GiftComponentModule key.
        modules.put("com.yy.mobile.ui.streamlight.GiftComponentModule", new GiftModuleFactory().createModule());
        modules.put("com.yy.live.module.startask.StarTaskModule", new StarTaskModuleProvider().createModule());
        modules.put("com.yy.live.module.webactivity.WebActivityModule", new WebActivityModuleFactory().createModule());
        modules.put("com.yy.mobile.ui.gift.AnchorHotGiftModule", new AnchorHotGiftModuleProvider().createModule());
        modules.put("com.yy.live.module.actMedal.ActMedalModule", new ActMedalModuleProvider().createModule());
        modules.put("com.yy.live.module.streamlight.GiftStreamLightModule", new GiftStreamLightModuleProvider().createModule());
        modules.put("com.yy.live.module.onlinebusiness.OLBusinessModule", new OLBusinessModuleFactory().createModule());
        modules.put("com.yy.live.module.vote.VoteModule", new VoteModuleFactory().createModule());
        // This is the second songchoose entry, with a different provider from the multi-mic one.
        modules.put("com.yy.live.module.songchoose.SongChooseModule", new SongChooseModuleProvider().createModule());
        modules.put("com.yy.live.module.InvincibleDanmu.InvincibleDanmuModule", new InvincibleDanmuModuleProvider().createModule());
        modules.put("com.yy.live.module.rollgame.RollgameModule", new RollgameModuleProvider().createModule());
        modules.put("com.yy.live.module.nobleSeat.NobleSeatModule", new NobleSeatModuleProvider().createModule());
        modules.put("com.yy.live.module.treasure.TreasureModule", new TreasureModuleFactory().createModule());
        modules.put("com.yy.live.module.webdialog.WebDialogModule", new WebDialogModuleFactory().createModule());
        modules.put("com.yy.live.module.heatball.HotBallModule", new HotBallModuleFactory().createModule());
        // The factory is written with its full package because the simple name GiftModuleFactory
        // already refers to the imported streamlight class.
        modules.put("com.yy.live.module.giftmodule.GiftModule", new com.yy.live.module.giftmodule.GiftModuleFactory().createModule());
    }

    /**
     * Returns null for an unknown tag, and for every tag before populate has run.
     */
    public final ELModule get(String tag) {
        return modules.get(tag);
    }

    /**
     * Returns the removed module, or null if the tag was absent, so the caller becomes its only
     * holder within this catalog.
     */
    public final ELModule remove(String tag) {
        return modules.remove(tag);
    }
}
