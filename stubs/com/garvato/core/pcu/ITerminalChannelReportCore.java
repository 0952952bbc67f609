package com.garvato.core.pcu;

/**
 * Stand-in for the host app's terminal channel report core.
 */
public interface ITerminalChannelReportCore {
}
