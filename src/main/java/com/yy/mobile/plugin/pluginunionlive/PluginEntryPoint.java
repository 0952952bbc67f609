package com.yy.mobile.plugin.pluginunionlive;

import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;

import com.duowan.mobile.main.kinds.KindMapSyringe;
import com.duowan.mobile.main.kinds.Kinds;
import com.example.configcenter.Publess;
import com.yy.config.CloseLoopTypeData$$Initializer;
import com.yy.config.IsShowDiamondTypeData$$Initializer;
import com.yy.config.LivePhoneTypeData$$Initializer;
import com.yy.config.ShareMiniProgramConfigData$$Initializer;
import com.yy.config.TeldaFenTypeData$$Initializer;
import com.yy.config.WallThumpTypeData$$Initializer;
import com.yy.config.WeekCardTypeData$$Initializer;
import com.yy.android.small.Small;
import com.yy.jsapi.JsApiModuleManager;
import com.garvato.core.jscallmethod.JsCallMethodCore;
import com.yy.mobile.ui.gift.js.GiftJsApi;
import com.garvato.core.CoreManager;
import com.yy.mobile.liveapi.plugins.IPluginRenderApi;
import com.yy.mobile.ylink.bridge.CoreApiManager;
import com.yy.mobile.yyapi.PluginRenderApi;
import com.yy.mobile.util.log.Logger;
import com.yy.mobile.ui.basicfunction.uicore.IBasicFunctionCore;
import com.yy.mobile.ui.basicfunction.uicore.IBasicFunctionCoreImpl;
import com.yy.mobile.ui.meidabasicvideoview.LiveVideoModule;
import com.yy.mobile.ui.meidabasicvideoview.LiveVideoModuleImpl;
import com.yy.mobile.ui.meidabasicvideoview.uicore.MainVideoSiteHolder;
import com.yy.mobile.ui.meidabasicvideoview.uicore.MainVideoSiteHolderImpl;
import com.yy.mobile.ui.livetemplateactivity.LiveTemplateApi;
import com.yy.mobile.ui.mobilelive.MobileLiveReplayActivity;
import com.yy.mobile.ui.swivelChair.SwivelChairActivity;
import com.yy.mobile.ui.utils.rest.ChannelRouteList;
import com.yy.mobile.ui.utils.rest.LikeLampRouteList;
import com.yy.mobile.ui.utils.rest.MobileLiveRouteList;
import com.yy.mobile.ui.utils.rest.SlideFunctionsApiProvider;
import com.yy.mobile.ui.utils.rest.TurnTableApiProvider;
import com.yy.mobile.ui.utils.rest.base.ApiRouter;
import com.yy.mobile.ui.ylink.LiveTemplateActivity;
import com.alibaba.android.arouter.core.PluginRouteLoader;
import com.alibaba.android.arouter.routes.ARouter$$PluginInitalizer$$pluginunionlive;
import com.yy.android.sniper.api.darts.DartsApi;
import com.yy.android.sniper.apt.darts.pluginunionlive$$$DartsFactory$$$proxy;

/**
 * The plug-in's entry point, named by {@code PluginEntryPointIndexer}: the host creates it and
 * calls {@link #start(Context)} once when it loads the plug-in. The start registers the plug-in's
 * bus, A/B kinds, cores, services and routes with the host, and the launch actions of
 * {@link BuildConfig#LAUNCH_MODE} with the host's plug-in framework, which hands them to
 * {@link #onAction(Intent, Context, ViewGroup)}.
 */
public final class PluginEntryPoint {

    private static final String TAG = "PluginEntryPoint";
    private static final String ACTION_GET_CORE = "ENT_GET_CORE";
    private static final String ACTION_LIVE_CORE = "ACTION_LIVE_CORE";
    private static final String ACTION_TURN_CHAIR = "LIVE_ACTION_TURN_CHAIR";
    private static final String ACTION_LIVE_ROOM = "START_ACTION_LIVE_ROOM";
    private static final String ACTION_REPLAY = "START_ACTION_REPLAY";
    private static final String KIND_SYRINGE_PREFIX = "com.duowan.mobile.kinds.KindMapSyringe$$";

    private boolean started;

