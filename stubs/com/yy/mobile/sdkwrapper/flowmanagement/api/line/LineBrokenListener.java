package com.yy.mobile.sdkwrapper.flowmanagement.api.line;

/**
 * Stand-in for the host app's LineBrokenListener: told when the stream line now watched breaks.
 */
public interface LineBrokenListener {

    /** The line now watched has broken. */
    void onCurrentLineBroken(int line);
}
