package com.yy.live.basic;

/**
 * The modules of the live room that can be added, hidden or removed by name at run time
 * ({@code AddComponentEvent} and the like): their class names under {@code com.yy.live.module}, the
 * simple class name being the name that the events carry.
 */
public final class ELModudleConfig {

    /** The configured modules. */
    public static final ELModudleConfig elModules = new ELModudleConfig(new String[]{
            "pk.PKModule",
            "richtop.RichTopModule",
            "heatball.HotBallModule",
            "webactivity.WebActivityModule",
            "treasure.TreasureModule",
            "magichat.MagicHatModule",
            "luckylist.LuckyListModule",
            "startask.StarTaskModule",
            "streamlight.GiftStreamLightModule",
            "giftdanmu.GiftDanMu",
            "vote.VoteModule",
            "giftmodule.GiftModule",
            "noble.NobleModule",
            "noblemall.NobleMall",
            "nobleSeat.NobleSeatModule",
            "tempbroadcast.AllBroadcastModule",
            "turntable.NewTurnTableModule",
            "webdialog.WebDialogModule",
            "webdialog.TopWebDialogModule",
            "livecloseloop.LiveCloseLoopModule",
            "anchorInfoCard.AnchorInfoCardModule",
            "BigGiftEffectModule.BigGiftEffectModule",
            "redpacket.RedPacketModule",
            "DiamondBroadcastModule.ui.FullSeviceBoradCastModule",
            "chatmodule.ChatModule",
            "actMedal.ActMedalModule",
            "privilege.PrivilegeModule",
            "weekstar.WeekStarModule",
            "weekstar.WeekStarGrabChestModule",
            "commonfuncnotice.CommonFuncNoticeModule",
            "heart.SendHeartModule",
            "talentscout.TalentScoutModule",
            "pullperson.AnswerCardModule",
            "InvincibleDanmu.InvincibleDanmuModule",
            "extend.ExtendLayoutModule",
            "songchoose.SongChooseModule",
            "songchoose.MultiMicSongChooseModule",
            "rollgame.RollgameModule",
            "onlinebusiness.OLBusinessModule",
            "commontip.CommonTipModule"
    });

    /** Class names relative to {@code com.yy.live.module}, e.g. {@code "heart.SendHeartModule"}. */
    public final String[] moduleClassNames;

    private ELModudleConfig(String[] moduleClassNames) {
        this.moduleClassNames = moduleClassNames;
    }
}
