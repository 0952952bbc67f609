package com.garvato.core.mic;

/**
 * Stand-in implementation of the host app's mic-queue core: the plug-in only asks for the core so that
 * it is created with the others, and calls none of its members.
 */
public class MicCoreStandIn implements MicCore {
}
