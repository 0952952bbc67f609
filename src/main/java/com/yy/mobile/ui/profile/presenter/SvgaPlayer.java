package com.yy.mobile.ui.profile.presenter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;

import java.io.InputStream;
import java.net.URL;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Plays an svga animation from a url over an icon: the animation view is laid into the
 * container with the icon's size and position, and taken out again on {@link #stop()}.
 */
public class SvgaPlayer {

    private final Activity activity;
    private final ViewGroup container;
    private final ImageView icon;
    private com.opensource.svgaplayer.SVGAImageView view;
    private View.OnClickListener clickListener;
    private Disposable loading;

    public SvgaPlayer(Activity activity, ViewGroup container, ImageView icon) {
        this.activity = activity;
        this.container = container;
        this.icon = icon;
    }

    public void setOnClickListener(View.OnClickListener listener) {
        clickListener = listener;
        if (view != null) {
            view.setOnClickListener(listener);
        }
    }

    /**
     * Loads the animation at {@code url} and plays it once: {@code onFinish} when it ends,
     * {@code onError} when it cannot be loaded, {@code onCancel} when it is paused/stopped.
     */
    public void play(final String url, final Runnable onFinish, final Runnable onError, final Runnable onCancel) {
        stop();
        loading = Single.<SVGAVideoEntity>create(emitter -> {
            InputStream in = new URL(url).openStream();
            // The parser may report later on another thread, so the result is handed on when it
            // comes rather than read right after parse returns.
            new SVGAParser(activity).parse(in, url, new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(SVGAVideoEntity videoItem) {
                    emitter.onSuccess(videoItem);
                }

                @Override
                public void onError() {
                    emitter.tryOnError(new IllegalStateException("svga parse failed: " + url));
                }
            });
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> start(entity, onFinish, onCancel), error -> onError.run());
    }

    private void start(SVGAVideoEntity entity, final Runnable onFinish, final Runnable onCancel) {
        if (activity.isFinishing()) {
            return;
        }
        view = new com.opensource.svgaplayer.SVGAImageView(activity);
        view.setLoops(1);
        view.setClearsAfterStop(true);
        view.setImageDrawable(new SVGADrawable(entity));
        view.setOnClickListener(clickListener);
        ViewGroup.LayoutParams lp = icon.getLayoutParams();
        container.addView(view, lp == null
                ? new ViewGroup.LayoutParams(icon.getWidth(), icon.getHeight())
                : new ViewGroup.LayoutParams(lp.width, lp.height));
        view.setCallback(new SVGACallback() {
            @Override
            public void onPause() {
                onCancel.run();
            }

            @Override
            public void onFinished() {
                onFinish.run();
            }
        });
        view.startAnimation();
    }

    /** Stops loading or playing and takes the animation view out. */
    public void stop() {
        if (loading != null) {
            loading.dispose();
            loading = null;
        }
        if (view != null) {
            com.opensource.svgaplayer.SVGAImageView v = view;
            view = null;
            v.setCallback(null);
            v.stopAnimation();
            container.removeView(v);
        }
    }
}
