package com.garvato.core.mobilelive;

/**
 * Stand-in implementation of the host app's mobile-live data core: the plug-in only asks for the core so that
 * it is created with the others, and calls none of its members.
 */
public class MobileLiveDataCoreStandIn implements MobileLiveDataCore {
}
