package com.opensource.svgaplayer;

import android.graphics.Bitmap;
import android.text.TextPaint;

import java.util.HashMap;

/**
 * Stand-in for the SVGAPlayer library's dynamic content: texts (with their paints) and images
 * that replace the movie's layers of the given keys while it plays.
 */
public class SVGADynamicEntity {

    private final HashMap<String, String> dynamicText = new HashMap<>();
    private final HashMap<String, TextPaint> dynamicTextPaint = new HashMap<>();
    private final HashMap<String, Bitmap> dynamicImage = new HashMap<>();

    public void setDynamicText(String text, TextPaint textPaint, String forKey) {
        dynamicText.put(forKey, text);
        dynamicTextPaint.put(forKey, textPaint);
    }

    public void setDynamicImage(Bitmap bitmap, String forKey) {
        dynamicImage.put(forKey, bitmap);
    }

    public HashMap<String, String> getDynamicText() {
        return dynamicText;
    }

    public HashMap<String, TextPaint> getDynamicTextPaint() {
        return dynamicTextPaint;
    }

    public HashMap<String, Bitmap> getDynamicImage() {
        return dynamicImage;
    }
}
