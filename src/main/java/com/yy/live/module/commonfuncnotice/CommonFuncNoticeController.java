/*
 * Turns CommonFuncNoticeEvent payloads into on-screen effects: a toast, a dialog whose buttons
 * route through ARouter and report statistics, a revenue marquee or prioritized chat message, or
 * an animation. showCommonFuncNotice switches on the event type. For animations, playAnimation
 * resolves a cache file, downloading it when needed, and dispatchAnimation then hands SVGA files
 * to the shared BroadcastQueue, plays or prepares Y2A packages, or appends to pendingQueue. The
 * isPlaying flag and pendingQueue keep queued animations sequential: playNext starts one item, and
 * the finish and failure callbacks clear the flag and call playNext again. Y2A packages are zip
 * archives that unzipY2aRes unpacks on the io scheduler before the main thread loads their .a2m
 * file.
 */
package com.yy.live.module.commonfuncnotice;

import com.yy.mobile.EventCenter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.duowan.mobile.entlive.events.ChannelMessagePriorityEvent;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.yy.android.sniper.annotation.inject.BusEvent;
import com.yy.android.sniper.api.event.EventBinder;
import com.yy.hiidostatis.defs.obj.Property;
import com.yy.live.module.giftdanmu.DanmuManager;
import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.http.ErrorListener;
import com.yy.mobile.http.HttpClient;
import com.yy.mobile.http.ProgressInfo;
import com.yy.mobile.http.ProgressListener;
import com.yy.mobile.http.RequestError;
import com.yy.mobile.http.HttpResponseListener;
import com.yy.mobile.liveapi.pk.ChannelPkMarqueeEvent;
import com.yy.mobile.plugin.pluginunionlive.PluginBus;
import com.yy.mobile.ui.publicchat.PublicChatRevenueController;
import com.yy.mobile.ui.utils.AbstractViewController;
import com.yy.mobile.ui.utils.dialog.DialogLinkManager;
import com.yy.mobile.ui.widget.toast.Toast;
import com.yy.mobile.util.BitmapUtil;
import com.yy.mobile.util.RxErrorHandler;
import com.yy.mobile.util.StringUtils;
import com.yy.mobile.util.log.Logger;
import com.yy.y2aplayerandroid.Y2APlayer;
import com.garvato.core.CoreManager;
import com.garvato.core.comfunctionnotice.CommonAnimationMessage;
import com.garvato.core.comfunctionnotice.CommonFuncNoticeEvent;
import com.garvato.core.comfunctionnotice.CommonRevenueMessage;
import com.garvato.core.comfunctionnotice.MarqueeNotice;
import com.garvato.core.gift.LimitedLinkedList;
import com.garvato.core.messagequeue.BroadcastItem;
import com.garvato.core.messagequeue.BroadcastQueue;
import com.garvato.core.mobilelive.MobileLiveCore;
import com.garvato.core.statistic.StatisticCore;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Queue;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通用功能通知：处理 toast、对话框、收益消息、跑马灯以及动画播放。
 */
public class CommonFuncNoticeController extends AbstractViewController {

    public static final String TAG = "CommonFuncNoticeController";

    /**
     * Name of the subdirectory of BitmapUtil.getCacheDir() where playAnimation stores animation
     * files; unzipped Y2A folders are created beside those files.
     */
    public static final String ANIM_RES_DIR = "comanimres";

    /**
     * Values of CommonAnimationMessage.location read by dispatchAnimation: QUEUE appends to
     * pendingQueue, IMMEDIATE plays or broadcasts at once, and NEXT only prepares a Y2A package;
     * any other value just triggers playNext.
     */
    public final static int LOCATION_QUEUE = 0;
    public final static int LOCATION_IMMEDIATE = 1;
    public final static int LOCATION_NEXT = 2;
    /**
     * Animation kinds chosen in dispatchAnimation from the file name; a name containing neither
     * ".y2a" nor ".svga" falls back to TYPE_Y2A.
     */
    public static final int TYPE_SVGA = 0;
    public static final int TYPE_Y2A = 1;

    private EventBinder eventBinder;
    /**
     * Created lazily by loadY2a on its first call and reused for every later Y2A, so its listener
     * and parent view are fixed by that first call.
     */
    private Y2APlayer y2aPlayer;

