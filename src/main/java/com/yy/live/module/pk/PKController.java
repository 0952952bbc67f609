/*
 * Bridges the PK feature between the live room and an action named PK_VIEW_LIVE through
 * Small.startAction. A PkStartEvent launches that action with the saved state, root view and live
 * type. Orientation changes and destroy send the same action with a VIEW_LIFE_FUNCTION_NAME_KET
 * extra naming the lifecycle call. A PkSendGiftEvent instead opens PKSendGiftPopupComponent with
 * arguments built here, and events arrive only between onEventBind and onEventUnBind.
 */
package com.yy.live.module.pk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.duowan.mobile.entlive.events.PkStartEvent;
import com.duowan.mobile.entlive.events.PkSendGiftEvent;
import com.yy.android.small.Small;
import com.yy.android.sniper.annotation.inject.BusEvent;
import com.yy.android.sniper.api.event.EventBinder;
import com.yy.android.sniper.api.event.EventCompat;
import com.yy.mobile.plugin.pluginunionlive.R;
import com.yy.mobile.ui.utils.AbstractViewController;
import com.yy.mobile.ui.utils.FragmentLauncher;
import com.yy.mobile.util.log.Logger;
import com.garvato.core.gift.GiftConfigItemBase;
import com.garvato.core.gift.GiftConfigParser;

/**
 * Controller for PK
 */
public class PKController extends AbstractViewController implements EventCompat {
    private static final String TAG = "PKController";

    /**
     * Holds either the container passed to initialize or the view inflated in onCreateView,
     * whichever ran last. It is passed as the host view when the action starts.
     */
    protected ViewGroup rootView;
    Bundle savedState;

    /**
     * Copied into every intent under PK_LIVE_TYPE inside the VIEW_LIFE_FUNCTION_PARAMS bundle.
     */
    protected int liveType = 0;
    /**
     * Sent with every intent as a top-level PK_MODULE_TYPE extra, outside the params bundle.
     */
    protected int moduleType;

    private EventBinder eventBinder;

    @Override
    public void onEventBind() {
        super.onEventBind();
        // The binder is created once and reused across bind and unbind cycles.
        if (eventBinder == null) {
            eventBinder = new PKController$$EventBinder();
        }
        eventBinder.bindEvent(this);
    }

    @Override
    public void onEventUnBind() {
        super.onEventUnBind();
        if (eventBinder != null) {
            eventBinder.unBindEvent();
        }
    }

    public PKController(int liveType) {
        this.liveType = liveType;
    }


    public void initialize(Activity activity, ViewGroup contentView,
                           Bundle viewInfo) {
        rootView = contentView;
        savedState = viewInfo;
    }

    protected View onCreateView(LayoutInflater inflater, ViewGroup container,
                                Bundle savedInstanceState) {
        rootView = (RelativeLayout) LayoutInflater.from(getActivity()).inflate(
                R.layout.pk_layout, container, false);
        savedState = savedInstanceState;
        return rootView;
    }

    @BusEvent(sync = true)
    public void onPKStart(PkStartEvent pKStartEvent) {
        if (Logger.isDebugEnabled()) {
            Logger.info(TAG, "[onPKStart] zy onPKStart");
        }
        // The action receives the most recently stored savedState and rootView. If getActivity()
        // returns null, nothing is started.
        startSmallAction("PK_VIEW_LIVE", getActivity(), savedState, rootView, liveType);
    }

    @BusEvent(sync = true)
    public void showPkSendGiftPopWindow(PkSendGiftEvent event) {
        int giftId = event.getGiftId();
        int maxCount = event.getMaxCount();
        if (Logger.isDebugEnabled()) {
            Logger.info(TAG, "showPkSendGiftPopWindow");
        }
        Bundle bundle = new Bundle();
        // Marks the gift as not hot, so the popup's send button takes the global-gift branch.
        bundle.putString(PKSendGiftPopupComponent.ARGS_KEY_TITLE, "加冕皇冠");
        bundle.putBoolean(PKSendGiftPopupComponent.ARGS_KEY_IS_HOT_GIFT, false);

        // The message embeds maxCount from the event, while giftId only selects the config item
        // below.
        bundle.putString(PKSendGiftPopupComponent.ARGS_KEY_MSG, String.format("累计道具%d个,给主播加冕", maxCount));
        GiftConfigItemBase item = GiftConfigParser.getInstance().getGiftItem(giftId);
        // When the gift id has no config item, ARGS_ITEM is left out and the popup's send button
        // does nothing.
        if (item != null) {
            bundle.putSerializable(PKSendGiftPopupComponent.ARGS_ITEM, item);
        }
        // Shown with the support fragment manager under the tag pk_send_gift_pop.
        FragmentLauncher.showPopupComponent(getActivity(), getSupportFragmentManager(), bundle, PKSendGiftPopupComponent.class, "pk_send_gift_pop");
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void orientationChanged(boolean landscape) {
        // Runs the base-class onOrientationChanged before forwarding the new orientation to the
        // action.
        super.onOrientationChanged(landscape);
        sendOrientationEvent("PK_VIEW_LIVE", landscape, liveType);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        sendDestroyEvent("PK_VIEW_LIVE", liveType);
    }


    /**
     * Unlike the two senders below, this passes the activity and host view to Small.startAction
     * and omits VIEW_LIFE_FUNCTION_NAME_KET. The saved state is attached only when it is non-null.
     */
    private void startSmallAction(String actionName, Activity activity, Bundle saveInstanceState, ViewGroup view, int liveType) {
        if (activity != null) {
            Intent intent = new Intent(actionName);
            if (saveInstanceState != null) {
                intent.putExtra("SAVED_INSTANCE_STATE", saveInstanceState);
            }
 
            Bundle bundle = new Bundle();
            bundle.putInt("PK_LIVE_TYPE", liveType);
            intent.putExtra("VIEW_LIFE_FUNCTION_PARAMS", bundle);
            intent.putExtra("PK_MODULE_TYPE", moduleType);
            Small.startAction(intent, activity, view);
        }
    }

    private void sendDestroyEvent(String actionName, int liveType) {
        Intent intent = new Intent(actionName);
        // Names the lifecycle call, onDestroy, for the receiving action. The two-argument
        // startAction is given no activity or view.
        intent.putExtra("VIEW_LIFE_FUNCTION_NAME_KET", "onDestroy");

        Bundle bundle = new Bundle();
        bundle.putInt("PK_LIVE_TYPE", liveType);
        intent.putExtra("VIEW_LIFE_FUNCTION_PARAMS", bundle);
        intent.putExtra("PK_MODULE_TYPE", moduleType);
        Small.startAction(intent, null);
    }

    private void sendOrientationEvent(String actionName, boolean isLandscape, int liveType) {
        Intent intent = new Intent(actionName);
        intent.putExtra("VIEW_LIFE_FUNCTION_NAME_KET", "onOrientationChanged");
        Bundle bundle = new Bundle();
        // The landscape flag travels inside the params bundle next to the live type.
        bundle.putBoolean("ON_ORIENTATION_CHANGED_PARAMS_BOOLEAN", isLandscape);
        bundle.putInt("PK_LIVE_TYPE", liveType);
        intent.putExtra("VIEW_LIFE_FUNCTION_PARAMS", bundle);
        intent.putExtra("PK_MODULE_TYPE", moduleType);
        Small.startAction(intent, null);
    }

}
