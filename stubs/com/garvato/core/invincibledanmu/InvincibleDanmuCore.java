package com.garvato.core.invincibledanmu;

/**
 * Stand-in for the host app's invincible danmu core: whether the invincible danmu is on in the
 * channel, the user's right to it, the send limit of the running task and the queue of invincible
 * danmu waiting to be shown.
 */
public interface InvincibleDanmuCore {

    /** @return whether the invincible danmu is on in the channel */
    boolean isEnabled();

    /** @return whether the user may use the invincible danmu */
    boolean hasInvinciblePermission();

    /** @return the shared gun power the danmu view shows on lines the queue doesn't fill, or null */
    InvincibleDanmuGunPower getGunPower();

    /** @return the next invincible danmu waiting to be shown, or null */
    InvincibleDanmuGunPower pollGunPower();

    void setLandScape(boolean landScape);

    /** The canvas was closed (in landscape or not). */
    void onDanmuClosed(boolean landScape);

    /** @return how many danmu a user may send per task, -1 for no limit */
    int getSendLimit();

    void setSendLimit(int limit);

    /** The user came back to the room. */
    void resume();
}
