/*
 * Forwards each dress-up change event to the owner's onDressUp and silently drops null events, so
 * the owner's handler never receives null from this path.
 */
package com.yy.mobile.ui.anchorInfoCard.userview;

import com.garvato.core.vip.dressup.DressUpChangeEvent;

import io.reactivex.functions.Consumer;

final class DressUpConsumer implements Consumer<DressUpChangeEvent> {
    final AbsUserInfoView owner;
    DressUpConsumer(AbsUserInfoView owner){
        this.owner = owner;
    }
    @Override
    public final void accept(DressUpChangeEvent dressUpChangeEvent) throws Exception {
        if(dressUpChangeEvent !=null){
            owner.onDressUp(dressUpChangeEvent);
        }
    }
}
