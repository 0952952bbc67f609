/*
 * Keeps one channel description and one component root for the activity's whole life. Channel
 * changes and scene choices both funnel into them. Every updateChannelInfo overload ends in the
 * ChannelBaseParam one, which overwrites the shared param and emits one scene with
 * DEFAULT_SCENE_ID. Every applySceneToRoot overload ends in the two-argument one, which records
 * the template and scene and hands them to the root. onCreate and onNewIntent join the two: they
 * parse intent extras, update the channel and apply the emitted scene. attach must come before
 * onCreate, since without an activity no intent is read and no dialog manager exists.
 */
package com.yy.mobile.ui.ylink;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.duowan.mobile.basemedia.swipe.SwipeListener;
import com.duowan.mobile.basemedia.watchlive.activity.IViewingRoom;
import com.duowan.mobile.basemedia.watchlive.template.AbstractComponentContainer;
import com.duowan.mobile.basemedia.watchlive.template.ChannelBaseParam;
import com.duowan.mobile.basemedia.watchlive.template.ComponentRoot;
import com.duowan.mobile.basemedia.watchlive.template.Scene;
import com.yy.mobile.EventCenter;
import com.yy.mobile.plugin.main.events.JoinChannelSuccessEvent;
import com.yy.mobile.ui.utils.dialog.DialogLinkManager;
import com.yy.mobile.util.log.Logger;

import io.reactivex.Flowable;
import io.reactivex.disposables.Disposable;

/**
 * The audience's viewing room: the channel (ids, template, anchor) a live activity shows, the
 * scene applied to its root and the dialogs shown over it. The proxies
 * ({@link LiveViewingRoomProxy}, {@link LiveViewingRoomChannelProxy}) add the event handling on
 * top and forward everything else here.
 */
public class AudienceLiveViewingRoom implements IViewingRoom<ChannelBaseParam> {
    private static final String TAG = "AudienceLiveViewingRoom";
    /** Scene id used when a template is applied without naming a scene. */
    public static final String DEFAULT_SCENE_ID = "default";

    /**
     * Never replaced, only overwritten field by field by updateChannelInfo and applySceneToRoot,
     * so the channel getters always read the latest update.
     */
    private final ChannelBaseParam channelBaseParam = new ChannelBaseParam();
    private final ComponentRoot<ChannelBaseParam> root = new ComponentRoot<>();
    private Activity activity;
    private DialogLinkManager dialogManager;
    private Bundle savedInstanceState;
    private SwipeListener swipeListener;
    private Scene<ChannelBaseParam> currentScene;
    /**
     * Starts at 0. It is set only by applySceneToRoot(String, int) and by updateChannelInfo with
     * flags.
     */
    private int state;
    /**
     * Subscription made in onCreate and disposed in onDestroy.
     */
    private Disposable joinSuccess;

    @Override
    public void attach(Activity activity) {
        // The dialog manager exists only from here on, which is why onDestroy null-checks it.
        this.activity = activity;
        this.dialogManager = new DialogLinkManager(activity);
    }

    @Override
    public Activity getActivity() {
        return activity;
    }

    @Override
    public DialogLinkManager getDialogManager() {
        return dialogManager;
    }

    public void setSwipeListener(SwipeListener swipeListener) {
        this.swipeListener = swipeListener;
    }

    @Override
    public SwipeListener getSwipeListener() {
        return swipeListener;
    }

    @Override
    public ChannelBaseParam getChannelBaseParam() {
        return channelBaseParam;
    }

    @Override
    public ComponentRoot<ChannelBaseParam> getRoot() {
        return root;
    }

    @Override
    public Scene<ChannelBaseParam> getCurrentScene() {
        return currentScene;
    }

    @Override
    public AbstractComponentContainer<ChannelBaseParam, ?> getCurrentTemplate() {
        return root.getTemplate();
    }

    @Override
    public long getAnchorUid() {
        return channelBaseParam.getAnchorUid();
    }

    @Override
    public int getState() {
        return state;
    }

    @Override
    public long getSid() {
        return channelBaseParam.getSid();
    }

    @Override
    public long getSSid() {
        return channelBaseParam.getSsid();
    }

    @Override
    public String getTemplateId() {
        return channelBaseParam.getTemplateId();
    }

    @Override
    public Bundle getSavedInstanceState() {
        return savedInstanceState;
    }

    @Override
    public void applySceneToRoot(Scene<ChannelBaseParam> scene) {
        // Passes the scene's own id, so the two-argument form keeps this scene object unchanged.
        applySceneToRoot(scene, scene.getSceneId());
    }

