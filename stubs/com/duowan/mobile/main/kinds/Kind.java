package com.duowan.mobile.main.kinds;

/**
 * Stand-in for the host app's A/B-test marker: one experiment group is one {@code Kind} class.
 */
public interface Kind {
}
