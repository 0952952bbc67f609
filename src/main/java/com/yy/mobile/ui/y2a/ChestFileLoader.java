package com.yy.mobile.ui.y2a;

import com.yy.mobile.config.AppConfig;

import java.io.File;
import java.io.FileNotFoundException;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

/**
 * Finds the animation (SVGA) files of the chest / broadcast effects among the effect resources
 * the host has unpacked under the app's files folder ("y2a"). Emits the file once, on an I/O
 * thread, or fails with FileNotFoundException when it is not there.
 */
public final class ChestFileLoader {
    /** Folder under the app's files dir that holds the unpacked effect files. */
    public static final String DIR_NAME = "y2a";

    private ChestFileLoader() {
    }

    /** The folder the files are looked up in. */
    public static File getDir() {
        return new File(AppConfig.getInstance().getAppContext().getFilesDir(), DIR_NAME);
    }

    public static Observable<File> loadFile(final String fileName) {
        // fromCallable runs the lookup again for each subscription. subscribeOn puts the disk
        // check on an I/O thread.
        return Observable.fromCallable(() -> {
            // A null or empty name fails before the disk is touched.
            if (fileName == null || fileName.isEmpty()) {
                throw new FileNotFoundException("empty file name");
            }
            File file = new File(getDir(), fileName);
            // A missing path and a directory both fail.
            if (!file.isFile()) {
                throw new FileNotFoundException(file.getAbsolutePath());
            }
            return file;
        }).subscribeOn(Schedulers.io());
    }
}
