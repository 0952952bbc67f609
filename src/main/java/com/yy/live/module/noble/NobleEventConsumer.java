/*
 * An RxJava consumer that calls NobleModule.onNobleUpdate for NobleEvent instances whose msgId is
 * 245 and ignores every other msgId.
 */
package com.yy.live.module.noble;

import com.garvato.core.noble.event.NobleEvent;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

final class NobleEventConsumer implements Consumer<NobleEvent> {

    final NobleModule nobleModule;

    NobleEventConsumer(NobleModule nobleModule) {
        this.nobleModule = nobleModule;
    }

    @Override
    public void accept(@NonNull NobleEvent nobleEvent) throws Exception {
        if (245 == nobleEvent.msgId) {
            nobleModule.onNobleUpdate();
        }
    }
}
