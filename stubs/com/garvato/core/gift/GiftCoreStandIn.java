package com.garvato.core.gift;

/**
 * Stand-in implementation of the host app's GiftCore: keeps what it is given and records
 * the requests it is asked to send.
 */
public class GiftCoreStandIn implements GiftCore {
    public final java.util.List<Object[]> clearDataCalls = new java.util.ArrayList<>();
    public final java.util.List<Object[]> clearGiftBagTipCalls = new java.util.ArrayList<>();
    private GiftConfigParser.FreeGiftConfigPack freeGiftConfigPackValue = new GiftConfigParser.FreeGiftConfigPack();
    /** Nothing to wait for until the host's timer says otherwise. */
    private FreeGiftTimeInfo freeGiftTimeInfoValue = new FreeGiftTimeInfo(0, 0);
    private com.garvato.core.gift.GiftConfigParser giftConfigParserValue;
    private GiftData giftDataValue = new GiftData();
    private GiftCoreImpl.GuidInfo giftGuildInfoValue;
    private GiftRecorder giftRecorderValue = new GiftRecorder();
    private int giftStateValue;
    private final StreamLightManager streamLightManagerValue = new StreamLightManager();
    private boolean packageGiftsValue;
    private boolean animatingValue;
    private boolean giftPanelShowingValue;
    private boolean giftShowingValue;
    private boolean guidBlockedValue;
    public final java.util.List<Object[]> onGiftBagTabSelectedCalls = new java.util.ArrayList<>();
    public final java.util.List<Object[]> queryBalanceCalls = new java.util.ArrayList<>();
    public final java.util.List<Object[]> queryGiftConfigCalls = new java.util.ArrayList<>();
    public final java.util.List<Object[]> queryGiftRecordsCalls = new java.util.ArrayList<>();
    public final java.util.List<Object[]> queryPackageGiftsCalls = new java.util.ArrayList<>();
    public final java.util.List<Object[]> refreshGiftConfigCalls = new java.util.ArrayList<>();
    public final java.util.List<Object[]> refreshGiftPanelCalls = new java.util.ArrayList<>();
    public final java.util.List<Object[]> requestGiftRecordsCalls = new java.util.ArrayList<>();
    public final java.util.List<Object[]> resetGiftStateCalls = new java.util.ArrayList<>();
    public final java.util.List<Object[]> resetGiftsCalls = new java.util.ArrayList<>();
    public final java.util.List<Object[]> resetGuildCountCalls = new java.util.ArrayList<>();
    public final java.util.List<Object[]> sendGiftCalls = new java.util.ArrayList<>();
    public final java.util.List<Object[]> sendPaidGiftCalls = new java.util.ArrayList<>();
    public final java.util.List<Object[]> sendGiftCommandCalls = new java.util.ArrayList<>();
    public final java.util.List<Object[]> sendGiftDataCalls = new java.util.ArrayList<>();
    public final java.util.List<Object[]> sendGiftMessageCalls = new java.util.ArrayList<>(); 
    private java.util.Map<String, String> extendInfoValue;
    private boolean inChannelValue;
    private long lastGuildTimeValue;
    private Object sendGiftExtraValue;
    private boolean useBiDongValue;
    public final java.util.List<Object[]> showChargePanelCalls = new java.util.ArrayList<>();
    public final java.util.List<Object[]> showGiftPanelCalls = new java.util.ArrayList<>();
    public final java.util.List<Object[]> updateGiftPanelCalls = new java.util.ArrayList<>();
    public final java.util.List<Object[]> updateGuildInfoCalls = new java.util.ArrayList<>();

    public final java.util.List<Object[]> checkBuyWallThumpGiftCalls = new java.util.ArrayList<>();
    private boolean buyWallThumpGiftValue;

    /** Records the check; answers whether the user bought the wall-thump gift, as the host last set it. */
    @Override
    public boolean checkBuyWallThumpGift() {
        checkBuyWallThumpGiftCalls.add(new Object[]{});
        return buyWallThumpGiftValue;
    }

    /** Stores what checkBuyWallThumpGift() hands back. */
    public void setBuyWallThumpGiftValue(boolean v) {
        buyWallThumpGiftValue = v;
    }

