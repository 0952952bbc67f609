package com.yy.mobile.ui.basicfunction;

/**
 * The screen brightness that the viewer set in a live room, with the channel it was set in, kept
 * by {@link com.yy.mobile.ui.basicfunction.uicore.IBasicFunctionCore} when the slide panel goes
 * away so that the value can be matched to the channel later.
 */
public class BrightnessCacheHolder {
    /** The cached brightness (0..255); negative when none is cached. */
    public int brightness = -1;
    /**
     * Together with subSid, this names the channel the brightness was set in.
     */
    public long topSid;
    public long subSid;
    /** True once the holder was filled in. */
    public boolean valid;

    @Override
    public String toString() {
        return "BrightnessCacheHolder{brightness=" + brightness + ", topSid=" + topSid + ", subSid=" + subSid
                + ", valid=" + valid + "}";
    }
}
