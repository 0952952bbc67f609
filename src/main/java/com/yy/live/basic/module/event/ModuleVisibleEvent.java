package com.yy.live.basic.module.event;

/**
 * Asks the targeted modules to show their views again.
 */
public class ModuleVisibleEvent extends BaseModuleEvent {
}
