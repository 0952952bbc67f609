package com.yy.live.basic.module.event;

/**
 * Tells the targeted modules that they are gone: hidden and due to be dropped.
 */
public class ModuleGoneEvent extends BaseModuleEvent {
}
