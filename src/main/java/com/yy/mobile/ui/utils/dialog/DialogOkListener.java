package com.yy.mobile.ui.utils.dialog;

/**
 * Answer of a message dialog ({@link MessageDialog}): the user tapped its only button.
 */
public interface DialogOkListener {

    /**
     * Called only on a tap of the button, never on back or a tap outside.
     */
    void onOk();
}
