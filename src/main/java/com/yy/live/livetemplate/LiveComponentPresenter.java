/*
 * Builds the live module manager, feeds it the component's lifecycle, and reacts to channel,
 * mic-card, link-mic, gift and module add, remove and visibility events. onCreate binds events,
 * then creates the module context and manager and attaches them. LiveComponent later supplies the
 * container through attachModuleView, which starts the modules. Resume, pause, stop, save, hide
 * and orientation calls reach the manager only when it exists. Module events name a module by its
 * simple class name, which findModuleClassName maps to a configured full class name before posting
 * to ELModulesManager or the plugin bus.
 */
package com.yy.live.livetemplate;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.duowan.mobile.entlive.events.AddComponentEvent;
import com.duowan.mobile.entlive.events.MicCardQueryEvent;
import com.duowan.mobile.entlive.events.RemoveComponentEvent;
import com.duowan.mobile.entlive.events.SetComponentVisibilityEvent;
import com.yy.android.sniper.annotation.inject.BusEvent;
import com.yy.android.sniper.api.event.EventBinder;
import com.yy.android.sniper.api.event.EventCompat;
import com.yy.entlivedata.EntLiveDataManager;
import com.yy.live.basic.ELModudleConfig;
import com.yy.live.basic.LiveComponentNames;
import com.yy.live.basic.module.event.BaseModuleEvent;
import com.yy.live.basic.module.event.ModuleGoneEvent;
import com.yy.live.basic.module.event.ModuleInvisibleEvent;
import com.yy.live.basic.module.event.ModuleVisibleEvent;
import com.yy.live.basic.module.management.ELModuleContext;
import com.yy.live.basic.module.management.ELModulesManager;
import com.yy.live.basic.module.management.LiveModuleManager;
import com.yy.mobile.mvp.BasePresenter;
import com.yy.mobile.plugin.main.events.JoinChannelSuccessEvent;
import com.yy.mobile.plugin.main.events.LianMaiSwitchEvent;
import com.yy.mobile.plugin.pluginunionlive.PluginBus;
import com.yy.mobile.ui.lianmai.LianMainComponent;
import com.yy.mobile.ui.meidabasicvideoview.uicore.MainVideoSiteHolder;
import com.yy.mobile.ui.utils.dialog.DialogLinkManager;
import com.yy.mobile.util.StringUtils;
import com.yy.mobile.ylink.bridge.CoreApiManager;
import com.yy.mobile.ylink.bridge.coreapi.BasicFunctionApi;
import com.garvato.core.EnvUriSetting;
import com.garvato.core.channel.ChannelInfo;
import com.garvato.core.channel.ChannelState;
import com.garvato.core.channel.miccard.MicCardCore;
import com.garvato.core.channel.userinterfaceQueue.UserInterfaceQueue;
import com.garvato.core.gift.SendGiftChangeEvent;
import com.garvato.core.lianmai.LianMaiCore;
import com.garvato.core.CoreManager;
import com.garvato.core.mobilelive.WebUrlConstants;

public class LiveComponentPresenter extends BasePresenter<ILiveComponentMvpView> implements EventCompat {

    /**
     * Created in onCreate, this holds the component and saved state, and after attachModuleView
     * also the view container for the modules.
     */
    private ELModuleContext moduleContext;
    /**
     * Manager for LIVE_COMPONENT_CLASS, created once and kept if onCreate runs again. Every
     * forwarding method checks it for null.
     */
    private LiveModuleManager module;
    /**
     * Created lazily on the first bind and kept so onEventUnBind can release the subscriptions.
     */
    private EventBinder eventBinder;


    /**
     * 绑定EventBus
     */
    @Override
    public void onEventBind() {
        if (eventBinder == null) {
            eventBinder = new LiveComponentPresenter$$EventBinder();
        }
        eventBinder.bindEvent(this);
    }

