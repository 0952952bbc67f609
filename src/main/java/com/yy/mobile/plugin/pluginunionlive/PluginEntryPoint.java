package com.yy.mobile.plugin.pluginunionlive;

import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;

import com.duowan.mobile.main.kinds.KindMapSyringe;
import com.duowan.mobile.main.kinds.Kinds;
import com.yy.android.small.Small;
import com.yy.mobile.util.log.Logger;

/**
 * The plug-in's entry point, named by {@code PluginEntryPointIndexer}: the host creates it and
 * calls {@link #start(Context)} once when it loads the plug-in. The start registers the plug-in's
 * bus, A/B kinds, cores, services and routes with the host, and the launch actions of
 * {@link BuildConfig#LAUNCH_MODE} with the host's plug-in framework, which hands them to
 * {@link #onAction(Intent, Context, ViewGroup)}.
 */
public final class PluginEntryPoint {

    private static final String TAG = "PluginEntryPoint";
    private static final String KIND_SYRINGE_PREFIX = "com.duowan.mobile.kinds.KindMapSyringe$$";

    private boolean started;

    /** Registers the plug-in with the host; a second call does nothing. */
    public synchronized void start(Context context) {
        if (started) {
            return;
        }
        started = true;
        Logger.info(TAG, "start " + BuildConfig.PLUGIN_NAME + " " + BuildConfig.VERSION_NAME);
        PluginBus.INSTANCE.register();
        injectKinds();
        for (String action : BuildConfig.LAUNCH_MODE.split(",")) {
            Small.registerAction(action, this::onAction);
        }
    }

    /**
     * Injects the A/B kinds of the libraries named in {@link BuildConfig#KINDS_INJECT_NAME_ARRAY}
     * whose index is in this plug-in; the others belong to libraries the host injects itself.
     */
    private static void injectKinds() {
        for (String name : BuildConfig.KINDS_INJECT_NAME_ARRAY) {
            try {
                Kinds.inject((KindMapSyringe) Class.forName(KIND_SYRINGE_PREFIX + name).newInstance());
            } catch (ClassNotFoundException e) {
                Logger.debug(TAG, "no kinds of " + name + " here");
            } catch (ReflectiveOperationException e) {
                Logger.error(TAG, "cannot inject kinds of " + name, e);
            }
        }
    }

    /** Answers one launch action of {@link BuildConfig#LAUNCH_MODE}. */
    void onAction(Intent intent, Context context, ViewGroup container) {
        String action = intent.getAction();
        Logger.info(TAG, "action " + action);
    }
}
