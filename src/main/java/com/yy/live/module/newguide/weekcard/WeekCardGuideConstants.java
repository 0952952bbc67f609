/*
 * Declares one private string constant, MODULE_TAG, and nothing more.
 */
package com.yy.live.module.newguide.weekcard;

public class WeekCardGuideConstants {

    /**
     * module tag
     */
    private static final String MODULE_TAG = "WeekCardNewGuide";

}
