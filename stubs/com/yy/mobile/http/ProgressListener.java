package com.yy.mobile.http;

/**
 * Stand-in for the host app's HTTP progress listener: told of a download's progress.
 */
public interface ProgressListener {

    void onProgress(ProgressInfo progressInfo);
}
