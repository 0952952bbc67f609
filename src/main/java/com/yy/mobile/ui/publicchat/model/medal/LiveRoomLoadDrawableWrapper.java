/*
 * Loads drawable resources for medal spans. On devices matched by mNeedWrapper, a call from a
 * non-main thread moves the load onto the main thread. In that case the calling thread blocks
 * until the main thread produces the drawable. The result is kept in mCachedDrawableMap keyed by
 * resource id, or in a weak reference for scaled noble images, so repeat requests skip the thread
 * hop. On other devices, or on the main thread, resources are read directly. init and uninit tie
 * clearing of the map to a tag, so only the caller whose tag was set last can clear it.
 */
package com.yy.mobile.ui.publicchat.model.medal;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Looper;

import com.yy.mobile.image.ImageOptions;
import com.yy.mobile.imageloader.ImageLoader;
import com.yy.mobile.util.DensityUtil;
import com.yy.mobile.util.log.Logger;

import io.reactivex.Flowable;
import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.jetbrains.annotations.NotNull;

/**
 * 在 vivo 且 SDK 25 的机型上，非主线程获取 drawable 时切换到主线程获取，并缓存结果
 */
public enum LiveRoomLoadDrawableWrapper {
    /**
     * A single shared instance whose map is reached from several threads, which is why the map is
     * a ConcurrentHashMap.
     */
    INSTANCE;

    private static final String TAG = "LiveRoomLoadDrawableWrapper";

    /**
     * Evaluated once from Build.BRAND and an SDK level of exactly 25.
     */
    private boolean mNeedWrapper = Build.BRAND.contains("vivo") && Build.VERSION.SDK_INT == 25;

    /**
     * 缓存显示的 drawable
     */
    Map<Integer, Drawable> mCachedDrawableMap = new ConcurrentHashMap<>();

    /**
     * Holds only the most recent scaled noble drawable, weakly, so the garbage collector may
     * reclaim it.
     */
    WeakReference<Drawable> mCachedFixSizeDrawable = null;

    /**
     * Owner tag set by init; it stays empty until init is called.
     */
    private String mTag = "";

    public final void init(@NotNull String tag) {
        mTag = tag;
    }

    public final void uninit(@NotNull String tag) {
        // The match ignores case. Any other tag leaves the map intact, so a caller whose tag was
        // replaced cannot clear the cache.
        if (tag.equalsIgnoreCase(mTag)) {
            Logger.debug(TAG, "clear map");
            mCachedDrawableMap.clear();
        }
    }

    public final boolean isMustChangeToUiThread() {
        // Returns true only off the main thread on matching devices. Blocking on the main thread
        // would wait on itself, so the main thread always takes the direct path.
        if (mNeedWrapper && Looper.myLooper() != Looper.getMainLooper()) {
            return true;
        }
        return false;
    }

    /**
     * 获取 drawable，需要切换到主线程时将结果缓存在 map 中
     */
    public final Drawable getDrawableWithCache(final Context context, final int res) {
        // A null context or a resource id of 0 returns null without touching resources.
        if (context == null || res == 0) {
            return null;
        }
        if (isMustChangeToUiThread()) {
            // The map is consulted only on the thread-switching path; the direct path reads
            // resources on every call.
            if (mCachedDrawableMap.containsKey(res)) {
                Logger.verbose(TAG, "get res from cache map");
                return mCachedDrawableMap.get(res);
            }
            // Blocks this thread until the main thread emits. On error nothing is stored in the
            // map.
            getDrawableInMainThread(context, res).blockingSubscribe(new Consumer<Drawable>() {
                @Override
                public void accept(Drawable drawable) {
                    Logger.debug(TAG, "get drawable from uiThread");
                    mCachedDrawableMap.put(res, drawable);
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) {
                    Logger.info(TAG, "get null drawable from uiThread ");
                }
            });
            // Returns null when the load failed and no earlier value was cached for this id.
            return mCachedDrawableMap.get(res);
        }
        // Direct read on the current thread, with no caching.
        return context.getResources().getDrawable(res);
    }

