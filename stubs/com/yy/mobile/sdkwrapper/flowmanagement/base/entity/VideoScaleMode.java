package com.yy.mobile.sdkwrapper.flowmanagement.base.entity;

/**
 * Stand-in for the host media SDK's ways of fitting a video into its view.
 */
public enum VideoScaleMode {
    /** Fill the view and crop what sticks out. */
    CLIP_TO_BOUNDS,
    /** Fit the whole video into the view, keeping its aspect (bars where it doesn't fill). */
    ASPECT_FIT
}
