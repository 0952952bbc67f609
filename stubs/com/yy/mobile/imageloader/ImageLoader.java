/*
 * View loads go through intoView. It first records the view's requested address in a weak map. It
 * then shows a cached drawable, or else a placeholder, and decodes the image on the executor. Back
 * on the main thread, it drops the result if the view has since asked for another address. Two
 * access-ordered maps, each capped at 200 entries, act as LRU caches. Drawables are keyed by the
 * address plus ImageOptions.cacheKey's size suffix. Bitmaps are keyed by address, size and
 * transform count. View loads with transforms neither read nor fill the drawable cache.
 */
package com.yy.mobile.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.yy.mobile.config.AppConfig;
import com.yy.mobile.image.ImageOptions;
import com.yy.mobile.imageloader.transform.ImageTransform;
import com.yy.mobile.util.taskexecutor.YYTaskExecutor;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Stand-in for the host app's image loader. It loads images from drawable resources, files
 * ("file://", plain paths), "drawable://id" URIs and http(s) URLs, scales them to the size that the
 * {@link ImageOptions} ask for, keeps drawables and bitmaps in an in-memory cache keyed by url/key
 * (and size), and sets them on views or hands them to an {@link ImageLoadCallback} on the main
 * thread. Network and file reads run on {@link YYTaskExecutor}.
 */
public final class ImageLoader {

    /** Loader for the builder-style calls ({@link #load(ImageView, String)}). */
    public static final ImageLoader instance = new ImageLoader();

    private static final int MAX_CACHE = 200;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private static final Map<String, Drawable> DRAWABLES = new LinkedHashMap<String, Drawable>(16, 0.75f, true) {
        @Override
        protected boolean removeEldestEntry(Map.Entry<String, Drawable> eldest) {
            return size() > MAX_CACHE;
        }
    };
    private static final Map<String, Bitmap> BITMAPS = new LinkedHashMap<String, Bitmap>(16, 0.75f, true) {
        @Override
        protected boolean removeEldestEntry(Map.Entry<String, Bitmap> eldest) {
            return size() > MAX_CACHE;
        }
    };

    private ImageLoader() {
    }

    /** Receives the result of a load, on the main thread. */
    public interface ImageLoadCallback {

        void onSuccess(Bitmap bitmap);

        void onLoadFailed(Exception e);
    }

    /** A pending view load of the builder-style calls; {@link #show()} starts it. */
    public static final class Request {
        private final ImageView view;
        private final String url;
        private final int defaultResId;
        private ImageTransform[] transforms = new ImageTransform[0];

        Request(ImageView view, String url, int defaultResId) {
            this.view = view;
            this.url = url;
            this.defaultResId = defaultResId;
        }

        public Request transform(ImageTransform... transforms) {
            this.transforms = transforms == null ? new ImageTransform[0] : transforms;
            return this;
        }

        public void show() {
            intoView(url, view, ImageOptions.defaultOptions(), defaultResId, defaultResId, null, transforms);
        }
    }

    // ---- builder-style ----

    public Request load(ImageView view, String url) {
        return new Request(view, url, 0);
    }

    public Request load(ImageView view, String url, int defaultResId) {
        return new Request(view, url, defaultResId);
    }

    // ---- into a view ----

    public static void loadImage(ImageView view, String url) {
        intoView(url, view, ImageOptions.defaultOptions(), 0, 0, null);
    }

    public static void loadImage(ImageView view, String url, int defaultResId) {
        intoView(url, view, ImageOptions.defaultOptions(), defaultResId, defaultResId, null);
    }

    public static void loadImage(ImageView view, String url, int defaultResId, int errorResId, ImageLoadCallback callback) {
        intoView(url, view, ImageOptions.defaultOptions(), defaultResId, errorResId, callback);
    }

    public static void loadImage(String url, ImageView view, ImageOptions options) {
        intoView(url, view, options, 0, 0, null);
    }

    public static void loadImage(String url, ImageView view, ImageOptions options, int defaultResId) {
        intoView(url, view, options, defaultResId, defaultResId, null);
    }

    public static void loadImage(String url, ImageView view, ImageOptions options, int defaultResId, int errorResId) {
        intoView(url, view, options, defaultResId, errorResId, null);
    }

    /** Shows the drawable resource {@code resId} in the view. */
    public static void loadImage(ImageView view, int resId) {
        loadImage(resId, view, ImageOptions.defaultOptions());
    }

    /** Shows the drawable resource {@code resId}, scaled as the options ask, in the view. */
    public static void loadImage(int resId, ImageView view, ImageOptions options) {
        if (view == null || resId == 0) {
            return;
        }
        setRequestedUrl(view, null);
        if (options == null || !options.hasSize()) {
            view.setImageResource(resId);
            return;
        }
        BitmapDrawable drawable = loadBitmapDrawable(resId, options);
        if (drawable != null) {
            view.setImageDrawable(drawable);
        } else {
            view.setImageResource(resId);
        }
    }

    // ---- bitmap with callback ----

