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
    }

    /** A copy of {@code other} that no user asked for. */
    public PluginLoader(PluginLoader other) {
        this(other, false);
    }

    public Object autoStart;
    public Object extend;
    public Object extendInfo;
    public boolean hasRedDot;
    public String icon;
    public String iconUrl;
    public Object id;
    public Object msgTypes;
    public String name;
    public Object payload;
    public Object pluginId;
    public Object positive;
    private String actionsValue;

    public String getActions() {
        return actionsValue;
    }

    /** Stores what getActions() hands back. */
    public void setActionsValue(String v) {
        actionsValue = v;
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

    public void setAndroidId(String a0) {
        androidIdValue = a0;
    }
    private String pluginIdValue;

    public void setPluginId(String a0) {
        pluginIdValue = a0;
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
