package com.yy.hiidostatis.defs.obj;

/**
 * Stand-in for the host app's Property.
 */
public class Property {
    public final java.util.List<Object[]> clearCalls = new java.util.ArrayList<>();

    /** Records the call; the host does the work. */
    public void clear() {
        clearCalls.add(new Object[]{});
    }
    public final java.util.List<Object[]> putStringCalls = new java.util.ArrayList<>();

    /** Records the call; the host does the work. */
    public void putString(String key, String value) {
        putStringCalls.add(new Object[]{key, value});
    }
}
