package com.garvato.core.profile;

import com.yy.mobile.EventCenter;
import com.yy.mobile.plugin.main.events.RequestProfileEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in implementation of the host app's profile core: it records the requests it is asked to
 * send, and keeps the profiles that the host (its server side: the host example or a test) hands
 * to {@link #deliverProfile(EntUserInfo)}, which also posts the RequestProfileEvent the plug-in
 * listens for.
 */
public class ProfileCoreStandIn implements ProfileCore {

    private final Map<Long, EntUserInfo> profiles = new ConcurrentHashMap<>();
    private final List<Long> profileRequests = new ArrayList<>();
    private final List<Long> fansNumQueries = new ArrayList<>();
    private final List<Long> anchorFansNumQueries = new ArrayList<>();

    @Override
    public EntUserInfo getUserInfo(long uid) {
        return profiles.get(uid);
    }

    @Override
    public synchronized void requestProfile(long uid) {
        profileRequests.add(uid);
    }

    @Override
    public synchronized void queryAnchorFansNum(long uid) {
        anchorFansNumQueries.add(uid);
    }

    @Override
    public synchronized void queryFansNum(long uid) {
        fansNumQueries.add(uid);
    }

    /** The uids whose profile was requested, oldest first. */
    public synchronized List<Long> getProfileRequests() {
        return new ArrayList<>(profileRequests);
    }

    /** The uids whose fan count was queried, oldest first. */
    public synchronized List<Long> getFansNumQueries() {
        return new ArrayList<>(fansNumQueries);
    }

    /** The anchor uids whose fan count was queried, oldest first. */
    public synchronized List<Long> getAnchorFansNumQueries() {
        return new ArrayList<>(anchorFansNumQueries);
    }

    /**
     * The server's answer: keeps {@code info} under its uid and posts a RequestProfileEvent with it.
     */
    public void deliverProfile(EntUserInfo info) {
        profiles.put(info.uid, info);
        EventCenter.getDefault().post(new RequestProfileEvent(info));
    }
}
