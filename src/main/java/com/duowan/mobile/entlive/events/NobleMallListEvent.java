package com.duowan.mobile.entlive.events;

import com.yy.live.module.noblemall.NobleMall;

import java.util.List;

/**
 * 用于事件发送
 */
public final class NobleMallListEvent {
    /**
     * The list is stored as given, not copied, and may be null.
     */
    public final List<NobleMall.MallItem> nobleMallList;

    public NobleMallListEvent(List<NobleMall.MallItem> nobleMallList) {
        this.nobleMallList = nobleMallList;
    }

}
