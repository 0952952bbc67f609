package com.garvato.core.comfunctionnotice;

/**
 * Stand-in implementation of the host app's function notice core: the plug-in only asks for the core so that
 * it is created with the others, and calls none of its members.
 */
public class FunctionNoticeCoreStandIn implements FunctionNoticeCore {
}
