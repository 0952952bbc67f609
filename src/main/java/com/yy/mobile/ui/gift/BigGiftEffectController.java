/*
 * Plays full-screen big-gift effects in a live channel. Gift broadcasts are filtered and wrapped
 * as queue items for the shared user-interface queue; items that come back through onExecute land
 * on giftQueue, and playNext takes them one at a time. An item with an empty zipUrl plays as a
 * frame animation on the texture view, and any other item plays on the Y2A player. Assets for
 * either path are downloaded and unzipped on executor tasks, which post back to the main-looper
 * handler. The handler's message codes show and hide banners and background strips, load the
 * player and reset views, and completion callbacks from the texture view or player lead back to
 * playNext. init must run first, because handleQueueItem drops items while containerLayout is
 * null; release tears down views, listeners and pending tasks.
 */
package com.yy.mobile.ui.gift;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Looper;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.duowan.mobile.entlive.events.LotteryPluginEvent;
import com.duowan.mobile.entlive.events.PaidGiftSendEvent;
import com.yy.android.sniper.annotation.inject.BusEvent;
import com.yy.android.sniper.api.event.EventBinder;
import com.yy.android.sniper.api.event.EventCompat;
import com.yy.mobile.EventCenter;
import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.config.AppConfig;
import com.yy.mobile.http.ErrorListener;
import com.yy.mobile.http.HttpClient;
import com.yy.mobile.http.ProgressListener;
import com.yy.mobile.http.HttpResponseListener;
import com.yy.mobile.http.ProgressInfo;
import com.yy.mobile.http.RequestError;
import com.yy.mobile.plugin.main.events.GiftShadeEvent;
import com.yy.mobile.plugin.main.events.JoinChannelSuccessEvent;
import com.yy.mobile.plugin.main.events.LeaveChannelEvent;
import com.yy.mobile.plugin.main.events.ChatInputSwitchEvent;
import com.yy.mobile.plugin.pluginunionlive.R;
import com.yy.mobile.ui.basicchanneltemplate.ChannelTemplateHelper;
import com.yy.mobile.ui.gift.BigGift.BigGiftBannerView;
import com.yy.mobile.ui.gift.BigGift.BigGiftEffectTextureView;
import com.yy.mobile.ui.gift.BigGift.NobleGiftBannerView;
import com.yy.mobile.ui.streamlight.GiftComboController;
import com.yy.mobile.ui.turntable.TurnTableUtils;
import com.yy.mobile.ui.turntable.core.TurntableCore;
import com.yy.mobile.util.SafeDispatchHandler;
import com.yy.mobile.util.log.Logger;
import com.yy.mobile.util.StringUtils;
import com.yy.mobile.util.FileUtils;
import com.yy.mobile.util.DensityUtil;
import com.yy.mobile.util.BitmapUtil;
import com.yy.mobile.util.taskexecutor.YYTaskExecutor;
import com.yy.mobile.ylink.bridge.CoreApiManager;
import com.yy.mobile.ylink.bridge.coreapi.BaseFragmentApi;
import com.yy.y2aplayerandroid.Y2APlayer;
import com.garvato.core.Proxy.ModuleProxy;
import com.garvato.core.cavalier.TaskCoreProxy;
import com.garvato.core.channel.userinterfaceQueue.UserInterfaceQueue;
import com.garvato.core.channel.userinterfaceQueue.UserInterfaceItem;
import com.garvato.core.gift.GiftConfigItemBase;
import com.garvato.core.gift.GiftConfigParser;
import com.garvato.core.gift.GiftConfigParser.BigGiftInfo;
import com.garvato.core.gift.GiftSendData;
import com.garvato.core.gift.GiftCore;
import com.garvato.core.messagequeue.newqueue.MessageQueueManager;
import com.garvato.core.CoreManager;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Registers itself with CoreManager when constructed and binds bus events through a generated
 * binder. View changes go through the main-looper handler, while downloads and unzips run as
 * YYTaskExecutor runnables that share the path and id fields below with it.
 */
public class BigGiftEffectController implements EventCompat {
    private static final String LOG_TAG = "BigGiftEffectController";
    /**
     * Message type.
     */
    public static final int MSG_SHOW_BANNER = 1;
    /**
     * Hides the frame-path banner and background; when the texture view's STATE_CURRENT is 2 it
     * also clears isRunningEffect and may start the next queued item.
     */
    public static final int MSG_HIDE_BANNER = 2;
    /**
     * Posted by downloadSvgaTask after frame assets are extracted, including after a failed
     * extraction; it calls startFrameAnimation.
     */
    public static final int MSG_START_FRAMES = 3;
    /**
     * Posted by playerListener.onStopped once a player effect ends; it hides player-path views and
     * may call playNext.
     */
    public static final int MSG_RESET_VIEWS = 4;
    /**
     * Posted by playerListener.onLoaded on error code 0; it shows the secondary banner or, for
     * noble gifts, the noble banner.
     */
    public static final int MSG_ON_LOADED = 5;
    /**
     * Posted by playNext for items with a zipUrl; it creates the player on first use and then
     * finds or downloads the file to play.
     */
    public static final int MSG_PREPARE_PLAYER = 6;
    /**
     * Posted by playNext for the first frame item, so the texture view and its banner are built
     * before prepareAndPlay uses them.
     */
    public static final int MSG_INIT_VIEWS = 7;
    /**
     * Posted by unpackGiftFile with the archive path in obj and the gift id in arg1.
     */
    public static final int MSG_PLAY_SVGA = 8;
    /**
     * Posted by playerListener.onDestroyed; it hides the player-path views without starting the
     * next item.
     */
    public static final int MSG_CLEAR_VIEWS = 9;
    /**
     * Posted by BigGiftUnzipTask with the .a2m path in obj, after extraction has been attempted.
     */
    public static final int MSG_LOAD_PLAYER = 10;
    static final int FLAG_NONE = 0;
    static final int STATE_IDLE = 0;
    /**
     * Type of specialGift
     */
    private static final int TYPE_FRAME = 1;
    /**
     * getGiftType returns TYPE_FRAME for an empty zipUrl and TYPE_SVGA otherwise; resumeEffect
     * compares against the literals 1 and 2, which equal these values.
     */
    private static final int TYPE_SVGA = 2;

    /** The parent layout of all views in biggift effect, it uses for add animation views. */
    private RelativeLayout containerLayout;
    /**
     * Host layout passed to init: containerLayout is added to it at full size, and showSmallCombo
     * anchors the combo view to it.
     */
    private RelativeLayout parentLayout;
    /** The view of png background. [ALPHA] */
    private LinearLayout pngBackgroundLayout;
    /** The view of primary banner. */
    private BigGiftBannerView primaryBanner;
    /** The view of secondary banner. */
    private BigGiftBannerView secondaryBanner;
    /** The view of noble banner. */
    private NobleGiftBannerView nobleBanner;
    /** The view of png animation. [APNG] */
    private BigGiftEffectTextureView pngTextureView;
    /** The view of Svg animation. [SVGA] */
    private Y2APlayer player;
    /** The view of Svg background. */
    private LinearLayout svgaBackgroundLayout;
    /**
     * Expected to be an Activity, since init and the login dialog both cast it; release sets it to
     * null.
     */
    private Context context;

    /**
     * Set only when onChatInputSwitch hid the container, so closing the input re-shows the
     * container only in that case.
     */
    private boolean hiddenByInput = false;
    /**
     * Passed on to the texture view and used by showSmallCombo to pick a combo offset of 100 in
     * landscape and 60 otherwise.
     */
    private boolean landscape = false;

    /** The gift item of current. */
    private BigGiftQueueItem currentItem;
    /** Whether an effect is currently playing. */
    private volatile boolean isRunningEffect = false;
    /** The gift queue. */
    public ConcurrentLinkedQueue<BigGiftQueueItem> giftQueue = new ConcurrentLinkedQueue<BigGiftQueueItem>();
    int pendingCount = 0;

