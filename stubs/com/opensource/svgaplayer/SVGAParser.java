package com.opensource.svgaplayer;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Stand-in for the SVGAPlayer library's movie parser. It reads the whole stream and hands it on
 * as an {@link SVGAVideoEntity}; an empty or unreadable stream is reported through
 * {@link ParseCompletion#onError()}. Frame decoding is the library's work and is not done here.
 */
public class SVGAParser {

    /** Receives the outcome of {@link #parse(InputStream, String, ParseCompletion)}. */
    public interface ParseCompletion {
        void onComplete(SVGAVideoEntity videoItem);

        void onError();
    }

    private final Context context;

    public SVGAParser(Context context) {
        this.context = context;
    }

    /**
     * Reads the movie from the stream (which is closed afterwards) and reports on the calling
     * thread.
     */
    public void parse(InputStream inputStream, String cacheKey, ParseCompletion callback) {
        byte[] data = null;
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = inputStream.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            data = out.toByteArray();
        } catch (IOException | RuntimeException e) {
            data = null;
        } finally {
            try {
                inputStream.close();
            } catch (IOException ignored) {
                // nothing left to do
            }
        }
        if (callback == null) {
            return;
        }
        // Any non-empty bytes count as a movie here; the library reports undecodable data through
        // onError.
        if (data == null || data.length == 0) {
            callback.onError();
        } else {
            callback.onComplete(new SVGAVideoEntity(data));
        }
    }
}
