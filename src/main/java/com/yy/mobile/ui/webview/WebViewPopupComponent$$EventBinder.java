/*
 * Delivers LeaveChannelEvent from EventCenter to WebViewPopupComponent.leaveCurrentChannel.
 * bindEvent stores the target and subscribes mProjectConsumer. projectEventConsume forwards a
 * matching event only while the invoke flag is set.
 */
package com.yy.mobile.ui.webview;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventCenter;
import com.yy.mobile.plugin.main.events.LeaveChannelEvent;

/**
 * 自动创建事件处理器
 */
public class WebViewPopupComponent$$EventBinder extends EventProxy<WebViewPopupComponent> {
    public void projectEventConsume(Object sniperEvent) {
        if (!invoke.get()) {
            return;
        }
        if (sniperEvent instanceof LeaveChannelEvent) {
            target.leaveCurrentChannel((LeaveChannelEvent) sniperEvent);
        }
    }

    @Override
    public void bindEvent(WebViewPopupComponent o) {
        // compareAndSet from false to true lets only the first bindEvent store the target and
        // subscribe; a repeated call returns early, so no second subscription is added.
        if (!invoke.compareAndSet(false, true)) {
            return;
        }
        target = o;
        mSniperDisposableList.add(EventCenter.getDefault().register(LeaveChannelEvent.class, true, true).subscribe(mProjectConsumer));

    }
}
