/*
 * Implements the public gift API for other modules as a thin facade. Configuration calls go to the
 * GiftConfigParser singleton, sending and panel calls go to GiftCore or GiftCoreService from
 * CoreManager, resource checks go to GiftResourceLoader, and notices go to NoticeProxy. Internal
 * config items are copied into the external types before they are returned. Through the generated
 * binder, the plugin-bus events for config fetched and config updated are re-posted on the default
 * EventCenter as GiftConfigStateEvent codes 0 and 1. onEventBind must run before either bus event
 * reaches this object.
 */
package com.yy.mobile.yyapi;

import android.app.Activity;

import com.duowan.mobile.entlive.events.FreeGiftConfigUpdateEvent;
import com.duowan.mobile.entlive.events.GiftConfigGetEvent;
import com.duowan.mobile.entlive.events.GiftConfigUpdateEvent;
import com.duowan.mobile.entlive.events.GiftIconStateEvent;
import com.yy.android.sniper.annotation.inject.BusEvent;
import com.yy.android.sniper.api.event.EventBinder;
import com.yy.android.sniper.api.event.EventCompat;
import com.yy.mobile.EventCenter;
import com.yy.mobile.liveapi.commonnotice.event.CommonNoticeEvent;
import com.yy.mobile.liveapi.gift.ExternalFreeGiftConfig;
import com.yy.mobile.liveapi.gift.ExternalGiftConfig;
import com.yy.mobile.liveapi.gift.ExternalPaidGiftConfig;
import com.yy.mobile.liveapi.gift.IGiftServiceApi;
import com.yy.mobile.liveapi.gift.ProtoRequestProvider;
import com.yy.mobile.liveapi.gift.GiftConfigStateEvent;
import com.yy.mobile.liveapi.gift.GiftQueryData;
import com.yy.mobile.liveapi.gift.GiftOrderData;
import com.yy.mobile.liveapi.gift.GiftCommandData;
import com.yy.mobile.plugin.main.events.ProtoRequestEvent;
import com.yy.mobile.plugin.pluginunionlive.PluginBus;
import com.yy.mobile.ui.gift.GiftUIClientController;
import com.yy.mobile.ui.gift.core.GiftCoreService;
import com.yy.mobile.util.log.Logger;
import com.yy.mobile.util.StringUtils;
import com.garvato.core.Proxy.NoticeProxy;
import com.garvato.core.ent.protos.ProtoRequest;
import com.garvato.core.gift.GiftConfigItemBase;
import com.garvato.core.gift.GiftConfigParser;
import com.garvato.core.gift.GiftConfigType;
import com.garvato.core.gift.GiftResourceLoader;
import com.garvato.core.gift.GiftCore;
import com.garvato.core.CoreManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

/**
 * 对外API - Service 实现类 - 礼物模块
 */
public class GiftServiceApiImpl extends IGiftServiceApi implements EventCompat {
    private static final String TAG = "GiftServiceApiImpl";

    /**
     * The last list given to setGiftConfigs, kept so reloadGiftConfigs can parse it again. It is
     * null until the first call.
     */
    List<? extends ExternalGiftConfig> giftConfigs;

    public GiftServiceApiImpl() {
        // Registers this instance as a CoreManager client when it is built.
        CoreManager.addClient(this);
    }

    //region ====== EventBind ==============================================================
    private EventBinder eventBinder;

    @Override
    public void onEventBind() {
        // The binder is created once and reused, and its own compareAndSet makes repeated
        // onEventBind calls harmless while bound.
        if (eventBinder == null) {
            eventBinder = new GiftServiceApiImpl$$EventBinder();
        }
        eventBinder.bindEvent(this);
    }

    @Override
    public void onEventUnBind() {
        // Unbinding before any bind does nothing.
        if (eventBinder != null) {
            eventBinder.unBindEvent();
        }
    }
    //endregion

    @Override
    public void setGiftConfigs(List<? extends ExternalGiftConfig> giftConfigs) {
        // The single-argument form always parses with update set to false.
        setGiftConfigs(giftConfigs, false);
    }

    @Override
    public void setGiftConfigs(List<? extends ExternalGiftConfig> giftConfigs, boolean update) {
        // The reference is stored before parsing, so reloadGiftConfigs can replay the same list
        // later.
        this.giftConfigs = giftConfigs;
        GiftConfigParser.getInstance().parseExternalConfigs(giftConfigs, update);
    }

