package com.yy.mobile.ui.livetemplateactivity;

/**
 * What the plug-in offers the host for building its live room.
 */
public interface LiveTemplateApi {
}
