package com.yy.mobile.ui.utils;

import android.content.Context;
import android.graphics.Typeface;

import com.yy.mobile.util.log.Logger;

import java.util.EnumMap;
import java.util.Map;

/**
 * Typefaces that the plug-in ships in its assets (fonts/), loaded once each. A font that is
 * missing from the assets gives null, and the caller keeps its default font.
 */
public final class FontUtil {

    private static final String TAG = "FontUtil";

    /** The shipped fonts, by asset file. */
    public enum FontType {
        DIN_MITTELSCHRIFT_ALTERNATE("fonts/DIN-Mittelschrift-Alternate.ttf");

        private final String assetPath;

        FontType(String assetPath) {
            this.assetPath = assetPath;
        }

        public String getAssetPath() {
            return assetPath;
        }
    }

    /**
     * Holds a null for a font that failed to load.
     */
    private static final Map<FontType, Typeface> CACHE = new EnumMap<>(FontType.class);

    private FontUtil() {
    }

    /** The typeface of the given font, or null if it can't be loaded. */
    public static synchronized Typeface getTypeface(Context context, FontType type) {
        // Uses containsKey, not a null result of get, so a font that failed once is not tried
        // again on each call.
        if (CACHE.containsKey(type)) {
            return CACHE.get(type);
        }
        Typeface typeface = null;
        try {
            // createFromAsset throws a RuntimeException for a missing asset. It is caught here, so
            // the caller gets null.
            typeface = Typeface.createFromAsset(context.getAssets(), type.getAssetPath());
        } catch (RuntimeException e) {
            Logger.warn(TAG, "font %s not available: %s", type, e.getMessage());
        }
        CACHE.put(type, typeface);
        return typeface;
    }
}
