package com.garvato.core.vip;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import io.reactivex.Observable;

/**
 * Stand-in for the host app's VIP cache: the memberships of users and the icon of each VIP
 * level, as the host stored them. A user nobody stored has no membership.
 */
public class VipCacheCore {
    private final Map<Long, List<Vip>> vips = new ConcurrentHashMap<>();
    private final Map<Integer, Integer> iconResIds = new ConcurrentHashMap<>();

    public void putUserVip(long uid, List<Vip> list) {
        vips.put(uid, new ArrayList<>(list));
    }

    /** Emits the cached memberships of the user once (an empty list when none). */
    public Observable<List<Vip>> getCachedUserVip(long uid) {
        List<Vip> list = vips.get(uid);
        return Observable.just(list == null ? new ArrayList<Vip>() : new ArrayList<>(list));
    }

    public void putVipIconResId(int level, int resId) {
        iconResIds.put(level, resId);
    }

    /** The icon of a VIP level, 0 when none was stored. */
    public int getVipIconResId(int level) {
        Integer id = iconResIds.get(level);
        return id == null ? 0 : id;
    }
}
