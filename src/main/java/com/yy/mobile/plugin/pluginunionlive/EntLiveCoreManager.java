/*
 * Starts the live plugin's core modules. init does the data center and Y2A logger setup at once
 * and schedules a delayed fallback, while initCore picks the CoreInitialize implementation for the
 * build flavor through ResourceUtils.getActual, runs it, and then posts EntLiveGetCoreEvent. The
 * static flag mInitCore is shared by initCore and the delayed task, so whichever reaches initCore
 * first does the work and a later call returns. The lite initializer requests a short list of
 * cores for the chat flavor, the full one a long list plus a CavalierCore.init() call for the
 * primary and secondary flavors.
 */
package com.yy.mobile.plugin.pluginunionlive;

import com.teldafen.mobile.spdt.annotation.SpdtActual;
import com.teldafen.mobile.spdt.annotation.SpdtExpect;
import com.teldafen.mobile.spdt.annotation.SecondarySpdtAnnotation;
import com.teldafen.mobile.spdt.annotation.ChatSpdtAnnotation;
import com.teldafen.mobile.spdt.annotation.PrimarySpdtAnnotation;
import com.teldafen.mobile.spdt.ResourceUtils;
import com.yy.datacenter.DataCenter;
import com.yy.mobile.baseapi.event.EntLiveGetCoreEvent;
import com.yy.mobile.EventCenter;
import com.yy.mobile.liveapi.chatemotion.uicore.ChatEmotionCore;
import com.yy.mobile.ui.actmedal.core.ActMedalConfig;
import com.yy.mobile.ui.audience.uicore.AudienceCore;
import com.yy.mobile.ui.basicfunction.uicore.IBasicFunctionCore;
import com.yy.mobile.ui.chatemotion.uicore.BulletStateCore;
import com.yy.mobile.ui.commontip.core.CommonTipCore;
import com.yy.mobile.ui.LiveUiCore;
import com.yy.mobile.ui.livetemplateactivity.LiveTemplateApi;
import com.yy.mobile.ui.meidabasicvideoview.LiveVideoModule;
import com.yy.mobile.ui.meidabasicvideoview.uicore.MainVideoSiteHolder;
import com.yy.mobile.ui.privatechat.uicore.PrivateChatCore;
import com.yy.mobile.ui.profile.uicore.ProfileBasicCore;
import com.yy.mobile.ui.programinfo.uicore.ProgramInfoCore;
import com.yy.mobile.ui.programinfo.uicore.ProgramInfoLayoutProvider;
import com.yy.mobile.ui.publicchat.core.PublicChatCore;
import com.yy.mobile.ui.sharebroadcast.ShareBroadcastCore;
import com.yy.mobile.util.log.Logger;
import com.yy.mobile.util.taskexecutor.YYTaskExecutor;
import com.yy.y2aplayerandroid.Y2ALoggersImpl;
import com.garvato.core.Proxy.ProxyCore;
import com.garvato.core.advertisement.AdvertisementCore;
import com.garvato.core.anchorlunmaiauth.AnchorLunMaiAuthCore;
import com.garvato.core.bench.BenchCore;
import com.garvato.core.broadcast.BroadcastCore;
import com.garvato.core.cavalier.CavalierCore;
import com.garvato.core.channelofficialInfo.OfficialChannelCore;
import com.garvato.core.comfessionwall.ConfessionWallCore;
import com.garvato.core.commonconfig.CommonConfigCore;
import com.garvato.core.gift.GiftCore;
import com.garvato.core.lianmai.LianMaiCore;
import com.garvato.core.media.MediaCore;
import com.garvato.core.mic.MicCore;
import com.garvato.core.mic.uicore.ChannelModeCore;
import com.garvato.core.mobilelive.MobileLiveCore;
import com.garvato.core.mobilelive.MobileLiveDataCore;
import com.garvato.core.noble.NobleCore;
import com.garvato.core.CoreManager;
import com.garvato.core.parentsmode.ParentsModeCore;
import com.garvato.core.pcu.ITerminalChannelReportCore;
import com.garvato.core.pcu.PcuReportCore;
import com.garvato.core.personalinfocard.PersonalInfoCardCore;
import com.garvato.core.plugincenter.config.PluginCenterConfigCore;
import com.garvato.core.pluginsconfig.PluginConfigCore;

import java.util.ArrayList;

public class EntLiveCoreManager {

    private final static String TAG = "EntLiveCoreManager";

    /**
     * Set to true by initCore before the initializer runs, so later calls to initCore return at
     * once and the delayed task in init skips its call; nothing shown resets it.
     */
    private static boolean mInitCore = false;

