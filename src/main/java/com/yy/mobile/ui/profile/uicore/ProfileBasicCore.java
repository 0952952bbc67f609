package com.yy.mobile.ui.profile.uicore;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;

import com.yy.mobile.util.log.Logger;

import java.util.Map;
import java.util.TreeMap;

/**
 * The tabs of the user's profile panel that modules add (the noble tab, for example), and the
 * clicks made inside the pages of those tabs.
 */
public class ProfileBasicCore {
    private static final String TAG = "ProfileBasicCore";

    /**
     * A tab a module added: its page class and arguments, its button, and whether the page is
     * native (otherwise a web page).
     */
    public static class Tab {
        public final int index;
        public final Class<?> pageClass;
        public final Bundle args;
        public final RadioButton tabButton;
        public final boolean nativePage;

        Tab(int index, Class<?> pageClass, Bundle args, RadioButton tabButton, boolean nativePage) {
            this.index = index;
            this.pageClass = pageClass;
            this.args = args;
            this.tabButton = tabButton;
            this.nativePage = nativePage;
        }
    }

    /**
     * TreeMap keeps tabs ordered by index. It is read and written only under this object's lock
     * (addTab/getTab).
     */
    private final Map<Integer, Tab> tabs = new TreeMap<>();
    /**
     * Volatile, since it is set without the lock.
     */
    private volatile boolean needUpdateTabs;
    /**
     * Stays NO_ID until the first click. A null view leaves the last id in place.
     */
    private int lastClickedViewId = View.NO_ID;

    /**
     * Marks the tabs as changed, so the panel rebuilds them.
     */
    public void setNeedUpdateTabs(boolean needUpdate) {
        this.needUpdateTabs = needUpdate;
    }

    /**
     * Adds (or replaces) the tab at an index.
     */
    public synchronized void addTab(int index, Class<?> pageClass, Bundle args, RadioButton tabButton, boolean nativePage) {
        // An index already taken is replaced. A null pageClass is stored as is and logged as
        // "null".
        tabs.put(index, new Tab(index, pageClass, args, tabButton, nativePage));
        Logger.info(TAG, "addTab " + index + " " + (pageClass == null ? "null" : pageClass.getSimpleName()));
    }

    /**
     * The tab at an index, as the host's profile panel reads it to lay out the tab's button and,
     * when that button is checked, its page; null if none was added.
     */
    public synchronized Tab getTab(int index) {
        return tabs.get(index);
    }

    /**
     * Told of every click inside a profile page before the page handles it.
     */
    public void onViewClick(View view) {
        if (view != null) {
            lastClickedViewId = view.getId();
        }
    }
}
