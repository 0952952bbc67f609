package com.yy.mobile.image;

/**
 * Stand-in for the host app's image options: the size an image is decoded at (0 = its own size),
 * a corner radius and the placeholder shown while it loads. The presets are the option sets the
 * host offers; the stand-in gives each the size its name implies.
 */
public class ImageOptions {

    private static volatile ImageOptions defaultOptions = new ImageOptions(0, 0);

    private final int width;
    private final int height;
    private int radius;
    private int loadingResId;

    public ImageOptions(int width, int height) {
        this.width = Math.max(0, width);
        this.height = Math.max(0, height);
    }

    /** Options that keep the image at its own size. */
    public static ImageOptions defaultOptions() {
        return defaultOptions;
    }

    /** Puts the default options back to their first state (no placeholder, own size). */
    public static void reset() {
        defaultOptions = new ImageOptions(0, 0);
    }

    /** Options for portraits and avatars. */
    public static ImageOptions faceImageOptions() {
        return new ImageOptions(100, 100);
    }

    /** Options for images fetched from the network at their own size. */
    public static ImageOptions networkImageOptions() {
        return new ImageOptions(0, 0);
    }

    /** Options for medal icons. */
    public static ImageOptions getMedalOptions() {
        return new ImageOptions(0, 0);
    }

    /** Options for the authenticated-account badge. */
    public static ImageOptions getAuthVOptions() {
        return new ImageOptions(0, 0);
    }

    /** Options that never scale the image. */
    public static ImageOptions fullSizeOptions() {
        return new ImageOptions(0, 0);
    }

    /** Options for noble icons. */
    public static ImageOptions nobleIconOptions() {
        return new ImageOptions(0, 0);
    }

    /** Options for images from the app's resources. */
    public static ImageOptions resourceImageOptions() {
        return new ImageOptions(0, 0);
    }

    /** Options for gift icons. */
    public static ImageOptions giftIconOptions() {
        return new ImageOptions(0, 0);
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getRadius() {
        return radius;
    }

    /** Placeholder resource shown while an image with these options loads (0 = none). */
    public int getLoadingResId() {
        return loadingResId;
    }

    public void setLoadingResId(int resId) {
        this.loadingResId = resId;
    }

    /** True when images are scaled to a size of their own. */
    public boolean hasSize() {
        return width > 0 && height > 0;
    }

    /** The cache key of {@code key} under these options. */
    public String cacheKey(String key) {
        return hasSize() ? key + "#" + width + "x" + height : key;
    }
}
