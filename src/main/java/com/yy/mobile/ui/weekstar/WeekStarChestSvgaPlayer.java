/*
 * Plays a one-shot chest animation in a Y2APlayer view inside the given container, then either
 * ends the chest flow or opens a grab-chest fragment. setChestInfo stores the chest data and
 * should come before play(). play() shows the player and waits for the next layout pass to pick a
 * file by danGrade and load it through ChestFileLoader. onLoaded starts playback. When playback
 * stops, the main-thread handler hides the player. If chestId is empty it posts
 * GrabChestFinishEvent; otherwise it adds WeekStarGrabChestComponet under the container. release
 * stops and closes the player, nulls it and drops queued messages.
 */
package com.yy.mobile.ui.weekstar;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import com.duowan.mobile.entlive.events.GrabChestFinishEvent;
import com.yy.mobile.plugin.pluginunionlive.PluginBus;
import com.yy.mobile.ui.y2a.ChestFileLoader;
import com.yy.mobile.util.SafeDispatchHandler;
import com.yy.mobile.util.log.Logger;
import com.yy.mobile.util.RxErrorHandler;
import com.yy.mobile.util.StringUtils;
import com.yy.y2aplayerandroid.Y2APlayer;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.io.File;

public class WeekStarChestSvgaPlayer {
    private static final String TAG = "WeekStarSvgaPlay";
    private int unusedCountA = 0;
    private int unusedCountB = 0;
    private boolean isPlayingStart = true;

    private static final int MSG_PLAY_CHEST = 1;
    private static final int MSG_HIDE_PLAYER = 2;

    private FragmentActivity activity;
    private Y2APlayer player;
    /**
     * The array order maps danGrade 1 to 5 onto indices 0 to 4.
     */
    private String[] chestFileNames ={
            "bronze.y2a",
            "silver.y2a",
            "gold.y2a",
            "platinum.y2a",
            "diamonds.y2a"
    };

    protected ViewGroup container;

    /**
     * With the default 0, play() shows the player but loads nothing, because no grade branch
     * matches.
     */
    private int danGrade = 0;
    private String anchorNick = "";
    private long anchorId;
    private String chestId;
    /**
     * Counts requests to show the fragment since the last setChestInfo, so only the first request
     * per chest commits a transaction.
     */
    private int fragmentShowCount = 0;

    /**
     * The player is created and added to the container here, hidden, so play() only has to make it
     * visible.
     */
    public WeekStarChestSvgaPlayer(FragmentActivity activity, ViewGroup container) {
        this.activity = activity;
        this.container = container;
        initPlayer();
    }