    /**
     * 解除绑定EventBus
     */
    @Override
    public void onEventUnBind() {
        if (null != eventBinder) {
            eventBinder.unBindEvent();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onEventBind();
        //请求最新的数据
        MicCardCore micCardCore = CoreManager.getCore(MicCardCore.class);
        String card = micCardCore.getCardImage();
        ((MainVideoSiteHolder) CoreManager.getCore(MainVideoSiteHolder.class)).loadImage(card, card, ImageView.ScaleType.FIT_CENTER);

        WebUrlConstants.setEnvUri(EnvUriSetting.getUriSetting());

        moduleContext = new ELModuleContext();
        // getView must already be attached here, because the component is read from it.
        moduleContext.setComponent(getView().getComponent());
        moduleContext.setSavedState(savedInstanceState);

        // An existing manager is reused, but a fresh context is built and attached on every
        // onCreate.
        if (module == null) {
            module = ELModulesManager.create(LiveComponentNames.LIVE_COMPONENT_CLASS);
        }
        module.attach(moduleContext);
        // The host may have joined before it opened the room: the room counts from its opening then.
        if (CoreManager.getChannelCore().getChannelState() == ChannelState.In_Channel) {
            // Builds a join event from the current channel info and calls the handler directly
            // rather than through the bus.
            onJoinChannelSuccess(new JoinChannelSuccessEvent(CoreManager.getChannelCore().getCurrentChannelInfo()));
        }
    }


    public void attachModuleView(ViewGroup view) {
        // Without a context, because onCreate has not run, the container is not stored and the
        // modules are not started.
        if (moduleContext != null) {
            moduleContext.setContainer(view);
        }
        if (module != null && moduleContext != null) {
            module.onStart();
        }
    }

    public void saveModuleState(Bundle outState) {
        if (module != null) {
            module.onSaveInstanceState(outState);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (module != null) {
            module.onStop();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (module != null) {
            module.onResume();
        }

        // Sets a flag on the basic-function API while this component is resumed, and onPause
        // clears it. Both steps are skipped when the API is not registered.
        BasicFunctionApi core = CoreApiManager.getInstance().getApi(BasicFunctionApi.class);
        if (null != core) {
            core.setIsInLiveComponentDataHolder(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (module != null) {
            module.onPause();
        }
        BasicFunctionApi core = CoreApiManager.getInstance().getApi(BasicFunctionApi.class);
        if (null != core) {
            core.setIsInLiveComponentDataHolder(false);
        }
    }

    /**
     * Called from LiveComponent.onDestroyView. Only the module views are torn down; the manager
     * field is kept.
     */
    public void detachModule() {
        if (module != null) {
            module.onDestroyView();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        UserInterfaceQueue.reset();
        onEventUnBind();
    }

    /**
     * The component was shown ({@code true}) or hidden; its modules are told.
     */
    public void notifyVisibilityChanged(boolean visible) {
        if (module != null) {
            module.onVisibilityChanged(visible);
        }
    }

    public void notifyOrientationChanged(boolean isLandscape) {
        if (module != null) {
            module.notifyOrientationChanged(isLandscape);
        }
    }

    /**
     * 频道进房成功后得回调，记录频道topSid，并为这个频道重新开始直播间数据统计
     */

    @BusEvent(sync = true)
    public void onJoinChannelSuccess(JoinChannelSuccessEvent event) {
        ChannelInfo info = event.getChannelInfo();
        // 存放频道topSid
        LiveComponent.HIIDO_CHANNEL_PROPERTY.putString("key1", String.valueOf(info.topSid));
        // Resetting before starting means the room statistics count from this join, including the
        // join replayed from onCreate.
        EntLiveDataManager.getInstance().reset();
        EntLiveDataManager.getInstance().startRecording();
    }

    /**
     * 麦卡通知
     */
    @BusEvent(sync = true, busType = 1, busName = "plugin_pluginunionlive")
    public void onQueryMicCard(MicCardQueryEvent event) {
        //请求最新的数据
        if (CoreManager.getChannelCore().getChannelState() == ChannelState.In_Channel) {
            // The card is reloaded only while in a channel; the same event outside a channel does
            // nothing.
            MicCardCore micCardCore = CoreManager.getCore(MicCardCore.class);
            String card = micCardCore.getCardImage();
            ((MainVideoSiteHolder) CoreManager.getCore(MainVideoSiteHolder.class)).loadImage(card, card, ImageView.ScaleType.FIT_CENTER);
        }
    }

    /**
     * 主播打开连麦：有连麦权限的观众可以申请连麦（连麦关闭时申请框自行关闭）
     */
    @BusEvent(sync = true)
    public void onLianMaiSwitchChanged(LianMaiSwitchEvent event) {
        // A dialog is shown only when the switch opens, the user has link-mic permission, and no
        // fragment already holds the tag, so repeated open events do not stack dialogs.
        FragmentManager manager = getView().getComponent().getChildFragmentManager();
        if (event.isOpen() && CoreManager.getCore(LianMaiCore.class).hasLianMaiAuth()
                && manager.findFragmentByTag("LianMainComponent") == null) {
            LianMainComponent.newInstance().show(manager, "LianMainComponent");
        }
    }

    @BusEvent(sync = true, busType = 1, busName = "plugin_pluginunionlive")
    public void showSendGiftChangeDialog(SendGiftChangeEvent sendGiftChangeEvent) {
        getView().getLinkDialogManager().showOkDialog("送礼对象发生改变，请确认\n是否为当前用户送礼", "确定", false, false, new DialogLinkManager.OkDialogListener() {
            @Override
            public void onOk() {

            }
        });
    }

    @BusEvent(sync = true)
    public void onRemoveComponent(RemoveComponentEvent event) {
        int activityId = event.getActivityId();
        String name = event.getModuleName();
        String moduleName;
        // Events meant for another activity are dropped: the event's activity id must equal the
        // view's activity context.
        if (activityId != getView().getActivityContext()) return;
        if (!StringUtils.isEmpty(name)) {
            // A name with no configured module resolves to null and is ignored, so no removal is
            // posted.
            moduleName = findModuleClassName(name);
            if (!StringUtils.isEmpty(moduleName)) {
                ELModulesManager.postRemoveModule(LiveComponentNames.LIVE_COMPONENT_CLASS, moduleName);
            }
        }
    }

    @BusEvent(sync = true)
    public void onAddComponent(AddComponentEvent event) {
        int activityId = event.getActivityId();
        String name = event.getModuleName();
        String moduleName;
        // Same filtering as onRemoveComponent, but an add request is posted instead.
        if (activityId != getView().getActivityContext()) return;
        if (!StringUtils.isEmpty(name)) {
            moduleName = findModuleClassName(name);
            if (!StringUtils.isEmpty(moduleName)) {
                ELModulesManager.postAddModule(LiveComponentNames.LIVE_COMPONENT_CLASS, moduleName);
            }
        }

    }

    /**
     * Linear search of the configured full class names by simple name. For example,
     * "com.a.FooModule" splits after its last dot into "FooModule"; if that matches name, the full
     * string is returned. Entries with no dot, a leading dot or a trailing dot are skipped. The
     * first match wins, and null means no match or an empty name.
     */
    private String findModuleClassName(String name) {
        if (!StringUtils.isEmpty(name)) {
            String[] elModules = ELModudleConfig.elModules.moduleClassNames;

            for (int i = 0; i < elModules.length; i++) {
                String moduleClassName = elModules[i];
                int index = moduleClassName.lastIndexOf(".");
                String moduleName;
                if (index <= 0) continue;
                moduleName = moduleClassName.substring(index + 1);
                if (StringUtils.isEmpty(moduleName)) continue;
                if (StringUtils.isEqual(moduleName, name)) {
                    return moduleClassName;
                }
            }
        }
        return null;
    }

    @BusEvent(sync = true)
    public void onSetComponentVisibility(SetComponentVisibilityEvent event) {
        int activityId = event.getActivityId();
        String name = event.getModuleName();
        String moduleName;
        int visibility = event.getVisibility();
        if (activityId != getView().getActivityContext()) return;
        if (!StringUtils.isEmpty(name)) {
            moduleName = findModuleClassName(name);
            if (StringUtils.isEmpty(moduleName)) {
                return;
            }

            // 0: visible, 1: invisible, 2: gone
            BaseModuleEvent targetEvent = null;
            // Any visibility value other than 0, 1 or 2 leaves targetEvent null, so nothing is
            // posted.
            if (visibility == 0) {
                targetEvent = new ModuleVisibleEvent();
            } else if (visibility == 1) {
                targetEvent = new ModuleInvisibleEvent();
            } else if (visibility == 2) {
                targetEvent = new ModuleGoneEvent();
            }
            if (targetEvent != null) {
                // The event is addressed to the named module inside the live component and is sent
                // on the plugin bus, not through ELModulesManager.
                targetEvent.setTarget(LiveComponentNames.LIVE_COMPONENT_CLASS, moduleName);
                PluginBus.INSTANCE.get().post(targetEvent);
            }
        }

    }

}