    /** Registers the plug-in with the host; a second call does nothing. */
    public synchronized void start(Context context) {
        // Checked and set under the lock, so only the first call registers anything and nothing is
        // registered twice, even when calls race.
        if (started) {
            return;
        }
        started = true;
        Logger.info(TAG, "start " + BuildConfig.PLUGIN_NAME + " " + BuildConfig.VERSION_NAME);
        // Registered before the steps below, so binders made by them can already find the bus
        // through EventApi.
        PluginBus.INSTANCE.register();
        // Kinds and configs go in before the routes, services and cores below, so what those
        // create sees them already registered.
        injectKinds();
        registerConfigs();
        // The plug-in's route tables (/Live/Template, /Gift/Send, /SecondVideo/..., /TinyVideo/...)
        // go to the host's router; its Darts services (the extend-layout toggle, the PK and PK
        // activities cores, the noble warnings, the role module, ...) to the Darts look-up that
        // CoreManager asks; its URL routes (Channel/..., MobileLive/..., LikeLamp/...,
        // slideaction/...) to the URL router.
        PluginRouteLoader.load(new ARouter$$PluginInitalizer$$pluginunionlive());
        DartsApi.registerDartsFactory(new pluginunionlive$$$DartsFactory$$$proxy());
        registerUrlRoutes();
        // The play plug-ins' render API.
        CoreApiManager.getInstance().registerApi(IPluginRenderApi.class, new PluginRenderApi());
        // What the play plug-ins call: load/close plug-ins, their views, messages and settings.
        CoreApiManager.getInstance().registerApi(com.garvato.liveapi.plugincenter.PluginCenterApi.class,
                new com.yy.yyapi.PluginCenterApiImpl());
        // What other plug-ins call for gifts: external gift configs, sends, the gift panel, notices.
        CoreApiManager.getInstance().registerApi(com.yy.mobile.liveapi.gift.IGiftServiceApi.class,
                new com.yy.mobile.yyapi.GiftServiceApiImpl());
        // The slide panel's entries and red dots (the turntable's entry among them).
        CoreManager.registerCoreClass(IBasicFunctionCore.class, IBasicFunctionCoreImpl.class);
        // The live video area: the main site and mic card, and the second (linked) video's site.
        CoreManager.registerCoreClass(MainVideoSiteHolder.class, MainVideoSiteHolderImpl.class);
        CoreManager.registerCoreClass(LiveVideoModule.class, LiveVideoModuleImpl.class);
        // The room's touch state (clear screen, focus-screen mode) that the video overlays read.
        CoreManager.registerCoreClass(com.yy.mobile.ui.touch.uicore.TouchCore.class,
                com.yy.mobile.ui.touch.uicore.TouchCoreImpl.class);
        // The online-audience strip: the audience-list queries, and the joining of the strip with
        // the list view and the mic-queue popup.
        CoreManager.registerCoreClass(com.yy.mobile.ui.audience.uicore.AudienceCore.class,
                com.yy.mobile.ui.audience.uicore.AudienceCoreImpl.class);
        CoreManager.registerCoreClass(com.yy.mobile.ui.audience.uicore.AudienceUiCore.class,
                com.yy.mobile.ui.audience.uicore.AudienceUiCoreImpl.class);
        // The public chat's core: the welcome notice the live chat model sends on entering.
        CoreManager.registerCoreClass(com.yy.mobile.ui.publicchat.core.PublicChatCore.class,
                com.yy.mobile.ui.publicchat.core.PublicChatCoreImpl.class);
        // The JS methods of the "ui" and "data" modules that the room's web pages call.
        JsApiModuleManager.INSTANCE.addMethod();
        // The annotated JS methods (ui.loadGift), which the host's JS core finds by their @JsMethod.
        CoreManager.getCore(JsCallMethodCore.class).addJsApi(new GiftJsApi());
        // LAUNCH_MODE is comma-separated; for example, "ENT_GET_CORE,ACTION_LIVE_CORE" registers
        // two actions. Spaces are not trimmed, and an action with a stray space never matches in
        // onAction.
        for (String action : BuildConfig.LAUNCH_MODE.split(",")) {
            Small.registerAction(action, this::onAction);
        }
        // The noble-mall warning service (a Darts service): made now, as it registers the
        // noble-mall protocols and enables its UI queue when made.
        CoreManager.getCore(com.yy.live.module.noble.core.NobleCoreService.class);
        // Last, so that the cores it creates find everything above registered.
        EntLiveCoreManager.init();
    }

