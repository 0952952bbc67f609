package com.opensource.svgaplayer;

/**
 * Stand-in for the host app's SVGADrawable.
 */
public class SVGADrawable {

    public final SVGAVideoEntity videoItem;

    public SVGADrawable(SVGAVideoEntity videoItem) {
        this.videoItem = videoItem;
    }

}
