/*
 * An RxJava consumer that records each NobleUpGradeEvent on NobleModule and decides whether to
 * show the level-up dialog now. The event is stored as pendingUpGradeEvent first. When the module
 * is paused, it is also marked with hasPendingLevelUp. The dialog is shown right away only when
 * the module is not paused and no gift combo is visible.
 */
package com.yy.live.module.noble;

import com.yy.mobile.ui.streamlight.GiftComboController;
import com.yy.mobile.ui.widget.comble.LinkGiftCombleController;
import com.garvato.core.noble.event.NobleUpGradeEvent;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

final class NobleUpgradeConsumer implements Consumer<NobleUpGradeEvent> {

    final NobleModule nobleModule;

    NobleUpgradeConsumer(NobleModule nobleModule) {
        this.nobleModule = nobleModule;
    }

    @Override
    public void accept(@NonNull NobleUpGradeEvent event) throws Exception {
        // A newer event replaces any earlier pending one, so only the latest upgrade is kept for
        // showing later.
        nobleModule.pendingUpGradeEvent = event;
        if (nobleModule.isPaused) {
            nobleModule.hasPendingLevelUp = true;
        }
        // A visible combo in either combo controller, or a paused module, defers the dialog; the
        // event stays pending in the module.
        if (LinkGiftCombleController.CombleVisibility || GiftComboController.getInstance().isVisible() || nobleModule.isPaused) {
            // has combo gift, do nothing
        } else {
            // no combo gift, do upgrade dialog
            nobleModule.showPendingLevelUpDialog();
        }
    }
}
