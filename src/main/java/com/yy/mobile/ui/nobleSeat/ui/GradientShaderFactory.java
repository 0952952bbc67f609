package com.yy.mobile.ui.nobleSeat.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Point;
import android.graphics.Shader;

/**
 * Makes the left-to-right text gradients of the contribution values in the seat row: gold,
 * silver and bronze for the first three ranks and a plain white one for the rest, spanning the
 * text view's size.
 */
public class GradientShaderFactory {

    private final Context context;
    private final Point size;

    public GradientShaderFactory(Context context, Point size) {
        this.context = context;
        this.size = size;
    }

    public Shader createRank1Shader() {
        return create("#FFF6C1", "#FFC73A");
    }

    public Shader createRank2Shader() {
        return create("#FFFFFF", "#B9D5F2");
    }

    public Shader createRank3Shader() {
        return create("#FFE3C8", "#F0A466");
    }

    public Shader createDefaultShader() {
        // Both ends are white, but it is still a shader, so every rank is drawn the same way.
        return create("#FFFFFF", "#FFFFFF");
    }

    private Shader create(String from, String to) {
        // A missing or non-positive width falls back to 1 px. With CLAMP, everything past that
        // keeps the end colour.
        float width = size == null || size.x <= 0 ? 1f : size.x;
        // Horizontal only: both points lie on y 0.
        return new LinearGradient(0f, 0f, width, 0f, Color.parseColor(from), Color.parseColor(to),
                Shader.TileMode.CLAMP);
    }
}
