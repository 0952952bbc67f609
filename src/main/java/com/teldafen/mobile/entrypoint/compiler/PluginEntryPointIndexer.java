package com.teldafen.mobile.entrypoint.compiler;

import com.yy.mobile.entrypoint.annotation.LibEntryPointIndexer;

/**
 * ************************************************************
 * Auto generated , Please do not modify !
 * ************************************************************
 */
@LibEntryPointIndexer(entryPointClassName = "com.yy.mobile.plugin.pluginunionlive.PluginEntryPoint", priority = 3)
public final class PluginEntryPointIndexer {

}
