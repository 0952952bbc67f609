package com.garvato.core.noble;

/**
 * Stand-in implementation of the host app's NobleCore: keeps what it is given and records
 * the requests it is asked to send.
 */
public class NobleCoreStandIn implements NobleCore {
    private NNobleEnterBroadCastEntity enterBroadcastEntityValue;
    private int maxNobleTypeValue;
    private NNobleEnterBroadCastEntity myEnterEntityValue;
    private com.garvato.core.noble.bean.NobleInfoBean myNobleInfoValue;
    private int myNobleTypeValue;
    private com.garvato.core.noble.bean.NobleInfoBean nobleInfoValue;
    private com.garvato.core.noble.bean.NobleTypeBean nobleTypeBeanValue;
    private Object nobleTypeInfoValue;
    private int nobleTypeLimitValue;
    private int remainShoutingTimesValue;
    private boolean downgradeModeValue;
    private boolean newNobleValue;
    private boolean nobleReadyValue;
    private boolean shoutingHandledValue;
    private boolean showAssetHintValue;
    public final java.util.List<Object[]> onGiftUIReadyCalls = new java.util.ArrayList<>();
    public final java.util.List<Object[]> queryNobleInfoCalls = new java.util.ArrayList<>();
    public final java.util.List<Object[]> refreshNobleInfoCalls = new java.util.ArrayList<>();
    public final java.util.List<Object[]> reportClickCalls = new java.util.ArrayList<>();
    public final java.util.List<Object[]> reportNobleCenterEntryCalls = new java.util.ArrayList<>();
    public final java.util.List<Object[]> requestActFlashLightCalls = new java.util.ArrayList<>();
    public final java.util.List<Object[]> requestNobleGrowupCardCalls = new java.util.ArrayList<>();
    public final java.util.List<Object[]> requestNobleInfoCalls = new java.util.ArrayList<>();
    public final java.util.List<Object[]> requestNobleInfosCalls = new java.util.ArrayList<>();
    public final java.util.List<Object[]> requestNobleMembersCalls = new java.util.ArrayList<>();
    private boolean animationFinishedValue;
    private boolean broadcastReadValue;
    private boolean enabledValue;
    private boolean inChannelValue;
    private boolean isReportTipsShownValue;
    private int marquisUpdateTypeValue;
    private boolean myEnterReadValue;
    private boolean needShowMarquisTipValue;
    private boolean needShowOldNobleUpdateValue;
    private boolean nobleModuleAliveValue;
    private boolean playIconEffectValue;
    private int reportTypeValue;
    private String shoutingTextValue;

    @Override
    public NNobleEnterBroadCastEntity getEnterBroadcastEntity() {
        return enterBroadcastEntityValue;
    }

    /** Stores what getEnterBroadcastEntity() hands back. */
    public void setEnterBroadcastEntityValue(NNobleEnterBroadCastEntity v) {
        enterBroadcastEntityValue = v;
    }

    @Override
    public int getMarquisUpdateType() {
        return marquisUpdateTypeValue;
    }

    @Override
    public int getMaxNobleType() {
        return maxNobleTypeValue;
    }

    /** Stores what getMaxNobleType() hands back. */
    public void setMaxNobleTypeValue(int v) {
        maxNobleTypeValue = v;
    }

    @Override
    public NNobleEnterBroadCastEntity getMyEnterEntity() {
        return myEnterEntityValue;
    }

    /** Stores what getMyEnterEntity() hands back. */
    public void setMyEnterEntityValue(NNobleEnterBroadCastEntity v) {
        myEnterEntityValue = v;
    }

    @Override
    public com.garvato.core.noble.bean.NobleInfoBean getMyNobleInfo() {
        return myNobleInfoValue;
    }

    /** Stores what getMyNobleInfo() hands back. */
    public void setMyNobleInfoValue(com.garvato.core.noble.bean.NobleInfoBean v) {
        myNobleInfoValue = v;
    }

    @Override
    public int getMyNobleType() {
        return myNobleTypeValue;
    }

    /** Stores what getMyNobleType() hands back. */
    public void setMyNobleTypeValue(int v) {
        myNobleTypeValue = v;
    }

