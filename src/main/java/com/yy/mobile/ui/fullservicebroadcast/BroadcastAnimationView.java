/*
 * A RelativeLayout that stacks a broadcast banner, a Y2A player and an SVGA image view, and plays
 * a one-shot animation followed by a delayed banner animation. setBannerData should come first,
 * because it stores the type and level that play() and scaleRunnable read. For types 1 to 4,
 * play() loads a bundled file through ChestFileLoader. For types 5 and 6, it unpacks a zip from
 * the sdcard on a background task, which sends a message back to the main-thread handler. When
 * playback starts, the player listener posts scaleRunnable to size the player to the screen width
 * and place the banner; onDestroy cancels pending work and releases the player and banner.
 */
package com.yy.mobile.ui.fullservicebroadcast;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Build;
import android.os.Looper;
import android.os.Message;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.yy.mobile.config.AppConfig;
import com.yy.mobile.plugin.pluginunionlive.R;
import com.yy.mobile.ui.turntable.core.SdcardHelper;
import com.yy.mobile.ui.utils.FilePathHelper;
import com.yy.mobile.ui.y2a.ChestFileLoader;
import com.yy.mobile.util.SafeDispatchHandler;
import com.yy.mobile.util.DensityUtil;
import com.yy.mobile.util.FileUtils;
import com.yy.mobile.util.RxErrorHandler;
import com.yy.mobile.util.StringUtils;
import com.yy.mobile.util.log.Logger;
import com.yy.mobile.util.pref.PrefsManager;
import com.yy.mobile.util.taskexecutor.YYTaskExecutor;
import com.yy.y2aplayerandroid.Y2APlayer;
import com.garvato.core.basechannel.ChannelCore;
import com.garvato.core.CoreManager;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.graphics.drawable.Drawable;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Children are added in the order banner, player, SVGA view, so each later child draws above the
 * earlier ones.
 */
public class BroadcastAnimationView extends RelativeLayout {
    /**
     * Message code the unpack task sends to handler once an unpack attempt ends, carrying the path
     * to play.
     */
    private static final int PLAY_SVGA = 1;
    private static final String TAG = "BroadcastAnimationView";
    private Context mContext;
    /**
     * The shorter side of the display, computed once in initView, so the width used by
     * scaleRunnable does not change with rotation.
     */
    private int screenW = 0;
    /**
     * Set by setBannerData: type picks the backgrounds and the animation file, and level picks the
     * vertical margins in scaleRunnable.
     */
    private int type = 0;
    private int level = 0;
    /**
     * Cleared in onPlayed and set in onStopped; visibleRunnable is the only reader.
     */
    private boolean isStop = true;
    private BroadcastLinearLayout banner;
    Y2APlayer mPlayer;
    /**
     * Index order matches types 1 to 4, with type n using index n-1, which is why play() requires
     * at least four entries.
     */
    private String[] svgaFileNames = {"goldbonus.y2a", "diamondbonus.y2a","goldballoon.y2a","diamondballoon.y2a"};
    /**
     * Holds the most recent ChestFileLoader subscription; onDestroy disposes it.
     */
    private Disposable y2aDisposable;
    private SVGAImageView svgaImageView;

    private final static int checkTypeFromAsset = 1; // 从assets中读取文件
    private final static int checkTypeFromSdcard = 2; // 从sdcard中读取文件
    /**
     * Maps an sdcard file name to the result of its last unpack. A true entry lets doLogic play at
     * once, while a false or missing entry runs the unpack again. The background task writes it
     * and the main thread reads it, and onDestroy clears it.
     */
    private Map<String, Boolean> cacheCheckFiles = new HashMap<>();

    /**
     * Created lazily and reused: every doLogic call overwrites its fields before executing it, and
     * onDestroy removes it from the executor.
     */
    private UnzipCheckRunnable unZipCheckSvgaResRunnable;

