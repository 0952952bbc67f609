package com.duowan.mobile.entlive.events;

import com.garvato.core.redpacket.AdRedpacketEntity;

/**
 * Hands an advertising red packet that arrived for the channel to the red packet controller.
 */
public class AdRedPacketEvent {
    public final AdRedpacketEntity entity;

    /**
     * Stores the entity as given; every subscriber sees the same object, and null is not rejected.
     */
    public AdRedPacketEvent(AdRedpacketEntity entity) {
        this.entity = entity;
    }

    @Override
    public String toString() {
        return "AdRedPacketEvent{entity=" + entity + "}";
    }
}
