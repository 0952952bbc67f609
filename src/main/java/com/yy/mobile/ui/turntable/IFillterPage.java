package com.yy.mobile.ui.turntable;

/**
 * A page of the old turntable's flipper, told when it becomes the page shown.
 */
public interface IFillterPage {

    /**
     * @param index    the page's index in the flipper
     * @param selected true when it is now the page shown
     */
    void onSelected(int index, boolean selected);
}
