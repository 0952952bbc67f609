package com.garvato.core.Proxy;

import com.yy.mobile.liveapi.commonnotice.event.CommonNoticeItem;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the host app's CoreProxy: hands out the common notices the host received, by key.
 * The host (or a test) stores them with {@link #putCommonNotice}.
 */
public class CoreProxy {
    private static final CoreProxy INSTANCE = new CoreProxy();

    private final CommonNoticeManager commonNoticeManager = new CommonNoticeManager();

    /** The common notices the host holds. */
    public static class CommonNoticeManager {
        private final Map<Integer, CommonNoticeItem> items = new ConcurrentHashMap<>();

        /** The notices by key; a live map. */
        public Map<Integer, CommonNoticeItem> getItems() {
            return items;
        }
    }

    public static CoreProxy getInstance() {
        return INSTANCE;
    }

    public boolean hasCommonNotice(int key) {
        return commonNoticeManager.items.containsKey(key);
    }

    public CommonNoticeManager getCommonNoticeManager() {
        return commonNoticeManager;
    }

    /** Stores a notice under a key (null removes it). */
    public void putCommonNotice(int key, CommonNoticeItem item) {
        if (item == null) {
            commonNoticeManager.items.remove(key);
        } else {
            commonNoticeManager.items.put(key, item);
        }
    }
}
