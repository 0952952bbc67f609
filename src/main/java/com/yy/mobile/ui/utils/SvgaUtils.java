/*
 * Turns an SVGA file on disk into an observable movie. When subscribed, on an io scheduler thread,
 * it opens the file and hands the stream to the parser. The parser's callback is then bridged to
 * the emitter as one movie followed by completion, or as an error.
 */
package com.yy.mobile.ui.utils;

import android.content.Context;

import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.schedulers.Schedulers;

/**
 * Helpers for SVGA movies.
 */
public final class SvgaUtils {

    private SvgaUtils() {
    }

    /**
     * Parses the SVGA file at the path on an io thread. The observable gives the movie once and
     * completes, or fails when the file is missing or can't be parsed.
     */
    public static Observable<SVGAVideoEntity> parseSvgaFile(final Context context, final String path) {
        return Observable.create(new ObservableOnSubscribe<SVGAVideoEntity>() {
            @Override
            public void subscribe(final ObservableEmitter<SVGAVideoEntity> emitter) throws Exception {
                File file = new File(path);
                FileInputStream in;
                try {
                    in = new FileInputStream(file);
                } catch (FileNotFoundException e) {
                    // tryOnError rather than onError, so a subscriber that has already disposed
                    // does not get an undeliverable-error report.
                    emitter.tryOnError(e);
                    return;
                }
                // The result comes back through this callback rather than a return value, so the
                // emitter is only finished from inside it.
                new SVGAParser(context).parse(in, file.getAbsolutePath(), new SVGAParser.ParseCompletion() {
                    @Override
                    public void onComplete(SVGAVideoEntity videoItem) {
                        emitter.onNext(videoItem);
                        emitter.onComplete();
                    }

                    @Override
                    public void onError() {
                        // The parser's error callback carries no cause, so the path goes into the
                        // message to tell which file failed.
                        emitter.tryOnError(new IllegalStateException("cannot parse svga file " + path));
                    }
                });
            }
        }).subscribeOn(Schedulers.io());
    }
}
