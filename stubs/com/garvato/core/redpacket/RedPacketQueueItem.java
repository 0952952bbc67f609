package com.garvato.core.redpacket;

/**
 * Stand-in for the host app's red packet queue item: the common type of the packets that wait in
 * the red packet popup queue (ordinary packets and ad packets).
 */
public interface RedPacketQueueItem {
}
