package com.yy.mobile.ui.basicchanneltemplate.component;

/**
 * Marker for the behaviours a component offers to the rest of its room. A component implements
 * one or more sub-interfaces of this, and others look it up through
 * {@link IComponentRoot#getComponentBehavior(Class)}.
 */
public interface ComponentBehavior {
}
