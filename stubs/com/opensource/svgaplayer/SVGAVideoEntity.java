package com.opensource.svgaplayer;

/**
 * Stand-in for the host app's SVGAVideoEntity.
 */
public class SVGAVideoEntity {

}