    @Override
    public com.garvato.core.noble.bean.NobleInfoBean getNobleInfo() {
        return nobleInfoValue;
    }

    /** Stores what getNobleInfo() hands back. */
    public void setNobleInfoValue(com.garvato.core.noble.bean.NobleInfoBean v) {
        nobleInfoValue = v;
    }

    @Override
    public NobleInfo getNobleInfo(long uid) {
        return nobleInfos.get(uid);
    }

    private final java.util.Map<Long, NobleInfo> nobleInfos = new java.util.concurrent.ConcurrentHashMap<>();

    /** Stores the noble info of a user, as the server's answer would. */
    public void putNobleInfo(long uid, NobleInfo info) {
        nobleInfos.put(uid, info);
    }

    @Override
    public com.garvato.core.noble.bean.NobleTypeBean getNobleTypeBean() {
        return nobleTypeBeanValue;
    }

    /** Stores what getNobleTypeBean() hands back. */
    public void setNobleTypeBeanValue(com.garvato.core.noble.bean.NobleTypeBean v) {
        nobleTypeBeanValue = v;
    }

    @Override
    public Object getNobleTypeInfo() {
        return nobleTypeInfoValue;
    }

    /** Stores what getNobleTypeInfo() hands back. */
    public void setNobleTypeInfoValue(Object v) {
        nobleTypeInfoValue = v;
    }

    @Override
    public int getNobleTypeLimit() {
        return nobleTypeLimitValue;
    }

    /** Stores what getNobleTypeLimit() hands back. */
    public void setNobleTypeLimitValue(int v) {
        nobleTypeLimitValue = v;
    }

    @Override
    public int getRemainShoutingTimes() {
        return remainShoutingTimesValue;
    }

    /** Stores what getRemainShoutingTimes() hands back. */
    public void setRemainShoutingTimesValue(int v) {
        remainShoutingTimesValue = v;
    }

    @Override
    public boolean hasNobleFlag(String anchorUid) {
        return false;
    }

    @Override
    public boolean isDowngradeMode() {
        return downgradeModeValue;
    }

    /** Stores what isDowngradeMode() hands back. */
    public void setDowngradeModeValue(boolean v) {
        downgradeModeValue = v;
    }

    @Override
    public boolean isNeedShowMarquisTip() {
        return needShowMarquisTipValue;
    }

    @Override
    public boolean isNeedShowOldNobleUpdate() {
        return needShowOldNobleUpdateValue;
    }

    @Override
    public boolean isNewNoble() {
        return newNobleValue;
    }

    /** Stores what isNewNoble() hands back. */
    public void setNewNobleValue(boolean v) {
        newNobleValue = v;
    }

    @Override
    public boolean isNobleReady() {
        return nobleReadyValue;
    }

    /** Stores what isNobleReady() hands back. */
    public void setNobleReadyValue(boolean v) {
        nobleReadyValue = v;
    }

    @Override
    public boolean isShoutingHandled() {
        return shoutingHandledValue;
    }

    /** Stores what isShoutingHandled() hands back. */
    public void setShoutingHandledValue(boolean v) {
        shoutingHandledValue = v;
    }

    @Override
    public boolean isShowAssetHint() {
        return showAssetHintValue;
    }

    /** Stores what isShowAssetHint() hands back. */
    public void setShowAssetHintValue(boolean v) {
        showAssetHintValue = v;
    }

    /** Records the call; the host does the work. */
    @Override
    public void onGiftUIReady() {
        onGiftUIReadyCalls.add(new Object[]{});
    }

    /** Records the call; the host does the work. */
    @Override
    public void queryNobleInfo(long uid) {
        queryNobleInfoCalls.add(new Object[]{uid});
    }

    /** Records the call; the host does the work. */
    @Override
    public void queryNobleInfo(long myUid, java.util.List<com.yy.mobile.yyprotocol.core.Uint32> uids, int a2) {
        queryNobleInfoCalls.add(new Object[]{myUid, uids, a2});
    }

