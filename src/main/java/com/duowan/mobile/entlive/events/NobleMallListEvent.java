/*
 * Event wrapping a list of noble seat items; the final field keeps the caller's list reference as
 * passed.
 */
package com.duowan.mobile.entlive.events;

import com.yy.live.module.noblemall.NobleMall;

import java.util.List;

/**
 * 用于事件发送
 */
public final class NobleMallListEvent {
    public final List<NobleMall.NobleSeatItem> nobleMallList;

    public NobleMallListEvent(List<NobleMall.NobleSeatItem> nobleMallList) {
        this.nobleMallList = nobleMallList;
    }

}
