/*
 * Declares the cavalier calls on the host that the plugin code uses; as an interface it holds no
 * behavior.
 */
package com.garvato.core.cavalier;

/**
 * Stand-in for the host app's CavalierApi.
 */
public interface CavalierApi {

    com.garvato.core.noble.NNobleEnterBroadCastEntity getNobleEnterEntity();

    UserMedalInfo getUserMedalInfo();

    /**
     * @return the image address of a medal for a place, null when it is not known
     */
    String getMedalImageUrl(int medalId, TaskProtocol.MEDAL_TYPE type);

    boolean isCavalierActive();

    void queryTaskStatus(long uid, long topSid, long subSid);

    void setComboUpgradeFlag(long uid, boolean comboUpgradeFlag);

    void setConsumeUpgradeFlag(long uid, boolean consumeUpgradeFlag);

    void setMarqueeVisible(boolean marqueeVisible);

    void setNobleEnterRead(boolean nobleEnterRead);

    void showPendingTips(android.support.v4.app.FragmentActivity activity);

    /** Asks the server again for the user's task list of the Me tab. */
    void refreshMeTasks(long uid);
}
