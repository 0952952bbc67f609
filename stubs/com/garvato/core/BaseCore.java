package com.garvato.core;

/**
 * Stand-in for the host app's base core, which the host creates before the others; the plug-in
 * only asks for it to be created.
 */
public class BaseCore {
}
