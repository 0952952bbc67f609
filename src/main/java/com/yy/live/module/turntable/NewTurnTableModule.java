/*
 * Live-room module that attaches a TurnTableAccess to the activity in init and detaches it in
 * onDispose. It answers each LoadModuleEvent by posting GiftLoadEvent(false) on the default
 * EventCenter. Events reach loadGiftComponent through the binder set up in onEventBind. init must
 * run before onDispose, because onDispose uses the field that init sets.
 */
package com.yy.live.module.turntable;

import com.yy.android.sniper.annotation.inject.BusEvent;
import com.yy.android.sniper.api.event.EventBinder;
import com.yy.android.sniper.api.event.EventCompat;
import com.yy.live.basic.ELBasicModule;
import com.yy.live.basic.module.management.ELModuleContext;
import com.yy.mobile.EventCenter;
import com.yy.mobile.plugin.main.events.LoadModuleEvent;
import com.yy.mobile.ui.turntable.TurnTableAccess;
import com.garvato.core.gift.GiftLoadEvent;

public class NewTurnTableModule extends ELBasicModule implements EventCompat {

    private TurnTableAccess turnTableAccess;


    @Override
    public void init(ELModuleContext elModuleContext, String s) {
        super.init(elModuleContext, s);
        turnTableAccess =new TurnTableAccess();
        turnTableAccess.attach(activity);
    }

    @Override
    public void onOrientationChanged(boolean isLandscape) {

    }

    @Override
    public void onDispose() {
        turnTableAccess.detach();
        super.onDispose();
    }

   

    @BusEvent
    public void loadGiftComponent(LoadModuleEvent loadModuleEvent) {
        EventCenter.getDefault().post(new GiftLoadEvent(false));
    }

    private EventBinder eventBinder;

    @Override
    public void onEventBind() {
        super.onEventBind();
        // The binder is created once and reused across bind and unbind cycles, so repeated binds
        // never build a second proxy.
        if (eventBinder == null) {
            eventBinder = new NewTurnTableModule$$EventBinder();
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

}
