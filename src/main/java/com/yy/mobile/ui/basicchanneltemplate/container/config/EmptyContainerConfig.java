package com.yy.mobile.ui.basicchanneltemplate.container.config;

/**
 * The config of the empty kind: a container of no particular layout, so no template places a
 * component by it.
 */
public class EmptyContainerConfig {
}