    /** Records the call; the host does the work. */
    @Override
    public void clearData() {
        clearDataCalls.add(new Object[]{});
    }

    /** Records the call; the host does the work. */
    @Override
    public void clearGiftBagTip() {
        clearGiftBagTipCalls.add(new Object[]{});
    }

    @Override
    public GiftConfigParser.FreeGiftConfigPack getFreeGiftConfigPack() {
        return freeGiftConfigPackValue;
    }

    /** Stores what getFreeGiftConfigPack() hands back. */
    public void setFreeGiftConfigPackValue(GiftConfigParser.FreeGiftConfigPack v) {
        freeGiftConfigPackValue = v;
    }

    @Override
    public FreeGiftTimeInfo getFreeGiftTimeInfo() {
        return freeGiftTimeInfoValue;
    }

    /** Stores what getFreeGiftTimeInfo() hands back. */
    public void setFreeGiftTimeInfoValue(FreeGiftTimeInfo v) {
        freeGiftTimeInfoValue = v;
    }

    @Override
    public com.garvato.core.gift.GiftConfigParser getGiftConfigParser() {
        // The host's core hands out the one shared parser unless another was set.
        return giftConfigParserValue != null ? giftConfigParserValue : com.garvato.core.gift.GiftConfigParser.getInstance();
    }

    /** Stores what getGiftConfigParser() hands back. */
    public void setGiftConfigParserValue(com.garvato.core.gift.GiftConfigParser v) {
        giftConfigParserValue = v;
    }

    @Override
    public GiftData getGiftData() {
        return giftDataValue;
    }

    /** Stores what getGiftData() hands back. */
    public void setGiftDataValue(GiftData v) {
        giftDataValue = v;
    }

    @Override
    public GiftCoreImpl.GuidInfo getGiftGuildInfo() {
        return giftGuildInfoValue;
    }

    /** Stores what getGiftGuildInfo() hands back. */
    public void setGiftGuildInfoValue(GiftCoreImpl.GuidInfo v) {
        giftGuildInfoValue = v;
    }

    @Override
    public GiftRecorder getGiftRecorder() {
        return giftRecorderValue;
    }

    /** Stores what getGiftRecorder() hands back. */
    public void setGiftRecorderValue(GiftRecorder v) {
        giftRecorderValue = v;
    }

    @Override
    public int getGiftState() {
        return giftStateValue;
    }

    /** Stores what getGiftState() hands back. */
    public void setGiftStateValue(int v) {
        giftStateValue = v;
    }

    @Override
    public long getLastGuildTime() {
        return lastGuildTimeValue;
    }

    @Override
    public StreamLightManager getStreamLightManager() {
        return streamLightManagerValue;
    }

    @Override
    public boolean hasPackageGifts() {
        return packageGiftsValue;
    }

    /** Stores what hasPackageGifts() hands back. */
    public void setPackageGiftsValue(boolean v) {
        packageGiftsValue = v;
    }

    @Override
    public boolean isAnimating() {
        return animatingValue;
    }

    /** Stores what isAnimating() hands back. */
    public void setAnimatingValue(boolean v) {
        animatingValue = v;
    }

    private final java.util.Set<String> enabledGifts = java.util.Collections.synchronizedSet(new java.util.HashSet<String>());

    /** Whether the gift of that name is enabled for that kind, as the host last set it (false when never set). */
    @Override
    public boolean isGiftEnabled(String name, int kind) {
        return enabledGifts.contains(kind + ":" + name);
    }

    /** Stores what isGiftEnabled(name, kind) hands back. */
    public void setGiftEnabled(String name, int kind, boolean enabled) {
        if (enabled) {
            enabledGifts.add(kind + ":" + name);
        } else {
            enabledGifts.remove(kind + ":" + name);
        }
    }

    @Override
    public boolean isGiftPanelShowing() {
        return giftPanelShowingValue;
    }

    /** Stores what isGiftPanelShowing() hands back. */
    public void setGiftPanelShowingValue(boolean v) {
        giftPanelShowingValue = v;
    }

    @Override
    public boolean isGiftShowing() {
        return giftShowingValue;
    }

