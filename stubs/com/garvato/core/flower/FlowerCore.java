package com.garvato.core.flower;

/**
 * Stand-in for the host app's flower core: the user's flowers and the requests about them.
 */
public interface FlowerCore {

    /** The user's flower state, or null before the server has told it. */
    FlowerInfo getFlowerInfo();

    /** Asks the server for the user's flower state. */
    void queryFlowerInfo();

    /** Asks the server for the room's flower state. */
    void queryFlowerState();

    /** Sends {@code count} flowers to {@code uid}. */
    void sendFlower(long uid, int count);
}
