package com.yy.android.small;

/**
 * Stand-in for the host app's Small.
 */
public class Small {

    /** Stand-in for Small.OnSetupListener. */
    public static class OnSetupListener {
    }

    /** SetupResult values. */
    public enum SetupResult {
        PluginSetupSuccess
    }
    public static final java.util.List<Object[]> addUpdatePluginsRequestCalls = new java.util.ArrayList<>();

    /** Records the call; the host does the work. */
    public static void addUpdatePluginsRequest(java.util.List<Integer> a0, Object a1) {
        addUpdatePluginsRequestCalls.add(new Object[]{a0, a1});
    }
    public static final java.util.List<Object[]> startActionCalls = new java.util.ArrayList<>();

    /** Records the call; the host does the work. */
    public static void startAction(android.content.Intent a0, Object a1) {
        startActionCalls.add(new Object[]{a0, a1});
    }

    /** Records the call; the host does the work. */
    public static void startAction(android.content.Intent a0, android.app.Activity a1, android.view.ViewGroup a2) {
        startActionCalls.add(new Object[]{a0, a1, a2});
    }
}