    public static void loadBitmap(Context context, String url, ImageLoadCallback callback) {
        loadBitmap(context, url, callback, 0, 0, false);
    }

    /**
     * Loads a bitmap scaled to {@code width} x {@code height} (0 = own size), optionally keeping the
     * aspect ratio, with the transforms applied in order.
     */
    public static void loadBitmap(Context context, final String url, final ImageLoadCallback callback, final int width,
                                  final int height, final boolean keepRatio, final ImageTransform... transforms) {
        final String key = url + "#" + width + "x" + height + "#" + (transforms == null ? 0 : transforms.length);
        Bitmap cached;
        synchronized (BITMAPS) {
            cached = BITMAPS.get(key);
        }
        if (cached != null && (transforms == null || transforms.length == 0)) {
            if (callback != null) {
                deliver(callback, cached, null);
            }
            return;
        }
        YYTaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    Bitmap bitmap = scale(decode(url), width, height, keepRatio);
                    bitmap = applyTransforms(bitmap, transforms);
                    synchronized (BITMAPS) {
                        BITMAPS.put(key, bitmap);
                    }
                    if (callback != null) {
                        deliver(callback, bitmap, null);
                    }
                } catch (Exception e) {
                    if (callback != null) {
                        deliver(callback, null, e);
                    }
                }
            }
        });
    }

    // ---- synchronous drawables ----

    /** The drawable resource {@code resId} as a bitmap drawable scaled as the options ask; cached. Null when it can't be decoded. */
    public static BitmapDrawable loadBitmapDrawable(int resId, ImageOptions options) {
        String key = "drawable://" + resId;
        BitmapDrawable cached = getCachedDrawable(key, options);
        if (cached != null) {
            return cached;
        }
        Context context = AppConfig.getInstance().getAppContext();
        if (context == null || resId == 0) {
            return null;
        }
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
        if (bitmap == null) {
            return null;
        }
        bitmap = scaleTo(bitmap, options);
        BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bitmap);
        putCachedDrawable(key, drawable, options);
        return drawable;
    }

    /**
     * The image at {@code url} from the cache; when it is not cached yet, starts loading it into the
     * cache and returns null.
     */
    public static BitmapDrawable loadBitmapDrawable(String url, ImageOptions options) {
        BitmapDrawable cached = getCachedDrawable(url, options);
        if (cached == null) {
            preloadDrawable(url, options);
        }
        return cached;
    }

    /** Starts loading {@code url} into the drawable cache. */
    public static void preloadDrawable(final String url, final ImageOptions options) {
        if (url == null || url.isEmpty()) {
            return;
        }
        YYTaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    Bitmap bitmap = scaleTo(decode(url), options);
                    putCachedDrawable(url, new BitmapDrawable(resources(), bitmap), options);
                } catch (Exception ignored) {
                    // nothing cached; a later call tries again
                }
            }
        });
    }

    /**
     * Starts loading {@code url} into the drawable cache; until it is there (or when it fails) the
     * resource {@code placeholderResId} is cached under the plain url.
     */
    public static void preloadDrawable(String url, ImageOptions options, int placeholderResId) {
        if (placeholderResId != 0 && getCachedDrawable(url) == null) {
            BitmapDrawable placeholder = loadBitmapDrawable(placeholderResId, options);
            if (placeholder != null) {
                putCachedDrawable(url, placeholder);
            }
        }
        preloadDrawable(url, options);
    }

    /** Sets the placeholder shown while images with these options load. */
    public static void setLoadingImage(int resId, ImageOptions options) {
        if (options != null) {
            options.setLoadingResId(resId);
        }
    }

    // ---- cache ----

    public static BitmapDrawable getCachedDrawable(String key) {
        return getCachedDrawable(key, null);
    }

    public static BitmapDrawable getCachedDrawable(String key, ImageOptions options) {
        if (key == null) {
            return null;
        }
        Drawable drawable;
        synchronized (DRAWABLES) {
            drawable = DRAWABLES.get(options == null ? key : options.cacheKey(key));
        }
        return toBitmapDrawable(drawable);
    }

    public static void putCachedDrawable(String key, Drawable drawable) {
        putCachedDrawable(key, drawable, null);
    }

    public static void putCachedDrawable(String key, Drawable drawable, ImageOptions options) {
        if (key == null || drawable == null) {
            return;
        }
        synchronized (DRAWABLES) {
            DRAWABLES.put(options == null ? key : options.cacheKey(key), drawable);
        }
    }

    // ---- internals ----

    /** The address each view last asked for (a view tag key must be an app id, so kept here). */
    private static final Map<ImageView, String> REQUESTED = new WeakHashMap<>();

    private static void setRequestedUrl(ImageView view, String url) {
        synchronized (REQUESTED) {
            REQUESTED.put(view, url);
        }
    }

    private static String getRequestedUrl(ImageView view) {
        synchronized (REQUESTED) {
            return REQUESTED.get(view);
        }
    }

    private static void intoView(final String url, final ImageView view, final ImageOptions options, int defaultResId,
                                 final int errorResId, final ImageLoadCallback callback, final ImageTransform... transforms) {
        if (view == null) {
            return;
        }
        int placeholder = defaultResId != 0 ? defaultResId : (options != null ? options.getLoadingResId() : 0);
        setRequestedUrl(view, url);
        if (url == null || url.isEmpty()) {
            if (errorResId != 0) {
                view.setImageResource(errorResId);
            } else if (placeholder != 0) {
                view.setImageResource(placeholder);
            }
            if (callback != null) {
                deliver(callback, null, new IllegalArgumentException("empty url"));
            }
            return;
        }
        BitmapDrawable cached = (transforms == null || transforms.length == 0) ? getCachedDrawable(url, options) : null;
        if (cached != null) {
            view.setImageDrawable(cached);
            if (callback != null) {
                deliver(callback, cached.getBitmap(), null);
            }
            return;
        }
        if (placeholder != 0) {
            view.setImageResource(placeholder);
        }
        YYTaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                Exception error = null;
                try {
                    bitmap = applyTransforms(scaleTo(decode(url), options), transforms);
                } catch (Exception e) {
                    error = e;
                }
                final Bitmap result = bitmap;
                final Exception failure = error;
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!url.equals(getRequestedUrl(view))) {
                            return;
                        }
                        if (result != null) {
                            BitmapDrawable drawable = new BitmapDrawable(view.getResources(), result);
                            if (transforms == null || transforms.length == 0) {
                                putCachedDrawable(url, drawable, options);
                            }
                            view.setImageDrawable(drawable);
                        } else if (errorResId != 0) {
                            view.setImageResource(errorResId);
                        }
                        if (callback != null) {
                            if (result != null) {
                                callback.onSuccess(result);
                            } else {
                                callback.onLoadFailed(failure);
                            }
                        }
                    }
                });
            }
        });
    }

    private static void deliver(final ImageLoadCallback callback, final Bitmap bitmap, final Exception error) {
        Runnable r = new Runnable() {
            @Override
            public void run() {
                if (bitmap != null) {
                    callback.onSuccess(bitmap);
                } else {
                    callback.onLoadFailed(error);
                }
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            MAIN.post(r);
        }
    }

    private static android.content.res.Resources resources() {
        Context context = AppConfig.getInstance().getAppContext();
        return context != null ? context.getResources() : android.content.res.Resources.getSystem();
    }

    /** Decodes the image at {@code url}: "drawable://id", a bare resource id, a file or an http(s) URL. */
    private static Bitmap decode(String url) throws IOException {
        if (url == null || url.isEmpty()) {
            throw new IOException("empty url");
        }
        Bitmap bitmap;
        if (url.startsWith("drawable://") || url.matches("\\d+")) {
            int resId = Integer.parseInt(url.substring(url.startsWith("drawable://") ? "drawable://".length() : 0));
            bitmap = BitmapFactory.decodeResource(resources(), resId);
        } else if (url.startsWith("http://") || url.startsWith("https://")) {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            try {
                InputStream in = connection.getInputStream();
                try {
                    bitmap = BitmapFactory.decodeStream(in);
                } finally {
                    in.close();
                }
            } finally {
                connection.disconnect();
            }
        } else {
            String path = url.startsWith("file://") ? url.substring("file://".length()) : url;
            if (!new File(path).isFile()) {
                throw new IOException("no such file: " + path);
            }
            bitmap = BitmapFactory.decodeFile(path);
        }
        if (bitmap == null) {
            throw new IOException("can't decode " + url);
        }
        return bitmap;
    }

    private static Bitmap scaleTo(Bitmap bitmap, ImageOptions options) {
        if (options == null || !options.hasSize()) {
            return bitmap;
        }
        return scale(bitmap, options.getWidth(), options.getHeight(), false);
    }

    private static Bitmap scale(Bitmap bitmap, int width, int height, boolean keepRatio) {
        if (bitmap == null || width <= 0 || height <= 0) {
            return bitmap;
        }
        int w = width;
        int h = height;
        if (keepRatio) {
            float ratio = Math.min(width / (float) bitmap.getWidth(), height / (float) bitmap.getHeight());
            w = Math.max(1, Math.round(bitmap.getWidth() * ratio));
            h = Math.max(1, Math.round(bitmap.getHeight() * ratio));
        }
        if (w == bitmap.getWidth() && h == bitmap.getHeight()) {
            return bitmap;
        }
        return Bitmap.createScaledBitmap(bitmap, w, h, true);
    }

    private static Bitmap applyTransforms(Bitmap bitmap, ImageTransform... transforms) {
        if (transforms != null) {
            for (ImageTransform t : transforms) {
                if (t != null && bitmap != null) {
                    bitmap = t.transform(bitmap);
                }
            }
        }
        return bitmap;
    }

    private static BitmapDrawable toBitmapDrawable(Drawable drawable) {
        if (drawable == null || drawable instanceof BitmapDrawable) {
            return (BitmapDrawable) drawable;
        }
        int w = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : Math.max(1, drawable.getBounds().width());
        int h = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : Math.max(1, drawable.getBounds().height());
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return new BitmapDrawable(resources(), bitmap);
    }
}
