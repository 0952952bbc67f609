package com.garvato.core.bench;

/**
 * Stand-in for the host app's bench (benchmark) reporting core.
 */
public interface BenchCore {
}