    /** Registers the plug-in's URL route lists with the URL router. */
    private static void registerUrlRoutes() {
        ApiRouter router = ApiRouter.getInstance();
        router.register(new ChannelRouteList());
        router.register(new MobileLiveRouteList());
        router.register(new LikeLampRouteList());
        router.register(new SlideFunctionsApiProvider());
        router.register(new TurnTableApiProvider());
    }

    /** Registers the plug-in's config-centre entries, so that the configs the host delivers reach them. */
    private static void registerConfigs() {
        Publess.register(new CloseLoopTypeData$$Initializer());
        Publess.register(new IsShowDiamondTypeData$$Initializer());
        Publess.register(new LivePhoneTypeData$$Initializer());
        Publess.register(new ShareMiniProgramConfigData$$Initializer());
        Publess.register(new TeldaFenTypeData$$Initializer());
        Publess.register(new WallThumpTypeData$$Initializer());
        Publess.register(new WeekCardTypeData$$Initializer());
    }

    /**
     * Injects the A/B kinds of the libraries named in {@link BuildConfig#KINDS_INJECT_NAME_ARRAY}
     * whose index is in this plug-in; the others belong to libraries the host injects itself.
     */
    private static void injectKinds() {
        // Each name is tried on its own. A missing syringe class only logs at debug level, and any
        // other reflection failure logs an error, so the loop always goes on to the next name.
        for (String name : BuildConfig.KINDS_INJECT_NAME_ARRAY) {
            try {
                // The class name is the prefix plus the name; for example, "live" gives
                // KindMapSyringe$$live.
                Kinds.inject((KindMapSyringe) Class.forName(KIND_SYRINGE_PREFIX + name).newInstance());
            } catch (ClassNotFoundException e) {
                Logger.debug(TAG, "no kinds of " + name + " here");
            } catch (ReflectiveOperationException e) {
                Logger.error(TAG, "cannot inject kinds of " + name, e);
            }
        }
    }

    /**
     * Answers one launch action of {@link BuildConfig#LAUNCH_MODE}: {@code ENT_GET_CORE} creates the
     * cores now; {@code ACTION_LIVE_CORE} creates them too and hands the host the plug-in's
     * {@link LiveTemplateApi} through its API registry; {@code LIVE_ACTION_TURN_CHAIR} opens the
     * swivel-chair game; {@code START_ACTION_LIVE_ROOM} opens the live room and
     * {@code START_ACTION_REPLAY} the replay, each with the action's extras.
     */
    void onAction(Intent intent, Context context, ViewGroup container) {
        // Any action not matched below is logged and otherwise ignored.
        String action = intent.getAction();
        Logger.info(TAG, "action " + action);
        if (ACTION_GET_CORE.equals(action)) {
            // This only creates the cores; nothing is handed to the host's API registry.
            EntLiveCoreManager.initCore();
        } else if (ACTION_LIVE_CORE.equals(action)) {
            EntLiveCoreManager.initCore();
            // After initCore, so the fragment registered as LiveTemplateApi comes from the cores
            // just created.
            CoreApiManager.getInstance().registerApi(LiveTemplateApi.class, EntLiveCoreManager.getLiveTemplateFragment());
        } else if (ACTION_TURN_CHAIR.equals(action)) {
            // The swivel-chair game opens once: not while its page is already up.
            if (!SwivelChairActivity.isCreateTurnChairAttachedActivity) {
                Intent start = new Intent(context, SwivelChairActivity.class);
                // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a
                // context that is not an activity.
                if (!(context instanceof android.app.Activity)) {
                    start.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(start);
            }
        } else if (ACTION_LIVE_ROOM.equals(action) || ACTION_REPLAY.equals(action)) {
            // The replay action opens the replay page, and the live-room action opens the template
            // room.
            Intent start = new Intent(context, ACTION_REPLAY.equals(action)
                    ? MobileLiveReplayActivity.class : LiveTemplateActivity.class);
            // Extras are copied as they stand, so the caller's keys reach the target page
            // unchanged; an intent without extras adds none.
            if (intent.getExtras() != null) {
                start.putExtras(intent.getExtras());
            }
            if (!(context instanceof android.app.Activity)) {
                start.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(start);
        }
    }
}
