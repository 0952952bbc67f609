package com.yy.mobile.ui;

/**
 * An activity of the live plug-in: tells whether it is in front and still usable.
 */
public interface ILiveActivity {

    /** Whether the activity is resumed (in front). */
    boolean isResume();

    /** False once the activity is finishing or destroyed. */
    boolean checkActivityValid();
}
