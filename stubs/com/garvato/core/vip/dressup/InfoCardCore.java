package com.garvato.core.vip.dressup;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * Stand-in for the host app's info-card dress-up core: asks the server for a user's dress-up
 * (recorded) and emits the server's answer when the host hands it over with
 * {@link #onInfoCard(long, JSONObject)}; keeps which users wear their head frame and badge.
 */
public class InfoCardCore {
    /** The badge kind the card shows. */
    public int badgeType;

    public final List<Long> queried = new ArrayList<>();
    private final Subject<Object[]> answers = PublishSubject.<Object[]>create().toSerialized();
    private final Set<Long> headFrameOn = ConcurrentHashMap.newKeySet();
    private final Map<Long, Integer> badgeOn = new ConcurrentHashMap<>();

    /** Asks, when subscribed, for the user's dress-up; emits the server's answer once. */
    public Observable<JSONObject> queryInfoCard(final long uid) {
        return Observable.defer(() -> {
            Observable<JSONObject> answer = answers.filter(a -> (Long) a[0] == uid)
                    .map(a -> (JSONObject) a[1]).take(1);
            queried.add(uid);
            return answer;
        });
    }

    /** The server's answer to a dress-up query. */
    public void onInfoCard(long uid, JSONObject result) {
        answers.onNext(new Object[]{uid, result});
    }

    public void setHeadFrameOn(long uid, boolean on) {
        if (on) {
            headFrameOn.add(uid);
        } else {
            headFrameOn.remove(uid);
        }
    }

    public boolean isHeadFrameOn(long uid) {
        return headFrameOn.contains(uid);
    }

    public void setBadgeOn(long uid, int type) {
        badgeOn.put(uid, type);
    }

    public boolean isBadgeOn(long uid, int type) {
        Integer t = badgeOn.get(uid);
        return t != null && t == type;
    }
}
