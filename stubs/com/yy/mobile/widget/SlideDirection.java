package com.yy.mobile.widget;

/**
 * Stand-in for the host widget library's slide direction: toward the next item, the previous one,
 * or staying on the item first shown.
 */
public enum SlideDirection {
    Next,
    Prev,
    Origin
}
