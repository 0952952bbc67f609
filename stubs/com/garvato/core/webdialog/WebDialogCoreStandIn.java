package com.garvato.core.webdialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in implementation of the host app's WebDialogCore: records the dialogs removed.
 */
public class WebDialogCoreStandIn implements WebDialogCore {
    public final List<WebDialogInfo> removed = new ArrayList<>();

    @Override
    public void removeDialog(WebDialogInfo info) {
        removed.add(info);
    }
}
