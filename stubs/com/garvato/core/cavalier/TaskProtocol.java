package com.garvato.core.cavalier;

/**
 * Stand-in for the host app's TaskProtocol (task and medal protocol constants).
 */
public class TaskProtocol {

    /** Where a medal image is shown; the server keeps one image per medal and place. */
    public enum MEDAL_TYPE {
        MOB_TAILLIGHT,
        MOB_DATA_CARD,
        MOB_DATA_ALL
    }
}