    @Override
    public boolean isValidGiftConfig(ExternalGiftConfig giftConfig, GiftConfigType configType) {
        return GiftConfigParser.getInstance().isValidConfig(giftConfig, configType);
    }

    @Override
    public void postProtoRequests(List<? extends ProtoRequestProvider> providerList) {
        // A null or empty list returns at once without posting.
        if (providerList == null || providerList.isEmpty()) {
            return;
        }

        for (ProtoRequestProvider data : providerList) {
            ProtoRequest request = data.getRequest();
            // Providers whose request is null are skipped. Each remaining request is posted as its
            // own ProtoRequestEvent, in list order.
            if (request != null) {
                EventCenter.getDefault().post(new ProtoRequestEvent(request));
            }
        }
    }

    @Override
    public void sendGiftOrder(GiftOrderData orderData) {
        CoreManager.getCore(GiftCore.class).sendGiftOrder(orderData);
    }

    @Override
    public void sendGiftCommand(GiftCommandData commandData) {
        CoreManager.getCore(GiftCore.class).sendGiftCommand(commandData);
    }

    @Override
    public void sendGiftQuery(GiftQueryData queryData) {
        CoreManager.getCore(GiftCore.class).sendGiftQuery(queryData);
    }

    @Override
    public void resetGiftState() {
        CoreManager.getCore(GiftCore.class).resetGiftState();
    }

    @Override
    public List<ExternalFreeGiftConfig> getFreeGiftConfigs() {
        GiftCore giftCore = CoreManager.getCore(GiftCore.class);
        // Free configs come from GiftCore's pack, whereas paid configs below are read from
        // GiftConfigParser.
        GiftConfigParser.FreeGiftConfigPack freeGiftConfigPack = giftCore.getFreeGiftConfigPack();

        List<ExternalFreeGiftConfig> result = new ArrayList<>();

        List<GiftConfigParser.FreeGiftConfigItem> itemsList = freeGiftConfigPack.getItems();
        // A null or empty item list yields an empty list, never null.
        if (itemsList == null || itemsList.isEmpty()) {
            return result;
        }

        ExternalFreeGiftConfig externalFreeGiftConfig;
        for (GiftConfigParser.FreeGiftConfigItem item: itemsList) {
            externalFreeGiftConfig = toExternalFreeGiftConfig(item);
            // The converter returns null only for a null item, so null entries in the pack are
            // dropped from the result.
            if (externalFreeGiftConfig != null) {
                result.add(externalFreeGiftConfig);
            }
        }

        return result;
    }

    @Override
    public List<ExternalPaidGiftConfig> getPaidGiftConfigs() {
        List<GiftConfigParser.PaidGiftConfigItem> paidGiftConfigs = GiftConfigParser.getInstance().getPaidGiftConfigs();
        List<ExternalPaidGiftConfig> results = new ArrayList<>();

        ExternalPaidGiftConfig config;
        for (GiftConfigParser.PaidGiftConfigItem item : paidGiftConfigs) {
            // Copies eight fields into a new external object for each item, so callers get
            // independent objects, not parser internals.
            config = new ExternalPaidGiftConfig();
            config.isBig = item.isBig;
            config.price = item.price;
            config.gifPath = item.gifPath;
            config.grade = item.grade;
            config.description = item.description;
            config.iconPath = item.iconPath;
            config.name = item.name;
            config.type = item.type;
            results.add(config);
        }

        return results;
    }

    @Override
    public List<ExternalPaidGiftConfig> getPaidGiftConfigsByGroup(String groupId) {
        // A null or empty group id returns null, not an empty list, unlike getPaidGiftConfigs.
        if (StringUtils.isEmpty(groupId)) {
            return null;
        }
        List<GiftConfigParser.PaidGiftConfigItem> paidGiftConfigs = GiftConfigParser.getInstance().getPaidGiftItems(groupId);
        List<ExternalPaidGiftConfig> results = new ArrayList<>();

        ExternalPaidGiftConfig config;
        for (GiftConfigParser.PaidGiftConfigItem item : paidGiftConfigs) {
            config = new ExternalPaidGiftConfig();
            config.isBig = item.isBig;
            config.price = item.price;
            config.gifPath = item.gifPath;
            config.grade = item.grade;
            config.description = item.description;
            config.iconPath = item.iconPath;
            config.name = item.name;
            config.type = item.type;
            results.add(config);
        }

        return results;
    }

