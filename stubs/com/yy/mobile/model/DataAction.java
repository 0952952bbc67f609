package com.yy.mobile.model;

/**
 * Stand-in for the host app's data model: an action that changes a state held by a
 * {@link DataSubject}.
 */
public interface DataAction {
}