    /**
     * True while a queued or player-driven animation is loading or playing. dispatchAnimation
     * calls playNext only when it is false, and the finish and failure callbacks reset it before
     * advancing the queue.
     */
    boolean isPlaying = false;

    /**
     * KEY_SVGA_URL carries a local file path in the BroadcastItem exts built by enqueueBroadcast;
     * the other two keys are not read in this class.
     */
    public static String KEY_SVGA_URL = "ANIMATION_SVGA_URL";
    public static String KEY_Y2A_PATH = "ANIMATION_Y2A_PATH";
    public static String KEY_BANNER_BACKGROUND_URL = "KEY_BANNER_BKG_URL";

    /**
     * Holds one LOCATION_QUEUE animation with everything playNext needs to play it later: source
     * URL, local file and its cache directory, detected type, and the activity and parent view to
     * draw into.
     */
    static class PendingAnimation {
        String url;
        int type;
        String fileName;
        File file;
        File dir;
        Activity activity;
        ViewGroup group;
    }

    /**
     * Full-screen layout built in onCreateView; showCommonFuncNotice passes it as the parent for
     * type-6 animations, and playY2a always loads into it.
     */
    private RelativeLayout container;
    private DialogLinkManager dialogManager;

    /**
     * The dialog manager is kept for the showCommonDialog calls made from showCommonFuncNotice.
     */
    public CommonFuncNoticeController(DialogLinkManager dialogManager) {
        this.dialogManager = dialogManager;
    }

