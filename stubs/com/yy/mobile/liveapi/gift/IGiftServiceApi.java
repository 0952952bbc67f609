package com.yy.mobile.liveapi.gift;

import android.app.Activity;

import com.garvato.core.gift.GiftConfigType;
import com.yy.mobile.liveapi.commonnotice.event.CommonNoticeEvent;

import java.util.List;
import java.util.Map;

/**
 * Stand-in for the host app's gift service API: what the live plug-in offers other plug-ins and
 * the host for gifts (external gift configs, sending, the gift panel, gift records). The plug-in
 * implements it and registers the implementation with the host's {@code CoreApiManager}.
 */
public abstract class IGiftServiceApi {

    /** States of the gift icon in the room. */
    public enum GiftIconState {
        arenaBlue,
        arenaRed,
        arenagiftbule,
        arenagiftred,
        gift,
        pkfirstcharge,
        pkgift,
        support
    }

    /** Replaces the external gift configs. */
    public abstract void setGiftConfigs(List<? extends ExternalGiftConfig> giftConfigs);

    /** Replaces ({@code update} false) or updates the external gift configs. */
    public abstract void setGiftConfigs(List<? extends ExternalGiftConfig> giftConfigs, boolean update);

    public abstract boolean isValidGiftConfig(ExternalGiftConfig giftConfig, GiftConfigType configType);

    /** Sends the protocol requests that the providers make. */
    public abstract void postProtoRequests(List<? extends ProtoRequestProvider> providerList);

    public abstract void sendGiftOrder(GiftOrderData orderData);

    public abstract void sendGiftCommand(GiftCommandData commandData);

    public abstract void sendGiftQuery(GiftQueryData queryData);

    public abstract void resetGiftState();

    public abstract List<ExternalFreeGiftConfig> getFreeGiftConfigs();

    public abstract List<ExternalPaidGiftConfig> getPaidGiftConfigs();

    public abstract List<ExternalPaidGiftConfig> getPaidGiftConfigsByGroup(String groupId);

    public abstract List<ExternalGiftConfig> getGiftConfigs(GiftConfigType configType);

    public abstract void updateGiftNum(GiftConfigType configType, int num);

    public abstract void refreshGiftPanel();

    public abstract void updateGiftPanel(Map<String, String> context, String freeCountdown);

    public abstract boolean hasGiftConfig(String fid);

    public abstract void postGiftIconState(GiftIconState state);

    public abstract void requestGiftRecords(int page, long uid, int type, int order, Map<String, String> context);

    public abstract void queryGiftRecords(Map<String, String> context);

    public abstract void cancelGiftDownload(String gifPath);

    public abstract boolean isGiftAvailable(int type);

    public abstract void prepareGiftDialog(Activity activity);

    public abstract void openGiftPanel();

    public abstract void closeGiftPanel();

    public abstract void sendGiftMessage(Map<String, String> map);

    public abstract void sendGiftData(int type, long value, int giftId, Map<String, String> extend);

    /** Parses the external gift configs last set again. */
    public abstract void reloadGiftConfigs();

    public abstract void setFreeGiftConfigs(List<ExternalFreeGiftConfig> freeGiftConfigs);

    /** Shows a common notice in the channels {@code cids}. */
    public abstract void sendCommonNotice(CommonNoticeEvent notice, List<Integer> cids);

    public abstract void releaseGiftResources();
}