    /**
     * Download directory plus separator, filled once in the constructor; MSG_PREPARE_PLAYER builds
     * a noble gift's "<dir><giftId>.y2a" path from it.
     */
    private StringBuffer baseDir = new StringBuffer();
    /**
     * Local archive path for the player path, set on the main thread before downloadZipTask or
     * unpackGiftFile read it; it also becomes msg.obj of MSG_PLAY_SVGA.
     */
    private String giftZipPath = "";
    /**
     * Local path of the frame-asset archive, set by downloadSvga and read by downloadSvgaTask
     * after the download completes.
     */
    private String downloadPath = "";
    /**
     * Tells responseListener which follow-up task to run: true after downloadSvga (frame assets),
     * false after downloadZipFile (player assets).
     */
    private boolean isPlayDownload = false;

    /**
     * Gift id being unpacked for the player path; for noble gifts it carries the index*10000
     * offset that unpackGiftFile and responseListener strip with % 10000.
     */
    private int currentGiftId = 0;

    /**
     * Player callbacks only change isRunningEffect and post handler messages, leaving view work to
     * handleMessage.
     */
    private Y2APlayer.Y2APlayerListener playerListener = new Y2APlayer.Y2APlayerListener() {
        @Override
        public void onLoaded(int errorCode) {
            Logger.info(LOG_TAG, "tmk BigGiftEffectController onLoaded errorCode=" + errorCode);
            // Only a successful load posts MSG_ON_LOADED; a nonzero code posts nothing, so no
            // banner appears for that item.
            if (errorCode == 0) {
                handler.sendEmptyMessage(MSG_ON_LOADED);
            }
        }

        @Override
        public void onPlayed(int errorCode) {
            Logger.info(LOG_TAG, "tmk BigGiftEffectController onPlayed errorCode=" + errorCode);
            // isRunningEffect becomes true only after play reports success; handleQueueItem,
            // MSG_RESET_VIEWS and errorListener all read this flag before calling playNext.
            if (errorCode == 0) {
                isRunningEffect = true;
            }
        }

        @Override
        public void onStopped() {
            // The guard makes the stop handling run once per played effect: the flag is cleared
            // before MSG_RESET_VIEWS is posted, so that message sees the player idle and can start
            // the next item.
            if (isRunningEffect) {
                Logger.info(LOG_TAG, "tmk BigGiftEffectController Player onStopped!");
                player.stop();
                isRunningEffect = false;
                handler.sendEmptyMessage(MSG_RESET_VIEWS);
            }
        }

        @Override
        public void onDestroyed() {
            // Clears the flag and posts a view clear, but unlike onStopped it does not lead to
            // playNext.
            isRunningEffect = false;
            if (handler != null) {
                handler.sendEmptyMessage(MSG_CLEAR_VIEWS);
            }
        }
    };

    /**
     * Runs on the executor: unzips the archive at giftZipPath into the download directory. The
     * finally block calls unpackGiftFile whether or not that unzip worked, so a play message is
     * still attempted.
     */
    private Runnable downloadZipTask = new Runnable() {
        @Override
        public void run() {
            StringBuffer dirsb = new StringBuffer();
            dirsb.append(AppConfig.getInstance().getDownloadDir());
            dirsb.append(File.separator);

            try {
                FileUtils.downloadAndUnzip(giftZipPath, dirsb.toString(), "");
            } catch (IOException e) {
                if (Logger.isDebugEnabled()) {
                    Logger.debug(LOG_TAG, "tmk BigGiftEffectController [downloadAndUnZip],e==" + e);
                }
                // Deleting the broken archive makes BitmapUtil.fileExists fail on the next
                // MSG_PREPARE_PLAYER for this gift, so the archive is downloaded again.
                new File(giftZipPath).delete();
            } finally {
                unpackGiftFile();
            }
        }
    };

    /**
     * Follow-up for a non-noble player download: the archive is extracted by unpackGiftFile
     * directly, without the downloadAndUnzip step that noble gifts get.
     */
    private Runnable unpackTask = new Runnable() {
        @Override
        public void run() {
            unpackGiftFile();
        }
    };
    /**
     * Follow-up for a frame-asset download: extracts into the app files directory, where
     * prepareAndPlay later looks for the "<filesDir><giftId>" folder.
     */
    private Runnable downloadSvgaTask = new Runnable() {
        @Override
        public void run() {
            String filePath = getFilesDirPath();
            try {
                FileUtils.downloadAndUnzip(downloadPath, filePath, "");
            } catch (IOException e) {
                if (Logger.isDebugEnabled()) {
                    Logger.debug(LOG_TAG, "tmk BigGiftEffectController [downloadAndUnZip],e==" + e);
                }
                // Removing the archive makes prepareAndPlay's existence check fail next time, so
                // the asset is fetched again.
                new File(downloadPath).delete();
            } finally {
                // Posted in finally so frame playback is attempted even after a failed extraction;
                // startFrameAnimation then decides whether anything is drawn.
                if (handler != null) {
                    handler.sendEmptyMessage(MSG_START_FRAMES);
                }
            }
        }
    };

    /**
     * Maps a gift id to whether BigGiftUnzipTask finished extracting it; playSvga skips extraction
     * and loads straight away only when the value is true. Cleared in release.
     */
    private HashMap<Integer, Boolean> unzipStatus = new HashMap<Integer, Boolean>();
    /**
     * One reusable task instance; playSvga overwrites its gift id and paths before each execute.
     */
    private BigGiftUnzipTask unzipTask;
    /**
     * Bottom margin in dp used for every banner and for the player.
     */
    private static final int BOTTOM_MARGIN_DP = 50;
    /**
     * Height in dp of the translucent background strip behind both the frame and the player
     * effects.
     */
    private static final int BANNER_HEIGHT_DP = 250;

