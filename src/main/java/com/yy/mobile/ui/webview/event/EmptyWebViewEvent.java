/*
 * An event type with no fields, so each instance carries only its class.
 */
package com.yy.mobile.ui.webview.event;

public class EmptyWebViewEvent {

    public EmptyWebViewEvent() {
    }
}
