package com.yy.mobile.ui.gift;

import io.reactivex.functions.Consumer;

final class NewPkGiftComponent$3 implements Consumer<Integer> {
    final NewPkGiftComponent this$0;

    NewPkGiftComponent$3(NewPkGiftComponent newPkGiftComponent) {
        this.this$0 = newPkGiftComponent;
    }

    @Override
    public final void accept(Integer integer) throws Exception {
        // Anchors the person list popup on the chooser matching the current orientation.
        this.this$0.showPopupPersonList(this.this$0.isLandScapeMode() ? this.this$0.mPersonChooseLand.rootLayout :
                this.this$0.mPersonChoose.rootLayout);
    }
}
