package com.garvato.core.gift;

/**
 * Stand-in for the host app's GiftContainer.
 */
public class GiftContainer {

    /** GiftFlashLevel values. */
    public enum GiftFlashLevel {
        LEVEL_ONE,
        LEVEL_THREE
    }

    /** Stand-in for GiftContainer.GiftItem. */
    public static class GiftItem {
    }

    /** Stand-in for GiftContainer.GiftListener. */
    public static class GiftListener {
    }

    /** Stand-in for GiftContainer.GiftQueueItem. */
    public static class GiftQueueItem {
    }

    /** Stand-in for GiftContainer.StreamLightInfo. */
    public static class StreamLightInfo {
    }
}
