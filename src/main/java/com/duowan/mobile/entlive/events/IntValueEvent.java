/*
 * Immutable event carrying a single int value fixed at construction.
 */
package com.duowan.mobile.entlive.events;

public final class IntValueEvent {
    public final int value;

    public IntValueEvent(int value) {
        this.value = value;
    }
}
