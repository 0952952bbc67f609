package com.yy.live.basic.module.event;

/**
 * Asks the targeted modules to hide their views.
 */
public class ModuleInvisibleEvent extends BaseModuleEvent {
}
