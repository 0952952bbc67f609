/*
 * Declares the noble operations that the plug-in reaches through the host: getters and setters of
 * noble and entry state, fire-and-forget requests to the server, and getNobleNumSync, whose
 * numbers arrive later through an Observable.
 */
package com.garvato.core.noble;

/**
 * Stand-in for the host app's NobleCore.
 */
public interface NobleCore {

    NNobleEnterBroadCastEntity getEnterBroadcastEntity();

    int getMarquisUpdateType();

    int getMaxNobleType();

    NNobleEnterBroadCastEntity getMyEnterEntity();

    com.garvato.core.noble.bean.NobleInfoBean getMyNobleInfo();

    int getMyNobleType();

    com.garvato.core.noble.bean.NobleInfoBean getNobleInfo();

    NobleInfo getNobleInfo(long uid);

    com.garvato.core.noble.bean.NobleTypeBean getNobleTypeBean();

    Object getNobleTypeInfo();

    int getNobleTypeLimit();

    int getRemainShoutingTimes();

    boolean hasNobleFlag(String anchorUid);

    boolean isDowngradeMode();

    boolean isNeedShowMarquisTip();

    boolean isNeedShowOldNobleUpdate();

    boolean isNewNoble();

    boolean isNobleReady();

    boolean isShoutingHandled();

    boolean isShowAssetHint();

    void onGiftUIReady();

    void queryNobleInfo(long uid);

    void queryNobleInfo(long myUid, java.util.List<com.yy.mobile.yyprotocol.core.Uint32> uids, int a2);

    void refreshNobleInfo(long uid);

    void reportClick(String clickType, boolean a1);

    void reportNobleCenterEntry();

    void requestActFlashLight(long uid, long actId);

    void requestNobleGrowupCard(long a0);

    void requestNobleInfo(long uid);

    void requestNobleInfos(java.util.Vector<com.yy.mobile.yyprotocol.core.Uint32> uids, long sessionId, long uid);

    void requestNobleMembers(long sessionId, java.util.List<com.yy.mobile.yyprotocol.core.Uint32> types, int status);

    void setAnimationFinished(boolean animationFinished);

    void setBroadcastRead(boolean broadcastRead);

    void setEnabled(boolean enabled);

    void setInChannel(boolean inChannel);

    void setIsReportTipsShown(boolean reportTipsShown);

    void setMarquisUpdateType(int marquisUpdateType);

    void setMyEnterRead(boolean myEnterRead);

    void setNeedShowMarquisTip(boolean needShowMarquisTip);

    void setNeedShowOldNobleUpdate(boolean needShowOldNobleUpdate);

    void setNobleModuleAlive(boolean nobleModuleAlive);

    void setPlayIconEffect(boolean playIconEffect);

    void setReportType(int reportType);

    void setShoutingText(String shoutingText);

    /** Asks the server for the wealth numbers of the given user; emits them when they arrive. */
    io.reactivex.Observable<com.garvato.core.noble.bean.NobleInfoBean> getNobleNumSync(long uid);
}