    /**
     * 显示礼物动画处理Handler
     */
    private SafeDispatchHandler handler = new SafeDispatchHandler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Runs on the main looper, so every view change for both playback paths happens in
            // these branches.
            if (msg.what == MSG_SHOW_BANNER) {
                // currentItem is null when playNext found the queue empty or after the queue was
                // cleared.
                if (currentItem == null) return;

                // Noble level comes from the "noble" extra; "0" is the fallback so safeParseInt
                // gets a number when the extra is absent.
                String sUserLevel = "0";
                if (currentItem.giftItem.extras.get("noble") != null) {
                    sUserLevel = currentItem.giftItem.extras.get("noble");
                }

                String text = "";
                // The banner text stays empty when the gift has no config entry.
                GiftConfigItemBase giftBase = GiftConfigParser.getInstance().getGiftConfigItem(currentItem.bigGiftInfo.giftId);
                if (giftBase != null) {
                    text = giftBase.name;
                }

                String url = GiftConfigParser.getInstance().getGiftPicUrl(currentItem.bigGiftInfo.giftId);

                pngBackgroundLayout.setVisibility(View.VISIBLE);

                primaryBanner.bindGift(currentItem.giftItem.senderName, text, url, StringUtils.safeParseInt(sUserLevel));

                // When "client_show_style_tag" is "1" the gift name is replaced by "送 " plus the
                // receiver name, and only the receiver part is coloured. For receiver "Amy" the
                // text is "送 Amy" and the span covers indices 2 to 5.
                if (!StringUtils.isEmpty(currentItem.giftItem.extras) && currentItem.giftItem.extras.containsKey("client_show_style_tag")
                        && currentItem.giftItem.extras.get("client_show_style_tag").equals("1")) {
                    // for mantle gift

                    String suffix = currentItem.giftItem.receiverName;
                    String prefix = "送 ";
                    SpannableString giftName = new SpannableString(prefix + suffix);
                    giftName.setSpan(new ForegroundColorSpan(Color.parseColor("#ffda81")), prefix.length(), prefix.length() + suffix.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    primaryBanner.setGiftName(giftName);
                }

                primaryBanner.getView().setVisibility(View.VISIBLE);

                // The shade event carries false while a banner is shown; MSG_RESET_VIEWS posts it
                // with true.
                EventCenter.getDefault().post(new GiftShadeEvent(false));
            } else if (msg.what == MSG_HIDE_BANNER) {
                pngBackgroundLayout.setVisibility(View.INVISIBLE);
                primaryBanner.getView().setVisibility(View.INVISIBLE);
                // STATE_CURRENT is a static field shared by all texture views; only state 2 clears
                // isRunningEffect here and lets the next queued item start, and otherwise only the
                // shade event is posted.
                if (BigGiftEffectTextureView.STATE_CURRENT == 2) {
                    isRunningEffect = false;
                }
                Logger.info(LOG_TAG, "HIDESHADEANDBANNER is RunningEffect =" + isRunningEffect + " size =" + giftQueue.size());
                if (BigGiftEffectTextureView.STATE_CURRENT == 2 && giftQueue.size() > 0) {
                    Logger.info(LOG_TAG, "HIDESHADEANDBANNER message PAUSE");
                    playNext();
                } else {
                        EventCenter.getDefault().post(new GiftShadeEvent(false));
                    }
            } else if (msg.what == MSG_START_FRAMES) {
                // Guards the case where the queue was cleared while the download was running.
                if (currentItem != null) {
                    startFrameAnimation();
                }
            } else if (msg.what == MSG_RESET_VIEWS) {
                // for png
                if (secondaryBanner != null) {
                    // Only player-path views are hidden here; the frame-path banner and background
                    // are hidden by MSG_HIDE_BANNER.
                    secondaryBanner.getView().setVisibility(View.INVISIBLE);
                }
                if (nobleBanner != null) {
                    nobleBanner.getView().setVisibility(View.INVISIBLE);
                }
                // for svga
                if (svgaBackgroundLayout != null) {
                    svgaBackgroundLayout.setVisibility(View.INVISIBLE);
                }
                EventCenter.getDefault().post(new GiftShadeEvent(true));
                // playNext runs only while the player is idle; onStopped cleared the flag before
                // posting this message.
                if (giftQueue.size() > 0 && !isRunningEffect) {
                    playNext();
                }
            } else if (msg.what == MSG_ON_LOADED) {
                // Relies on currentItem being non-null; playNext set it before posting
                // MSG_PREPARE_PLAYER, which led to this load.
                String sUserLevel = "0";
                if (currentItem.giftItem.extras.get("noble") != null) {
                    sUserLevel = currentItem.giftItem.extras.get("noble");
                }

                String text = "";
                // Noble items carry index*10000 added in enqueueNobleGift, and the modulo recovers
                // the base id: base 1234 sent as 10 becomes 11234, and 11234 % 10000 = 1234.
                int giftId = currentItem.bigGiftInfo.giftId % 10000;

                // Non-noble gifts get the background strip and secondary banner; noble gifts get
                // only the noble banner.
                if (svgaBackgroundLayout != null && !GiftConfigParser.getInstance().isNobleGift(giftId))
                    svgaBackgroundLayout.setVisibility(View.VISIBLE);

                if (!GiftConfigParser.getInstance().isNobleGift(giftId)) {
                    GiftConfigItemBase giftBase = GiftConfigParser.getInstance().getGiftConfigItem(currentItem.bigGiftInfo.giftId);
                    if (giftBase != null) {
                        text = giftBase.name;
                    }
                    String url = GiftConfigParser.getInstance().getGiftPicUrl(currentItem.bigGiftInfo.giftId);
                    EventCenter.getDefault().post(new GiftShadeEvent(false));
                    if (secondaryBanner != null) {
                        secondaryBanner.bindGift(currentItem.giftItem.senderName, text, url, StringUtils.safeParseInt(sUserLevel));
                        if (!StringUtils.isEmpty(currentItem.giftItem.extras) && currentItem.giftItem.receiverName != null && currentItem.giftItem.extras.containsKey("client_show_style_tag")
                                && currentItem.giftItem.extras.get("client_show_style_tag").equals("1")) {
                            // for mantle gift

                            String suffix = currentItem.giftItem.receiverName.length() > 5 ? currentItem.giftItem.receiverName.substring(0, 5) : currentItem.giftItem.receiverName;
                            String prefix = "送 ";
                            SpannableString giftName = new SpannableString(prefix + suffix);
                            giftName.setSpan(new ForegroundColorSpan(Color.parseColor("#ffdd00")), prefix.length(), prefix.length() + suffix.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                            secondaryBanner.setGiftName(giftName);
                        }
                        secondaryBanner.getView().setVisibility(View.VISIBLE);
                    }
                } else {
                    if (nobleBanner != null) {
                        int userLevel = StringUtils.safeParseInt(currentItem.giftItem.extras.get("noble"));
                        // Integer division recovers the index from enqueueNobleGift (0, 1 or 2),
                        // not the sent count: 11234 / 10000 = 1. That index is what bindNoble
                        // receives as the count.
                        int giftCount = currentItem.bigGiftInfo.giftId / 10000;
                        nobleBanner.bindNoble(userLevel, currentItem.giftItem.senderName, giftCount);
                        nobleBanner.getView().setVisibility(View.VISIBLE);
                    }
                }
            } else if (msg.what == MSG_PREPARE_PLAYER) {
                // initPlayer builds the player, its background and both banners only on the first
                // call.
                initPlayer();
                // SVGA
                if (currentItem.playLocally) {
                    playPlayerFile(currentItem.bigGiftInfo.localPlayPath);
                } else {
                    // Only the last path segment of zipUrl is kept, so the archive is looked up in
                    // the download directory under its file name.
                    String localPath = resolveLocalPath(currentItem.bigGiftInfo.zipUrl);
                    if (BitmapUtil.fileExists(localPath)) {
                        // A noble gift plays from the extracted "<giftId>.y2a". If that file is
                        // missing, downloadZipTask unzips the archive first, and unpackGiftFile
                        // then posts MSG_PLAY_SVGA.
                        if (currentItem.bigGiftInfo.giftType == GiftConfigParser.BigGiftInfo.GiftType.NobleGift) {
                            StringBuffer filePath = new StringBuffer();
                            filePath.append(baseDir.toString());
                            filePath.append(currentItem.bigGiftInfo.giftId);
                            filePath.append(".y2a");
                            if (BitmapUtil.fileExists(filePath.toString())) {
                                playSvga(filePath.toString(), currentItem.bigGiftInfo.giftId);
                            } else {
                                currentGiftId = currentItem.bigGiftInfo.giftId;
                                giftZipPath = localPath;
                                YYTaskExecutor.execute(downloadZipTask);
                            }
                        } else {
                            playSvga(localPath, currentItem.bigGiftInfo.giftId);
                        }
                    } else {
                        // When there is no archive yet, it is downloaded and responseListener
                        // chooses the next task.
                        downloadZipFile(currentItem.bigGiftInfo.zipUrl, localPath, currentItem.bigGiftInfo.giftId);
                    }
                }
            } else if (msg.what == MSG_INIT_VIEWS) {
                // prepare png animation
                initPngViews();
                // Must follow initPngViews, because prepareAndPlay can call startFrameAnimation,
                // which uses pngTextureView.
                prepareAndPlay();
            } else if (msg.what == MSG_PLAY_SVGA) {
                // obj is giftZipPath and arg1 is currentGiftId, both set by unpackGiftFile.
                String filePath = (String) msg.obj;
                int giftId = msg.arg1;
                playSvga(filePath, giftId);
            } else if (msg.what == MSG_CLEAR_VIEWS) {
                // 清除外层的全屏容器
                if (secondaryBanner != null && secondaryBanner.getView().getVisibility() == View.VISIBLE) {
                    secondaryBanner.getView().setVisibility(View.INVISIBLE);
                }

                if (nobleBanner != null && nobleBanner.getView().getVisibility() == View.VISIBLE) {
                    nobleBanner.getView().setVisibility(View.INVISIBLE);
                }
                // for SVGA
                if (svgaBackgroundLayout != null && svgaBackgroundLayout.getVisibility() == View.VISIBLE) {
                    svgaBackgroundLayout.setVisibility(View.INVISIBLE);
                }
            } else if (msg.what == MSG_LOAD_PLAYER) {
                // Sent by BigGiftUnzipTask after an extraction attempt, successful or not; the
                // load is skipped only when the player has been released.
                String filePath = (String) msg.obj;
                if (player != null) {
                    player.load(filePath);
                    player.play(1.f, 1);
                }
            }
        }
    };
    /**
     * isPlayDownload picks the frame branch or the player branch; in the player branch the noble
     * test strips the index offset with % 10000, as MSG_ON_LOADED does.
     */
    HttpResponseListener responseListener = new HttpResponseListener() {

        @Override
        public void onResponse(Object obj) {
            if (Logger.isDebugEnabled()) {
                Logger.debug(LOG_TAG, "tmk BigGiftEffectController download svga success!");
            }
            if (isPlayDownload) {
                YYTaskExecutor.execute(downloadSvgaTask);
            } else {
                int giftId = currentGiftId % 10000;
                if (GiftConfigParser.getInstance().isNobleGift(giftId)) {
                    YYTaskExecutor.execute(downloadZipTask);
                } else {
                    YYTaskExecutor.execute(unpackTask);
                }
            }
        }
    };

