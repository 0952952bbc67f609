package com.opensource.svgaplayer;

/**
 * Stand-in for the host app's SVGACallback.
 */
public interface SVGACallback {

}
