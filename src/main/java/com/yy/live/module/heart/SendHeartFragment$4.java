package com.yy.live.module.heart;

import android.animation.TypeEvaluator;
import android.graphics.PointF;

/**
 * coefficients must hold at least three entries: a, b and c of the parabola.
 */
final class SendHeartFragment$4 implements TypeEvaluator<PointF> {
    final float startX;
    final float[] coefficients;
    final SendHeartFragment fragment;

    SendHeartFragment$4(SendHeartFragment fragment, float startX, float[] coefficients) {
        this.fragment = fragment;
        this.startX = startX;
        this.coefficients = coefficients;
    }

    // x moves left over time, y follows the parabola a*x^2 + b*x + c
    public final PointF evaluate(final float fraction, PointF startValue, PointF endValue) {
        PointF pointXY = new PointF();
        // startValue and endValue are ignored. x falls by 1350 over the full run, so fraction 0.5
        // gives startX - 675.
        pointXY.x = startX - 450 * fraction * 3;
        pointXY.y = coefficients[0] * pointXY.x * pointXY.x + coefficients[1] * pointXY.x + coefficients[2];
        return pointXY;
    }
}
