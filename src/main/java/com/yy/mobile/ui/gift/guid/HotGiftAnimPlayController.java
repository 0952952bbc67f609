/*
 * Plays .y2a animations on a Y2APlayer placed inside a RelativeLayout root. playAnimation shows
 * the root and sets the file name on PlayerListener, which resizes the player. HOT_GIFT_UP_FILE
 * gets a small box next to the gift rect; any other file gets a centred square sized to the
 * shorter screen side. The file is fetched through ChestFileLoader and loaded on the main thread,
 * and the listener plays it once loaded. After HOT_GIFT_UP_FILE has been playing 2400 ms, a
 * HotGiftUpEndEvent is posted and HOT_GIFT_SPARK_FILE follows. The view hides when playback stops,
 * and onDestroy releases the player and subscriptions.
 */
package com.yy.mobile.ui.gift.guid;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.duowan.mobile.entlive.events.HotGiftUpEndEvent;
import com.yy.mobile.EventCenter;
import com.yy.mobile.ui.gift.core.GiftCoreService;
import com.yy.mobile.ui.utils.AbstractViewController;
import com.yy.mobile.util.DensityUtil;
import com.yy.mobile.ui.y2a.ChestFileLoader;
import com.yy.mobile.util.log.Logger;
import com.yy.mobile.util.RxErrorHandler;
import com.yy.mobile.util.StringUtils;
import com.yy.y2aplayerandroid.Y2APlayer;
import com.garvato.core.CoreManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.File;

public class HotGiftAnimPlayController extends AbstractViewController {
    private static final String TAG = "HotGiftAnimPlayController";

    public static final String HOT_GIFT_UP_FILE = "hot_gift_up.y2a";
    public static final String HOT_GIFT_SPARK_FILE = "hot_gift_spark.y2a";
    Y2APlayer player;
    PlayerListener playerListener;
    /**
     * Side of the centred square: the smaller screen dimension, fixed at view creation. For
     * example, a 1080x1920 screen gives 1080.
     */
    int size;

    /**
     * Set false in onPlayed and true in onStopped.
     */
    private boolean stopped = true;

    private Disposable playDisposable;
    private Disposable loadDisposable;

