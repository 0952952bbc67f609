package com.garvato.core.gift;

/**
 * Stand-in for the host app's GiftCore.
 */
public interface GiftCore {

    boolean checkBuyWallThumpGift();

    void clearData();

    void clearGiftBagTip();

    /** The user's free (package) gifts as the host holds them. */
    GiftConfigParser.FreeGiftConfigPack getFreeGiftConfigPack();

    /** The free-gift timer of the room, or null before the host has one. */
    FreeGiftTimeInfo getFreeGiftTimeInfo();

    com.garvato.core.gift.GiftConfigParser getGiftConfigParser();

    /** The room's gift data. */
    GiftData getGiftData();

    /** The gift guide's settings and progress for the user, or null before the host has them. */
    GiftCoreImpl.GuidInfo getGiftGuildInfo();

    GiftRecorder getGiftRecorder();

    int getGiftState();

    long getLastGuildTime();

    /** The stream-light manager: the receiving side of gift broadcasts for the stream light. */
    StreamLightManager getStreamLightManager();

    boolean hasPackageGifts();

    boolean isAnimating();

    boolean isGiftEnabled(String name, int kind);

    boolean isGiftPanelShowing();

    boolean isGiftShowing();

    boolean isGuidBlocked();

    void onGiftBagTabSelected();

    void queryBalance();

    void queryGiftConfig();

    void queryGiftRecords(java.util.Map<String, String> context);

    void queryPackageGifts();

    void refreshGiftConfig();

    void refreshGiftPanel();

    void requestGiftRecords(int page, long uid, int type, int order, java.util.Map<String, String> context);

    void resetGiftState();

    void resetGifts();

    void resetGuildCount();

    void sendGift(int type, long uid, int count, int batchId, java.util.Map<String, String> extraInfo);

    /**
     * Sends paid gift {@code type} x {@code count} to {@code uid} in batch {@code batchId}; the
     * stream gives whether the server accepted it.
     */
    io.reactivex.Observable<Boolean> sendPaidGift(int type, long uid, int count, int batchId);

    void sendGiftCommand(int type, long uid, int batchId);

    void sendGiftData(int type, long value, int giftId, java.util.Map<String, String> extend);

    void sendGiftMessage(java.util.Map<String, String> map);

    void setExtendInfo(java.util.Map<String, String> extendInfo);

    void setInChannel(boolean inChannel);

    void setLastGuildTime(long lastGuildTime);

    void setSendGiftExtra(Object sendGiftExtra);

    void setUseBiDong(boolean useBiDong);

    void showChargePanel();

    void showGiftPanel(Object a0);

    void updateGiftPanel(java.util.Map<String, String> context, String freeCountdown);

    void updateGuildInfo(int a0, int stage, int sentCount);

    /** Sends a free gift {@code type} x {@code count} to {@code uid}. */
    void sendFreeGift(int type, long uid, int count, java.util.Map<String, String> extend);

    /** Sends a gift described entirely by {@code params} (gift, receiver, count, extras). */
    void sendGiftWithParams(java.util.Map<String, String> params);

    /** Sends a gift order that another plug-in built. */
    void sendGiftOrder(com.yy.mobile.liveapi.gift.GiftOrderData orderData);

    /** Sends a gift command that another plug-in built. */
    void sendGiftCommand(com.yy.mobile.liveapi.gift.GiftCommandData commandData);

    /** Sends a gift query that another plug-in built. */
    void sendGiftQuery(com.yy.mobile.liveapi.gift.GiftQueryData queryData);

    /** Whether the gift configs have been loaded. */
    boolean getGiftLoaded();

    /** Whether a gift animation is playing. */
    boolean isGiftAnimating();
}
