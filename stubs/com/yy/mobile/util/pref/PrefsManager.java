package com.yy.mobile.util.pref;

import android.content.Context;
import android.content.SharedPreferences;

import com.yy.mobile.config.AppConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the host app's preference store. {@link #instance()} is the app-wide store,
 * {@link #instance(long)} the store of one account (by uid). Values are kept in the app's
 * SharedPreferences when the application context is known ({@link AppConfig#getAppContext()}),
 * otherwise in memory for the life of the process.
 */
public final class PrefsManager {

    private static final String DEFAULT_NAME = "plugin_prefs";
    private static final Map<String, PrefsManager> STORES = new HashMap<>();

    private final String name;
    private final Map<String, Object> memory = new HashMap<>();

    private PrefsManager(String name) {
        this.name = name;
    }

    /** The app-wide store. */
    public static PrefsManager instance() {
        return store(DEFAULT_NAME);
    }

    /** The store of the account {@code uid}. */
    public static PrefsManager instance(long uid) {
        return store(DEFAULT_NAME + "_" + uid);
    }

    private static synchronized PrefsManager store(String name) {
        PrefsManager store = STORES.get(name);
        if (store == null) {
            store = new PrefsManager(name);
            STORES.put(name, store);
        }
        return store;
    }

    private SharedPreferences prefs() {
        Context context = AppConfig.getInstance().getAppContext();
        return context == null ? null : context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    private synchronized Object get(String key) {
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            return prefs.getAll().get(key);
        }
        return memory.get(key);
    }

    private synchronized void put(String key, Object value) {
        SharedPreferences prefs = prefs();
        if (prefs == null) {
            memory.put(key, value);
            return;
        }
        SharedPreferences.Editor editor = prefs.edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value == null) {
            editor.remove(key);
        } else {
            editor.putString(key, value.toString());
        }
        editor.apply();
    }

    /** True when a value is stored under {@code key}. */
    public synchronized boolean contains(String key) {
        SharedPreferences prefs = prefs();
        return prefs != null ? prefs.contains(key) : memory.containsKey(key);
    }

    public boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defValue) {
        Object v = get(key);
        return v instanceof Boolean ? (Boolean) v : defValue;
    }

    public int getInt(String key) {
        return getInt(key, 0);
    }

    public int getInt(String key, int defValue) {
        Object v = get(key);
        return v instanceof Integer ? (Integer) v : defValue;
    }

    public long getLong(String key) {
        return getLong(key, 0L);
    }

    public long getLong(String key, long defValue) {
        Object v = get(key);
        if (v instanceof Long) {
            return (Long) v;
        }
        return v instanceof Integer ? (Integer) v : defValue;
    }

    public String getString(String key) {
        return getString(key, null);
    }

    public String getString(String key, String defValue) {
        Object v = get(key);
        return v instanceof String ? (String) v : defValue;
    }

    public void putBoolean(String key, boolean value) {
        put(key, value);
    }

    public void putInt(String key, int value) {
        put(key, value);
    }

    public void putLong(String key, long value) {
        put(key, value);
    }

    public void putString(String key, String value) {
        put(key, value);
    }
}