    @Override
    public List<ExternalGiftConfig> getGiftConfigs(GiftConfigType configType) {
        List<GiftConfigItemBase> configItemList = GiftConfigParser.getInstance().getGiftConfigs(configType);

        // When StringUtils.isEmpty reports the parser list empty, callers get null rather than an
        // empty list.
        if (StringUtils.isEmpty(configItemList)) {
            return null;
        }

        List<ExternalGiftConfig> giftConfigs = new ArrayList<>(configItemList.size());

        GiftConfigItemBase itemBase;
        for (GiftConfigItemBase item : configItemList ) {
            itemBase = item;
            // Only items that implement ConvertibleItem are converted. Others are skipped
            // silently, so the result can be shorter than the parser list.
            if (itemBase instanceof GiftConfigParser.ConvertibleItem) {

                GiftConfigParser.ConvertibleItem giftItem;
                giftItem = (GiftConfigParser.ConvertibleItem) itemBase;
                giftConfigs.add(giftItem.toExternal());
            }
        }

        return giftConfigs;
    }

    @Override
    public void updateGiftNum(GiftConfigType configType, int num) {
        GiftConfigParser.getInstance().updateGiftNum(configType, num);
    }

    @Override
    public void refreshGiftPanel() {
        ((GiftCore) CoreManager.getCore(GiftCore.class)).refreshGiftPanel();
    }

    @Override
    public void updateGiftPanel(Map<String, String> context, String freeCountdown) {
        ((GiftCore) CoreManager.getCore(GiftCore.class)).updateGiftPanel(context, freeCountdown);
    }

    @Override
    public boolean hasGiftConfig(String fid) {
        // Reports only whether the resource loader already holds this fid.
        return GiftResourceLoader.getInstance().isLoaded(fid);
    }

    @Override
    public void postGiftIconState(IGiftServiceApi.GiftIconState state) {
        EventCenter.getDefault().post(new GiftIconStateEvent(state));
    }

    @Override
    public void requestGiftRecords(int page, long uid, int type, int order, Map<String, String> context) {
        ((GiftCore) CoreManager.getCore(GiftCore.class)).requestGiftRecords(page, uid, type, order, context);
    }

    @Override
    public void queryGiftRecords(Map<String, String> context) {
        ((GiftCore) CoreManager.getCore(GiftCore.class)).queryGiftRecords(context);
    }

    @Override
    public void cancelGiftDownload(String gifPath) {
        // An empty path returns. Otherwise the loader's task for that path is cancelled.
        if (StringUtils.isEmpty(gifPath)) {
            return;
        }
        GiftResourceLoader.getInstance().getTask(gifPath).cancel();
    }

    @Override
    public boolean isGiftAvailable(int type) {
        return GiftConfigParser.getInstance().isGiftAvailable(type);
    }

    @Override
    public void prepareGiftDialog(Activity activity) {
        // Ensures a controller exists for this activity, which openGiftPanel and closeGiftPanel
        // need before they do anything.
        GiftUIClientController.getOrCreate(activity);
    }

    /**
     * Hides the open dialogs and opens the gift panel; does nothing when no controller exists
     * yet. prepareGiftDialog creates one.
     */
    @Override
    public void openGiftPanel() {
        if (GiftUIClientController.hasInstance()) {
            GiftUIClientController.getInstance().hideDialogs();
            ((GiftCoreService) CoreManager.getCore(GiftCoreService.class)).showGiftPanel();
        }
    }

    @Override
    public void closeGiftPanel() {
        if (GiftUIClientController.hasInstance()) {
            // Closing releases the whole controller. After this, openGiftPanel does nothing until
            // prepareGiftDialog runs again.
            GiftUIClientController.getInstance().release();
        }
    }

    @Override
    public void sendGiftMessage(Map<String, String> map) {
        CoreManager.getCore(GiftCore.class).sendGiftMessage(map);
    }

    @Override
    public void sendGiftData(int type, long value, int giftId, Map<String, String> extends1) {
        CoreManager.getCore(GiftCore.class).sendGiftData(type, value, giftId, extends1);
    }

    @Override
    public void reloadGiftConfigs() {
        // Before the first setGiftConfigs there is nothing to reload. After it, the stored list is
        // parsed again with update set to false.
        if (giftConfigs != null) {
            setGiftConfigs(giftConfigs);
        }
    }

    // region ====== Event ======================================================

