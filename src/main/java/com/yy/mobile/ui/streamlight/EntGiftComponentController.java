/*
 * Gift component controller whose gift icon click does nothing and cannot be overridden further;
 * its event binding just defers to the parent.
 */
package com.yy.mobile.ui.streamlight;

import android.support.v4.app.FragmentManager;

import com.yy.android.sniper.api.event.EventCompat;

class EntGiftComponentController extends GiftComponentController implements EventCompat {

    EntGiftComponentController(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    @Override
    public void onEventBind() {
        super.onEventBind();
    }

    @Override
    public void onEventUnBind() {
        super.onEventUnBind();
    }

    @Override
    public final void onGiftIconClick() {
    }
}
