/*
 * Connects a CommonFuncNoticeController to EventCenter. bindEvent subscribes one consumer to
 * CommonFuncNoticeEvent and ChannelPkMarqueeEvent, and projectEventConsume forwards each event by
 * type to showCommonFuncNotice or reciveChannelPkMarqueeMsg. The invoke flag is set by
 * compareAndSet, so it limits registration to the first bind and also gates delivery.
 */
package com.yy.live.module.commonfuncnotice;

import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventCenter;
import com.yy.mobile.liveapi.pk.ChannelPkMarqueeEvent;
import com.garvato.core.comfunctionnotice.CommonFuncNoticeEvent;

public class CommonFuncNoticeController$$EventBinder extends EventProxy<CommonFuncNoticeController>{


    public CommonFuncNoticeController$$EventBinder() {}

    @Override
    public void bindEvent(CommonFuncNoticeController target) {
        if (invoke.compareAndSet(false, true)) {
            this.target = target;
            mSniperDisposableList.add(EventCenter.getDefault().register(CommonFuncNoticeEvent.class, true, true)
                     .subscribe(mProjectConsumer));
            mSniperDisposableList.add(EventCenter.getDefault().register(ChannelPkMarqueeEvent.class, true, false)
                     .subscribe(mProjectConsumer));
        }
    }

    @Override
    public void projectEventConsume(Object rawEvent) {
        // Events are dropped while the flag is false, so nothing reaches the target before
        // bindEvent has run.
        if (!invoke.get()) return;
        if(rawEvent instanceof CommonFuncNoticeEvent){
            target.showCommonFuncNotice((CommonFuncNoticeEvent)rawEvent);
            return;
        }
        if(rawEvent instanceof ChannelPkMarqueeEvent){
            target.reciveChannelPkMarqueeMsg((ChannelPkMarqueeEvent)rawEvent);
            return;
        }

    }

}