    /**
     * 将 GiftConfigParser.FreeGiftConfigItem 类型转换为  ExternalFreeGiftConfig 类型
     *
     * @return 转换后的 ExternalFreeGiftConfig 类型
     */
    private ExternalFreeGiftConfig toExternalFreeGiftConfig(GiftConfigParser.FreeGiftConfigItem freeGiftConfigItem) {
        if (freeGiftConfigItem == null) {
            return null;
        }

        // The type goes into the constructor and is copied again below. The business value is
        // mapped through Business.get, while every other field is copied as is.
        ExternalFreeGiftConfig result = new ExternalFreeGiftConfig(freeGiftConfigItem.getType());
        result.type = freeGiftConfigItem.type;
        result.name = freeGiftConfigItem.name;
        result.iconPath = freeGiftConfigItem.iconPath;
        result.gifPath = freeGiftConfigItem.gifPath;
        result.grade = freeGiftConfigItem.grade;
        result.description = freeGiftConfigItem.description;
        result.num = freeGiftConfigItem.num;
        result.countDown = freeGiftConfigItem.countDown;
        result.isCountDown = freeGiftConfigItem.isCountDown;
        result.price = freeGiftConfigItem.price;
        result.isAvaliable = freeGiftConfigItem.isAvaliable;
        result.business = GiftConfigParser.FreeGiftConfigItem.Business.get(freeGiftConfigItem.business);
        result.orderId = freeGiftConfigItem.orderId;
        result.freezeMsg = freeGiftConfigItem.freezeMsg;

        return result;
    }

    /**
     * 礼物配置拉取完成事件
     *
     * @see GiftConfigStateEvent
     */
    @BusEvent(busType = 1, busName = "plugin_pluginunionlive")
    public void onGiftConfigGet(GiftConfigGetEvent event) {
        dispatchGiftConfigGet();
    }

    /**
     * 分发：礼物配置拉取完成事件
     *
     * @see GiftConfigStateEvent
     * @see #onGiftConfigGet(GiftConfigGetEvent)
     */
    public void dispatchGiftConfigGet() {
        Logger.debug(TAG, "onGiftConfigGet()");
        // Code 0 marks config fetched. dispatchGiftConfigUpdate posts code 1 for the same event
        // class.
        EventCenter.getDefault().post(new GiftConfigStateEvent(0));
    }

    /**
     * 礼物配置更新事件
     *
     * @see GiftConfigUpdateEvent
     */
    @BusEvent(busType = 1, busName = "plugin_pluginunionlive")
    public void onGiftConfigUpdate(GiftConfigUpdateEvent event) {
        dispatchGiftConfigUpdate();
    }

    /**
     * 分发：礼物配置更新事件
     *
     * @see GiftConfigStateEvent
     * @see #onGiftConfigUpdate(GiftConfigUpdateEvent)
     */
    public void dispatchGiftConfigUpdate() {
        Logger.debug(TAG, "onGiftConfigUpdate()");
        // Code 1 marks config updated, which lets listeners of GiftConfigStateEvent tell it apart
        // from the fetch code 0.
        EventCenter.getDefault().post(new GiftConfigStateEvent(1));
    }

    //endregion Event

    @Override
    public void setFreeGiftConfigs(@Nullable List<ExternalFreeGiftConfig> externalFreeGiftConfigList) {
        //转换
        List<GiftConfigParser.FreeGiftConfigItem> giftConfigItems = null;
        // A null input leaves the list null, and the event carries null rather than an empty list.
        // Each external item is converted through fromExternal into a fresh parser item.
        if (externalFreeGiftConfigList != null) {
            giftConfigItems = new ArrayList<>(externalFreeGiftConfigList.size());
            GiftConfigParser.FreeGiftConfigItem item;
            for (ExternalFreeGiftConfig externalFreeGiftConfigItem : externalFreeGiftConfigList) {
                item = new GiftConfigParser.FreeGiftConfigItem();
                item.fromExternal(externalFreeGiftConfigItem);
                giftConfigItems.add(item);
            }
        }

        //发送事件
        FreeGiftConfigUpdateEvent event = new FreeGiftConfigUpdateEvent(giftConfigItems);
        // This event goes to PluginBus, not to the default EventCenter that the other posts in
        // this class use.
        PluginBus.INSTANCE.get().post(event);
    }

    @Override
    public void sendCommonNotice(CommonNoticeEvent commonNoticeItem, List<Integer> cids) {
        // Notice sending goes to the NoticeProxy singleton.
        NoticeProxy.getInstance().sendNotice(commonNoticeItem, cids);
    }

    @Override
    public void releaseGiftResources() {
        // Releases NoticeProxy state only. Gift panel and config state are untouched here.
        NoticeProxy.getInstance().release();
    }
}
