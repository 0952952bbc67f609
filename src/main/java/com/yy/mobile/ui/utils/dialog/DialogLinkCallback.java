package com.yy.mobile.ui.utils.dialog;

/**
 * Answer of a confirm dialog ({@link ConfirmDialogParams}): the user tapped the confirm button or
 * the cancel button.
 */
public interface DialogLinkCallback {

    /** The confirm button was tapped. */
    default void onConfirm() {
    }

    /** The cancel button was tapped. */
    default void onCancel() {
    }
}