    /** Stores what isGiftShowing() hands back. */
    public void setGiftShowingValue(boolean v) {
        giftShowingValue = v;
    }

    @Override
    public boolean isGuidBlocked() {
        return guidBlockedValue;
    }

    /** Stores what isGuidBlocked() hands back. */
    public void setGuidBlockedValue(boolean v) {
        guidBlockedValue = v;
    }

    /** Records the call; the host does the work. */
    @Override
    public void onGiftBagTabSelected() {
        onGiftBagTabSelectedCalls.add(new Object[]{});
    }

    /** Records the call; the host does the work. */
    @Override
    public void queryBalance() {
        queryBalanceCalls.add(new Object[]{});
    }

    /** Records the call; the host does the work. */
    @Override
    public void queryGiftConfig() {
        queryGiftConfigCalls.add(new Object[]{});
    }

    /** Records the call; the host does the work. */
    @Override
    public void queryGiftRecords(java.util.Map<String, String> context) {
        queryGiftRecordsCalls.add(new Object[]{context});
    }

    /** Records the call; the host does the work. */
    @Override
    public void queryPackageGifts() {
        queryPackageGiftsCalls.add(new Object[]{});
    }

    /** Records the call; the host does the work. */
    @Override
    public void refreshGiftConfig() {
        refreshGiftConfigCalls.add(new Object[]{});
    }

    /** Records the call; the host does the work. */
    @Override
    public void refreshGiftPanel() {
        refreshGiftPanelCalls.add(new Object[]{});
    }

    /** Records the call; the host does the work. */
    @Override
    public void requestGiftRecords(int page, long uid, int type, int order, java.util.Map<String, String> context) {
        requestGiftRecordsCalls.add(new Object[]{page, uid, type, order, context});
    }

    /** Records the call; the host does the work. */
    @Override
    public void resetGiftState() {
        resetGiftStateCalls.add(new Object[]{});
    }

    /** Records the call; the host does the work. */
    @Override
    public void resetGifts() {
        resetGiftsCalls.add(new Object[]{});
    }

    /** Records the call; the host does the work. */
    @Override
    public void resetGuildCount() {
        resetGuildCountCalls.add(new Object[]{});
    }

    /** Records the call; the host does the work. */
    @Override
    public void sendGift(int type, long uid, int count, int batchId, java.util.Map<String, String> extraInfo) {
        sendGiftCalls.add(new Object[]{type, uid, count, batchId, extraInfo});
    }

    /** Records the call; the host does the work. */
    @Override
    public io.reactivex.Observable<Boolean> sendPaidGift(int a0, long a1, int a2, int a3) {
        sendPaidGiftCalls.add(new Object[]{a0, a1, a2, a3});
        io.reactivex.subjects.PublishSubject<Boolean> result = io.reactivex.subjects.PublishSubject.create();
        paidGiftResults.add(result);
        return result.take(1);
    }

    /** Pending answers to {@link #sendPaidGift}, oldest first. */
    private final java.util.List<io.reactivex.subjects.PublishSubject<Boolean>> paidGiftResults =
            new java.util.ArrayList<>();

    /** The server's answer to the oldest unanswered {@link #sendPaidGift}: accepted or not. */
    public void deliverPaidGiftResult(boolean accepted) {
        if (!paidGiftResults.isEmpty()) {
            io.reactivex.subjects.PublishSubject<Boolean> result = paidGiftResults.remove(0);
            result.onNext(accepted);
            result.onComplete();
        }
    }

    /**
     * The receiving side of the channel's paid-gift broadcasts: the host's gift core hands each one
     * to the plug-in on its bus as a {@link com.duowan.mobile.entlive.events.PaidGiftSendEvent},
     * with the gift as the effect queues see it. Nothing arrives unless the host (or a test, as the
     * server would) calls this.
     */
    public void receivePaidGift(GiftSendData.PaidGiftData data) {
        GiftSendData.GiftItem item = new GiftSendData.GiftItem();
        item.giftId = data.propId;
        item.giftCount = data.giftCount;
        item.senderUid = new com.yy.mobile.yyprotocol.core.Uint32(data.senderUid);
        item.senderName = data.senderNickName;
        item.extras.putAll(data.extendArgs);
        Object bus = com.yy.android.sniper.api.event.EventApi.getPluginBus("plugin_pluginunionlive");
        if (bus instanceof com.yy.mobile.EventCenter) {
            ((com.yy.mobile.EventCenter) bus).post(new com.duowan.mobile.entlive.events.PaidGiftSendEvent(data, item));
        }
    }

