package com.yy.mobile.ui.gift;

import com.yy.live.module.giftmodule.event.PullUpGiftEvent;

import io.reactivex.functions.Consumer;

final class NewPkGiftComponent$7 implements Consumer<PullUpGiftEvent> {
    final NewPkGiftComponent this$0;

    NewPkGiftComponent$7(NewPkGiftComponent newPkGiftComponent) {
        this.this$0 = newPkGiftComponent;
    }

    @Override
    public final void accept(PullUpGiftEvent event) throws Exception {
        // The list is refreshed first so that getItemByUid can find the pulled-up gift's
        // recipient.
        this.this$0.updatePopupPersonListData();
        this.this$0.setCurrentPersonChoose(this.this$0.mPersonListAdapter.getItemByUid(this.this$0.mPullUpEvent.getAnchorPickInfo().aid));
        this.this$0.renderPersonChooseButton();
        int value = (int) this.this$0.mPullUpEvent.getAnchorPickInfo().giftType;
        // Gift types of zero or less skip page selection; the pull-up event is cleared either way.
        if (value > 0) {
            this.this$0.mGiftItemPagerAdapter.forceUpdateAllPage();
            // Selection is delayed 100 ms, presumably so the forced page update has settled first.
            this.this$0.mRootView.postDelayed(new Runnable() {
                public void run() {
                    NewPkGiftComponent$7.this.this$0.mGiftItemPagerAdapter.setSelectedGiftItemView(value);
                    NewPkGiftComponent$7.this.this$0.switchToSelectedItemPage(true);
                }
            }, 100);
        }
        // Cleared right away; the delayed task captured value, so it does not read mPullUpEvent.
        this.this$0.mPullUpEvent = null;

    }
}