    /**
     * 在主线程中获取图片
     * @param context 上下文
     * @param res 图片资源 id
     * @return 在主线程发射 drawable 的 Flowable
     */
    public final Flowable<Drawable> getDrawableInMainThread(final Context context, final int res){
        // The load runs on the main-thread scheduler once subscribed. A null drawable is turned
        // into an error because RxJava does not accept null values.
        return Single.<Drawable>create(new SingleOnSubscribe<Drawable>() {
            @Override
            public void subscribe(SingleEmitter<Drawable> emitter) {
                Drawable drawable = context.getResources().getDrawable(res);
                Logger.debug(TAG, "get resource change to main thread res = %d", res);
                if (drawable != null) {
                    emitter.onSuccess(drawable);
                }else {
                    emitter.onError(new Exception("get drawable return null"));
                }
            }
        }).toFlowable().subscribeOn(AndroidSchedulers.mainThread());
    }

    public final Drawable getFixedSizeNobleImageSafely(final int nobleLevel, final int width, final int height, final Context context){
        // Away from the thread-switching path, the image is scaled and returned directly.
        if (!INSTANCE.isMustChangeToUiThread()){
            return getFixedSizedNobleImage(nobleLevel, width, height, context);
        }

        Single.create(new SingleOnSubscribe<Drawable>() {
            @Override
            public void subscribe(SingleEmitter<Drawable> emitter) {
                Logger.debug(TAG, "get resource change to main thread res = %d", nobleLevel);
                Drawable drawable = getFixedSizedNobleImage(nobleLevel, width, height, context);
                if (drawable != null) {
                    emitter.onSuccess(drawable);
                } else {
                    emitter.onError(new Exception("get drawable return null"));
                }
            }
        }).toFlowable().subscribeOn(AndroidSchedulers.mainThread()).blockingSubscribe(new Consumer<Drawable>() {
            @Override
            public void accept(Drawable drawableThread) {
                // The result is held only weakly and is read right after the blocking call
                // returns.
                mCachedFixSizeDrawable = new WeakReference<Drawable>(drawableThread);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                // On error any earlier result is dropped, so an image from a previous call is not
                // returned for this one.
                if (mCachedFixSizeDrawable != null) {
                    mCachedFixSizeDrawable.clear();
                    mCachedFixSizeDrawable = null;
                }
                Logger.info(TAG, "get null drawable from uiThread ");
            }
        });
        // get() can still yield null if the garbage collector has cleared the referent.
        if (mCachedFixSizeDrawable!=null) {
            Logger.debug(TAG, "return drawable");
            return mCachedFixSizeDrawable.get();
        }else {
            Logger.debug(TAG, "return null");
            return null;
        }

    }

    private Drawable getFixedSizedNobleImage(int nobleLevel, int width, int height, Context context){
        // Both sizes are converted with DensityUtil.dip2px before they are used for scaling and
        // for the cache key.
        int widthValue = DensityUtil.dip2px(width, context);
        int heightValue = DensityUtil.dip2px(height, context);
        // nobleLevel itself is passed to the loader as the resource identifier.
        BitmapDrawable resDrawable = ImageLoader.loadBitmapDrawable(nobleLevel, ImageOptions.resourceImageOptions());
        BitmapDrawable bitmapDrawable = null;
        if (resDrawable != null && resDrawable.getBitmap() != null) {
            //如果缓存了则，就使用缓存里的，不用调用代码缩放
            bitmapDrawable = ImageLoader.getCachedDrawable(nobleLevel + "" + widthValue + heightValue);
            // Scaling happens only on a cache miss, and the scaled result is stored under the same
            // key.
            if (bitmapDrawable == null) {
                // 比例缩放处理
                Bitmap bitmap = resDrawable.getBitmap();
                bitmap = Bitmap.createScaledBitmap(bitmap, widthValue, heightValue, true);
                bitmapDrawable = new BitmapDrawable(context.getResources(), bitmap);
                // 缩放后缓存
                ImageLoader.putCachedDrawable(nobleLevel + "" + widthValue + heightValue, bitmapDrawable);
            }
            bitmapDrawable.setBounds(0, 0, bitmapDrawable.getIntrinsicWidth(), bitmapDrawable.getIntrinsicHeight());
        }
        // Falls back to the unscaled drawable, which may be null, when the loader returned no
        // bitmap.
        if (bitmapDrawable != null) {
            return bitmapDrawable;
        }
        return resDrawable;
    }

}
