package com.opensource.svgaplayer;

/**
 * Stand-in for the SVGAPlayer library's parsed movie. The library decodes the frames; this
 * stand-in keeps the movie file's bytes as {@link SVGAParser} read them.
 */
public class SVGAVideoEntity {

    private final byte[] data;

    public SVGAVideoEntity(byte[] data) {
        this.data = data == null ? new byte[0] : data.clone();
    }

    /** @return the size of the movie file in bytes */
    public int getDataSize() {
        return data.length;
    }
}
