package com.yy.mobile.ui.programinfo;

/**
 * Shows the user info of the second video (the linked mic) over the live video; made by a
 * {@link SecondVideoControllerProvider} for the video component and released with its view.
 */
public interface SecondVideoUserInfoController {

    /** Drops everything the controller holds; it is not used afterwards. */
    void release();
}
