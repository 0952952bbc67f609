package com.garvato.core.pcu;

/**
 * Stand-in for the host app's online-user (PCU) report core.
 */
public interface PcuReportCore {
}
