package com.yy.mobile.util.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.yy.mobile.config.AppConfig;

import java.lang.ref.WeakReference;

/**
 * Stand-in for the host app's activity tracker. It follows the activities of the application
 * (from {@link AppConfig#getAppContext()}) from the host's {@link #init} (or its first use on) and
 * knows the one last resumed; lifecycle callbacks handed to it are registered with the application.
 */
public final class YYActivityManager {

    public static final YYActivityManager INSTANCE = new YYActivityManager();

    private volatile WeakReference<Activity> current = new WeakReference<>(null);
    private volatile Application registeredWith;

    private final Application.ActivityLifecycleCallbacks tracker = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            current = new WeakReference<>(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
            current = new WeakReference<>(activity);
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            if (current.get() == activity) {
                current = new WeakReference<>(null);
            }
        }
    };

    private YYActivityManager() {
    }

    /** Called by the host when the app starts: from then on the activities of {@code app} are followed. */
    public void init(Application app) {
        track(app);
    }

    private Application application() {
        Context context = AppConfig.getInstance().getAppContext();
        Application app = context instanceof Application ? (Application) context
                : context != null && context.getApplicationContext() instanceof Application
                ? (Application) context.getApplicationContext() : null;
        track(app);
        return app;
    }

    private void track(Application app) {
        if (app != null && registeredWith != app) {
            synchronized (this) {
                if (registeredWith != app) {
                    app.registerActivityLifecycleCallbacks(tracker);
                    registeredWith = app;
                    current = new WeakReference<>(null); // another app's activity is not this one's
                }
            }
        }
    }

    /** The activity last created or resumed that is not destroyed; null when none is known. */
    public Activity getCurrentActivity() {
        application();
        return current.get();
    }

    public void registerActivityLifecycleCallbacks(Application.ActivityLifecycleCallbacks callbacks) {
        Application app = application();
        if (app != null && callbacks != null) {
            app.registerActivityLifecycleCallbacks(callbacks);
        }
    }

    public void unregisterActivityLifecycleCallbacks(Application.ActivityLifecycleCallbacks callbacks) {
        Application app = application();
        if (app != null && callbacks != null) {
            app.unregisterActivityLifecycleCallbacks(callbacks);
        }
    }
}
