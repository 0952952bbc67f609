package com.yy.mobile.ui.turntable.v2.bigwinner.widget;

import com.yy.mobile.ui.utils.dialog.DialogOkListener;
import com.yy.mobile.ui.utils.dialog.MessageDialog;

/**
 * The dialog that tells how leaving the big-winner matching went: a title, a message and one
 * button that runs the given action.
 */
public class MatchResultDialogInfo extends MessageDialog {

    public MatchResultDialogInfo(CharSequence title, CharSequence content, CharSequence okText, final Runnable onOk) {
        super(content, okText, 0, true, new DialogOkListener() {
            @Override
            public void onOk() {
                // With a null action the button runs nothing here.
                if (onOk != null) {
                    onOk.run();
                }
            }
        });
        // Set after super, since MessageDialog's constructor takes no title.
        this.title = title;
    }
}