    @Override
    protected View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RelativeLayout rootView = new RelativeLayout(getActivity());
        int width = DensityUtil.getScreenWidth(getActivity());
        int height = DensityUtil.getScreenHeight(getActivity());
        size = Math.min(width, height);
        return rootView;
    }

    @Override
    protected void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // The root is stretched to full size only when it already has RelativeLayout params.
        if (mRootView.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mRootView.getLayoutParams();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        player = new Y2APlayer(getActivity());
        playerListener = new PlayerListener();
        player.setListener(playerListener);
        ((RelativeLayout) mRootView).addView(player);
    }

    @Override
    protected void onOrientationChanged(boolean landScape) {
        super.onOrientationChanged(landScape);
        // Before onViewCreated there is no listener, so the empty name selects the centred square
        // layout.
        String fileName = (playerListener == null ? "" : playerListener.getFileName());
        applyPlayerLayout(HOT_GIFT_UP_FILE.equals(fileName));
    }

    private void applyPlayerLayout(boolean forGift) {
        // Works only when the player carries RelativeLayout params; otherwise the layout is left
        // unchanged.
        if (player.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) player.getLayoutParams();

            if (forGift) {
                params.height = DensityUtil.dip2px(getActivity(), 117.5f);
                params.width = DensityUtil.dip2px(getActivity(), 45);
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                // Subject 0 removes CENTER_IN_PARENT, so switching from the square layout does not
                // keep centring the small box.
                params.addRule(RelativeLayout.CENTER_IN_PARENT, 0);

                Rect rect = CoreManager.getCore(GiftCoreService.class).getGiftRect();
                final int width = DensityUtil.getScreenWidth(getActivity());
                // With no gift rect the margins keep their previous values.
                if (rect != null) {
                    if (isLandScape()) {
                        params.rightMargin = DensityUtil.dip2px(getActivity(), 7);
                        params.bottomMargin = DensityUtil.dip2px(getActivity(), 40);
                    } else {
                        params.bottomMargin = DensityUtil.dip2px(getActivity(), 40);
                        // Places the player just left of the gift rect. For example, screen width
                        // 1080, rect.left 900 and density 3 give 180 + 9 = 189 px.
                        params.rightMargin = (width - rect.left) + DensityUtil.dip2px(getActivity(), 3);
                    }
                }
            } else {
                params.width = size;
                params.height = size;
                // Clears the bottom and right rules and zeroes the margins, undoing the gift-box
                // layout.
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
                params.addRule(RelativeLayout.CENTER_IN_PARENT);
                params.rightMargin = 0;
                params.bottomMargin = 0;
            }

            player.requestLayout();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The root is hidden directly on pause, without going through hide().
        mRootView.setVisibility(View.GONE);
    }

    /**
     * Order matters: show(), then setFileName resizes the player for this file, then loading
     * starts. playerListener must exist, so onViewCreated has to have run first.
     */
    public void playAnimation(final String b64) {
        show();
        playerListener.setFileName(b64);
        loadAnimation(b64);
    }

    private void loadAnimation(String fileName) {
        // An empty name or a released player skips loading, and the root stays shown.
        if (StringUtils.isEmpty(fileName) || player == null) {
            return;
        }
        // The loaded file is handled on the main thread. player is rechecked because onDestroy may
        // have nulled it while the file was loading.
        loadDisposable = ChestFileLoader.loadFile(fileName)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<File>() {
                               @Override
                               public void accept(File file) throws Exception {
                                   if (player != null) {
                                       player.load(file.getAbsolutePath());
                                   }
                               }
                           },
                        RxErrorHandler.errorConsumer("HotGiftAnimPlayController",
                                "playSvgaAnimation error"));
    }

    @Override
    protected void onDestroy() {
        // Nulling player makes pending load results, onLoaded and the delayed spark step return
        // early.
        if (player != null) {
            player.stop();
            player.close();
            player = null;
            if (playDisposable != null) {
                playDisposable.dispose();
                playDisposable = null;
            }
        }
        // The load subscription is disposed even when the player was already released.
        if (loadDisposable != null) {
            loadDisposable.dispose();
        }
    }

    /**
     * fileName records the current file. It decides both the player layout and whether a follow-up
     * animation runs.
     */
    public class PlayerListener implements Y2APlayer.Y2APlayerListener {
        String fileName;

        public PlayerListener(String filename) {
            this.fileName = filename;
        }

        public PlayerListener() {

        }

        public String getFileName() {
            return fileName;
        }

        /**
         * Setting the name relays out the player at once: the gift box for HOT_GIFT_UP_FILE, the
         * centred square for anything else, including null.
         */
        public void setFileName(String fileName) {
            this.fileName = fileName;
            if (HOT_GIFT_UP_FILE.equals(this.fileName)) {
                applyPlayerLayout(true);
            } else {
                applyPlayerLayout(false);
            }
        }

        public void onLoaded(int errorCode) {
            // errorCode is only logged; play is called whenever the player still exists.
            Logger.info(TAG, "ly onLoaded errorCode=" + errorCode);
            if (player != null) {
                player.play(1.0f, 1);
            }
        }

        public void onPlayed(int errorCode) {
            Logger.info(TAG, "ly onPlayed errorCode=" + errorCode);
            stopped = false;
            // show() is posted to the handler rather than called inside the callback.
            getHandler().post(new Runnable() {
                @Override
                public void run() {
                    show();
                }
            });
            // Only the up file chains. Its follow-up goes through playAnimation, which switches to
            // the square layout, and the spark file itself triggers nothing further.
            if (HOT_GIFT_UP_FILE.equals(fileName)) {
                getHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (player == null) {
                            return;
                        }
                        EventCenter.getDefault().post(new HotGiftUpEndEvent());
                        playAnimation(HOT_GIFT_SPARK_FILE);
                    }
                }, 2400);
            }
        }

        public void onStopped() {
            Logger.info(TAG, "ly Player onStopped!");
            // Marks playback stopped, calls stop on the player again, then posts hide().
            stopped = true;
            if (player != null) {
                player.stop();
            }
            getHandler().post(new Runnable() {
                @Override
                public void run() {
                    hide();
                }
            });
        }

        public void onDestroyed() {

        }
    }
}
