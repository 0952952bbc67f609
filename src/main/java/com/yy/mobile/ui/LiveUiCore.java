package com.yy.mobile.ui;

import com.yy.mobile.ui.livetemplateactivity.LiveTemplateApi;

/**
 * The plug-in's UI core: what it hands the host as its {@link LiveTemplateApi}.
 */
public class LiveUiCore implements LiveTemplateApi {
}
