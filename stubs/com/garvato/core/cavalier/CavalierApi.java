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

    void queryTaskStatus(long a0, long a1, long a2);

    void setComboUpgradeFlag(long a0, boolean a1);

    void setConsumeUpgradeFlag(long a0, boolean a1);

    void setMarqueeVisible(boolean a0);

    void setNobleEnterRead(boolean a0);

    void showPendingTips(android.support.v4.app.FragmentActivity a0);

    /** Asks the server again for the user's task list of the Me tab. */
    void refreshMeTasks(long uid);
}