    @Override
    public void applySceneToRoot(Scene<ChannelBaseParam> scene, String sceneId) {
        Logger.info(TAG, "applySceneToRoot template = " + scene.getTemplateId() + ", scene = " + sceneId);
        // The template id goes into the shared param before the root applies the scene, so
        // getTemplateId already reports it during apply.
        channelBaseParam.setTemplateId(scene.getTemplateId());
        // A null or matching id keeps the scene as given. Otherwise a copy is built with the new
        // id. For example, scene ("t1", "default") with sceneId "gift" becomes new Scene("t1",
        // "gift", same param).
        currentScene = sceneId == null || sceneId.equals(scene.getSceneId())
                ? scene : new Scene<>(scene.getTemplateId(), sceneId, scene.getParam());
        // The root receives the new scene together with the template it currently shows.
        root.apply(currentScene, root.getTemplate());
    }

    @Override
    public void applySceneToRoot(String templateId) {
        // Reuses the stored state, so this form never resets it.
        applySceneToRoot(templateId, state);
    }

    @Override
    public void applySceneToRoot(String templateId, int state) {
        // The state is stored before the scene is applied.
        this.state = state;
        // Built on the shared param with the default id, so the single-argument path applies it as
        // is.
        applySceneToRoot(new Scene<>(templateId, DEFAULT_SCENE_ID, channelBaseParam));
    }

    /** Moves on to the next room, as a swipe up would. */
    @Override
    public void autoSwapToNextChannel() {
        Logger.info(TAG, "autoSwapToNextChannel listener = " + swipeListener);
        // With no listener set this only logs.
        if (swipeListener != null) {
            swipeListener.onSwipeToNext();
        }
    }

    @Override
    public boolean interceptFinish() {
        return false;
    }

    /** The shown template handles the back press first; unhandled, the activity goes back. */
    @Override
    public boolean onBackPressed() {
        AbstractComponentContainer<ChannelBaseParam, ?> template = root.getTemplate();
        // With no template shown, returns false.
        return template != null && template.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        this.savedInstanceState = savedInstanceState;
        // The subscription is kept so onDestroy can dispose it.
        joinSuccess = EventCenter.getDefault().register(JoinChannelSuccessEvent.class, true, false)
                .subscribe(JoinChannelSuccessConsumer.INSTANCE);
        // Each step is null-checked. Without extras no scene is applied here, and the root waits
        // for onNewIntent or an explicit apply.
        if (activity != null && activity.getIntent() != null && activity.getIntent().getExtras() != null) {
            // Flowable.just emits on subscribe in the calling thread, so the scene is applied
            // before onCreate returns.
            updateChannelInfo(activity.getIntent().getExtras()).subscribe(scene -> applySceneToRoot(scene));
        }
    }

    @Override
    public void onDestroy() {
        if (joinSuccess != null) {
            joinSuccess.dispose();
            // Nulled so a repeated onDestroy skips the dispose.
            joinSuccess = null;
        }
        if (dialogManager != null) {
            dialogManager.release();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        if (intent != null && intent.getExtras() != null) {
            updateChannelInfo(intent.getExtras()).subscribe(scene -> applySceneToRoot(scene));
        }
    }

    @Override
    public Flowable<Scene<ChannelBaseParam>> updateChannelInfo(Bundle bundle) {
        ChannelBaseParam param = ChannelBaseParam.fromBundle(bundle);
        return updateChannelInfo(param);
    }

    @Override
    public Flowable<Scene<ChannelBaseParam>> updateChannelInfo(String templateId, long sid, long ssid, int flags) {
        // The flags are kept as state; the emitted scene does not carry them.
        state = flags;
        return updateChannelInfo(templateId, sid, ssid);
    }

    @Override
    public Flowable<Scene<ChannelBaseParam>> updateChannelInfo(String templateId, long sid, long ssid) {
        return updateChannelInfo(new ChannelBaseParam(templateId, sid, ssid));
    }

    /** Takes the new channel's ids and template; the scene for it is handed back to apply. */
    @Override
    public Flowable<Scene<ChannelBaseParam>> updateChannelInfo(ChannelBaseParam param) {
        channelBaseParam.setChannelIds(param.getSid(), param.getSsid());
        channelBaseParam.setTemplateId(param.getTemplateId());
        // An anchor uid of 0 keeps the previous anchor. If the anchor was 1001 and param carries
        // 0, getAnchorUid still returns 1001.
        if (param.getAnchorUid() != 0) {
            channelBaseParam.setAnchorUid(param.getAnchorUid());
        }
        // Nothing is applied here; onCreate and onNewIntent subscribe and apply the single emitted
        // scene.
        return Flowable.just(new Scene<>(channelBaseParam.getTemplateId(), DEFAULT_SCENE_ID, channelBaseParam));
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Only sid, ssid and template id are written; anchor uid and state are not.
        outState.putLong(ChannelBaseParam.KEY_SID, channelBaseParam.getSid());
        outState.putLong(ChannelBaseParam.KEY_SSID, channelBaseParam.getSsid());
        outState.putString(ChannelBaseParam.KEY_TEMPLATE_ID, channelBaseParam.getTemplateId());
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        // Only stored for getSavedInstanceState; no scene is re-applied.
        this.savedInstanceState = savedInstanceState;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onAllUIComponentDone() {
        Logger.info(TAG, "onAllUIComponentDone");
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
    }
}
