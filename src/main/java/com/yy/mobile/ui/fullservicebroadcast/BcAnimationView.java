/*
 * Stacks a broadcast banner and a Y2A animation player in one container and plays an airplane
 * announcement whose style depends on a level. setBannerData stores the level and styles the
 * banner, so it must run before play, which reads that level. play picks an animation file by
 * level, loads it asynchronously and plays it on the main thread, then starts the banner animation
 * after a delay. When the player reports it is playing, scaleRunnable sizes the player to the
 * screen width and places the banner. onDestroy cancels the pending runnables, closes the player,
 * releases the banner and disposes the pending file load.
 */
package com.yy.mobile.ui.fullservicebroadcast;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.yy.mobile.config.AppConfig;
import com.yy.mobile.plugin.pluginunionlive.R;
import com.yy.mobile.ui.y2a.ChestFileLoader;
import com.yy.mobile.util.log.Logger;
import com.yy.mobile.util.DensityUtil;
import com.yy.mobile.util.RxErrorHandler;
import com.yy.mobile.util.StringUtils;
import com.yy.y2aplayerandroid.Y2APlayer;
import com.garvato.core.basechannel.ChannelCore;
import com.garvato.core.CoreManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.File;

/**
 * 飞机动画和横幅container
 */
public class BcAnimationView extends RelativeLayout {

    private static final int PLAY_SVGA = 0x01;

    private static final String TAG = "BcAnimationView";

    /**
     * Shorter side of the display, measured once in initView, so layouts use the portrait width
     * even when the screen is rotated.
     */
    private int screenW = 0;

    /**
     * Only 2, 3 and 4 have an effect; any other value leaves the banner unstyled and makes play do
     * nothing.
     */
    private int level = 0;
    /**
     * Starts true and is switched by the player listener: false once playback begins, true again
     * when it stops.
     */
    private boolean isStop = true;

    /**
     * 飞机横幅
     */
    private AirplaneBCLinearLayout banner;

    private Context mContext;

    Y2APlayer mPlayer;

    private Disposable y2aFileDisposable;


