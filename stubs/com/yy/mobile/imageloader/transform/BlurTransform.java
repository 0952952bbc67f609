package com.yy.mobile.imageloader.transform;

import android.graphics.Bitmap;

/**
 * Stand-in for the host image loader's blur: a box blur of the given radius (px) over a copy of
 * the bitmap.
 */
public class BlurTransform implements ImageTransform {

    private final int radius;

    public BlurTransform(float radius) {
        this.radius = Math.max(0, Math.round(radius));
    }

    @Override
    public Bitmap transform(Bitmap source) {
        if (source == null || radius == 0) {
            return source;
        }
        int w = source.getWidth();
        int h = source.getHeight();
        int[] in = new int[w * h];
        int[] out = new int[w * h];
        source.getPixels(in, 0, w, 0, 0, w, h);
        blur(in, out, w, h, true);
        blur(out, in, w, h, false);
        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        result.setPixels(in, 0, w, 0, 0, w, h);
        return result;
    }

    private void blur(int[] src, int[] dst, int w, int h, boolean horizontal) {
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int a = 0, r = 0, g = 0, b = 0, n = 0;
                for (int k = -radius; k <= radius; k++) {
                    int sx = horizontal ? x + k : x;
                    int sy = horizontal ? y : y + k;
                    if (sx < 0 || sy < 0 || sx >= w || sy >= h) {
                        continue;
                    }
                    int c = src[sy * w + sx];
                    a += c >>> 24;
                    r += (c >> 16) & 0xff;
                    g += (c >> 8) & 0xff;
                    b += c & 0xff;
                    n++;
                }
                dst[y * w + x] = ((a / n) << 24) | ((r / n) << 16) | ((g / n) << 8) | (b / n);
            }
        }
    }
}
