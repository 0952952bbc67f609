/*
 * Holds a flag and a count as a plain public data pair.
 */
package com.yy.mobile.ui.swivelChair;

public class SwivelChairInfo {
    public boolean flag;
    public int count;
}
