/*
 * Immutable event carrying one boolean flag, fixed at construction.
 */
package com.duowan.mobile.entlive.events;

public final class BooleanFlagEvent {
    public final boolean flag;

    public BooleanFlagEvent(boolean flag) {
        this.flag = flag;
    }
}