    @Override
    protected View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The controller's view is this empty full-screen layout, which animation views are added
        // to at run time.
        this.container = new RelativeLayout(getActivity());
        this.container.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return this.container;
    }

    /**
     * Filled by dispatchAnimation for LOCATION_QUEUE and drained one item at a time by playNext.
     */
    public Queue<PendingAnimation> pendingQueue = new LimitedLinkedList<PendingAnimation>(500L);

    /**
     * 显示 toast，duration 不小于 4 时显示长 toast
     */
    public void showToast(Context context, JSONObject params) {
        // optInt yields 0 for a missing or unparseable "duration", which picks the short toast; a
        // missing "message" becomes an empty string.
        if (params == null || context == null) return;
        int duration = params.optInt("duration");
        if (duration >= 4) {
            Toast.makeText(context, params.optString("message"), 1).show();
        } else {
            Toast.makeText(context, params.optString("message"), 0).show();
        }
    }

    /**
     * title:""
     * message:""
     * actions: [
     *         {
     *                  title:""
     *                  action: ""
     *                  property : {}
     *         }
     * ]
     * 没有 actions 时只显示"确定"按钮；一个 action 时显示单按钮；
     * 两个及以上时第一个为取消按钮，第二个为确定按钮
     */
    public void showCommonDialog(final Activity activity, DialogLinkManager manager, final JSONObject params) {
        // A null params or manager shows nothing. getJSONObject throws JSONException when an
        // action entry is not an object; the catch then logs it and no dialog appears. Entries
        // after the second are ignored.
        if (params == null || manager == null) return;

        JSONArray actions = params.optJSONArray("actions");
        try {
            if (actions == null || actions.length() == 0) {
                // With no actions the single button has no listener, so tapping it neither
                // navigates nor reports statistics.
                manager.showOkDialog(params.optString("title"), params.optString("message"),
                        "确定", false, false, null);
            } else if (actions.length() == 1) {
                // A single action supplies the button label and, on OK, its own route and
                // statistics data.
                final JSONObject action = actions.getJSONObject(0);
                manager.showOkDialog(params.optString("title"), params.optString("message"), action.optString("title"), false, false,
                        new DialogLinkManager.OkDialogListener() {
                            @Override
                            public void onOk() {
                                handleButtonClick(activity, action.optString("action"), action);
                            }
                        });
            } else if (actions.length() >= 2) {
                final JSONObject firstAction = actions.getJSONObject(0);
                final JSONObject secondAction = actions.getJSONObject(1);
                // Each button passes its own action object, so that object's "action" route,
                // "property" map and event IDs drive handleButtonClick.
                manager.showOkCancelDialog(params.optString("title"), params.optString("message"), secondAction.optString("title"), firstAction.optString("title"), false, false, new DialogLinkManager.OkCancelDialogListener() {
                    @Override
                    public void onCancel() {
                        handleButtonClick(activity, firstAction.optString("action"), firstAction);
                    }

                    @Override
                    public void onOk() {
                        handleButtonClick(activity, secondAction.optString("action"), secondAction);
                    }
                });

            }
        } catch (JSONException e) {
            Logger.info(TAG, "showCommonDialog = " + e, new Object[0]);
        }
    }

    /**
     * Navigates to clickUrl through ARouter, then reports a statistics event built from params
     * even when clickUrl is empty, activity is null or navigation threw. Navigation errors are
     * caught and logged so they cannot skip the report.
     */
    public void handleButtonClick(Activity activity, String clickUrl, JSONObject params) {
        if (params == null) return;
        try {
            if (!TextUtils.isEmpty(clickUrl) && activity != null) {
                Logger.info(TAG, "crash clickBtn = " + clickUrl, new Object[0]);
                ARouter.getInstance().build(Uri.parse(clickUrl)).navigation(activity);
            }
        } catch (Throwable e) {
            Logger.error(TAG, e);
        }
        //统计
        Property property = new Property();
        // Every key of the optional "property" object is copied as a string through optString; for
        // example {"a":1} stores "a" as "1".
        JSONObject jobj;
        if ((jobj = params.optJSONObject("property")) != null) {
            Iterator<String> iterator = jobj.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                String value = jobj.optString(key);
                property.putString(key, value);
            }
        }
        // A missing "eventID" or "eventLabel" becomes an empty string; the report is still sent.
        CoreManager.getCore(StatisticCore.class).reportEvent(LoginUtil.getUid(), params.optString("eventID"),
                params.optString("eventLabel"), property);
    }

    /**
     * 播放动画，需要时先下载动画文件
     * <p>
     * 文件名取自动画地址的最后一段，保存在缓存目录下的 comanimres 目录中
     */
    public void playAnimation(final Activity activity, final CommonAnimationMessage message, final ViewGroup group) {
        if (message == null) {
            return;
        }

        final String url = message.url;
        final int location = message.location;

        if (StringUtils.isEmpty(url)) {
            return;
        }

        int start;
        if ((start = url.lastIndexOf("/") + 1) > url.length()) {
            Logger.info(TAG, "playAnimation start=" + start, new Object[0]);
            return;
        }

        // For a URL ending in "/anim/gift.y2a", start points just past the last slash and fileName
        // is "gift.y2a"; a URL without any slash gives start 0 and uses the whole string.
        final String fileName = url.substring(start, url.length());
        File dir = new File(BitmapUtil.getCacheDir() + File.separator + ANIM_RES_DIR);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        final File file = new File(dir, fileName);
        //这里需要区分 特效 和文件
        if (fileName.indexOf(".svga") > 0) {
            // SVGA names skip the download here, because enqueueBroadcast downloads a missing file
            // and playSvga loads from the URL itself. indexOf > 0 means ".svga" must appear after
            // the first character.
            dispatchAnimation(activity, group, url, fileName, file, dir, location, message);
        } else {
            // An existing file is reused as is, with no size or age check.
            if (file.exists()) {
                dispatchAnimation(activity, group, url, fileName, file, dir, location, message);
                return;
            }
            // Otherwise the file is downloaded to its cache path and dispatched only on success.
            // On failure the error is logged and the message dropped, so nothing is queued and
            // playNext is not triggered.
            HttpClient.getInstance().downloadFile(url, file.getAbsolutePath(), new HttpResponseListener<File>() {
                @Override
                public void onResponse(File response) {
                    dispatchAnimation(activity, group, url, fileName, file, dir, location, message);
                }
            }, new ErrorListener() {
                @Override
                public void onErrorResponse(RequestError error) {
                    Logger.error(TAG, "onErrorResponse download faile =" + error, new Object[0]);
                }
            }, new ProgressListener() {
                @Override
                public void onProgress(ProgressInfo progressInfo) {

                }
            }, false, true);

        }
    }

    public void dispatchAnimation(Activity activity, final ViewGroup group, final String url, final String fileName,
                                  File file, File dir, int location, CommonAnimationMessage message) {

        // The resolved file, name and directory are written back onto the message because
        // enqueueBroadcast, playY2a and prepareY2a read them from there.
        message.path = file;
        message.fileName = fileName;
        message.dir = dir;
        // ".y2a" is tested before ".svga", so "a.y2a.svga" is treated as Y2A, and a name with
        // neither stays Y2A.
        int type = TYPE_Y2A;
        if (fileName.indexOf(".y2a") > 0) {
            type = TYPE_Y2A;
        } else if (fileName.indexOf(".svga") > 0) {
            type = TYPE_SVGA;
        }

        // Immediate Y2A skips pendingQueue and the isPlaying check; immediate SVGA goes to the
        // shared BroadcastQueue instead of this controller's views.
        if (location == LOCATION_IMMEDIATE) {
            message.type = type;
            if (message.type == TYPE_SVGA) {
                enqueueBroadcast(message);
            } else if (message.type == TYPE_Y2A) {
                playY2a(message);
            }
        } else if (location == LOCATION_QUEUE) {
            // The queued copy keeps the activity and group given here, so a queued animation draws
            // into the view passed when it arrived.
            PendingAnimation pending = new PendingAnimation();
            pending.type = TYPE_Y2A;
            pending.file = file;
            pending.fileName = fileName;
            pending.url = url;
            pending.dir = dir;
            pending.activity = activity;
            pending.group = group;
            pending.type = type;
            pendingQueue.add(pending);
        } else if (location == LOCATION_NEXT) {
            message.type = type;
            if (message.type == TYPE_SVGA) {
                return;
            }
            if (message.type == TYPE_Y2A) {
                prepareY2a(message);
            }
        }

        // Reached for every location except the NEXT-with-SVGA return, so an immediate or prepared
        // message can also start the oldest queued item when idle.
        if (isPlaying) return;
        //触发队列操作
        playNext();
    }

    /**
     * Builds a BroadcastItem whose exts map carries the local SVGA path under KEY_SVGA_URL, sets
     * its duration to 8000 and enqueues it on BroadcastQueue.
     */
    private void enqueueBroadcast(CommonAnimationMessage message) {
        if (message.path.exists()) {
            Map<String, String> exts = new HashMap<>();
            exts.put(KEY_SVGA_URL, message.path.getAbsolutePath());
            BroadcastItem item = new BroadcastItem("", 0, 0, 0, 0,
                    0L, 100, "", "", exts);
            item.duration = 8000;
            Logger.info(TAG, "add to plane queue item" + item, new Object[0]);
            BroadcastQueue.getInstance().enqueue(item);
        } else {
            // A missing cache file is downloaded first and enqueued only if the response file
            // exists; download errors are ignored without logging.
            HttpClient.getInstance().downloadFile(message.url, message.path.getAbsolutePath(), new HttpResponseListener<File>() {
                @Override
                public void onResponse(File response) {
                    if (response.exists()) {
                        Map<String, String> exts = new HashMap<>();
                        exts.put(KEY_SVGA_URL, response.getAbsolutePath());
                        BroadcastItem item = new BroadcastItem("", 0, 0, 0, 0,
                                0L, 100, "", "", exts);
                        item.duration = 8000;
                        Logger.info(TAG, "add to plane queue item" + item, new Object[0]);
                        BroadcastQueue.getInstance().enqueue(item);
                    }
                }
            }, new ErrorListener() {
                @Override
                public void onErrorResponse(RequestError error) {

                }
            }, new ProgressListener() {
                @Override
                public void onProgress(ProgressInfo progressInfo) {

                }
            }, false, true);
        }

    }

    /**
     * Plays a Y2A package at once: the unzip runs on Schedulers.io(), then the main thread loads
     * the returned .a2m into this controller's container, ignoring the group given to
     * dispatchAnimation. isPlaying is raised later by the player listener's onLoaded.
     */
    private void playY2a(final CommonAnimationMessage message) {
        // The unzip folder is named after the file name up to its first "." ("x.y2a" gives "x"). A
        // name without "." is used whole.
        int dot = message.fileName.indexOf(".");
        final File folder = new File(message.dir, dot >= 0 ? message.fileName.substring(0, dot) : message.fileName);
        if (!folder.exists()) {
            folder.mkdirs();
        }

        // The first observeOn moves the unzip off the calling thread; the second brings the file
        // name back to the main thread for view work.
        Observable.just(folder).observeOn(Schedulers.io()).map(new Function<File, String>() {

            @Override
            public String apply(File file) throws Exception {

                return unzipY2aRes(message.path.getAbsolutePath(), folder.getAbsolutePath());

            }
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String name) throws Exception {
                        File a2mFile = new File(folder, name);
                        // Errors in this chain are only logged by RxErrorHandler; isPlaying is not
                        // reset and playNext is not called.
                        loadY2a(message.activity, container, a2mFile.getAbsolutePath());
                    }
                }, RxErrorHandler.errorConsumer(TAG, "playAnim accept error"));

    }

    /**
     * Unpacks a Y2A package with the same folder rule as playY2a, but only records the resulting
     * .a2m path in message.y2aPath; nothing is loaded or played here.
     */
    private void prepareY2a(final CommonAnimationMessage message) {
        int dot = message.fileName.indexOf(".");
        final File file = new File(message.dir, dot >= 0 ? message.fileName.substring(0, dot) : message.fileName);
        if (!file.exists()) {
            file.mkdirs();
        }
        Observable.just(file).observeOn(Schedulers.io()).map(new Function<File, String>() {

            @Override
            public String apply(File file) throws Exception {

                return unzipY2aRes(message.path.getAbsolutePath(), file.getAbsolutePath());

            }
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                               @Override
                               public void accept(String name) throws Exception {
                                   // The path is set on the main thread once the io unzip
                                   // finishes, so y2aPath is not yet set until then.
                                   message.y2aPath = new File(file, name).getAbsolutePath();
                               }
                           },
                        RxErrorHandler.errorConsumer(TAG, "playAnim accept error"));
    }


    /**
     * Removes and starts the head of pendingQueue. An item of neither type is removed without
     * playing, leaving the queue idle until the next dispatchAnimation or finish callback.
     */
    final void playNext() {
        if (pendingQueue.isEmpty()) return;
        final PendingAnimation pending = pendingQueue.poll();
        if (pending != null) {
            if (pending.type == TYPE_SVGA) {
                playSvga(pending.activity, pending.url, pending.file, pending.group);
            } else if (pending.type == TYPE_Y2A) {
                // The flag is raised before the asynchronous unzip so a dispatchAnimation arriving
                // meanwhile queues its item instead of starting a second one.
                isPlaying = true;
                int dot = pending.fileName.indexOf(".");
                final File folder = new File(pending.dir, dot >= 0 ? pending.fileName.substring(0, dot) : pending.fileName);
                if (!folder.exists()) {
                    folder.mkdirs();
                }
                Observable.just(folder).observeOn(Schedulers.io()).map(new Function<File, String>() {

                    @Override
                    public String apply(File file) throws Exception {

                        return unzipY2aRes(pending.file.getAbsolutePath(), file.getAbsolutePath());

                    }
                }).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<String>() {
                            @Override
                            public void accept(String name) throws Exception {
                                // Like playY2a, this loads the .a2m file inside the unzip folder.
                                if (TextUtils.isEmpty(name)) {
                                    // No .a2m entry was found, so the flag is released and the
                                    // next item started, recursing through empty results until one
                                    // loads or the queue empties.
                                    isPlaying = false;
                                    playNext();
                                    return;
                                }
                                // Unlike playY2a, this uses the group stored with the queued item.
                                loadY2a(pending.activity, pending.group, new File(folder, name).getAbsolutePath());
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                // Unzip or load errors skip the item the same way as an empty
                                // result.
                                isPlaying = false;
                                playNext();
                            }
                        });
            }
        }
    }

    /**
     * Reuses one Y2APlayer: the first call creates it, sets its listener and adds it at full size
     * to that call's group; later calls only load the new path, so their activity and group
     * arguments are not used.
     */
    public void loadY2a(final Activity activity, final ViewGroup group, String path) {
        if (this.y2aPlayer == null) {
            this.y2aPlayer = new Y2APlayer(activity);
            this.y2aPlayer.setListener(new Y2APlayer.Y2APlayerListener() {
                @Override
                public void onLoaded(int totalFrames) {
                    Logger.info(TAG, "onLoaded =" + totalFrames, new Object[0]);
                    // Playback starts once loading reports its frames; isPlaying is raised here
                    // too, which covers Y2As started by playY2a, since that method does not set
                    // it.
                    if (y2aPlayer != null) {
                        y2aPlayer.play(1, 1);
                        isPlaying = true;
                    }
                }

                @Override
                public void onPlayed(int progress) {
                    Logger.info(TAG, "onPlayed =" + progress, new Object[0]);
                    isPlaying = true;
                }

                @Override
                public void onStopped() {
                    // End of playback: stop the player, clear the flag and advance pendingQueue,
                    // which is how queued Y2As follow one another.
                    if (y2aPlayer != null) {
                        y2aPlayer.stop();
                    }
                    isPlaying = false;
                    playNext();
                }

                @Override
                public void onDestroyed() {
                    // Destruction only clears the flag and does not advance the queue.
                    isPlaying = false;
                }

            });

            group.addView(this.y2aPlayer, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        }
        this.y2aPlayer.load(path);

    }

    /**
     * Shared by every playSvga call; created on the first successful load and added to that call's
     * group, so later groups are not used for it.
     */
    SVGAImageView svgaView;

    public void playSvga(final Context context, final String url, final File file, final ViewGroup group) {

        // Raised before the asynchronous Glide load so dispatchAnimation does not start another
        // item meanwhile; load failure and onFinished both clear it and call playNext.
        isPlaying = true;
        // A cached regular file is preferred; otherwise Glide loads straight from url, and the two
        // branches differ only in that load source.
        if (file.exists() && file.isFile()) {
            Glide.with(context).as(SVGAVideoEntity.class).load(file.getAbsolutePath()).into(new SimpleTarget<SVGAVideoEntity>() {
                @Override
                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                    Logger.error(TAG, "error onLoadFailed", new Object[0]);
                    isPlaying = false;
                    playNext();
                }

                @Override
                public void onResourceReady(@NonNull SVGAVideoEntity videoEntity, @Nullable Transition<? super SVGAVideoEntity> transition) {
                    Logger.info(TAG, "parseAndStartSvgaAnim complete", new Object[0]);
                    // setLayoutParams after addView replaces the default params addView assigned
                    // with centered full-size ones.
                    if (svgaView == null) {
                        svgaView = new SVGAImageView(context);
                        svgaView.setBackgroundColor(Color.TRANSPARENT);
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                        params.addRule(RelativeLayout.CENTER_IN_PARENT);
                        group.addView(svgaView);
                        svgaView.setLayoutParams(params);
                    }
                    // Finishing the single loop clears the flag and plays the next queued item.
                    startSvga(videoEntity, new SVGACallback() {
                        @Override
                        public void onPause() {
                            Logger.info(TAG, "->playSvga onPause ", new Object[0]);
                        }

                        @Override
                        public void onFinished() {
                            isPlaying = false;
                            playNext();
                        }

                        @Override
                        public void onRepeat() {

                        }

                        @Override
                        public void onStep(int frame, double percentage) {

                        }
                    });
                }
            });
            return;
        }

        // Fallback when the cache file is missing or is not a regular file; the callbacks mirror
        // the branch above.
        Glide.with(context).as(SVGAVideoEntity.class).load(url).into(new SimpleTarget<SVGAVideoEntity>() {
            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {

                Logger.error(TAG, "error onLoadFailed", new Object[0]);
                isPlaying = false;
                playNext();
            }

            @Override
            public void onResourceReady(@NonNull SVGAVideoEntity videoEntity, @Nullable Transition<? super SVGAVideoEntity> transition) {
                Logger.info(TAG, "parseAndStartSvgaAnim complete", new Object[0]);
                if (svgaView == null) {
                    svgaView = new SVGAImageView(context);
                    svgaView.setBackgroundColor(Color.TRANSPARENT);
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    params.addRule(RelativeLayout.CENTER_IN_PARENT);
                    group.addView(svgaView);
                    svgaView.setLayoutParams(params);
                }
                startSvga(videoEntity, new SVGACallback() {
                    @Override
                    public void onPause() {
                        Logger.info(TAG, "->playSvga onPause ", new Object[0]);
                    }

                    @Override
                    public void onFinished() {
                        isPlaying = false;
                        playNext();
                    }

                    @Override
                    public void onRepeat() {

                    }

                    @Override
                    public void onStep(int frame, double percentage) {

                    }
                });

            }

        });

    }

    public void startSvga(SVGAVideoEntity en, SVGACallback callback) {

        // Requires svgaView to be non-null, which playSvga ensures by creating it before calling
        // here. Any running animation is stopped before the callback and drawable are swapped.
        svgaView.stopAnimation();
        svgaView.setCallback(callback);
        SVGADrawable drawable = new SVGADrawable(en);
        svgaView.setImageDrawable(drawable);
        // One loop, so onFinished follows a single play and advances the queue.
        svgaView.setLoops(1);
        svgaView.startAnimation();
    }

    /**
     * 解压 y2a 资源包到目标目录，返回其中 .a2m 文件的名字
     */
    public String unzipY2aRes(String zipFilePath, String destDirPath) {
        // Returns "" when no entry ends in ".a2m" or an IOException occurs. If several entries
        // match, the last one wins. playY2a and prepareY2a build a File from this name without
        // checking it.
        String mainA2MName = "";
        final int BUFFER_SIZE = 1024;
        InputStream is;
        ZipInputStream zis;
        // Any IOException, including one thrown by isInsideDir, ends the whole extraction; entries
        // already written stay on disk and the name found so far is still returned.
        try {
            String fileName;
            is = new FileInputStream(zipFilePath);
            zis = new ZipInputStream(is);
            ZipEntry ze;
            byte[] buffer = new byte[BUFFER_SIZE];
            int count;
            File destDir = new File(destDirPath);
            while ((ze = zis.getNextEntry()) != null) {
                fileName = ze.getName();
                if(ze.isDirectory()) {
                    // Directory entry names end in "/", so the last character is cut before
                    // building the path; for example "frames/" becomes "frames".
                    fileName = fileName.substring(0, fileName.length() - 1);
                    File dir = new File(destDirPath + File.separator + fileName);
                    // An entry whose canonical path is not under the destination, such as one
                    // whose name contains "../", is logged and skipped instead of created.
                    if (!isInsideDir(destDir, dir)) {
                        Logger.error(TAG, "unY2ARes skip entry outside dest dir", new Object[0]);
                        continue;
                    }
                    if(!dir.exists())
                        dir.mkdirs();

                } else {
                    File file = new File(destDirPath + File.separator + fileName);
                    if (!isInsideDir(destDir, file)) {
                        Logger.error(TAG, "unY2ARes skip entry outside dest dir", new Object[0]);
                        continue;
                    }
                    // Only entries that pass the containment check can become the returned name,
                    // whether or not they are rewritten below.
                    if (fileName.endsWith(".a2m"))
                        mainA2MName = fileName;
                    int size = 0;
                    // available() on a freshly opened stream serves as the existing file's length,
                    // so a file already matching the entry size can be left as it is.
                    if (file.exists()) {
                        InputStream inputStream = new FileInputStream(file);
                        size = inputStream.available();
                        inputStream.close();
                    }

                    // 已存在且大小一致的文件不再重复写入
                    if(ze.getSize() != size) {
                        // ZipEntry.getSize() returns -1 when the size is unknown, which never
                        // equals the measured size, so such entries are always rewritten; a
                        // missing file measures 0, so an empty entry is not created.
                        if (file.exists())
                            file.delete();
                        file.createNewFile();
                        FileOutputStream fout = new FileOutputStream(file);
                        // read returns -1 at the end of the current entry, so this loop copies
                        // exactly one entry's data through the 1024-byte buffer.
                        while ((count = zis.read(buffer)) != -1) {
                            fout.write(buffer, 0, count);
                            fout.flush();
                        }
                        fout.close();
                    }
                }
            }
            // Closing the zip stream also closes the file stream it wraps.
            zis.close();
        } catch (IOException e) {
            Logger.error(TAG, "unY2ARes error!", new Object[0]);
        }
        return mainA2MName;
    }

    private static boolean isInsideDir(File dir, File file) throws IOException {
        // Both paths are canonicalized, resolving ".." and symbolic links, and a separator is
        // appended so a sibling such as "/cache/x2" does not pass as inside "/cache/x"; the
        // destination itself also fails. Canonicalizing can throw IOException, which the caller's
        // catch handles.
        String dirPath = dir.getCanonicalPath() + File.separator;
        return file.getCanonicalPath().startsWith(dirPath);
    }

    /*********
     * 分发各种类型的消息的方法
     *********/

    /**
     * 处理收益消息类型
     */
    public void handleRevenueMessage(final JSONObject param, Activity activity) {
        // Builds styled text through CommonRevenueMessage.build and, from the listener, posts it
        // as a MarqueeNotice on EventCenter.
        CommonRevenueMessage.build(param, new CommonRevenueMessage.BuildListener() {
            @Override
            public void onBuilt(CommonRevenueMessage message) {
                MarqueeNotice text = new MarqueeNotice();
                // Incoming priority is inverted: 0 to 2, including the default of 1 for a missing
                // key, become 3; 3 becomes 2; 4 becomes 1; any other value leaves MarqueeNotice's
                // own default.
                int priority = param.optInt("priority", 1);
                String command = param.optString("command");
                if (priority <= 2 && priority >= 0) {
                    text.priority = 3;
                } else if (priority == 3) {
                    text.priority = 2;
                } else if (priority == 4) {
                    text.priority = 1;
                }
                text.spannable = message.spannable;
                // A non-empty "command" makes the whole text one CommandClickSpan, set on the same
                // spannable object the built message holds.
                if (!StringUtils.isEmpty(command)) {
                    text.spannable.setSpan(new CommandClickSpan(CommonFuncNoticeController.this, command), 0, text.spannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                EventCenter.getDefault().post(text);
            }
        });
    }

    @BusEvent(sync = true)
    public void showCommonFuncNotice(CommonFuncNoticeEvent revenueNotice) {
        // Routes by type: 1 revenue marquee, 2 prioritized chat message, 4 dialog, 5 toast, 6
        // animation into container; a null event and every other type, including 3, are ignored.
        if (null == revenueNotice) return;
        switch (revenueNotice.type) {
            case 1:
                //展示收益
                handleRevenueMessage(revenueNotice.data, getActivity());
                break;
            case 6:
                CommonAnimationMessage message = CommonAnimationMessage.fromJsonObject(revenueNotice.data);
                playAnimation(getActivity(), message, container);
                break;
            case 4:
                showCommonDialog(getActivity(), dialogManager, revenueNotice.data);
                break;
            case 5:
                showToast(getActivity(), revenueNotice.data);
                break;
            case 2:
                // Type 2 posts the built message on PluginBus, with a priority from getPriority,
                // given the public chat's highest priority value, and mapped through
                // Priority.valueOf.
                CommonRevenueMessage.build(revenueNotice.data, new CommonRevenueMessage.BuildListener() {
                    @Override
                    public void onBuilt(CommonRevenueMessage commonRevenueMessage) {
                        if (commonRevenueMessage != null) {
                            int priority = commonRevenueMessage.getPriority(PublicChatRevenueController.Priority.getMaxHighPriority());
                            PluginBus.INSTANCE.get().post(new ChannelMessagePriorityEvent(commonRevenueMessage, PublicChatRevenueController.Priority.valueOf(priority)));
                        }
                    }
                });
                break;
            default:
                break;
        }
    }


    @BusEvent
    public void reciveChannelPkMarqueeMsg(ChannelPkMarqueeEvent event) {
        // Only landscape outside a live broadcast shows the PK marquee through DanmuManager; in
        // portrait, or in landscape while living, the same event is re-posted on EventCenter
        // instead.
        if (!isLandScape()) {
            EventCenter.getDefault().post(event);
            return;
        }

        if (((MobileLiveCore) CoreManager.getCore(MobileLiveCore.class)).isLiving()) {//直播过程中不显示跑马灯
            EventCenter.getDefault().post(event);
            return;
        }
        DanmuManager.getInstance().showPkMarquee(event, getActivity());
    }


    @Override
    public void onEventBind() {
        super.onEventBind();
        // The binder is created once and reused; its bindEvent registers only while its invoke
        // flag is still false.
        if (eventBinder == null) {
            eventBinder = new CommonFuncNoticeController$$EventBinder();
        }
        eventBinder.bindEvent(this);
    }

    @Override
    public void onEventUnBind() {
        super.onEventUnBind();
        // Unbinding before any bind does nothing because no binder exists yet.
        if (eventBinder != null) {
            eventBinder.unBindEvent();
        }
    }

}