    /** Records the call; the host does the work. */
    @Override
    public void sendGiftCommand(int type, long uid, int batchId) {
        sendGiftCommandCalls.add(new Object[]{type, uid, batchId});
    }

    /** Records the call; the host does the work. */
    @Override
    public void sendGiftData(int type, long value, int giftId, java.util.Map<String, String> extend) {
        sendGiftDataCalls.add(new Object[]{type, value, giftId, extend});
    }

    /** Records the call; the host does the work. */
    @Override
    public void sendGiftMessage(java.util.Map<String, String> map) {
        sendGiftMessageCalls.add(new Object[]{map});
    }


    @Override
    public void setExtendInfo(java.util.Map<String, String> extendInfo) {
        extendInfoValue = extendInfo;
    }

    @Override
    public void setInChannel(boolean inChannel) {
        inChannelValue = inChannel;
    }

    @Override
    public void setLastGuildTime(long lastGuildTime) {
        lastGuildTimeValue = lastGuildTime;
    }

    @Override
    public void setSendGiftExtra(Object sendGiftExtra) {
        sendGiftExtraValue = sendGiftExtra;
    }

    @Override
    public void setUseBiDong(boolean useBiDong) {
        useBiDongValue = useBiDong;
    }

    /** Records the call; the host does the work. */
    @Override
    public void showChargePanel() {
        showChargePanelCalls.add(new Object[]{});
    }

    /** Records the call; the host does the work. */
    @Override
    public void showGiftPanel(Object a0) {
        showGiftPanelCalls.add(new Object[]{a0});
    }

    /** Records the call; the host does the work. */
    @Override
    public void updateGiftPanel(java.util.Map<String, String> context, String freeCountdown) {
        updateGiftPanelCalls.add(new Object[]{context, freeCountdown});
    }

    /** Records the call; the host does the work. */
    @Override
    public void updateGuildInfo(int a0, int stage, int sentCount) {
        updateGuildInfoCalls.add(new Object[]{a0, stage, sentCount});
    }

    /** Requests sent through the members below, oldest first: the member name, then its arguments. */
    public final java.util.List<Object[]> sentRequests = new java.util.ArrayList<>();

    @Override
    public void sendFreeGift(int type, long uid, int count, java.util.Map<String, String> extend) {
        sentRequests.add(new Object[]{"sendFreeGift", type, uid, count, extend});
    }

    @Override
    public void sendGiftWithParams(java.util.Map<String, String> params) {
        sentRequests.add(new Object[]{"sendGiftWithParams", params});
    }

    @Override
    public void sendGiftOrder(com.yy.mobile.liveapi.gift.GiftOrderData orderData) {
        sentRequests.add(new Object[]{"sendGiftOrder", orderData});
    }

    @Override
    public void sendGiftCommand(com.yy.mobile.liveapi.gift.GiftCommandData commandData) {
        sentRequests.add(new Object[]{"sendGiftCommand", commandData});
    }

    @Override
    public void sendGiftQuery(com.yy.mobile.liveapi.gift.GiftQueryData queryData) {
        sentRequests.add(new Object[]{"sendGiftQuery", queryData});
    }

    private volatile boolean giftLoaded;
    private volatile boolean giftAnimating;

    @Override
    public boolean getGiftLoaded() {
        return giftLoaded;
    }

    /** Called by the host: the gift configs have been loaded (or dropped). */
    public void setGiftLoaded(boolean loaded) {
        giftLoaded = loaded;
    }

    @Override
    public boolean isGiftAnimating() {
        return giftAnimating;
    }

    /** Called by the host: whether a gift animation is playing. */
    public void setGiftAnimating(boolean animating) {
        giftAnimating = animating;
    }
}
