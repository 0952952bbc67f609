/*
 * Routes bus events to a ReportModule. bindEvent subscribes one shared consumer to ReportEvent,
 * UploadFailEvent and UploadSuccessEvent. projectEventConsume then sends each message, by its
 * type, to the matching handler on the target. Messages reach the target only after bindEvent has
 * set the invoke flag.
 */
package com.yy.mobile.ui.basicfunction.report;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventCenter;
import com.yy.mobile.plugin.main.events.ReportEvent;
import com.yy.mobile.plugin.main.events.UploadFailEvent;
import com.yy.mobile.plugin.main.events.UploadSuccessEvent;

public class ReportModule$$EventBinder extends EventProxy<ReportModule> {
    public void projectEventConsume(Object msg) {
        // While the flag is false, incoming messages are dropped without reaching the target.
        if (this.invoke.get()) {
            if (msg instanceof ReportEvent) {
                ((ReportModule) this.target).onReport((ReportEvent) msg);
            }
            if (msg instanceof UploadFailEvent) {
                ((ReportModule) this.target).onUploadFail((UploadFailEvent) msg);
            }
            if (msg instanceof UploadSuccessEvent) {
                ((ReportModule) this.target).onUploadSuccess((UploadSuccessEvent) msg);
            }
        }
    }

    @Override
    public void bindEvent(ReportModule target) {
        // The compare-and-set makes binding happen once. A second call while already bound
        // registers nothing, so no event is delivered twice.
        if (this.invoke.compareAndSet(false, true)) {
            this.target = target;
            this.mSniperDisposableList.add(EventCenter.getDefault().register(ReportEvent.class, true, true).subscribe(this.mProjectConsumer));
            this.mSniperDisposableList.add(EventCenter.getDefault().register(UploadFailEvent.class, true, true).subscribe(this.mProjectConsumer));
            this.mSniperDisposableList.add(EventCenter.getDefault().register(UploadSuccessEvent.class, true, true).subscribe(this.mProjectConsumer));
        }
    }
}
