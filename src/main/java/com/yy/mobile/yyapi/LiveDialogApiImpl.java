package com.yy.mobile.yyapi;

import com.yy.mobile.liveapi.LiveDialogApi;

/**
 * The plug-in's side of {@link LiveDialogApi}: keeps the confirm dialog that the host handed
 * over until {@code ConfirmDialogHelper} shows it and, once confirmed, clears it.
 */
public class LiveDialogApiImpl extends LiveDialogApi {

    /** The dialog to show, or null. */
    public volatile DialogConfig dialogConfig;

    @Override
    public void setDialogConfig(DialogConfig config) {
        // Replaces any earlier config, and null clears it. Volatile, so a reader on another thread
        // sees the latest one.
        dialogConfig = config;
    }
}
