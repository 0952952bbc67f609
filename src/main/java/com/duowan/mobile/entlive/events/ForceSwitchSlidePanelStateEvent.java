package com.duowan.mobile.entlive.events;

/**
 * Forces the slide panel mode (0 free, 1 no opening, 2 no closing) in one context.
 */
public class ForceSwitchSlidePanelStateEvent {
    private final int contextId;
    private final int mode;

    /**
     * mode is not range-checked; a value outside 0 to 2 is stored and handed on unchanged.
     */
    public ForceSwitchSlidePanelStateEvent(int contextId, int mode) {
        this.contextId = contextId;
        this.mode = mode;
    }

    public int getContextId() {
        return contextId;
    }

    public int getMode() {
        return mode;
    }

    @Override
    public String toString() {
        return "ForceSwitchSlidePanelStateEvent{contextId=" + contextId + ", mode=" + mode + "}";
    }
}
