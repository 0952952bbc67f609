/*
 * Carries the list of user medal info objects in a public final field, stored by reference exactly
 * as the constructor receives it.
 */
package com.duowan.mobile.entlive.events;

import java.util.List;

import com.garvato.core.cavalier.UserMedalInfo;

/**
 * Carries the medals the user shows.
 */
public class ShowedMedalRspEvent {
    public final List<UserMedalInfo> medalInfoList;

    public ShowedMedalRspEvent(List<UserMedalInfo> medalInfoList) {
        this.medalInfoList = medalInfoList;
    }

    @Override
    public String toString() {
        return "ShowedMedalRspEvent{medalInfoList=" + medalInfoList + "}";
    }
}
