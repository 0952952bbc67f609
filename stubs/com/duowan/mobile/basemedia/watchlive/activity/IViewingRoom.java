package com.duowan.mobile.basemedia.watchlive.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.duowan.mobile.basemedia.swipe.SwipeListener;
import com.duowan.mobile.basemedia.watchlive.template.AbstractComponentContainer;
import com.duowan.mobile.basemedia.watchlive.template.ChannelBaseParam;
import com.duowan.mobile.basemedia.watchlive.template.ComponentRoot;
import com.duowan.mobile.basemedia.watchlive.template.Scene;
import com.yy.mobile.ui.utils.dialog.DialogLinkManager;

import io.reactivex.Flowable;

/**
 * Stand-in for the host app's IViewingRoom: the viewing room the host's live activity drives.
 * It forwards the activity's lifecycle to the room and asks it for the channel, scene and
 * template it shows.
 *
 * @param <T> the channel parameter type
 */
public interface IViewingRoom<T extends ChannelBaseParam> {
    Scene<T> getCurrentScene();

    ComponentRoot<T> getRoot();

    SwipeListener getSwipeListener();

    T getChannelBaseParam();

    Activity getActivity();

    AbstractComponentContainer<T, ?> getCurrentTemplate();

    long getAnchorUid();

    int getState();

    long getSid();

    long getSSid();

    Bundle getSavedInstanceState();

    DialogLinkManager getDialogManager();

    void applySceneToRoot(Scene<T> scene);

    void applySceneToRoot(Scene<T> scene, String sceneId);

    void applySceneToRoot(String templateId);

    void applySceneToRoot(String templateId, int state);

    void attach(Activity activity);

    void autoSwapToNextChannel();

    String getTemplateId();

    boolean interceptFinish();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onAllUIComponentDone();

    boolean onBackPressed();

    void onConfigurationChanged(Configuration newConfig);

    void onCreate(Bundle savedInstanceState);

    void onDestroy();

    void onNewIntent(Intent intent);

    void onPause();

    void onRestoreInstanceState(Bundle savedInstanceState);

    void onResume();

    void onSaveInstanceState(Bundle outState);

    void onStart();

    void onStop();

    void onWindowFocusChanged(boolean hasFocus);

    Flowable<Scene<T>> updateChannelInfo(Bundle bundle);

    Flowable<Scene<T>> updateChannelInfo(String templateId, long sid, long ssid, int flags);

    Flowable<Scene<T>> updateChannelInfo(String templateId, long sid, long ssid);

    Flowable<Scene<T>> updateChannelInfo(T channelBaseParam);
}
