package com.garvato.core.invincibledanmu;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Stand-in implementation of the host app's InvincibleDanmuCore: keeps what it is given; the
 * danmu that the server sends are queued with {@link #offerGunPower}.
 */
public class InvincibleDanmuCoreStandIn implements InvincibleDanmuCore {

    private volatile boolean enabled;
    private volatile boolean permission;
    private volatile boolean landScape;
    private volatile int sendLimit = -1;
    private volatile InvincibleDanmuGunPower gunPower;
    private final ConcurrentLinkedQueue<InvincibleDanmuGunPower> queue = new ConcurrentLinkedQueue<>();
    /** The landscape flag of each onDanmuClosed call. */
    public final List<Boolean> closedCalls = new ArrayList<>();
    /** How many times resume was called. */
    public volatile int resumeCount;

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    /** Stores whether the invincible danmu is on. */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public boolean hasInvinciblePermission() {
        return permission;
    }

    /** Stores whether the user may use the invincible danmu. */
    public void setInvinciblePermission(boolean permission) {
        this.permission = permission;
    }

    @Override
    public InvincibleDanmuGunPower getGunPower() {
        return gunPower;
    }

    /** Stores what getGunPower() hands back. */
    public void setGunPower(InvincibleDanmuGunPower gunPower) {
        this.gunPower = gunPower;
    }

    @Override
    public InvincibleDanmuGunPower pollGunPower() {
        return queue.poll();
    }

    /** Queues an invincible danmu, as the host does when the server sends one. */
    public void offerGunPower(InvincibleDanmuGunPower power) {
        if (power != null) {
            queue.offer(power);
        }
    }

    @Override
    public void setLandScape(boolean landScape) {
        this.landScape = landScape;
    }

    /** @return the landscape flag last set */
    public boolean isLandScape() {
        return landScape;
    }

    @Override
    public void onDanmuClosed(boolean landScape) {
        closedCalls.add(landScape);
    }

    @Override
    public int getSendLimit() {
        return sendLimit;
    }

    @Override
    public void setSendLimit(int limit) {
        this.sendLimit = limit;
    }

    @Override
    public void resume() {
        resumeCount++;
    }
}
