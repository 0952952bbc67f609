package com.garvato.core.turnchair;

/**
 * Stand-in for the host app's turn chair (swivel chair game) core.
 */
public interface TurnChairCore {
}
