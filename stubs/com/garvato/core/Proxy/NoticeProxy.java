package com.garvato.core.Proxy;

import com.yy.mobile.EventCenter;
import com.yy.mobile.liveapi.commonnotice.event.CommonNoticeEvent;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the host app's common-notice proxy: notices that other plug-ins send for some
 * channel kinds ({@code cids}) are posted on the host bus and kept per kind, so that a component
 * that comes up later (the gift stream) can replay the last one.
 */
public class NoticeProxy {

    private static final NoticeProxy INSTANCE = new NoticeProxy();

    private final NoticeCache noticeCache = new NoticeCache();

    public static NoticeProxy getInstance() {
        return INSTANCE;
    }

    /** Posts {@code notice} and keeps it as the last notice of each kind in {@code cids}. */
    public void sendNotice(CommonNoticeEvent notice, List<Integer> cids) {
        if (notice == null) {
            return;
        }
        if (cids != null) {
            for (Integer cid : cids) {
                if (cid != null) {
                    noticeCache.noticeMap.put(cid, notice);
                }
            }
        }
        EventCenter.getDefault().post(notice);
    }

    /** Whether a notice of kind {@code cid} is kept. */
    public boolean hasNotice(int cid) {
        return noticeCache.noticeMap.containsKey(cid);
    }

    public NoticeCache getNoticeCache() {
        return noticeCache;
    }

    /** Drops the kept notices. */
    public void release() {
        noticeCache.noticeMap.clear();
    }

    /** The kept notices by kind. */
    public static class NoticeCache {
        private final Map<Integer, Object> noticeMap = new ConcurrentHashMap<>();

        public Map<Integer, Object> getNoticeMap() {
            return noticeMap;
        }
    }
}
