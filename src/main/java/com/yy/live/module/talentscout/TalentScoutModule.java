/*
 * Owns a TalentScoutController placed in the second module container. The first init attaches and
 * creates the controller, then queries talent-scout info. Each JoinChannelSuccessEvent queries
 * again. Orientation changes and destroy are forwarded to the controller. Event binding goes
 * through the generated binder, which subscribes only once.
 */
package com.yy.live.module.talentscout;

import android.view.ViewGroup;

import com.yy.android.sniper.annotation.inject.BusEvent;
import com.yy.android.sniper.api.event.EventBinder;
import com.yy.android.sniper.api.event.EventCompat;
import com.yy.live.basic.ELBasicModule;
import com.yy.live.basic.module.management.ELModuleContext;
import com.yy.mobile.plugin.main.events.JoinChannelSuccessEvent;
import com.garvato.core.CoreManager;
import com.garvato.core.talentscout.ITalentScoutCore;

public class TalentScoutModule extends ELBasicModule implements EventCompat {
    private TalentScoutController controller;

    private EventBinder eventBinder;

    @Override
    public void init(ELModuleContext elModuleContext, String prefixElement) {
        super.init(elModuleContext, prefixElement);
        ViewGroup container = elModuleContext.getContainer(1);
        // The null check makes a repeated init do nothing: it builds no second controller and
        // sends no second query.
        if (controller == null) {
            controller = new TalentScoutController();
            // attach runs before create, which receives the saved state and container 1.
            controller.attach(activity);
            controller.create(elModuleContext.getSavedInstanceState(), container);
            ((ITalentScoutCore) CoreManager.getCore(ITalentScoutCore.class)).queryTalentScoutInfo();
        }
    }

    @Override
    public void onOrientationChanged(boolean isLandscape) {
        // Relies on init having already created the controller.
        controller.orientationChanged(isLandscape);
    }

    @BusEvent(sync = true)
    public void onJoinChannelSuccess(JoinChannelSuccessEvent event) {
        // Each successful channel join triggers a fresh talent-scout query.
        event.getChannelInfo();
        ((ITalentScoutCore) CoreManager.getCore(ITalentScoutCore.class)).queryTalentScoutInfo();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (controller != null) {
            // The controller is destroyed after the module's own base teardown.
            controller.destroy();
        }
    }

    @Override
    public void onEventBind() {
        super.onEventBind();
        if (this.eventBinder == null) {
            this.eventBinder = new TalentScoutModule$$EventBinder();
        }
        this.eventBinder.bindEvent(this);
    }

    @Override
    public void onEventUnBind() {
        super.onEventUnBind();
        if (this.eventBinder != null) {
            this.eventBinder.unBindEvent();
        }
    }
}
