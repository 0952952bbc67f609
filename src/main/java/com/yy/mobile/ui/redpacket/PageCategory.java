package com.yy.mobile.ui.redpacket;

/**
 * The kind of red packet page a component shows; the controller uses it to decide whether a page
 * may be replaced by the next one.
 */
public enum PageCategory {
    /** The grab page of a packet (not replaced while a grab is pending). */
    A,
    /** The grab page after its grab result came in. */
    B,
    /** A result page (result list or ad result). */
    C,
    /** A page for setting up and sending a packet. */
    S
}
