/*
 * Routes each GetSpeechListEvent from the event center to ChatHotWordsView.onGetSpeechList.
 * bindEvent stores the target and subscribes, and projectEventConsume drops events that arrive
 * while the invoke flag is false.
 */
package com.yy.mobile.ui.chatemotion;

import com.duowan.mobile.entlive.events.GetSpeechListEvent;
import com.yy.android.sniper.api.event.EventProxy;
import com.yy.mobile.EventCenter;

/**
 * @see ChatHotWordsView
 */
public class ChatHotWordsView$$EventBinder extends EventProxy<ChatHotWordsView> {
    @Override
    public void projectEventConsume(Object params) {
        if (!invoke.get()){
            return;
        }

        if (params instanceof GetSpeechListEvent) {
            ((ChatHotWordsView)target).onGetSpeechList((GetSpeechListEvent)params);
        }
    }

    @Override
    public void bindEvent(ChatHotWordsView target) {
        // compareAndSet makes a repeated bind register only one subscription.
        if (invoke.compareAndSet(false, true)){
            this.target = target;
            mSniperDisposableList.add(EventCenter.getDefault().register(GetSpeechListEvent.class, true, false).subscribe(mProjectConsumer));
        }
    }
}