    public BroadcastAnimationView(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    public BroadcastAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    /**
     * With a null context, the method returns before creating any child, which leaves banner,
     * mPlayer and svgaImageView null.
     */
    private void initView(){
        if(mContext==null){
            return;
        }
        screenW = getScreenWidth();
        banner = new BroadcastLinearLayout(mContext);
        addView(banner);

        if(mPlayer ==null){
            mPlayer = new Y2APlayer(mContext);
            mPlayer.setListener(y2APlayerListener);

            addView(mPlayer);
        }
        if(svgaImageView == null){
            svgaImageView = new SVGAImageView(mContext);
            svgaImageView.setBackgroundColor(Color.TRANSPARENT);
            // The SVGA view is a fixed 200dp high, full width and pinned top-centre, independent
            // of the Y2A sizing in scaleRunnable.
            LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(200,AppConfig.getInstance().getAppContext()));
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            svgaImageView.setLayoutParams(params);
            addView(svgaImageView);
        }
    }

    public View getBanner(){
        return banner;
    }

    public BroadcastLinearLayout getRealBanner() {
        return banner;
    }

    /**
     * type and level are stored before the banner null check, so play() still chooses an animation
     * even with no banner. Types 1 and 2 use text type 0, while types 3 to 6 and 100 use text type
     * 1; any other type keeps the previous backgrounds.
     */
    public void setBannerData(long sid, SpannableString span,int type, int level ,String bannerUrl){
        this.level = level;
        this.type = type;
        if(banner==null){
            return;
        }
        if(span!=null) {
            banner.setTxtInfo(span);
        }
        // Type 100 goes through setCommonSid, and every other type goes through setSid.
        if(type == 100){
            banner.setCommonSid(sid);
        }else{
            banner.setSid(sid);
        }
        if(type == 1){
            banner.setHengFuBg(R.drawable.red_packet_gold_bg);
            banner.setSidBg(R.drawable.red_packet_sid_bg);
            banner.setTextType(0);
        }else if(type == 2){
            banner.setHengFuBg(R.drawable.red_packet_diamond_bg);
            banner.setSidBg(R.drawable.red_packet_sid_bg);
            banner.setTextType(0);
        }else if(type==3){
            banner.setHengFuBg(R.drawable.hotball_gold_new_bg);
            banner.setSidBg(R.drawable.hotball_sid_new_bg);
            banner.setTextType(1);
        }else if(type==4){
            banner.setHengFuBg(R.drawable.hotball_diamond_bg);
            banner.setSidBg(R.drawable.hotball_sid_new_bg);
            banner.setTextType(1);
        }else if(type==6){
            banner.setHengFuBg(R.drawable.cherryblossoms_diamond_bg);
            banner.setSidBg(R.drawable.cb_broadcast_diamond_sidbg);
            banner.setTextType(1);
        }else if(type==5){
            banner.setHengFuBg(R.drawable.cherryblossoms_god_bg);
            banner.setSidBg(R.drawable.cb_broadcast_god_sidbg);
            banner.setTextType(1);
        }else if(type == 100){
            // An empty URL falls back to the type 4 hotball diamond backgrounds. Otherwise the
            // banner background is loaded from bannerUrl and no sid background is set.
            if(StringUtils.isEmpty(bannerUrl)){
                banner.setHengFuBg(R.drawable.hotball_diamond_bg);
                banner.setSidBg(R.drawable.hotball_sid_new_bg);
                banner.setTextType(1);
            }else {
                banner.setHengFuUrlBkg(bannerUrl);
                banner.setTextType(1);
            }
        }

    }

