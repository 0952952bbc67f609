package com.garvato.core.comfunctionnotice;

/**
 * Stand-in for the host app's function notice core.
 */
public interface FunctionNoticeCore {
}
