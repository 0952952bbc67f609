package com.yy.mobile.util;

import android.content.Context;
import android.graphics.Bitmap;

import com.yy.mobile.config.AppConfig;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Stand-in for the host app's bitmap and file helper.
 */
public final class BitmapUtil {

    private BitmapUtil() {
    }

    /** True when {@code path} names an existing file. */
    public static boolean fileExists(String path) {
        return path != null && !path.isEmpty() && new File(path).isFile();
    }

    /** The app's cache folder (a temp folder when no context is known). */
    public static File getCacheDir() {
        Context context = AppConfig.getInstance().getAppContext();
        return context != null ? context.getCacheDir() : new File(System.getProperty("java.io.tmpdir"));
    }

    /** Reads the whole stream. */
    public static byte[] readBytes(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /** Writes the bitmap to {@code path} in the given format and quality; true when written. */
    public static boolean saveBitmap(Bitmap bitmap, String path, Bitmap.CompressFormat format, int quality) {
        if (bitmap == null || path == null) {
            return false;
        }
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            return bitmap.compress(format, quality, out);
        } catch (IOException e) {
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                    // nothing to do
                }
            }
        }
    }
}
