package com.yy.mobile.ui.widget;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Turns a view around its vertical axis (Y axis) between two angles, pushing it back along the Z
 * axis by up to {@code depthZ} on the way, which gives the coin-flip look of the grab buttons.
 */
public class Rotate3dAnimation extends Animation {
    private final float fromDegrees;
    private final float toDegrees;
    private final float centerX;
    private final float centerY;
    private final float depthZ;
    private final boolean reverse;
    private Camera camera;

    /**
     * @param centerX, centerY the pivot, in the view's own pixels
     * @param depthZ   how far the view is pushed back on the Z axis
     * @param reverse  true to move the depth from 0 to depthZ (else from depthZ back to 0)
     */
    public Rotate3dAnimation(float fromDegrees, float toDegrees, float centerX, float centerY, float depthZ, boolean reverse) {
        this.fromDegrees = fromDegrees;
        this.toDegrees = toDegrees;
        this.centerX = centerX;
        this.centerY = centerY;
        this.depthZ = depthZ;
        this.reverse = reverse;
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        // A new Camera for each run of the animation. applyTransformation also makes one if it
        // runs before initialize.
        camera = new Camera();
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // Linear in the interpolated time. From 0 to 180 degrees, time 0.5 gives 90 degrees.
        float degrees = fromDegrees + (toDegrees - fromDegrees) * interpolatedTime;
        Matrix matrix = t.getMatrix();
        if (camera == null) {
            camera = new Camera();
        }
        // save and restore keep each frame's translate and rotate from piling up in the shared
        // camera.
        camera.save();
        // With reverse the depth goes from 0 to depthZ, so depthZ 300 at time 0.25 gives 75.
        // Without it the depth goes from depthZ to 0, giving 225 at 0.25.
        float z = reverse ? depthZ * interpolatedTime : depthZ * (1.0f - interpolatedTime);
        camera.translate(0.0f, 0.0f, z);
        camera.rotateY(degrees);
        camera.getMatrix(matrix);
        camera.restore();
        // Moves the pivot to the origin before the camera's transform and back after it, so the
        // view turns around (centerX, centerY) and not its top-left corner.
        matrix.preTranslate(-centerX, -centerY);
        matrix.postTranslate(centerX, centerY);
    }
}
