package com.yy.mobile.ui.turntable.core;

import com.yy.mobile.http.HttpClient;
import com.yy.mobile.ui.utils.FilePathHelper;
import com.yy.mobile.util.log.Logger;

import java.io.File;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Downloads the animation files of the turntable and the broadcasts into the folder of
 * {@link SdcardHelper}, under the name {@link FilePathHelper} gives each URL, and knows which
 * downloads are under way.
 */
public final class TurnTableDownloadManager {
    private static final String TAG = "TurnTableDownloadManager";
    private static final TurnTableDownloadManager INSTANCE = new TurnTableDownloadManager();

    /**
     * The URLs under way. A URL stays in the set from the start of its download until the download
     * succeeds or fails.
     */
    private final Set<String> downloading = Collections.synchronizedSet(new HashSet<String>());

    private TurnTableDownloadManager() {
    }

    public static TurnTableDownloadManager getInstance() {
        return INSTANCE;
    }

    /** Whether the file of this URL is being downloaded now. */
    public boolean isDownloading(String url) {
        return url != null && downloading.contains(url);
    }

    /** The local path of the URL's file when it is there, else "". */
    public String getSavePath(String url) {
        // An empty string, not null, means the file is not there or the URL gives no file.
        File file = fileOf(url);
        return file != null && file.exists() ? file.getAbsolutePath() : "";
    }

    /**
     * Starts downloading the URL's file unless it is under way or there already.
     *
     * @param md5     the expected checksum ("" when unknown); kept in the log only
     * @param force   download again even when the file is there
     */
    public void download(final String url, String md5, boolean force) {
        final File file = fileOf(url);
        // With no folder or no file name for the URL there is nothing to download. Without force,
        // an existing file is kept.
        if (file == null || isDownloading(url) || (!force && file.exists())) {
            return;
        }
        downloading.add(url);
        Logger.info(TAG, "download " + url + " md5=" + md5 + " to " + file);
        HttpClient.getInstance().downloadFile(url, file.getAbsolutePath(),
                response -> downloading.remove(url),
                error -> {
                    downloading.remove(url);
                    // A failed download deletes its partial file so that getSavePath does not
                    // report it.
                    file.delete();
                }, null, false, false);
    }

    private File fileOf(String url) {
        String dir = SdcardHelper.getInstance().getSdcardDir();
        String name = FilePathHelper.getInstance().getPathByName(url);
        if (dir == null || name == null || name.isEmpty()) {
            return null;
        }
        return new File(dir, name);
    }
}
