package com.garvato.core.bench;

/**
 * Stand-in implementation of the host app's bench (benchmark) reporting core: the plug-in only asks for the core so that
 * it is created with the others, and calls none of its members.
 */
public class BenchCoreStandIn implements BenchCore {
}
