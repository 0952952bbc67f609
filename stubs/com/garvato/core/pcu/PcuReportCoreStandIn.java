package com.garvato.core.pcu;

/**
 * Stand-in implementation of the host app's online-user (PCU) report core: the plug-in only asks for the core so that
 * it is created with the others, and calls none of its members.
 */
public class PcuReportCoreStandIn implements PcuReportCore {
}