    /**
     * Example: type 2 plays diamondbonus.y2a and starts the banner 800ms later, while type 1 plays
     * goldbonus.y2a with a 500ms delay. Types outside 1 to 6, including 100, play nothing here.
     */
    public void play(){
        if(mPlayer == null || svgaFileNames.length < 4){
            return;
        }
        if(type==1){
            playSvgaAnimation(svgaFileNames[0]);
            postDelayed(bannerRunnable,500);
        }
        else if(type==2){
            playSvgaAnimation(svgaFileNames[1]);
            postDelayed(bannerRunnable,800);
        }
        else if(type==3) {
            playSvgaAnimation(svgaFileNames[2]);
            postDelayed(bannerRunnable, 500);
        }
        else if(type==4){
            playSvgaAnimation(svgaFileNames[3]);
            postDelayed(bannerRunnable,800);
        }
        else if(type==6||type==5){
            // The file name comes from preferences under "diamond" (800ms delay) or "gold"
            // (500ms). It is resolved through FilePathHelper and then unpacked relative to the
            // sdcard directory.
            String fileName;
            int delay = 500;
            if(type==6){
                fileName = PrefsManager.instance().getString("diamond");
                delay = 800;
            }else{
                fileName = PrefsManager.instance().getString("gold");
            }
            String fileNewPath = FilePathHelper.getInstance().getPathByName(fileName);
            playSvgaAnimationBySdCard(SdcardHelper.getInstance().getSdcardDir(), fileNewPath);
            postDelayed(bannerRunnable,delay);
        }
    }

    /**
     * Starts only the banner animation, posted with no delay and without touching the player.
     */
    public void playBannerAnimation(){
        post(bannerRunnable);
    }

    /**
     * The file arrives on the main thread. Outside the game template, it is loaded and played
     * directly; inside it, nothing is loaded and only scaleRunnable is posted. Load errors go to
     * the RxErrorHandler consumer tagged TAG.
     */
    private void playSvgaAnimation(String fileName){
        if(StringUtils.isEmpty(fileName)){
            return;
        }
        y2aDisposable = ChestFileLoader.loadFile(fileName)
                .observeOn(AndroidSchedulers.mainThread()).
                        subscribe(new Consumer<File>() {
                                      @Override
                                      public void accept(File result) throws Exception {
                                          if (mPlayer != null) {
                                              if (!((ChannelCore) CoreManager.getCore(ChannelCore.class)).isGameTemplate()) {
                                                  mPlayer.load(result.getAbsolutePath());
                                                  mPlayer.play(1.0f, 1);
                                                  return;
                                              }
                                              BroadcastAnimationView.this.post(BroadcastAnimationView.this.scaleRunnable);
                                          }
                                      }
                                  }, RxErrorHandler.errorConsumer(TAG)
                );
    }

    /**
     * Example: dir "/sd" and file "a.y2a" give unpackDir "/sd/a" and resultPath "/sd/a/a.a2m"; the
     * task then reads the zip from "/sd/a.y2a". replace swaps every ".y2a" in the name, not just
     * the suffix.
     */
    private void playSvgaAnimationBySdCard(String svgaAbsolutePath, String fileName) {
        if(StringUtils.isEmpty(fileName)){
            return;
        }
        String dirPath = svgaAbsolutePath;
        String unpackDir = dirPath + File.separator + fileName.replace(".y2a", "");
        String resultPath = unpackDir + File.separator
                + fileName.replace(".y2a", ".a2m");
        doLogic(fileName, dirPath, unpackDir, resultPath, checkTypeFromSdcard);
    }

    /**
     * The condition holds only when the cache has an entry for fileName and that entry is true;
     * then resultKey is played at once on the calling thread. Otherwise, the shared runnable is
     * reconfigured and run on YYTaskExecutor, which later replies through handler.
     */
    private void doLogic(final String fileName, final String dirPath, final String unpackDir, final String resultKey,
                            int checkType) {
        if (cacheCheckFiles.get(fileName) != null
                && (cacheCheckFiles.get(fileName) == null || cacheCheckFiles.get(fileName).booleanValue())) {
            if (mPlayer != null) {
                if (!((ChannelCore) CoreManager.getCore(ChannelCore.class)).isGameTemplate()) {
                    mPlayer.load(resultKey);
                    mPlayer.play(1.0f, 1);
                    return;
                }
                post(scaleRunnable);
            }
        } else {
            if (unZipCheckSvgaResRunnable == null) {
                unZipCheckSvgaResRunnable = new UnzipCheckRunnable();
            }
            unZipCheckSvgaResRunnable.setFileName(fileName);
            unZipCheckSvgaResRunnable.setPaths(dirPath, unpackDir, resultKey,checkType);
            YYTaskExecutor.execute(unZipCheckSvgaResRunnable);
        }
    }

