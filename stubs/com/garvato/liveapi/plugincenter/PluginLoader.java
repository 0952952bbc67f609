package com.garvato.liveapi.plugincenter;

/**
 * Stand-in for the host app's PluginLoader.
 */
public class PluginLoader {

    public Object plugin;
    public boolean fromUser;

    public PluginLoader() {
    }

    public PluginLoader(Object plugin, boolean fromUser) {
        this.plugin = plugin;
        this.fromUser = fromUser;
        if (plugin instanceof PluginLoader) {
            PluginLoader other = (PluginLoader) plugin;
            this.plugin = other.plugin;
            autoStart = other.autoStart;
            extend = other.extend;
            extendInfo = other.extendInfo;
            hasRedDot = other.hasRedDot;
            icon = other.icon;
            iconUrl = other.iconUrl;
            id = other.id;
            msgTypes = other.msgTypes;
            name = other.name;
            payload = other.payload;
            pluginId = other.pluginId;
            positive = other.positive;
            actions.putAll(other.actions);
            androidIdValue = other.androidIdValue;
            idValue = other.idValue;
            multiActiveValue = other.multiActiveValue;
            loadListener = other.loadListener;
            loadListeners.addAll(other.loadListeners);
        }
    }

    /** A copy of {@code other} that no user asked for. */
    public PluginLoader(PluginLoader other) {
        this(other, false);
    }

    /** Whether the plug-in centre starts the plug-in by itself once the list arrives. */
    public boolean autoStart;
    /** Extras the starter handed over (a copy of its bundle), or null. */
    public android.os.Bundle extend;
    public String extendInfo;
    public boolean hasRedDot;
    public String icon;
    public String iconUrl;
    /** The task id of the plug-in in the plug-in centre. */
    public long id;
    /** Message types a server-opened start carries. */
    public java.util.HashMap<String, String> msgTypes;
    public String name;
    public String payload;
    /** The plug-in id ({@link Long#MIN_VALUE}: none). */
    public long pluginId = Long.MIN_VALUE;
    /** Whether a user started the plug-in (true) or the server opened it (false). */
    public boolean positive;
    private final java.util.Map<String, String> actions = new java.util.HashMap<>();

    /** The launch actions of the plug-in, by key (start, close, payload). */
    public java.util.Map<String, String> getActions() {
        return actions;
    }

    public String getAndroidId() {
        return androidIdValue;
    }
    private long idValue;

    public long getId() {
        return idValue;
    }

    /** Stores what getId() hands back. */
    public void setIdValue(long v) {
        idValue = v;
    }
    private boolean multiActiveValue;

    public boolean isMultiActive() {
        return multiActiveValue;
    }

    /** Stores what isMultiActive() hands back. */
    public void setMultiActiveValue(boolean v) {
        multiActiveValue = v;
    }
    private String androidIdValue;

    public void setAndroidId(String androidId) {
        androidIdValue = androidId;
    }
    /** Sets the plug-in id from its text form (a number; other text leaves no id). */
    public void setPluginId(String id) {
        try {
            pluginId = Long.parseLong(id);
        } catch (NumberFormatException e) {
            pluginId = Long.MIN_VALUE;
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof PluginLoader)) {
            return false;
        }
        PluginLoader other = (PluginLoader) o;
        return id == other.id && pluginId == other.pluginId;
    }

    @Override
    public int hashCode() {
        return (int) (id ^ (id >>> 32)) * 31 + (int) (pluginId ^ (pluginId >>> 32));
    }

    @Override
    public String toString() {
        return "PluginLoader{id=" + id + ", pluginId=" + pluginId + ", androidId=" + androidIdValue + ", name=" + name + "}";
    }

    private final java.util.List<com.garvato.liveapi.plugincenter.event.LoadPluginListener> loadListeners =
            new java.util.concurrent.CopyOnWriteArrayList<>();
    private com.garvato.liveapi.plugincenter.event.LoadPluginListener loadListener;

    /** Sets the one listener of this plug-in's load (null: none); added listeners stay. */
    public void setLoadPluginListener(com.garvato.liveapi.plugincenter.event.LoadPluginListener listener) {
        loadListener = listener;
    }

    /** Adds a further listener of this plug-in's load. */
    public void addLoadPluginListener(com.garvato.liveapi.plugincenter.event.LoadPluginListener listener) {
        if (listener != null && !loadListeners.contains(listener)) {
            loadListeners.add(listener);
        }
    }

    /** Reports the end of the load: {@code loader} ended with {@code result}; tells the listeners. */
    public void setLoadResult(PluginLoader loader,
            com.garvato.liveapi.plugincenter.event.LoadPluginListener.Result result) {
        com.garvato.liveapi.plugincenter.event.LoadPluginListener single = loadListener;
        if (single != null) {
            single.onLoadFinish(loader, result);
        }
        for (com.garvato.liveapi.plugincenter.event.LoadPluginListener listener : loadListeners) {
            listener.onLoadFinish(loader, result);
        }
    }
}