    public BcAnimationView(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    public BcAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    /**
     * The banner is added before the player, so RelativeLayout draws the animation above the
     * banner.
     */
    private void initView() {

        if (mContext == null) {
            return;
        }

        screenW = getScreenWidth();
        // 横幅
        banner = new AirplaneBCLinearLayout(mContext);
        addView(banner);

        if (mPlayer == null) {
            mPlayer = new Y2APlayer(mContext);
            mPlayer.setListener(y2APlayerListener);
            addView(mPlayer);
        }

    }

    public View getBanner() {
        return banner;
    }

    /**
     * Level 2 gets the silver backgrounds, 3 the gold ones and 4 the default ones; txtInfo is
     * applied only when non-null, so a null keeps the previous text.
     */
    public void setBannerData(int level, long sid, SpannableString txtInfo) {
        this.level = level;
        if (banner == null) {
            return;
        }

        if (txtInfo != null) {
            banner.setTxtInfo(txtInfo);
        }

        banner.setSid(sid);
        if (level == 2) {
            banner.setHengFuBg(R.drawable.silver_hengfu);
            banner.setSidBg(R.drawable.pingdaopiao3);

        } else if (level == 3) {
            banner.setHengFuBg(R.drawable.gold_hengfu);
            banner.setSidBg(R.drawable.pingdaopiao2);

        } else if (level == 4) {
            banner.setHengFuBg(R.drawable.hengfu_bg);
            banner.setSidBg(R.drawable.pingdaopiao);
        }
    }

    public void updateBannerSpan(SpannableString txtInfo) {
        if (banner == null) {
            return;
        }

        if (txtInfo != null) {
            banner.setTxtInfo(txtInfo);
        }
    }

    /**
     * Index order does not follow level: level 4 uses index 0, level 3 uses index 1 and level 2
     * uses index 2.
     */
    private String[] svgaFileNames = {"plane.y2a","plane_gold.y2a","plane_silver.y2a"};

    /**
     * 播放全服通告（横幅+svga动画）
     * level == 2  银飞机
     * level == 3  金飞机
     * level == 4  皇冠飞机
     */
    public void play(){

        if(mPlayer == null){
            return;
        }

        if(svgaFileNames.length < 3){
            return;
        }

        // The banner animation is started on a timer rather than on a player event: 500 ms for
        // level 2 and 800 ms for levels 3 and 4.
        if(level == 2){
            playSvgaAnimation(svgaFileNames[2]);
            postDelayed(bannerRunnable, 500);
        }
        else if(level == 3){
            playSvgaAnimation(svgaFileNames[1]);
            postDelayed(bannerRunnable, 800);
        }
        else if(level == 4){
            playSvgaAnimation(svgaFileNames[0]);
            postDelayed(bannerRunnable, 800);
        }
    }

    /**
     * 显示飞机横幅
     */
    private Runnable bannerRunnable = new Runnable() {
        @Override
        public void run() {
            if (banner != null) {
                banner.playTotalAnim();
            }
        }
    };

    /**
     * 隐藏飞机整个布局
     */
    private Runnable visibleRunnable = new Runnable() {
        @Override
        public void run() {
            if(isStop){
                setVisibility(View.GONE);
            }
            else {
                setVisibility(View.VISIBLE);
            }
        }
    };

    /**
     * 用于svga动画横竖屏转屏
     */
    Runnable scaleRunnable = new Runnable() {
        @Override
        public void run() {
            if (mPlayer == null)
                return;

            // The animation's own size is only known after loading, which is why this runs from
            // onPlayed and not at construction.
            Point sizer = mPlayer.getY2ASizer();
            Logger.info(TAG, "screenW="+screenW + " x=" + sizer.x + " y=" +sizer.y, new Object[0]);

            if (sizer.x > 0) {
                // Keeps the animation's aspect ratio at screen width. For example, screenW 1080
                // and a 750x1334 animation give round(1080 * 1.7787) = 1921.
                int height = Math.round(screenW * ((float) sizer.y / sizer.x));

                RelativeLayout.LayoutParams params =
                        new RelativeLayout.LayoutParams(screenW, height);

                // The negative margin pulls the player up past the container's top: 18dp for
                // levels 2 and 3, 43dp otherwise.
                if(level == 2 || level == 3) {
                    params.topMargin = -DensityUtil.dip2px(18, AppConfig.getInstance().getAppContext());
                }
                else {
                    params.topMargin = -DensityUtil.dip2px(43, AppConfig.getInstance().getAppContext());
                }

                mPlayer.setLayoutParams(params);
                mPlayer.requestLayout();
            }

            RelativeLayout.LayoutParams bparams = new RelativeLayout.LayoutParams(screenW, RelativeLayout.LayoutParams.WRAP_CONTENT);

            // In landscape the banner's top margin stays 0; in portrait it is placed 80dp down.
            if(!((ChannelCore) CoreManager.getCore(ChannelCore.class)).isLandscape()) {

                if(level == 2 || level == 3) {
                    // For levels 2 and 3 the banner is lifted by its own measured height and then
                    // lowered by 17dp. At density 3 with a 60px banner this gives 240 - 60 + 51 =
                    // 231px.
                    bparams.topMargin = DensityUtil.dip2px(80, AppConfig.getInstance().getAppContext())
                            - banner.getMeasuredHeight()
                            + DensityUtil.dip2px(17, AppConfig.getInstance().getAppContext());

                }
                else {
                    bparams.topMargin = DensityUtil.dip2px(80, AppConfig.getInstance().getAppContext());
                }
            }

            bparams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            banner.setLayoutParams(bparams);
        }
    };

    private Y2APlayer.Y2APlayerListener y2APlayerListener = new Y2APlayer.Y2APlayerListener() {
        @Override
        public void onLoaded(int i) {}
        @Override
        public void onPlayed(int i) {
            // Marks playback as running and defers resizing to the next UI loop pass, when the
            // animation size is available.
            isStop = false;
            post(scaleRunnable);
        }
        @Override
        public void onStopped() {
            // Records the stop and calls stop on the player, so the view can be replayed by a
            // later play call.
            isStop = true;

            if(mPlayer != null){
                mPlayer.stop();
            }
        }
        @Override
        public void onDestroyed() {
        }
    };

    /**
     * 播放svga动画
     */
    @SuppressLint("CheckResult")
    public void playSvgaAnimation(String svgaFile){
        // An empty name returns before any load is started.
        if (StringUtils.isEmpty(svgaFile)) return;

        // Each call replaces the stored subscription, and onDestroy disposes whichever one is held
        // at that time. Errors go to the shared error consumer under this view's tag.
        y2aFileDisposable = ChestFileLoader.loadFile(svgaFile)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<File>() {
                    @Override
                    public void accept(File file) throws Exception {
                        if (mPlayer != null) {
                            // Landscape is checked when the file arrives, not when play was
                            // called. In landscape the file is not played; only the layout pass is
                            // scheduled.
                            if(!((ChannelCore) CoreManager.getCore(ChannelCore.class)).isLandscape()) {
                                mPlayer.load(file.getAbsolutePath());
                                mPlayer.play(1.0f, 1);
                            }
                            else {
                                BcAnimationView.this.post(scaleRunnable);
                            }
                        }
                    }
                }, RxErrorHandler.errorConsumer(TAG));
    }

    private int getScreenWidth() {
        Point size = getScreenSize(mContext, null);
        // Takes the smaller dimension, so the result is the same in either orientation. For
        // example, 1920x1080 gives 1080.
        int width = size.x < size.y ? size.x : size.y;
        return width;
    }

    public Point getScreenSize(Context context, Point point) {
        Display display =
                ((WindowManager) (context.getSystemService(Context.WINDOW_SERVICE))).getDefaultDisplay();
        if (point == null) {
            point = new Point();
        }
        // API 13 and later fill the given point through Display.getSize; older versions read the
        // deprecated width and height getters. A null point is replaced by a new one, so callers
        // may pass null.
        if (Build.VERSION.SDK_INT >= 13) {
            display.getSize(point);
        } else {
            point.x = display.getWidth();
            point.y = display.getHeight();
        }
        return point;
    }

    /**
     * The posted runnables are removed before the player and banner are nulled, so none of them
     * runs against a released view. The load subscription is disposed last, so a pending file is
     * not delivered.
     */
    public void onDestroy(){
        removeCallbacks(bannerRunnable);
        removeCallbacks(scaleRunnable);
        removeCallbacks(visibleRunnable);

        if (mPlayer != null) {
            mPlayer.stop();
            mPlayer.close();

            mPlayer = null;
        }

        if (banner != null) {
            banner.onDestroy();
            banner = null;
        }

        if(y2aFileDisposable != null){
            y2aFileDisposable.dispose();
        }
    }

}