    /**
     * Runs the data center and Y2A logger setup synchronously, then schedules a task on
     * YYTaskExecutor with a delay of 4 * 1000 = 4000 milliseconds.
     */
    public static void init() {
        Logger.info(TAG, "init()");
        initDataCenter();
        initY2ALogger();
        // Fall back to initializing the cores if nobody requested them within the delay
        YYTaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                Logger.info(TAG, "init() run mInitCore " + mInitCore);
                // initCore checks the flag again itself, so this test only spares the call and its
                // first log line when the cores were already set up.
                if (!mInitCore) {
                    initCore();
                }
            }
        }, 4 * 1000);
    }

    private static void initDataCenter() {
        // The data center is initialized with a new, empty list.
        DataCenter.INSTANCE.init(new ArrayList<>());
    }

    /**
     * Package-private entry for the core setup; a call that finds mInitCore already true logs,
     * returns and posts no event.
     */
    static void initCore() {
        Logger.info(TAG, "getCore() mInitCore = " + mInitCore);
        if (mInitCore) {
            return;
        }
        // Because the flag is set before initialize() runs, an exception thrown from the
        // initializer leaves it true and no later call retries.
        mInitCore = true;
        // The flavor annotations on the two initializer classes below tie the chat flavor to
        // LiteCoreInitializer and the primary and secondary flavors to FullCoreInitializer.
        ResourceUtils.getActual(CoreInitialize.class).initialize();
        Logger.info(TAG, "getCore() over");
        // Posted only after initialize() returns, so subscribers run after every requested core
        // has been obtained.
        EventCenter.getDefault().post(new EntLiveGetCoreEvent());
    }

    /**
     * The cast assumes the core registered for LiveUiCore also implements LiveTemplateApi;
     * otherwise it throws ClassCastException.
     */
    public static LiveTemplateApi getLiveTemplateFragment() {
        return (LiveTemplateApi) CoreManager.getCore(LiveUiCore.class);
    }

    private static void initY2ALogger() {
        Y2ALoggersImpl.init();
    }

    /**
     * Single-method contract with one implementation per flavor group, resolved and run by
     * initCore.
     */
    @SpdtExpect
    public interface CoreInitialize {
        void initialize();
    }

    /**
     * Requests only the channel core, the base core and seven other cores; each result is
     * discarded, so the calls are made solely for what CoreManager does on access.
     */
    @SpdtActual(flavors = ChatSpdtAnnotation.class)
    public static class LiteCoreInitializer implements CoreInitialize {
        @Override
        public void initialize() {
            CoreManager.getChannelCore();

            CoreManager.getBaseCore();
            CoreManager.getCore(MobileLiveCore.class);

            CoreManager.getCore(IBasicFunctionCore.class);
            CoreManager.getCore(ChatEmotionCore.class);
            CoreManager.getCore(BenchCore.class);
            CoreManager.getCore(PcuReportCore.class);
            CoreManager.getCore(ITerminalChannelReportCore.class);
            CoreManager.getCore(MediaCore.class);
        }
    }

    /**
     * Requests the channel core, the base core and a long list of other cores in a fixed order,
     * and between the private chat core and the gift core calls init() on CavalierCore; every
     * other return value is discarded.
     */
    @SpdtActual(flavors = {PrimarySpdtAnnotation.class, SecondarySpdtAnnotation.class})
    public static class FullCoreInitializer implements CoreInitialize {
        @Override
        public void initialize() {

            // CavalierCore is requested first, ahead of the channel and base cores, and again
            // later for its init() call.
            CoreManager.getCore(CavalierCore.class);
            CoreManager.getChannelCore();

            CoreManager.getBaseCore();
            CoreManager.getCore(OfficialChannelCore.class);
            CoreManager.getCore(MicCore.class);
            CoreManager.getCore(AudienceCore.class);
            CoreManager.getCore(ActMedalConfig.class);
            CoreManager.getCore(LianMaiCore.class);
            CoreManager.getCore(MobileLiveCore.class);
            CoreManager.getCore(MobileLiveDataCore.class);
            CoreManager.getCore(LiveVideoModule.class);
            CoreManager.getCore(MainVideoSiteHolder.class);

            CoreManager.getCore(ProfileBasicCore.class);

            CoreManager.getCore(IBasicFunctionCore.class);
            CoreManager.getCore(ProgramInfoCore.class);

            CoreManager.getCore(ChannelModeCore.class);

            CoreManager.getCore(ChatEmotionCore.class);
            CoreManager.getCore(ProgramInfoLayoutProvider.class);

            CoreManager.getCore(AdvertisementCore.class);
            CoreManager.getCore(BenchCore.class);
            CoreManager.getCore(PublicChatCore.class);
            CoreManager.getCore(PrivateChatCore.class);

            ((CavalierCore) CoreManager.getCore(CavalierCore.class)).init();
            // Cores from here on are requested after CavalierCore.init() has run.
            CoreManager.getCore(GiftCore.class);
            CoreManager.getCore(com.garvato.core.pay.IPayCore.class);
            CoreManager.getCore(ParentsModeCore.class);

            CoreManager.getCore(com.garvato.core.redpacket.RedPacketCore.class);
            CoreManager.getCore(ProxyCore.class);

            CoreManager.getCore(com.garvato.core.noble.NobleCore.class);
            CoreManager.getCore(com.garvato.core.turnchair.TurnChairCore.class);
            CoreManager.getCore(NobleCore.class);
            CoreManager.getCore(com.garvato.core.scenepacket.ScenePacketApi.class);
            CoreManager.getCore(ConfessionWallCore.class);
            CoreManager.getCore(PcuReportCore.class);
            CoreManager.getCore(ITerminalChannelReportCore.class);
            CoreManager.getCore(MediaCore.class);
            CoreManager.getCore(BroadcastCore.class);
            CoreManager.getCore(com.garvato.core.media.MediaMicFreeCore.class);
            CoreManager.getCore(ShareBroadcastCore.class);
            CoreManager.getCore(com.garvato.core.plugincenter.PluginCenterCore.class);

            CoreManager.getCore(PluginCenterConfigCore.class);

            CoreManager.getCore(BulletStateCore.class);

            CoreManager.getCore(PluginConfigCore.class);


            CoreManager.getCore(AnchorLunMaiAuthCore.class);
            CoreManager.getCore(PersonalInfoCardCore.class);
            CoreManager.getCore(com.garvato.core.webdialog.WebDialogCore.class);
            CoreManager.getCore(com.garvato.core.comfunctionnotice.FunctionNoticeCore.class);
            CoreManager.getCore(CommonConfigCore.class);
            CoreManager.getCore(com.yy.mobile.ui.commontip.core.CommonTipCore.class);

            CoreManager.getCore(com.garvato.core.slipchannel.ISlipChannelCore.class);
            CoreManager.getCore(com.garvato.core.mobilelive.IReplayCore.class);
        }
    }
}
