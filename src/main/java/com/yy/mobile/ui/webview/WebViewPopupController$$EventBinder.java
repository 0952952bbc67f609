package com.yy.mobile.ui.webview;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventCenter;
import com.yy.mobile.plugin.main.events.DialogCloseEvent;
import com.yy.mobile.plugin.main.events.OpenActWindowEvent;
import com.garvato.event.keyboard.KeyboardSwitchEvent;

/**
 * 自动创建事件处理器
 */
public class WebViewPopupController$$EventBinder extends EventProxy<WebViewPopupController> {
    /**
     * Checks each event type on its own, so one event reaches every handler whose type it matches.
     * Events are dropped while unbound.
     */
    public void projectEventConsume(Object sniperEvent) {
        if (!invoke.get()) {
            return;
        }
        if (sniperEvent instanceof OpenActWindowEvent) {
            target.openActWindow((OpenActWindowEvent) sniperEvent);
        }
        if (sniperEvent instanceof DialogCloseEvent) {
            target.closeActWindow((DialogCloseEvent) sniperEvent);
        }
        if (sniperEvent instanceof KeyboardSwitchEvent) {
            target.onChatInputSwitch((KeyboardSwitchEvent) sniperEvent);
        }
    }

    @Override
    public void bindEvent(WebViewPopupController o) {
        // Guards against double binding. All three subscriptions are added together and are
        // released together by unBindEvent.
        if (!invoke.compareAndSet(false, true)) {
            return;
        }
        target = o;
        mSniperDisposableList.add(EventCenter.getDefault().register(OpenActWindowEvent.class, true, false).subscribe(mProjectConsumer));
        mSniperDisposableList.add(EventCenter.getDefault().register(DialogCloseEvent.class, true, false).subscribe(mProjectConsumer));
        mSniperDisposableList.add(EventCenter.getDefault().register(KeyboardSwitchEvent.class, true, false).subscribe(mProjectConsumer));

    }
}
