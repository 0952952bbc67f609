/*
 * Getters return what the matching setter stored, or null or false until then. Request methods
 * only append their arguments to public lists that tests read.
 */
package com.garvato.core.cavalier;

/**
 * Stand-in implementation of the host app's CavalierApi: keeps what it is given and records
 * the requests it is asked to send.
 */
public class CavalierApiStandIn implements CavalierApi {
    private com.garvato.core.noble.NNobleEnterBroadCastEntity nobleEnterEntityValue;
    private UserMedalInfo userMedalInfoValue;
    private boolean cavalierActiveValue;
    public final java.util.List<Object[]> queryTaskStatusCalls = new java.util.ArrayList<>();
    public final java.util.List<Object[]> setComboUpgradeFlagCalls = new java.util.ArrayList<>();
    public final java.util.List<Object[]> setConsumeUpgradeFlagCalls = new java.util.ArrayList<>();
    private boolean marqueeVisibleValue;
    private boolean nobleEnterReadValue;
    public final java.util.List<Object[]> showPendingTipsCalls = new java.util.ArrayList<>();

    @Override
    public com.garvato.core.noble.NNobleEnterBroadCastEntity getNobleEnterEntity() {
        return nobleEnterEntityValue;
    }

    /** Stores what getNobleEnterEntity() hands back. */
    public void setNobleEnterEntityValue(com.garvato.core.noble.NNobleEnterBroadCastEntity v) {
        nobleEnterEntityValue = v;
    }

    @Override
    public UserMedalInfo getUserMedalInfo() {
        return userMedalInfoValue;
    }

    /** Stores what getUserMedalInfo() hands back. */
    public void setUserMedalInfoValue(UserMedalInfo v) {
        userMedalInfoValue = v;
    }

    private final java.util.Map<String, String> medalImageUrls = new java.util.HashMap<>();

    @Override
    public String getMedalImageUrl(int medalId, TaskProtocol.MEDAL_TYPE type) {
        // Values are keyed by the id and type joined with a slash, so a lookup finds only the
        // exact pair that was set; any other pair gives null.
        return medalImageUrls.get(medalId + "/" + type);
    }

    /** Stores what getMedalImageUrl(medalId, type) hands back. */
    public void setMedalImageUrl(int medalId, TaskProtocol.MEDAL_TYPE type, String url) {
        medalImageUrls.put(medalId + "/" + type, url);
    }

    @Override
    public boolean isCavalierActive() {
        return cavalierActiveValue;
    }

    /** Stores what isCavalierActive() hands back. */
    public void setCavalierActiveValue(boolean v) {
        cavalierActiveValue = v;
    }

    /** Records the call; the host does the work. */
    @Override
    public void queryTaskStatus(long uid, long topSid, long subSid) {
        queryTaskStatusCalls.add(new Object[]{uid, topSid, subSid});
    }

    /** Records the call; the host does the work. */
    @Override
    public void setComboUpgradeFlag(long uid, boolean comboUpgradeFlag) {
        setComboUpgradeFlagCalls.add(new Object[]{uid, comboUpgradeFlag});
    }

    /** Records the call; the host does the work. */
    @Override
    public void setConsumeUpgradeFlag(long uid, boolean consumeUpgradeFlag) {
        setConsumeUpgradeFlagCalls.add(new Object[]{uid, consumeUpgradeFlag});
    }

    @Override
    public void setMarqueeVisible(boolean marqueeVisible) {
        // The value is kept, but there is no getter through which a test could read it.
        marqueeVisibleValue = marqueeVisible;
    }

    @Override
    public void setNobleEnterRead(boolean nobleEnterRead) {
        nobleEnterReadValue = nobleEnterRead;
    }

    /** Records the call; the host does the work. */
    @Override
    public void showPendingTips(android.support.v4.app.FragmentActivity activity) {
        showPendingTipsCalls.add(new Object[]{activity});
    }

    public final java.util.List<Long> refreshMeTasksCalls = new java.util.ArrayList<>();

    /** Records the request; the host sends it. */
    @Override
    public void refreshMeTasks(long uid) {
        refreshMeTasksCalls.add(uid);
    }
}
