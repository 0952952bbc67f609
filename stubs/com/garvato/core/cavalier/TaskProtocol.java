package com.garvato.core.cavalier;

/**
 * Stand-in for the host app's TaskProtocol.
 */
public class TaskProtocol {
    public static final String MEDAL_TYPE = "MEDAL_TYPE";
}
