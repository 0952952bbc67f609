package com.yy.mobile.ui.utils;

/**
 * Names the local file of a downloaded resource: the last path segment of its URL (or the name
 * itself when it is no URL), without query or fragment.
 */
public final class FilePathHelper {
    private static final FilePathHelper INSTANCE = new FilePathHelper();

    private FilePathHelper() {
    }

    public static FilePathHelper getInstance() {
        return INSTANCE;
    }

    /** The local file name for a resource URL or name; null or "" stays as it is. */
    public String getPathByName(String name) {
        if (name == null || name.isEmpty()) {
            return name;
        }
        String path = name;
        int cut = path.indexOf('?');
        if (cut >= 0) {
            path = path.substring(0, cut);
        }
        cut = path.indexOf('#');
        if (cut >= 0) {
            path = path.substring(0, cut);
        }
        int slash = path.lastIndexOf('/');
        // A path ending in '/' gives "".
        return slash >= 0 ? path.substring(slash + 1) : path;
    }
}
