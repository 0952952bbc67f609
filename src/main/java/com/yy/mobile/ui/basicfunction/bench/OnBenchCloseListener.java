package com.yy.mobile.ui.basicfunction.bench;

/**
 * Told when the competition bench popup closes, so its opener stops popping it up again.
 */
public interface OnBenchCloseListener {
    /**
     * Called when the viewer closes the popup.
     */
    void onManualClose();
}
