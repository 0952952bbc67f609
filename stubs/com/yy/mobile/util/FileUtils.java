package com.yy.mobile.util;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Stand-in for the host app's file helper: deleting folders and unpacking zip files.
 */
public final class FileUtils {

    private FileUtils() {
    }

    /** Deletes the folder (or file) at {@code path} with everything in it; true when nothing is left. */
    public static boolean deleteDir(String path) {
        if (path == null) {
            return false;
        }
        return delete(new File(path));
    }

    private static boolean delete(File file) {
        if (!file.exists()) {
            return true;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        return file.delete();
    }

    /**
     * Unpacks the zip at {@code zipPath} (a local path, or an http(s) URL that is fetched first) into
     * the folder {@code destDir}/{@code subDir}.
     */
    public static void downloadAndUnzip(String zipPath, String destDir, String subDir) throws IOException {
        if (zipPath == null || zipPath.isEmpty()) {
            throw new IOException("no zip path");
        }
        File target = subDir == null || subDir.isEmpty() ? new File(destDir) : new File(destDir, subDir);
        if (!target.exists() && !target.mkdirs()) {
            throw new IOException("can't create " + target);
        }
        String canonicalTarget = target.getCanonicalPath() + File.separator;
        InputStream raw = zipPath.startsWith("http://") || zipPath.startsWith("https://")
                ? new URL(zipPath).openStream() : new FileInputStream(zipPath);
        ZipInputStream zip = new ZipInputStream(new BufferedInputStream(raw));
        try {
            byte[] buffer = new byte[8192];
            ZipEntry entry;
            while ((entry = zip.getNextEntry()) != null) {
                File out = new File(target, entry.getName());
                if (!out.getCanonicalPath().startsWith(canonicalTarget)) {
                    throw new IOException("entry outside the target folder: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                File parent = out.getParentFile();
                if (parent != null && !parent.exists()) {
                    parent.mkdirs();
                }
                OutputStream os = new FileOutputStream(out);
                try {
                    int n;
                    while ((n = zip.read(buffer)) > 0) {
                        os.write(buffer, 0, n);
                    }
                } finally {
                    os.close();
                }
            }
        } finally {
            zip.close();
        }
    }
}
