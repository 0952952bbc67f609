package com.yy.mobile.ui.guess.result;

/**
 * <p> 在{@link GuessResultPopupComponent#onDismiss(android.content.DialogInterface)}中post到eventbus
 *
 */
public class PopupDismissEvent {
}
