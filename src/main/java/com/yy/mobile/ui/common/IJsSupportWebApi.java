package com.yy.mobile.ui.common;

/**
 * Marks an activity that hosts a web page with the JS API: a link that the page opens may close
 * it (see the turntable route).
 */
public interface IJsSupportWebApi {
}
