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

    NobleInfo getNobleInfo(long a0);

    com.garvato.core.noble.bean.NobleTypeBean getNobleTypeBean();

    Object getNobleTypeInfo();

    int getNobleTypeLimit();

    int getRemainShoutingTimes();

    boolean hasNobleFlag(String a0);

    boolean isDowngradeMode();

    boolean isNeedShowMarquisTip();

    boolean isNeedShowOldNobleUpdate();

    boolean isNewNoble();

    boolean isNobleReady();

    boolean isShoutingHandled();

    boolean isShowAssetHint();

    void onGiftUIReady();

    void queryNobleInfo(long a0);

    void queryNobleInfo(long a0, java.util.List<com.yy.mobile.yyprotocol.core.Uint32> a1, int a2);

    void refreshNobleInfo(long a0);

    void reportClick(String a0, boolean a1);

    void reportNobleCenterEntry();

    void requestActFlashLight(long a0, long a1);

    void requestNobleGrowupCard(long a0);

    void requestNobleInfo(long a0);

    void requestNobleInfos(java.util.Vector<com.yy.mobile.yyprotocol.core.Uint32> a0, long a1, long a2);

    void requestNobleMembers(long a0, java.util.List<com.yy.mobile.yyprotocol.core.Uint32> a1, int a2);

    void setAnimationFinished(boolean a0);

    void setBroadcastRead(boolean a0);

    void setEnabled(boolean a0);

    void setInChannel(boolean a0);

    void setIsReportTipsShown(boolean a0);

    void setMarquisUpdateType(int a0);

    void setMyEnterRead(boolean a0);

    void setNeedShowMarquisTip(boolean a0);

    void setNeedShowOldNobleUpdate(boolean a0);

    void setNobleModuleAlive(boolean a0);

    void setPlayIconEffect(boolean a0);

    void setReportType(int a0);

    void setShoutingText(String a0);

    /** Asks the server for the wealth numbers of the given user; emits them when they arrive. */
    io.reactivex.Observable<com.garvato.core.noble.bean.NobleInfoBean> getNobleNumSync(long uid);
}