    /** Records the call; the host does the work. */
    @Override
    public void refreshNobleInfo(long uid) {
        refreshNobleInfoCalls.add(new Object[]{uid});
    }

    /** Records the call; the host does the work. */
    @Override
    public void reportClick(String clickType, boolean a1) {
        reportClickCalls.add(new Object[]{clickType, a1});
    }

    /** Records the call; the host does the work. */
    @Override
    public void reportNobleCenterEntry() {
        reportNobleCenterEntryCalls.add(new Object[]{});
    }

    /** Records the call; the host does the work. */
    @Override
    public void requestActFlashLight(long uid, long actId) {
        requestActFlashLightCalls.add(new Object[]{uid, actId});
    }

    /** Records the call; the host does the work. */
    @Override
    public void requestNobleGrowupCard(long a0) {
        requestNobleGrowupCardCalls.add(new Object[]{a0});
    }

    /** Records the call; the host does the work. */
    @Override
    public void requestNobleInfo(long uid) {
        requestNobleInfoCalls.add(new Object[]{uid});
    }

    /** Records the call; the host does the work. */
    @Override
    public void requestNobleInfos(java.util.Vector<com.yy.mobile.yyprotocol.core.Uint32> uids, long sessionId, long uid) {
        requestNobleInfosCalls.add(new Object[]{uids, sessionId, uid});
    }

    /** Records the call; the host does the work. */
    @Override
    public void requestNobleMembers(long sessionId, java.util.List<com.yy.mobile.yyprotocol.core.Uint32> types, int status) {
        requestNobleMembersCalls.add(new Object[]{sessionId, types, status});
    }

    @Override
    public void setAnimationFinished(boolean animationFinished) {
        animationFinishedValue = animationFinished;
    }

    @Override
    public void setBroadcastRead(boolean broadcastRead) {
        broadcastReadValue = broadcastRead;
    }

    @Override
    public void setEnabled(boolean enabled) {
        enabledValue = enabled;
    }

    @Override
    public void setInChannel(boolean inChannel) {
        inChannelValue = inChannel;
    }

    @Override
    public void setIsReportTipsShown(boolean reportTipsShown) {
        isReportTipsShownValue = reportTipsShown;
    }

    @Override
    public void setMarquisUpdateType(int marquisUpdateType) {
        marquisUpdateTypeValue = marquisUpdateType;
    }

    @Override
    public void setMyEnterRead(boolean myEnterRead) {
        myEnterReadValue = myEnterRead;
    }

    @Override
    public void setNeedShowMarquisTip(boolean needShowMarquisTip) {
        needShowMarquisTipValue = needShowMarquisTip;
    }

    @Override
    public void setNeedShowOldNobleUpdate(boolean needShowOldNobleUpdate) {
        needShowOldNobleUpdateValue = needShowOldNobleUpdate;
    }

    @Override
    public void setNobleModuleAlive(boolean nobleModuleAlive) {
        nobleModuleAliveValue = nobleModuleAlive;
    }

    @Override
    public void setPlayIconEffect(boolean playIconEffect) {
        playIconEffectValue = playIconEffect;
    }

    @Override
    public void setReportType(int reportType) {
        reportTypeValue = reportType;
    }

    @Override
    public void setShoutingText(String shoutingText) {
        shoutingTextValue = shoutingText;
    }

    /** Users whose wealth numbers were asked for through getNobleNumSync. */
    public final java.util.List<Long> nobleNumSyncCalls = new java.util.ArrayList<>();
    private com.garvato.core.noble.bean.NobleInfoBean nobleNumValue;

    @Override
    public io.reactivex.Observable<com.garvato.core.noble.bean.NobleInfoBean> getNobleNumSync(long uid) {
        nobleNumSyncCalls.add(uid);
        return nobleNumValue == null ? io.reactivex.Observable.<com.garvato.core.noble.bean.NobleInfoBean>empty()
                : io.reactivex.Observable.just(nobleNumValue);
    }

    /** Stores the numbers that getNobleNumSync emits (none until set). */
    public void setNobleNumValue(com.garvato.core.noble.bean.NobleInfoBean v) {
        nobleNumValue = v;
    }
}
