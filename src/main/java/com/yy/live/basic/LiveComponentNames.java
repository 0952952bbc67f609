/*
 * Holds the component class name that ModuleRegistry matches to pick modules.
 */
package com.yy.live.basic;

/**
 * 組件的名字
 */
public final class LiveComponentNames {

    public static final String LIVE_COMPONENT_CLASS = "com.yy.live.livetemplate.LiveComponent";
}