    /**
     * Returns the smaller dimension. Example: 1080x2340 in portrait and 2340x1080 in landscape
     * both give 1080.
     */
    public int getScreenWidth() {
        Point screenSize = getScreenSize(mContext, null);
        if(screenSize.x<screenSize.y) {
            return screenSize.x;
        }
        return screenSize.y;
    }

    /**
     * Fills outPoint when one is given, or a new Point otherwise. API 13 and above use getSize,
     * and older versions read the separate width and height getters.
     */
    public Point getScreenSize(Context context, Point outPoint) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Point point = outPoint == null ? new Point() : outPoint;
        final Display display = windowManager.getDefaultDisplay();
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            display.getSize(point);
        } else {
            point.x = display.getWidth();
            point.y = display.getHeight();
        }
        return point;
    }

    /**
     * Bound to the main looper so the background unpack task can reach the player on the UI
     * thread; onDestroy drops its pending messages.
     */
    private SafeDispatchHandler handler = new SafeDispatchHandler(Looper.getMainLooper()) {
        @Override
        public final void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == BroadcastAnimationView.PLAY_SVGA) {
                // obj is the resultKey from the unpack task, meaning the .a2m path inside the
                // unpack directory.
                String resultKey = (String) msg.obj;
                if (mPlayer != null) {
                    if (!((ChannelCore) CoreManager.getCore(ChannelCore.class)).isGameTemplate()) {
                        mPlayer.load(resultKey);
                        mPlayer.play(1.0f, 1);
                    } else {
                         BroadcastAnimationView.this.post(scaleRunnable);
                    }
                }
            }
        }
    };
    /**
     * 播放广播条动画
     */
    private Runnable bannerRunnable = new Runnable() {
        @Override
        public void run() {
            if(banner!=null) {
                banner.playTotalAnim();
            }
        }
    };
    /**
     * 按播放状态切换可见性
     */
    private Runnable visibleRunnable = new Runnable() {
        @Override
        public void run() {
            if(isStop){
                setVisibility(View.GONE);
            }else{
                setVisibility(View.VISIBLE);
            }
        }
    };

    /**
     * Sizes the player to screenW wide and keeps the content's aspect ratio. Example: content
     * 750x1334 on screenW 1080 gives toH = round(1080 × 1.7787) = 1921. When x is not positive,
     * the player keeps its previous layout.
     */
    Runnable scaleRunnable = new Runnable() {
        @Override
        public void run() {
            if(mPlayer==null){
                return;
            }
            Point point = mPlayer.getY2ASizer();
            Logger.info(TAG,"screenW=" + screenW + " x=" + point.x+" y=" + point.y,new Object[0]);
            if(point.x>0){
                int toH = Math.round(screenW * ((float) point.y / (float) point.x));
                LayoutParams layoutParams = new LayoutParams(screenW, toH);
                // Top margins by level: 2, 3 and 100 get -18dp; 5 gets -75dp; 65281 and 65282 get
                // -8dp; every other level gets -43dp.
                if(level!=2 && level!=3 ) {
                    if(level == 5){
                        layoutParams.topMargin = -DensityUtil.dip2px(75, AppConfig.getInstance().getAppContext());
                    }
                    else if (level == 100) {
                        layoutParams.topMargin = -DensityUtil.dip2px(18, AppConfig.getInstance().getAppContext());
                    }
                    else if (level == 65281 || level == 65282) {
                        layoutParams.topMargin = -DensityUtil.dip2px(8, AppConfig.getInstance().getAppContext());
                    }else {
                        layoutParams.topMargin = -DensityUtil.dip2px(43, AppConfig.getInstance().getAppContext());
                    }
                } else{
                    layoutParams.topMargin = -DensityUtil.dip2px(18, AppConfig.getInstance().getAppContext());
                }
                if (Logger.isDebugEnabled()) {
                    Logger.debug(TAG, "[scaleRunnable],topMargin:::" + layoutParams.topMargin);
                }
                layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                mPlayer.setLayoutParams(layoutParams);
                mPlayer.requestLayout();
            }

            // Outside the game template, levels 2, 3, 5, 100, 65281 and 65282 place the banner at
            // 80dp + 17dp minus its measured height, and other levels at 80dp. Example at density
            // 3 with a measured height of 150px: 240 + 51 - 150 = 141px. In the game template, the
            // banner keeps margin 0.
            LayoutParams layoutParams=new LayoutParams(screenW,ViewGroup.LayoutParams.WRAP_CONTENT);
            if (!((ChannelCore) CoreManager.getCore(ChannelCore.class)).isGameTemplate()) {

                if(level == 2 || level == 3
                        || level == 5  || level == 100
                        || level == 65282 ||level == 65281) {
                    if (!Logger.isDebugEnabled()) {
                        Logger.debug(TAG, "level range [scaleRunnable],topMargin:::" + layoutParams.topMargin);
                    }
                    // getMeasuredHeight reflects the banner's last measure pass and is 0 if it has
                    // never been measured.
                    layoutParams.topMargin= DensityUtil.dip2px(80, AppConfig.getInstance().getAppContext()) - banner.getMeasuredHeight()
                            + DensityUtil.dip2px(17, AppConfig.getInstance().getAppContext());
                }
                else{
                    if (!Logger.isDebugEnabled()) {
                        Logger.debug(TAG, "level outsize [scaleRunnable],topMargin:::" + layoutParams.topMargin);
                    }
                    layoutParams.topMargin = DensityUtil.dip2px(80, AppConfig.getInstance().getAppContext());
                }
            }else {

                if (!Logger.isDebugEnabled()) {
                    Logger.debug(TAG, "current is game teplate ");
                }
            }
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            banner.setLayoutParams(layoutParams);
        }
    };

    /**
     * Only loads the file. Playback begins when onLoaded calls play, and the banner starts 500ms
     * later whatever the load result.
     */
    public void playCommonY2aAnimation(String filePath){
        if(mPlayer!=null){
            mPlayer.load(filePath);
            postDelayed(bannerRunnable, 500);
        }
    }

    /**
     * scaleRunnable is posted first so the banner gets positioned even though the Y2A player is
     * not used here. Glide decodes the URL into an SVGAVideoEntity. On failure, only an error is
     * logged, and the banner animation still starts after 500ms.
     */
    public void playCommonSvgaAnimation(String url){
        post(scaleRunnable);
        Glide.with(mContext).as(SVGAVideoEntity.class)
            .load(url)
            .into(new SimpleTarget<SVGAVideoEntity>() {
                @Override
                public void onResourceReady(@NonNull SVGAVideoEntity resource,
                                            @Nullable Transition<? super SVGAVideoEntity> transition) {
                    Logger.info(TAG, "parseAndStartSvgaAnim complete");
                    startSvgaAnim(resource, new SVGACallback() {
                        @Override
                        public void onPause() {
                            Logger.info("CommonFuncNoticeController", "->playSvga onPause ");
                        }

                        @Override
                        public void onFinished() {

                        }

                        @Override
                        public void onRepeat() {

                        }

                        @Override
                        public void onStep(int i, double v) {

                        }
                    });
                }

                @Override
                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                    Logger.error(TAG, "playSvga error =");
                }
            });
            postDelayed(bannerRunnable,500);
    }

    /**
     * Stops any running SVGA animation, then swaps in the new callback and drawable and plays a
     * single loop.
     */
    public void startSvgaAnim(SVGAVideoEntity svgaVideoEntity, SVGACallback svgaCallback) {
        svgaImageView.stopAnimation();
        svgaImageView.setCallback(svgaCallback);
        SVGADrawable drawable = new SVGADrawable(svgaVideoEntity);
        svgaImageView.setImageDrawable(drawable);
        svgaImageView.setLoops(1);
        svgaImageView.startAnimation();
    }

    /**
     * onLoaded plays after every load, whatever retcode is. onPlayed posts scaleRunnable, and
     * onStopped stops the player.
     */
    private Y2APlayer.Y2APlayerListener y2APlayerListener = new Y2APlayer.Y2APlayerListener() {

        @Override
        public void onLoaded(int retcode) {
            Logger.info(TAG,"onLoaded errorCode=" + retcode,new Object[0]);
            if(mPlayer!=null) {
                mPlayer.play(1.0f, 1);
            }
        }

        @Override
        public void onPlayed(int retcode) {
            Logger.info(TAG,"onPlayed errorCode=" + retcode,new Object[0]);
            isStop=false;
            BroadcastAnimationView.this.post(scaleRunnable);
        }

        @Override
        public void onStopped() {
            Logger.info(TAG,"wwd Player onStopped!",new Object[0]);
            isStop=true;
            if(mPlayer!=null) {
                mPlayer.stop();
            }

        }

        @Override
        public void onDestroyed() {

        }

    };

    /**
     * Posted runnables are removed before banner and mPlayer are nulled, so none of them runs
     * against released views. With mPlayer null, later play() calls return early. Clearing the
     * cache makes the next session check its files again.
     */
    public void onDestroy(){
        removeCallbacks(bannerRunnable);
        removeCallbacks(scaleRunnable);
        removeCallbacks(visibleRunnable);
        YYTaskExecutor.removeTask(unZipCheckSvgaResRunnable);

        if(mPlayer!=null){
            mPlayer.stop();
            mPlayer.close();
            mPlayer.setListener(null);
            mPlayer = null;
        }
        if(banner!=null){
            banner.onDestroy();
            banner = null;
        }

        cacheCheckFiles.clear();
        handler.removeCallbacksAndMessages(null);
        if (y2aDisposable != null) {
            y2aDisposable.dispose();
        }
    }

    /**
     * setFileName and setPaths must both be called before the task runs, because run() reads only
     * these fields.
     */
    public class UnzipCheckRunnable implements Runnable {

        private String dirPath;
        private String unpackDir;
        private String resultKey;
        private String fileName;

        /**
         * With checkTypeFromAsset, the task reads "svga/<fileName>" from assets; with
         * checkTypeFromSdcard, it reads dirPath/fileName.
         */
        private int checkType; // checkTypeFromAsset checkTypeFromSdcard

        public void setFileName(String fileName) {
            this.fileName = fileName;
        }

        public void setPaths(String dirPath, String unpackDir, String resultKey, int checkType) {
            this.dirPath = dirPath;
            this.unpackDir = unpackDir;
            this.resultKey = resultKey;
            this.checkType = checkType;
        }

        @Override
        public void run() {
            // Success is cached only when the whole body finishes without an exception and the
            // unpack succeeds. The play message is still sent after an exception, so the player
            // may be given a path that was never unpacked.
            try {
                // mkdir creates only the last path level. If that fails, no stream is opened and
                // control falls through to caching true.
                boolean isFlag = true;
                File dirFile = new File(dirPath);
                if (!dirFile.exists()) {
                    isFlag = dirFile.mkdir();
                }
                if (isFlag) {
                    InputStream inputStream = null;
                    if (checkType == checkTypeFromAsset) {
                        inputStream = mContext.getAssets().open("svga" + File.separator + fileName);//从asset中读取
                    } else if (checkType == checkTypeFromSdcard) {
                        inputStream = new FileInputStream(dirPath + File.separator + fileName);
                    }
                    // The stream is null only for a checkType matching neither constant; the task
                    // then returns without caching or sending a message.
                    if (inputStream == null) {
                        Logger.info(TAG, "inputStream is null!");
                        return;
                    }
                    BufferedInputStream bin = new BufferedInputStream(inputStream);
                    isFlag = true;
                    File unpackDirFile = new File(unpackDir);
                    if (!unpackDirFile.exists()) {
                        isFlag = unpackDirFile.mkdir();
                    }
                    if (isFlag) {
                        // A failed unpack caches false and returns before the message is sent, so
                        // nothing plays, and the next doLogic call for this file tries again.
                        if (!chenckAndUnpackZip(bin, unpackDirFile + File.separator)) {
                            bin.close();
                            cacheCheckFiles.put(fileName, false);
                            return;
                        }
                    }
                    bin.close();
                }
                cacheCheckFiles.put(fileName, true);
            }
            catch (Exception e) {
                cacheCheckFiles.put(fileName, false);
                Logger.error(TAG, e.getMessage());
            }
            Message message = new Message();
            message.what = PLAY_SVGA;
            message.obj = resultKey;
            handler.sendMessage(message);
        }
    }

    /**
     * Walks the zip entries. Directory entries are created with mkdirs. A file entry is rewritten
     * only when the byte count of the existing local file differs from the entry size; for
     * example, a 4096-byte entry over a 4096-byte local file is skipped. Any IOException deletes
     * the whole output directory and returns false.
     */
    private boolean chenckAndUnpackZip(BufferedInputStream bin, String outputDir) {
        try {
            ZipInputStream zipis = new ZipInputStream(bin);
            ZipEntry zipEntry = null;
            int count = 0;
            byte data[] = new byte[1024];
            File baseDir = new File(outputDir);
            while ((zipEntry = zipis.getNextEntry()) != null) {
                String fileEntryName = zipEntry.getName();
                if (zipEntry.isDirectory()) {
                    // Entries whose canonical path leaves baseDir, such as "../x", are logged and
                    // skipped.
                    File dir = new File(outputDir + fileEntryName);
                    if (!isInsideDir(baseDir, dir)) {
                        Logger.error(TAG, "skip zip entry outside unpack dir: " + fileEntryName);
                        continue;
                    }
                    dir.mkdirs();
                    continue;
                } else {
                    int localFileSize = 0;
                    File localFile = new File((outputDir + fileEntryName));
                    if (!isInsideDir(baseDir, localFile)) {
                        Logger.error(TAG, "skip zip entry outside unpack dir: " + fileEntryName);
                        // closeEntry skips the remaining bytes of the rejected entry so the next
                        // getNextEntry starts cleanly.
                        zipis.closeEntry();
                        continue;
                    }
                    if (localFile.exists()) {
                        FileInputStream fis = new FileInputStream(localFile);
                        localFileSize = fis.available();
                        fis.close();
                    }

                    // getSize is -1 when the size is not recorded in the zip, which never matches
                    // a local size, so such entries are always rewritten. Writing also requires
                    // the parent directory to exist already; otherwise, FileOutputStream throws.
                    if (localFileSize != zipEntry.getSize()) {
                        FileOutputStream fos = new FileOutputStream(outputDir + fileEntryName);
                        while ((count = zipis.read(data)) != -1) {
                            fos.write(data, 0, count);
                        }
                        fos.close();
                    }
                }
                zipis.closeEntry();
            }
            zipis.close();
            return true;
        } catch (IOException e) {
            Logger.error(TAG, e.getMessage());
            FileUtils.deleteDir(outputDir);
            return false;
        }
    }

    /**
     * Canonical paths resolve ".." and symlinks. Appending the separator stops "/a/bc" from
     * counting as inside "/a/b", and a path equal to dir itself is accepted.
     */
    private static boolean isInsideDir(File dir, File file) throws IOException {
        String dirPath = dir.getCanonicalPath();
        String filePath = file.getCanonicalPath();
        return filePath.equals(dirPath) || filePath.startsWith(dirPath + File.separator);
    }
}
