/*
 * Holds one fixed array of module class names, reached through the single static instance
 * elModules; the private constructor keeps other code from making more instances. Each entry is a
 * fully qualified class name, and its simple name is the part after the last dot, e.g.
 * "SendHeartModule" for "com.yy.live.module.heart.SendHeartModule". The entries are plain strings,
 * so the compiler does not check them against real classes. Renaming or moving a module class
 * therefore needs its entry changed here by hand. The array keeps the order in which the modules
 * are listed.
 */
package com.yy.live.basic;

/**
 * The modules of the live room that can be added, hidden or removed by name at run time
 * ({@code AddComponentEvent} and the like): every module of {@code ModuleCatalog}, by its full class
 * name, the simple class name being the name that the events carry.
 */
public final class ELModudleConfig {

    /** The configured modules. */
    public static final ELModudleConfig elModules = new ELModudleConfig(new String[]{
            "com.yy.live.module.pk.PKModule",
            "com.yy.live.module.richtop.RichTopModule",
            "com.yy.live.module.heatball.HotBallModule",
            "com.yy.live.module.webactivity.WebActivityModule",
            "com.yy.live.module.treasure.TreasureModule",
            "com.yy.live.module.magichat.MagicHatModule",
            "com.yy.live.module.luckylist.LuckyListModule",
            "com.yy.live.module.startask.StarTaskModule",
            "com.yy.live.module.streamlight.GiftStreamLightModule",
            "com.yy.live.module.giftdanmu.GiftDanMu",
            "com.yy.live.module.vote.VoteModule",
            "com.yy.live.module.giftmodule.GiftModule",
            "com.yy.live.module.noble.NobleModule",
            "com.yy.live.module.noblemall.NobleMall",
            "com.yy.live.module.nobleSeat.NobleSeatModule",
            "com.yy.live.module.tempbroadcast.AllBroadcastModule",
            "com.yy.live.module.turntable.NewTurnTableModule",
            "com.yy.live.module.webdialog.WebDialogModule",
            "com.yy.live.module.webdialog.TopWebDialogModule",
            "com.yy.live.module.livecloseloop.LiveCloseLoopModule",
            "com.yy.live.module.anchorInfoCard.AnchorInfoCardModule",
            "com.yy.live.module.BigGiftEffectModule.BigGiftEffectModule",
            "com.yy.live.module.redpacket.RedPacketModule",
            "com.yy.live.module.DiamondBroadcastModule.ui.FullSeviceBoradCastModule",
            "com.yy.live.module.chatmodule.ChatModule",
            "com.yy.live.module.actMedal.ActMedalModule",
            "com.yy.live.module.privilege.PrivilegeModule",
            "com.yy.live.module.weekstar.WeekStarModule",
            "com.yy.live.module.weekstar.WeekStarGrabChestModule",
            "com.yy.live.module.commonfuncnotice.CommonFuncNoticeModule",
            "com.yy.live.module.heart.SendHeartModule",
            "com.yy.live.module.talentscout.TalentScoutModule",
            "com.yy.live.module.pullperson.AnswerCardModule",
            "com.yy.live.module.InvincibleDanmu.InvincibleDanmuModule",
            "com.yy.live.module.extend.ExtendLayoutModule",
            "com.yy.live.module.songchoose.SongChooseModule",
            "com.yy.live.module.songchoose.MultiMicSongChooseModule",
            "com.yy.live.module.rollgame.RollgameModule",
            "com.yy.live.module.onlinebusiness.OLBusinessModule",
            "com.yy.live.module.commontip.CommonTipModule",
            "com.yy.live.module.plugincentermodule.PluginCenterModule",
            "com.yy.live.module.comfessionwallmodule.ConfessionWallModule",
            "com.yy.live.module.LeftTopWebView.LeftTopWebViewModule",
            "com.yy.live.module.revenue.RevenueModule",
            "com.yy.mobile.ui.gift.AnchorHotGiftModule",
            "com.yy.mobile.ui.streamlight.GiftComponentModule"
    });

    /** Full class names, e.g. {@code "com.yy.live.module.heart.SendHeartModule"}. */
    public final String[] moduleClassNames;

    /**
     * Private, so elModules stays the only instance; the array is stored by reference, not copied,
     * so the literal built in the static initializer is the one every reader of moduleClassNames
     * sees.
     */
    private ELModudleConfig(String[] moduleClassNames) {
        // The final modifier fixes only the reference; the array's elements can still be assigned,
        // and any such change is seen everywhere through elModules.
        this.moduleClassNames = moduleClassNames;
    }
}