    /**
     * 动画播放相关状态监听，及控制播放下一则动画效果
     */
    BigGiftAnimationListener animationListener = new BigGiftAnimationListener() {

        @Override
        public void onAnimationEnd() {
            // Acts only when the view reports its animation ended, and resets that flag so a
            // repeated callback does not hide the banner twice.
            if (handler != null && pngTextureView != null
                    && pngTextureView.isAnimationEnd()) {
                Logger.info(LOG_TAG, "[tmk 动画结束!]");
                pngTextureView.setAnimationEnd(false);
                handler.sendEmptyMessage(MSG_HIDE_BANNER);
                // MSG_HIDE_BANNER itself may call playNext when the state is 2; this direct call
                // covers state 0.
                if (BigGiftEffectTextureView.STATE_CURRENT == 0 && giftQueue.size() > 0) {
                    Logger.info(LOG_TAG, "=====>animationEnd()");
                    playNext();
                }
            }
        }

        @Override
        public void sendMessage(int what) {
            if (handler != null) {
                // Lets the texture view post any handler message code through the controller.
                handler.sendEmptyMessage(what);
            }

        }

        @Override
        public int getQueueSize() {
            // Lets the texture view read how many items are waiting.
            return giftQueue.size();
        }
    };
    /**
     * Passed to every download; progress is not tracked.
     */
    ProgressListener progressListener = new ProgressListener() {

        @Override
        public void onProgress(ProgressInfo progressInfo) {

        }
    };

