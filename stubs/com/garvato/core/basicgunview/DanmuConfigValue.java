package com.garvato.core.basicgunview;

/**
 * Stand-in for the host app's choice of danmu view: drawn on a canvas or on an OpenGL surface.
 */
public enum DanmuConfigValue {
    Canvas,
    OpenGLSurfaceView
}
