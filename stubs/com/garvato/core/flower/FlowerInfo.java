package com.garvato.core.flower;

/**
 * Stand-in for the host app's flower state: the user collects one flower every
 * {@code incInterval} seconds in the room, up to {@code maxOwnedNums}. {@link #calculate()}
 * brings the count and the seconds to the next flower up to the present time.
 */
public class FlowerInfo {
    private int ownedNums;
    private final int maxOwnedNums;
    private final int incInterval;
    private int remainedSecs;
    private int hasIncreasedSecs;
    private long stamp;

    /**
     * @param ownedNums    flowers held now
     * @param maxOwnedNums the most one can hold
     * @param incInterval  seconds from one flower to the next (more than 0)
     * @param remainedSecs seconds to the next flower now
     */
    public FlowerInfo(int ownedNums, int maxOwnedNums, int incInterval, int remainedSecs) {
        this.ownedNums = ownedNums;
        this.maxOwnedNums = maxOwnedNums;
        this.incInterval = Math.max(1, incInterval);
        this.remainedSecs = remainedSecs;
        this.hasIncreasedSecs = this.incInterval - remainedSecs;
        this.stamp = System.currentTimeMillis();
    }

    /** Counts in the flowers collected since the last call, and the seconds to the next one. */
    public synchronized void calculate() {
        long now = System.currentTimeMillis();
        int elapsed = (int) ((now - stamp) / 1000);
        if (elapsed <= 0) {
            return;
        }
        stamp += elapsed * 1000L;
        if (hasMaxOwnerNums()) {
            remainedSecs = 0;
            hasIncreasedSecs = -1;
            return;
        }
        int left = remainedSecs - elapsed;
        while (left <= 0 && ownedNums < maxOwnedNums) {
            ownedNums++;
            left += incInterval;
        }
        remainedSecs = hasMaxOwnerNums() ? 0 : left;
        hasIncreasedSecs = hasMaxOwnerNums() ? -1 : incInterval - remainedSecs;
    }

    public synchronized int getFlowerOwnedNums() {
        return ownedNums;
    }

    /** Takes the flowers sent out of those held. */
    public synchronized void setFlowerOwnedNums(int ownedNums) {
        this.ownedNums = Math.max(0, ownedNums);
    }

    public synchronized boolean hasMaxOwnerNums() {
        return ownedNums >= maxOwnedNums;
    }

    public synchronized int getFlowerRemainedSecs() {
        return remainedSecs;
    }

    /** Seconds already passed towards the next flower; -1 when no flower is coming (all held). */
    public synchronized int getHasIncreasedSecs() {
        return hasIncreasedSecs;
    }

    public int getFlowerIncInterval() {
        return incInterval;
    }
}
