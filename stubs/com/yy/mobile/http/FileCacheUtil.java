package com.yy.mobile.http;

import android.content.Context;

import java.io.File;

/**
 * Stand-in for the host app's cache folder helper.
 */
public final class FileCacheUtil {

    private FileCacheUtil() {
    }

    /**
     * The folder {@code path} (relative) under the app's cache folder; it is not created here.
     */
    public static File getCacheDir(Context context, String path) {
        return new File(context.getCacheDir(), path);
    }
}
