package com.yy.mobile.ui.gift.hotball;

import android.animation.TypeEvaluator;
import android.graphics.PointF;

/**
 * Moves a point along a quadratic Bezier curve from the animation's start value to its end value,
 * bent through one control point.
 */
public class Bezier2XEvaluator implements TypeEvaluator<PointF> {

    private final PointF control;

    /**
     * @param control the control point of the curve
     */
    public Bezier2XEvaluator(PointF control) {
        // Kept by reference: changing this PointF later bends the frames that follow.
        this.control = control;
    }

    @Override
    public PointF evaluate(float t, PointF start, PointF end) {
        float u = 1 - t;
        // B(t) = (1-t)²·start + 2t(1-t)·control + t²·end. t 0 gives start and t 1 gives end; t 0.5
        // is a quarter of start, half of control and a quarter of end.
        float x = u * u * start.x + 2 * t * u * control.x + t * t * end.x;
        float y = u * u * start.y + 2 * t * u * control.y + t * t * end.y;
        // A new PointF each frame, so a caller may keep the returned value.
        return new PointF(x, y);
    }
}