    /**
     * On a failed download the current item is skipped. The retry is posted to the handler so
     * playNext runs on the main thread, and only when nothing is playing and items are waiting.
     */
    ErrorListener errorListener = new ErrorListener() {
        @Override
        public void onErrorResponse(RequestError error) {

            Logger.info("BigGiftEffectController", "tmk BigGiftEffectController ResDownload is Error！");
            if (handler != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!isRunningEffect && giftQueue.size() > 0) {
                            playNext();
                        }
                    }
                });
            }
        }
    };
    /**
     * Created on the first bind and reused afterwards.
     */
    private EventBinder eventBinder;

    @Override
    public void onEventBind() {
        if (eventBinder == null) {
            eventBinder = new BigGiftEffectController$$EventBinder();
        }
        eventBinder.bindEvent(this);

    }

    @Override
    public void onEventUnBind() {
        if (eventBinder != null) {
            eventBinder.unBindEvent();
        }

    }

    /**
     * The CoreManager registration made here is undone in release.
     */
    public BigGiftEffectController() {
        CoreManager.addClient(this);
        baseDir.append(AppConfig.getInstance().getDownloadDir());
        baseDir.append(File.separator);
    }
    /**
     * 初始化容器，并禁用、清空相关队列。
     *
     * @param context Context
     * @param rl      RelativeLayout where you add the biggift to.
     */
    public void init(Context context, RelativeLayout rl) {
        // The cast below throws ClassCastException if context is not an Activity.
        this.context = context;
        ((Activity) context).getWindow().setFlags(LayoutParams.FLAG_HARDWARE_ACCELERATED, LayoutParams.FLAG_HARDWARE_ACCELERATED);
        this.parentLayout = rl;
        // Must come after parentLayout is set, since initContainer adds the container to it.
        initContainer();
        // Both shared queues get setEnabled(false) and are emptied when the controller is set up.
        UserInterfaceQueue mQueueManager = UserInterfaceQueue.getQueue("ballon_biggift");
        mQueueManager.setEnabled(false);
        mQueueManager.clear();

        UserInterfaceQueue mQueueManager3 = UserInterfaceQueue.getQueue("hot_ball_tag");
        mQueueManager3.setEnabled(false);
        mQueueManager3.clear();
    }

    /**
     * 入队逻辑代码，进行普通礼物进行转换入队
     *
     * @param paidGiftEvent 事件总线抛送过来。
     */
    @BusEvent(busType = 1, busName = "plugin_pluginunionlive", sync = true)
    public void onPaidGiftSendBroadcast(PaidGiftSendEvent paidGiftEvent) {
        // Decides how a paid gift is queued: a noble combo, a big gift, or a turntable gift.
        // Anything else is ignored.
        GiftSendData.GiftItem giftItem = paidGiftEvent.giftItem;

        // The skip flag is checked inside each branch, so the sender's own combo view below can
        // still appear when the module is skipped.
        boolean isSkipModile = ModuleProxy.getInstance().isSkipModule(ChannelTemplateHelper.getTemplateId(), "BigGiftEffectModule.BigGiftEffectModule");
        if (isSkipModile) {
            Logger.info(LOG_TAG, "isSkipModule is true");
        }

        // Gifts are handled only when AppConfig mode is 2.
        if (AppConfig.getInstance().mode != 2) {
            return;
        }

        //贵族礼物转换处理
        if (GiftConfigParser.getInstance().isNobleGift(giftItem.giftId) && giftItem.giftCount > 1
        ) {
            // 只有有效的连送贵族礼物才显示
            if (isSkipModile) {
                return;
            }
            // Noble gifts are queued only when sent in a count above 1, and not when the module is
            // skipped.
            enqueueNobleGift(giftItem);
        } else if (GiftConfigParser.getInstance().getBigGiftMap().containsKey(giftItem.giftId)
                || (giftItem.extras.containsKey("isbiggift") && "1".equals(giftItem.extras.get("isbiggift")))) {
            // For the sender's own big gift, the sender uid and login uid are compared as strings,
            // and the combo view is shown only once the previous one has timed out.
            if (context != null && String.valueOf(giftItem.senderUid.longValue()).equals(String.valueOf(LoginUtil.getUid()))) {
                if (GiftComboController.getInstance().isTimeOut()) {
                    showSmallCombo();
                }
            }
            if (isSkipModile) {
                return;
            }
            //普通礼物转换处理
            // 大礼物入队逻辑
            BigGiftInfo bigGiftInfo = GiftConfigParser.getInstance().getBigGiftInfo(giftItem.giftId);
            // A gift with no big-gift info is dropped.
            if (bigGiftInfo != null) {
                //加入队列
                enqueueGift(giftItem, bigGiftInfo);
            }
        } else if (TurnTableUtils.isTurnTableGift(giftItem.giftId)) {  //转盘礼物闪亮登场
            // Turntable gifts need a local special-gift path; an empty path drops the gift.
            String svgaPath = CoreManager.getCore(TurntableCore.class).getSpecialGiftPath(giftItem.giftId.toString());
            if (StringUtils.isEmpty(svgaPath)) return;
            if (isSkipModile) {
                return;
            }
            // One queue item per sent unit: a count of 3 queues three 5-second items, each with
            // zipUrl set to the special path, so getGiftType gives TYPE_SVGA.
            for (int i = 0; i < giftItem.giftCount; i++) {
                //特殊礼物
                BigGiftInfo bigGiftInfo = new BigGiftInfo();
                bigGiftInfo.giftId = giftItem.giftId;
                bigGiftInfo.zipUrl = svgaPath;
                bigGiftInfo.durationSeconds = 5;
                bigGiftInfo.giftType = BigGiftInfo.GiftType.CherryBlossomsGift;
                //加入队列
                enqueueGift(giftItem, bigGiftInfo);
            }
        }
    }

    /**
     * 帮助类方法，减少重复代码. 普通礼物的入队
     */
    protected void enqueueGift(GiftSendData.GiftItem giftItem, BigGiftInfo info) {
        // Wraps the gift in a UserInterfaceItem whose data is the BigGiftQueueItem that
        // handleQueueItem later accepts; duration is in milliseconds, for example 5 s becomes
        // 5000.
        UserInterfaceQueue mQueueManager = UserInterfaceQueue.getQueue("ballon_biggift");
        UserInterfaceItem item = new UserInterfaceItem();
        item.duration = info.durationSeconds * 1000;
        item.data = new BigGiftQueueItem(giftItem, info);
        mQueueManager.add(item);
    }

    /**
     * 贵族礼物的入队
     */
    protected void enqueueNobleGift(GiftSendData.GiftItem giftItem) {
        BigGiftInfo bigGiftInfo = new GiftConfigParser.BigGiftInfo();
        bigGiftInfo.giftType = BigGiftInfo.GiftType.NobleGift;
        // The count is encoded in the id: 10 gives index 1, 100 gives index 2, any other count
        // gives 0. Base 1234 sent as 100 becomes 21234. The % 10000 and / 10000 decoding elsewhere
        // recovers both parts only when the base id is below 10000.
        int index = 0;
        if (giftItem.giftCount == 10)
            index = 1;
        else if (giftItem.giftCount == 100)
            index = 2;
        bigGiftInfo.giftId = giftItem.giftId + index * 10000;

        // The asset path is built from the base id and the raw count, not from the encoded id.
        String picPath = GiftConfigParser.getInstance().buildGiftPath(giftItem.giftId, giftItem.giftCount);
        bigGiftInfo.zipUrl = picPath;
        // Noble effects are queued for 8 seconds, so the item duration is 8000 ms.
        bigGiftInfo.durationSeconds = 8;

        UserInterfaceQueue mQueueManager = UserInterfaceQueue.getQueue("ballon_biggift");
        UserInterfaceItem noble_item = new UserInterfaceItem();
        noble_item.duration = bigGiftInfo.durationSeconds * 1000;
        noble_item.data = new BigGiftQueueItem(giftItem, bigGiftInfo);
        mQueueManager.add(noble_item);
    }

    /**
     * 大礼物队列的执行, 如果有礼物信息入队，会进行回调！
     *
     * @param lotteryEvent 执行事件
     */
    @BusEvent(busType = 1, busName = "plugin_pluginunionlive", sync = true)
    public void onExecute(LotteryPluginEvent lotteryEvent) {
        // An event without an item is ignored.
        UserInterfaceItem item = lotteryEvent.item;
        if (item == null) return;
        dispatchQueueItem(item.data);
    }

    /**
     * Protected hook that forwards to handleQueueItem; subclasses can intercept queue data here.
     */
    protected void dispatchQueueItem(Object data) {
        handleQueueItem(data);
    }


    /**
     * 礼物队列消息处理
     *
     * @param data BigGiftQueueItem or noble
     */
    protected void handleQueueItem(Object data) {
        // Items arriving before init or after release are dropped, because containerLayout is null
        // then.
        if (containerLayout == null) {
            return;
        }
        // Only BigGiftQueueItem data is accepted; anything else is ignored.
        if (data == null || !(data instanceof BigGiftQueueItem)) {
            return;
        }

        giftQueue.add((BigGiftQueueItem) data);

        Logger.info(LOG_TAG, "[tmk BigGiftEffectController 收到礼物队列广播!]" + " isRunningEffect=" + isRunningEffect + "|size=" + giftQueue.size());
        // Playback starts at once only when nothing is running, this is the only waiting item, and
        // the frame view is absent or at state 2. Otherwise the item waits until a completion
        // callback calls playNext.
        if (!isRunningEffect && giftQueue.size() == 1
                &&
                ((pngTextureView == null)
                        ||
                        (pngTextureView != null && BigGiftEffectTextureView.STATE_CURRENT
                                == 2))) {
            playNext();
        }
    }

    /**
     * 执行下一条待播放队列数据.
     */
    private synchronized void playNext() {
        // synchronized because playNext is reached from several callbacks; an empty queue leaves
        // currentItem null and does nothing.
        currentItem = giftQueue.poll();
        if (currentItem != null) {
            int type = getGiftType(currentItem);
            // 帧播放
            if (type == TYPE_FRAME) {
                // The first frame item posts MSG_INIT_VIEWS so the views are built first; later
                // frame items go straight to prepareAndPlay.
                if (pngTextureView == null) {
                    // init views
                    handler.sendEmptyMessage(MSG_INIT_VIEWS);
                } else {
                    prepareAndPlay();
                }
            } else if (type == TYPE_SVGA) {
                // When the frame view is at state 0, its drawing is paused before the player
                // effect starts.
                if ((pngTextureView != null
                ) && BigGiftEffectTextureView.STATE_CURRENT == 0) {
                    pngTextureView.pauseDraw();
                }

                handler.sendEmptyMessage(MSG_PREPARE_PLAYER);

            }
        }
    }

    /**
     * Clears the queue and unregisters, drops views and listeners, closes the player, and removes
     * pending handler messages and executor tasks. After this, handleQueueItem drops all items
     * because containerLayout is null.
     */
    public void release() {
        Logger.info(LOG_TAG, "tmk BigGiftEffectController");

        if (giftQueue.size() > 0)
            giftQueue.clear();
        CoreManager.removeClient(this);
        // context is non-null only if init ran, so the combo controller is released only in that
        // case.
        if (context != null)
            GiftComboController.getInstance().release();

        if (containerLayout != null) {
            containerLayout.removeAllViews();
            containerLayout = null;
        }
        if (primaryBanner != null) {
            primaryBanner = null;
        }

        if (pngTextureView != null) {
            pngTextureView = null;
        }

        if (pngBackgroundLayout != null) {
            pngBackgroundLayout = null;
        }

        if (svgaBackgroundLayout != null) {
            svgaBackgroundLayout = null;
        }

        if (secondaryBanner != null)
            secondaryBanner = null;
        if (nobleBanner != null)
            nobleBanner = null;
        if (handler != null) {
            // Drops every pending message and posted runnable, so no queued handler work runs
            // after teardown.
            handler.removeCallbacksAndMessages(null);
        }
        if (progressListener != null) {
            progressListener = null;
        }

        if (errorListener != null) {
            errorListener = null;
        }

        if (responseListener != null) {
            responseListener = null;
        }

        if (player != null) {
            // The player is closed before its reference is dropped.
            player.close();
            player = null;
        }

        if (playerListener != null) {
            playerListener = null;
        }
        if (context != null) {
            context = null;
        }
        // Forgetting the unzip results means a later playSvga extracts again.
        unzipStatus.clear();
        // Removes executor tasks that have not started yet.
        YYTaskExecutor.removeTask(downloadSvgaTask);
        YYTaskExecutor.removeTask(unpackTask);
        YYTaskExecutor.removeTask(downloadZipTask);
        YYTaskExecutor.removeTask(unzipTask);
    }

    /**
     * Pauses only frame drawing; the player is not paused here.
     */
    public void onPause() {
        if (Logger.isDebugEnabled()) {
            Logger.debug(LOG_TAG, "tmk BigGiftEffectController is onPause!");
        }
        if (pngTextureView != null) {
            pngTextureView.pauseDraw();
        }
    }


    /**
     * Resume the effect show when the biggift controller is onResume.
     */


    public void resumeEffect() {
        if (Logger.isDebugEnabled()) {
            Logger.debug(LOG_TAG, "tmk BigGiftEffectController is onResume!");
        }
        // Finds the head item's type by polling it and adding it back, which moves it to the tail:
        // [A, B] becomes [B, A], and a later playNext then takes B.
        int type = -1;
        if (giftQueue.size() > 0) {
            BigGiftQueueItem item = giftQueue.poll();
            type = getGiftType(item);
            giftQueue.add(item);
        }
        // A frame item at the head, or an empty queue, resumes frame drawing; a player item at the
        // head starts the next item instead.
        if (type == 1 || giftQueue.size() == 0) {
            if (pngTextureView != null) {
                pngTextureView.resumeDraw();
            }
        } else if (type == 2) {
            if (giftQueue.size() > 0) {
                playNext();
            }
        }
    }


    public void startFrameAnimation() {
        // Needs pngTextureView to exist; frames start only while the view reports isDrawAnimation,
        // and the banner is posted before play.
        if (currentItem != null && pngTextureView.isDrawAnimation()) {
            Logger.info(LOG_TAG, "tmk BigGiftEffectController pngFrame startAnimation");

            handler.sendEmptyMessage(MSG_SHOW_BANNER);

            // Frame files are addressed under a per-gift prefix: gift 1234 gives "1234/000".
            String path = String.format("%d/000", currentItem.bigGiftInfo.giftId);
            int duration = currentItem.bigGiftInfo.durationSeconds * 1000;
            int frameCount = currentItem.bigGiftInfo.frameCount;
            pngTextureView.setGiftType(path);
            pngTextureView.setFrame(frameCount);
            pngTextureView.setFrameIndex(1);
            // Per-frame time is the total duration over the frame count: 5 s and 50 frames give
            // 5000 / 50 = 100 ms. frameCount must be positive, or the integer division throws.
            pngTextureView.setDuration(duration / frameCount);
            // Set before play so a gift arriving meanwhile is queued rather than started.
            isRunningEffect = true;
            pngTextureView.play();
        }
    }

    /**
     * Set landscape flag.
     *
     * @param b boolean
     */
    public void setLandscape(boolean b) {
        // Stored for the combo offset and passed on to the frame view if it already exists.
        this.landscape = b;
        if (pngTextureView != null) {
            pngTextureView.setLandscape(b);
        }
    }

    /**
     * Only emptiness of zipUrl matters here, and zipUrl must be non-null because equals is called
     * on it.
     */
    private int getGiftType(BigGiftQueueItem item) {
        int type = TYPE_FRAME;

        if (item.bigGiftInfo.zipUrl.equals("")) {
            type = TYPE_FRAME;
        } else {
            type = TYPE_SVGA;
        }

        return type;
    }

    /**
     * Creates the background, player and banners only once. Children added later draw on top in a
     * RelativeLayout, so the player draws above its background strip.
     */
    private void initPlayer() {
        if (player == null) {
            // 初始化svga背景

            svgaBackgroundLayout = new LinearLayout(context);
            svgaBackgroundLayout.setBackgroundResource(R.drawable.bg_alpha_big_gift);
            int height = DensityUtil.dip2px(BANNER_HEIGHT_DP, context);
            RelativeLayout.LayoutParams bglp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, height);
            bglp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            containerLayout.addView(svgaBackgroundLayout, bglp);
            svgaBackgroundLayout.setVisibility(View.INVISIBLE);
            // 初始化svga 播放器
            player = new Y2APlayer(context);
            player.setListener(playerListener);
            player.setBottomMargin(DensityUtil.dip2px(BOTTOM_MARGIN_DP, AppConfig.getInstance().getAppContext()));
            // The player is 360 dp tall, centred and aligned to the bottom.
            int player_height = DensityUtil.dip2px(360, AppConfig.getInstance().getAppContext());
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, player_height);
            lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
            containerLayout.addView(player, lp);

            // 初始化banner
            initBanners();
        }
    }

    /**
     * Needs context from init; adds a full-size container to parentLayout that holds every effect
     * view.
     */
    private void initContainer() {
        if (context == null) return;
        containerLayout = new RelativeLayout(context);
        RelativeLayout.LayoutParams mlp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        parentLayout.addView(containerLayout, mlp);
    }

    /**
     * Builds the frame-path views only when all three are still null: background strip, texture
     * view, then banner, so the banner draws above the animation.
     */
    private void initPngViews() {
        if (pngBackgroundLayout == null && pngTextureView == null && primaryBanner == null) {
            // 初始化paBackground
            pngBackgroundLayout = new LinearLayout(context);
            pngBackgroundLayout.setBackgroundResource(R.drawable.bg_alpha_big_gift);
            int height = DensityUtil.dip2px(BANNER_HEIGHT_DP, context);
            RelativeLayout.LayoutParams bglp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, height);
            bglp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            containerLayout.addView(pngBackgroundLayout, bglp);
            pngBackgroundLayout.setVisibility(View.INVISIBLE);
            // 初始化pngTextureView
            pngTextureView = new BigGiftEffectTextureView(context);
            pngTextureView.setAnimationListener(animationListener);
            // The texture view is added with default layout parameters.
            containerLayout.addView(pngTextureView);

            RelativeLayout.LayoutParams slp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            slp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            slp.addRule(RelativeLayout.CENTER_HORIZONTAL);
            slp.bottomMargin = DensityUtil.dip2px(BOTTOM_MARGIN_DP, AppConfig.getInstance().getAppContext());

            // 初始化primary banner
            primaryBanner = new BigGiftBannerView(context);
            primaryBanner.getView().setVisibility(View.INVISIBLE);
            containerLayout.addView(primaryBanner.getView(), slp);
        }
    }

    /**
     * Banners are built only once a player exists and are added after it, so they draw above the
     * player.
     */
    private void initBanners() {
        if (player != null) {
            RelativeLayout.LayoutParams slp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            slp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            slp.addRule(RelativeLayout.CENTER_HORIZONTAL);
            slp.bottomMargin = DensityUtil.dip2px(BOTTOM_MARGIN_DP, AppConfig.getInstance().getAppContext());
            secondaryBanner = new BigGiftBannerView(context);
            secondaryBanner.getView().setVisibility(View.INVISIBLE);
            containerLayout.addView(secondaryBanner.getView(), slp);

            // 初始化noble banner
            RelativeLayout.LayoutParams nlp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            nlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            nlp.addRule(RelativeLayout.CENTER_HORIZONTAL);
            nlp.bottomMargin = DensityUtil.dip2px(BOTTOM_MARGIN_DP, AppConfig.getInstance().getAppContext());
            nobleBanner = new NobleGiftBannerView(context);
            nobleBanner.getView().setVisibility(View.INVISIBLE);
            containerLayout.addView(nobleBanner.getView(), nlp);
        }
    }

    /**
     * Frame path: the archive named by svgaUrl is looked up in the download directory, and the
     * extracted frames in "<filesDir><giftId>". A missing archive is downloaded; a missing folder
     * is extracted on the calling thread before playback starts.
     */
    private void prepareAndPlay() {
        // 通过路径 / 礼物号 判断本地是不是已经下载
        int giftId = currentItem.bigGiftInfo.giftId;
        String filesPath = getFilesDirPath();
        String dirPath = filesPath + String.valueOf(giftId);
        String svgaPath = currentItem.bigGiftInfo.svgaUrl;
        String localSvgaPath = resolveLocalPath(svgaPath);

        if (BitmapUtil.fileExists(localSvgaPath)) {
            if (!BitmapUtil.fileExists(dirPath)) {
                // unzip it
                String unzipDir = getFilesDirPath();
                try {
                    FileUtils.downloadAndUnzip(localSvgaPath, unzipDir, "");
                } catch (IOException e) {
                    Logger.info(LOG_TAG, "tmk BigGiftEffectController [downloadAndUnZip],e==" + e);
                    new File(localSvgaPath).delete();
                } finally {
                    // Called in finally, so playback is attempted even when extraction failed and
                    // the archive was deleted.
                    startFrameAnimation();
                }
            } else {
                startFrameAnimation();
            }
        } else {
            downloadSvga(svgaPath, resolveLocalPath(svgaPath), giftId);
        }
    }

    /**
     * Keeps only the text after the last separator and prefixes the download directory:
     * "a/b/1234.zip" becomes "<downloadDir>/1234.zip", and a string without a separator is
     * appended whole.
     */
    private String resolveLocalPath(String svgaPath) {
        String localSvgaPath = svgaPath;
        int index = svgaPath.lastIndexOf(File.separatorChar);
        if (index != -1) {
            localSvgaPath = svgaPath.substring(index + 1);
        }
        StringBuffer fullPath = new StringBuffer();
        fullPath.append(AppConfig.getInstance().getDownloadDir());
        fullPath.append(File.separator);
        fullPath.append(localSvgaPath);
        return fullPath.toString();
    }

    /**
     * App files directory plus separator; the frame folders are created under it.
     */
    private String getFilesDirPath() {
        return CoreManager.getContext().getFilesDir() + File.separator;
    }

    /**
     * Marks the frame branch and records the local path before the asynchronous download, because
     * responseListener and downloadSvgaTask read these fields later.
     */
    private void downloadSvga(String svgaPath, String localSvgaPath, int giftId) {
        isPlayDownload = true;
        downloadPath = localSvgaPath;
        HttpClient.getInstance().downloadFile(svgaPath, localSvgaPath, responseListener, errorListener, progressListener, false, true);
    }

    /**
     * The player loads "<downloadDir>/<giftId>/<giftId>.a2m", for example ".../1234/1234.a2m". If
     * unzipStatus already holds true for the id, it loads at once; otherwise BigGiftUnzipTask
     * extracts localSvgaPath into that folder and then posts MSG_LOAD_PLAYER.
     */
    private void playSvga(String localSvgaPath, int giftId) {
        StringBuffer dirPath = new StringBuffer();
        dirPath.append(AppConfig.getInstance().getDownloadDir());
        dirPath.append(File.separator);
        dirPath.append(giftId);

        StringBuffer fullPath = new StringBuffer();
        fullPath.append(dirPath);
        fullPath.append(File.separator);
        fullPath.append(String.format("%d.a2m", giftId));
        Logger.info(LOG_TAG, "tmk BigGiftEffectController playSvgaAnimation " + fullPath.toString());
        if (unzipStatus.get(giftId) != null &&
                (unzipStatus.get(giftId) != null && unzipStatus.get(giftId))) {
            if (player != null) {
                player.load(fullPath.toString());
                player.play(1.f, 1);
            }
        } else {
            if (unzipTask == null) {
                unzipTask = new BigGiftUnzipTask();
            }
            unzipTask.setGiftId(giftId);
            unzipTask.setPaths(dirPath.toString(), localSvgaPath, fullPath.toString());
            YYTaskExecutor.execute(unzipTask);
        }
    }

    /**
     * Executor task that extracts one archive into a gift folder, records the result in
     * unzipStatus and always posts MSG_LOAD_PLAYER at the end.
     */
    private class BigGiftUnzipTask implements Runnable {
        private int giftId;
        private String unzipPath;
        private String localSvgaPath;
        private String fullPath;

        BigGiftUnzipTask() {

        }

        public final void setGiftId(int giftId) {
            this.giftId = giftId;
        }

        public final void setPaths(String unzipPath, String localSvgaPath, String fullPath) {
            this.localSvgaPath = localSvgaPath;
            this.unzipPath = unzipPath;
            this.fullPath = fullPath;
        }

        @Override
        public void run() {
            // Extraction runs unless the id is already recorded as true; a recorded false is tried
            // again.
            if (unzipStatus.get(giftId) == null ||
                    (unzipStatus.get(giftId) != null && !unzipStatus.get(giftId))) {
                try {
                    boolean success1 = true;
                    boolean unzipped = false;
                    File dir = new File(unzipPath);
                    if (!dir.exists()) {
                        // mkdir creates only the last folder, so the download directory itself
                        // must already exist.
                        success1 = dir.mkdir();
                    }
                    if (success1) {
                        FileInputStream fi = new FileInputStream(localSvgaPath);
                        BufferedInputStream bi = new BufferedInputStream(fi);
                        boolean success2 = true;
                        File dir1 = new File(unzipPath);
                        if (!dir1.exists()) {
                            success2 = dir1.mkdir();
                        }
                        if (success2) {
                            unzipped = unzipBuffered(bi, dir1 + File.separator);
                        }
                        bi.close();
                    }
                    // The id is marked as unzipped only when the directory exists and
                    // unzipBuffered reports a complete extraction.
                    unzipStatus.put(giftId, unzipped);
                } catch (Exception e) {
                    unzipStatus.put(giftId, false);
                    Logger.error(LOG_TAG, e.getMessage());
                }
            }
            // Posted whether or not extraction succeeded, so the player is asked to load fullPath
            // either way.
            Message msg = new Message();
            msg.what = MSG_LOAD_PLAYER;
            msg.obj = fullPath;
            handler.sendMessage(msg);
        }
    }

    /**
     * Extracts entries into path and returns true only if every entry was read without an
     * IOException. A file whose existing length already equals the entry size is not rewritten;
     * ZipEntry.getSize returns -1 when the size is unknown, and such entries are always rewritten.
     */
    private boolean unzipBuffered(BufferedInputStream is, String path) {
        try {
            ZipInputStream zipInputStream = null;
            zipInputStream = new ZipInputStream(is);
            ZipEntry zentry = null;
            byte[] buffer = new byte[1024];
            while ((zentry = zipInputStream.getNextEntry()) != null) {
                String entryName = zentry.getName();
                if (zentry.isDirectory()) {
                    // resolveEntryFile throws for entries that resolve outside path; the catch
                    // below then deletes the whole folder and returns false.
                    resolveEntryFile(path, entryName).mkdirs();
                } else {
                    File newFile = resolveEntryFile(path, entryName);
                    FileOutputStream f = null;
                    int currentLenght = 0;
                    if (newFile.exists()) {
                        FileInputStream in = new FileInputStream(newFile);
                        // For a regular file, available() on a fresh stream gives the file length
                        // used in the size comparison.
                        currentLenght = in.available();
                        in.close();
                    }

                    if (currentLenght != zentry.getSize()) {
                        f = new FileOutputStream(newFile);
                        int readed;
                        while ((readed = zipInputStream.read(buffer)) != -1) {
                            f.write(buffer, 0, readed);
                        }
                        f.close();
                    }
                    zipInputStream.closeEntry();
                }
            }
            zipInputStream.close();
            return true;
        } catch (IOException e) {
            Logger.error(LOG_TAG, e.getMessage());
            // A failed extraction removes the folder, so a later attempt starts from an empty
            // directory.
            FileUtils.deleteDir(path);
        }
        return false;
    }

    /**
     * Resolves an entry against the target folder using canonical paths. With base "/d/1234" and
     * entry "../x" the target is "/d/x", which is outside "/d/1234/", so an IOException is thrown.
     * path must end with a separator, since the entry name is appended to it directly.
     */
    private static File resolveEntryFile(String path, String entryName) throws IOException {
        File base = new File(path).getCanonicalFile();
        File target = new File(path + entryName).getCanonicalFile();
        if (!target.equals(base) && !target.getPath().startsWith(base.getPath() + File.separator)) {
            throw new IOException("Zip entry outside target dir: " + entryName);
        }
        return target;
    }

    /**
     * Loads and plays a path directly, as long as the player exists.
     */
    private void playPlayerFile(String path) {
        if (player != null) {
            player.load(path);
            player.play(1.f, 1);
        }
    }

    /**
     * Marks the player branch and records the archive path and gift id before the asynchronous
     * download, because responseListener and the unpack tasks read these fields.
     */
    private void downloadZipFile(String url, String path, int giftId) {
        isPlayDownload = false;
        giftZipPath = path;
        currentGiftId = giftId;
        HttpClient.getInstance().downloadFile(url, path, responseListener, errorListener, progressListener, false, true);
    }

    /**
     * Builds "<downloadDir>/<giftId>.y2a", the same layout MSG_PREPARE_PLAYER builds from baseDir.
     */
    private String getY2aPath(int giftId) {
        StringBuffer isb = new StringBuffer();
        isb.append(AppConfig.getInstance().getDownloadDir());
        isb.append(File.separator);
        isb.append(String.format("%d.y2a", giftId));
        return isb.toString();
    }

    /**
     * Reads the noble gift's "<downloadDir>/<currentGiftId>.y2a" or, for other gifts, giftZipPath,
     * and extracts it into "<downloadDir>/<currentGiftId>/". It then posts MSG_PLAY_SVGA. Any
     * exception, such as a missing source file, is logged and no message is posted, so that item
     * does not play.
     */
    private void unpackGiftFile() {
        try {
            StringBuffer sb = new StringBuffer();
            sb.append(AppConfig.getInstance().getDownloadDir());
            sb.append(File.separator);

            StringBuffer zbsb = new StringBuffer();
            // The noble test uses the base id, so the index offset is stripped first.
            int giftId = currentGiftId % 10000;
            if (GiftConfigParser.getInstance().isNobleGift(giftId)) {
                zbsb.append(sb.toString());
                zbsb.append(currentGiftId);
                zbsb.append(".y2a");
            } else {
                zbsb.append(giftZipPath);
            }
            FileInputStream fi = new FileInputStream(zbsb.toString());

            // 新建解压文件夹
            StringBuffer usb = new StringBuffer();
            usb.append(sb.toString());
            usb.append(currentGiftId);
            File dir = new File(usb.toString());
            if (!dir.exists()) {
                dir.mkdir();
            }

            // The message below is posted whether or not unpackZip succeeded; playSvga then
            // applies its own unzipStatus check.
            unpackZip(fi, usb + File.separator);

            Message msg = new Message();
            // For noble gifts obj is still the downloaded archive path, not the .y2a file, so
            // playSvga extracts from that archive.
            msg.obj = giftZipPath;
            if (handler != null) {
                msg.what = MSG_PLAY_SVGA;
                msg.arg1 = currentGiftId;
                handler.sendMessage(msg);
            }
        } catch (Exception e) {
            Log.e(LOG_TAG, "Empty Catch on run", e);
        }
    }

    /**
     * Unlike unzipBuffered, every file entry is written out again, even when the file already
     * exists.
     */
    private boolean unpackZip(InputStream is, String path) {
        try {
            ZipInputStream zipInputStream = null;
            zipInputStream = new ZipInputStream(new BufferedInputStream(is));
            ZipEntry zentry = null;
            byte[] buffer = new byte[1024];
            while ((zentry = zipInputStream.getNextEntry()) != null) {
                String entryName = zentry.getName();
                if (zentry.isDirectory()) {
                    resolveEntryFile(path, entryName).mkdirs();
                } else {
                    FileOutputStream fileoutputstream = new FileOutputStream(resolveEntryFile(path, entryName));
                    int readed;
                    while ((readed = zipInputStream.read(buffer)) != -1) {
                        fileoutputstream.write(buffer, 0, readed);
                    }
                    fileoutputstream.close();
                    zipInputStream.closeEntry();
                }
            }
            zipInputStream.close();
            return true;
        } catch (IOException e) {
            Log.e(LOG_TAG, "Empty Catch on unpackZip", e);
            FileUtils.deleteDir(path);
        }
        return false;
    }

    /**
     * 微代幣進行大禮物gif顯示
     */

    private void showSmallCombo() {

        // Needs init to have run; exceptions raised while showing the combo are logged and
        // ignored.
        if (context == null) return;
        try {
            parentLayout.getParent();

            if (landscape) {
                GiftComboController.getInstance().show(0, 100, parentLayout);
            } else {
                GiftComboController.getInstance().show(0, 60, parentLayout);
            }
            GiftComboController.getInstance().setClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A logged-in click opens the gift panel (except in the "social" template),
                    // cancels the task and opens the charge panel; otherwise the login dialog is
                    // shown if that API exists.
                    if (LoginUtil.isLogined()) {
                        if (!"social".equals(ChannelTemplateHelper.getTemplateId())) {//社交模式不显示
                            //公屏模式打开礼物列表
                            CoreManager.getCore(GiftCore.class).showGiftPanel(null);
                        }
                        TaskCoreProxy.getInstance().cancelTask();
                        CoreManager.getCore(GiftCore.class).showChargePanel();
                    } else {
                        if (CoreApiManager.getInstance().getApi(BaseFragmentApi.class) != null) {
                            CoreApiManager.getInstance().getApi(BaseFragmentApi.class).showLoginDialog((Activity) context);
                        }
                    }
                }
            });

        } catch (Exception e) {
            Logger.info(LOG_TAG, "biggifteffect small combo is error");
        }
    }

    @BusEvent
    public void onChatInputSwitch(ChatInputSwitchEvent chatInputSwitchEvent) {
        // While the chat input is open, the container is hidden only when the frame view's state
        // is 1 or 0. A running player effect is hidden separately.
        if (chatInputSwitchEvent.isInputShown()) {
            if (containerLayout != null
                    && (BigGiftEffectTextureView.STATE_CURRENT == 1
                    || BigGiftEffectTextureView.STATE_CURRENT == 0)) {
                containerLayout.setVisibility(View.INVISIBLE);
                hiddenByInput = true;
            }
            // 对于SVGA直接隐藏播放，使其不显示
            if (isRunningEffect && player != null)
                player.setVisibility(View.INVISIBLE);
            // The small combo view is hidden as well, but only after init has run.
            if (context != null)
                GiftComboController.getInstance().hideSmall();
        } else {
            // The container is shown again only if this handler hid it; the player is always made
            // visible again.
            if (containerLayout != null && hiddenByInput) {
                hiddenByInput = false;
                containerLayout.setVisibility(View.VISIBLE);
            }
            if (player != null) {
                player.setVisibility(View.VISIBLE);
            }
        }
    }


    @BusEvent(sync = true)
    public void onJoinChannelSuccess(JoinChannelSuccessEvent joinChannelSuccessEvent) {
        // Clears the frame view's left-channel mark so it can draw again in the new channel.
        joinChannelSuccessEvent.markHandled();
            if (pngTextureView != null) {
                pngTextureView.setLeaveCurrentChannel(false);
            }
    }

    /**
     * 离开频道时，重置动画并清空礼物队列信息.
     */
    @BusEvent(sync = true)
    public void leaveCurrentChannel(LeaveChannelEvent leaveChannelEvent) {
        // Resets the frame view, empties giftQueue and clears the "big_gift_area_queue" message
        // queue; a player effect that is already running is not stopped here.
        leaveChannelEvent.markHandled();
        if (Logger.isDebugEnabled()) {
            Logger.debug(LOG_TAG, "[tmk 离开当前频道!]");
        }
        if (pngTextureView != null) {
            pngTextureView.setLeaveCurrentChannel(true);
            pngTextureView.reset();
        }
        if (giftQueue.size() > 0) {
            giftQueue.clear();
        }
        MessageQueueManager.clearQueue("big_gift_area_queue");
    }

    /**
     * Animation callbacks from the png frame view.
     */
    public interface BigGiftAnimationListener {
        /**
         * 一则礼物结束时触发此方法.
         */
        void onAnimationEnd();

        /**
         * 发送handler消息
         *
         * @param what 类型
         */
        void sendMessage(int what);

        /**
         * get giftQueue Size
         *
         * @return int
         */
        int getQueueSize();
    }
}
