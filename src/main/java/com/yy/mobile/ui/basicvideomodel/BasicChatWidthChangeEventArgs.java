/*
 * Carries the arguments of a basic chat width change: whether the wide size is used, plus a map of
 * string extras; both fields are public and can be changed after construction.
 */
package com.yy.mobile.ui.basicvideomodel;

import java.util.Map;

public class BasicChatWidthChangeEventArgs {
    public boolean useWideSize;
    public Map<String, String> extendInfo;

    public BasicChatWidthChangeEventArgs(boolean useWideSize, Map<String, String> extendInfo) {
        this.useWideSize = useWideSize;
        this.extendInfo = extendInfo;
    }

    /**
     * Prints both fields, with the map shown through its own toString.
     */
    @Override
    public String toString() {
        return "BasicChatComponentWidthChangeEventArgs{" +
                "useWideSize=" + useWideSize +
                ", extendInfo=" + extendInfo +
                '}';
    }
}
