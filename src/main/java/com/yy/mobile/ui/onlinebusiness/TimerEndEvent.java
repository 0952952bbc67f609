package com.yy.mobile.ui.onlinebusiness;

/**
 * Tells the shelf that a countdown shown on it ran out, so it redraws its items.
 */
public class TimerEndEvent {
}