    /**
     * Runs on the main looper, so the visibility changes and the fragment transaction run on the
     * main thread whichever thread the player callback uses.
     */
    private SafeDispatchHandler handler = new SafeDispatchHandler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_PLAY_CHEST) {
                showGrabChestComponent();
            } else if (msg.what == MSG_HIDE_PLAYER) {
                player.setVisibility(View.GONE);
                setContainerVisibility(View.GONE);
            }
        }
    };

    /**
     * Does nothing by default.
     */
    public void setContainerVisibility(int visibility) {
    }

    private void initPlayer() {
        // Without an activity no player is built, and play() then has no player to use.
        if (activity == null) {
            return;
        }
        // Reuses an existing player instead of creating a second view.
        if (player == null) {
            player = new Y2APlayer(activity);
        }
        player.setListener(playerListener);
        player.setLayoutParams(createPlayerLayoutParams());

        player.setVisibility(View.GONE);

        setContainerVisibility(View.GONE);
        container.addView(player);
    }

    /**
     * The player is sized 400 by 400 pixels and centered, with the rule written as RelativeLayout
     * parameters.
     */
    private RelativeLayout.LayoutParams createPlayerLayoutParams() {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(400, 400);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        return params;
    }

    /**
     * 播放动画一轮
     */
    public void play() {
        if(Logger.isDebugEnabled()){
            Logger.debug("marklee002","[play],"+player.getParent(),new Object[0]);
        }

        // Loading waits until the now-visible player has been laid out. The listener removes
        // itself, so each play() call loads at most once.
        player.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (player == null || player.getViewTreeObserver() == null) {
                    return;
                }
                player.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                if (chestFileNames.length < 5) {
                    return;
                }
                // Example: danGrade 3 selects index 2, "gold.y2a". A grade outside 1 to 5 loads
                // nothing and leaves the player visible.
                if (danGrade == 1) {
                    loadChest(chestFileNames[0]);
                } else if (danGrade == 2) {
                    loadChest(chestFileNames[1]);
                } else if (danGrade == 3) {
                    loadChest(chestFileNames[2]);
                } else if (danGrade == 4) {
                    loadChest(chestFileNames[3]);
                } else if (danGrade == 5) {
                    loadChest(chestFileNames[4]);
                }
            }
        });
        // Cancels a hide still queued from the previous round, so it cannot hide this new
        // playback.
        handler.removeMessages(MSG_HIDE_PLAYER);
        player.setVisibility(View.VISIBLE);
        player.requestLayout();
        setContainerVisibility(View.VISIBLE);
    }


    @SuppressLint("CheckResult")
    public void loadChest(String resName) {
        if (StringUtils.isEmpty(resName)) {
            return;
        }
        // The file arrives asynchronously and is handed to the player on the main thread. Errors
        // go to RxErrorHandler under TAG. The subscription is not kept, so it cannot be cancelled.
        ChestFileLoader.loadFile(resName).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<File>() {
                    @Override
                    public void accept(File file) throws Exception {
                        player.load(file.getAbsolutePath());
                    }
                }, RxErrorHandler.errorConsumer(TAG));
    }

    public void setChestInfo(int danGrade, String anchorNick, long anchorId, String chestId) {
        this.danGrade = danGrade;
        this.anchorNick = anchorNick;
        this.anchorId = anchorId;
        this.chestId = chestId;
        // Resetting the counter lets the next stopped playback show the fragment again for the new
        // chest.
        this.fragmentShowCount = 0;
    }

    private void showGrabChestComponent() {
        if(Logger.isDebugEnabled()){
            Logger.debug(this,"[grabChestComponent],anchordid:"+anchorId+",anchoridNick::"+anchorNick+",danGrade::"+danGrade+",chestId::"+chestId,new Object[0]);
        }
        // These keys form the argument contract that the fragment receives through
        // Fragment.instantiate.
        Bundle grabChestBundle = new Bundle();
        grabChestBundle.putLong("anchorid_tag", anchorId);
        grabChestBundle.putString("anchorNick_tag", anchorNick);
        grabChestBundle.putInt("danGrade_tag", danGrade);
        grabChestBundle.putString("chestId_tag",chestId);
        showChestFragment(grabChestBundle);
    }

    private void showChestFragment(Bundle args) {
        // Example: two stops after one setChestInfo give one transaction, and the counter then
        // reads 2.
        if (fragmentShowCount == 0) {
            FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
            // Fragment.instantiate builds a fresh instance that is neither added nor detached, so
            // it is added to the container under its tag.
            Fragment grabChestFragment = Fragment.instantiate(activity, WeekStarGrabChestComponet.class.getCanonicalName(), args);
            if (grabChestFragment.isDetached()) {
                transaction.attach(grabChestFragment);
            } else {
                if (!grabChestFragment.isAdded()) {
                    transaction.add(container.getId(), grabChestFragment, "WeekStarGrabChestComponet");
                } else {
                    transaction.show(grabChestFragment);
                }
            }
            // commitAllowingStateLoss lets the commit go through even after the activity saved its
            // state, at the cost of losing it on restore.
            transaction.commitAllowingStateLoss();
        }
        fragmentShowCount++;

    }

    public void release() {
        // Stopping and closing happen only once, because the player is nulled afterwards.
        if (player != null) {
            player.stop();
            player.close();
            setContainerVisibility(View.GONE);
            player = null;
        }
        handler.removeCallbacksAndMessages(null);
    }

    private Y2APlayer.Y2APlayerListener playerListener = new Y2APlayer.Y2APlayerListener(){

        @Override
        public void onLoaded(int errorCode) {
            if(Logger.isDebugEnabled()){
                Logger.debug("marklee","[y2APlayerListener],onLoaded,errorCode:::"+errorCode,new Object[0]);
            }
            // Playback starts as soon as loading reports back, whatever errorCode it carries.
            player.play(1.0f, 1);
        }

        @Override
        public void onPlayed(int errorCode) {
            if(Logger.isDebugEnabled()){
                Logger.debug("marklee","[y2APlayerListener],onPlayed,errorCode:::"+errorCode,new Object[0]);
            }
            isPlayingStart = false;
        }

        @Override
        public void onStopped() {
            if(Logger.isDebugEnabled()){
                Logger.debug("marklee","[y2APlayerListener],onStopped:",new Object[0]);
            }

            if(Logger.isDebugEnabled()){
                Logger.debug("marklee","after,[y2APlayerListener],chestId:"+chestId+",danGrade::"+danGrade,new Object[0]);
            }
            // The hide message is queued before the show message on the same handler, so the
            // player is gone before the fragment is added.
            handler.sendEmptyMessage(MSG_HIDE_PLAYER);
            // An empty or null chestId ends the flow with GrabChestFinishEvent instead of showing
            // the grab fragment.
            if (TextUtils.isEmpty(chestId)) {
                PluginBus.INSTANCE.get().post(new GrabChestFinishEvent());
            } else {
                handler.sendEmptyMessage(MSG_PLAY_CHEST);
            }
        }

        @Override
        public void onDestroyed() {
            if(Logger.isDebugEnabled()){
                Logger.debug("marklee","[y2APlayerListener],onDestroyed:",new Object[0]);
            }
        }
    };

}
