package com.yy.mobile.config;

import android.content.Context;

import java.io.File;

/**
 * Stand-in for the host app's configuration holder: the application context, the debug flag,
 * the app's storage folders and a few settings the host writes for its plug-ins.
 * <p>
 * The host hands over its context with {@link #setAppContext(Context)}; until it does, the context
 * of the running application (as Android reports it) is used.
 */
public final class AppConfig {

    private static final AppConfig INSTANCE = new AppConfig();

    /** Animation effect level chosen by the host (0 = full effects). */
    public int effectLevel;
    /** Run mode set by the host. */
    public int mode;

    private volatile Context appContext;
    private volatile boolean debuggable;
    private volatile int phoneType = -1;
    private volatile String currentChannel;

    private AppConfig() {
    }

    public static AppConfig getInstance() {
        return INSTANCE;
    }

    /** The application context, or null when none is known. */
    public Context getAppContext() {
        Context context = appContext;
        if (context == null) {
            context = currentApplication();
            if (context != null) {
                appContext = context;
            }
        }
        return context;
    }

    /** Called by the host when it loads the plug-in. */
    public void setAppContext(Context context) {
        appContext = context == null ? null : context.getApplicationContext() != null
                ? context.getApplicationContext() : context;
    }

    public boolean isDebuggable() {
        return debuggable;
    }

    /** Called by the host to switch its debug mode. */
    public void setDebuggable(boolean debuggable) {
        this.debuggable = debuggable;
    }

    /** Phone type from the config centre (-1 until set). */
    public void setPhoneType(int phoneType) {
        this.phoneType = phoneType;
    }

    public int getPhoneType() {
        return phoneType;
    }

    /** The channel the host last joined, as the host wrote it ("topSid_subSid"); null when none. */
    public String getCurrentChannel() {
        return currentChannel;
    }

    /** Called by the host when it joins a channel. */
    public void setCurrentChannel(String channel) {
        currentChannel = channel;
    }

    /** Screen density of the application. */
    public float getDensity() {
        Context context = getAppContext();
        return context != null ? context.getResources().getDisplayMetrics().density
                : android.content.res.Resources.getSystem().getDisplayMetrics().density;
    }

    /** Root folder of the app's own files. */
    public File getRootDir() {
        return dir(null);
    }

    /** Folder for the app's files. */
    public File getFileDir() {
        return dir("files");
    }

    /** Folder for downloads. */
    public File getDownloadDir() {
        return dir("download");
    }

    private File dir(String name) {
        Context context = getAppContext();
        File root = context != null ? context.getFilesDir() : new File(System.getProperty("java.io.tmpdir"), "app");
        File dir = name == null ? root : new File(root, name);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    private static Context currentApplication() {
        try {
            Object app = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            return (Context) app;
        } catch (Exception e) {
            return null;
        }
    }
}
