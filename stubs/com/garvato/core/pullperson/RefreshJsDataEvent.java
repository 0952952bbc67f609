package com.garvato.core.pullperson;

/**
 * Stand-in for the host app's event that hands new data to the answer card page.
 */
public class RefreshJsDataEvent {
    public final String jsData;

    public RefreshJsDataEvent(String jsData) {
        this.jsData = jsData;
    }
}
