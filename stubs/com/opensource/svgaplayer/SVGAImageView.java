package com.opensource.svgaplayer;

/**
 * Stand-in for the host app's SVGAImageView.
 */
public class SVGAImageView extends android.widget.ImageView {

    public SVGAImageView(android.content.Context context) {
        super(context);
    }

    public SVGAImageView(android.content.Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }

    public final java.util.List<Object[]> bringToFrontCalls = new java.util.ArrayList<>();

    /** Records the call; the host does the work. */
    public void bringToFront() {
        bringToFrontCalls.add(new Object[]{});
    }

    public android.view.ViewGroup.LayoutParams getLayoutParams() {
        return layoutParamsValue;
    }

    public int getVisibility() {
        return visibilityValue;
    }
    private int backgroundColorValue;

    public void setBackgroundColor(int a0) {
        backgroundColorValue = a0;
    }
    private com.opensource.svgaplayer.SVGACallback callbackValue;

    public void setCallback(com.opensource.svgaplayer.SVGACallback a0) {
        callbackValue = a0;
    }
    private boolean clearsAfterStopValue;

    public void setClearsAfterStop(boolean a0) {
        clearsAfterStopValue = a0;
    }
    private com.opensource.svgaplayer.SVGADrawable imageDrawableValue;

    public void setImageDrawable(com.opensource.svgaplayer.SVGADrawable a0) {
        imageDrawableValue = a0;
    }
    private android.view.ViewGroup.LayoutParams layoutParamsValue;

    public void setLayoutParams(android.view.ViewGroup.LayoutParams a0) {
        layoutParamsValue = a0;
    }
    private int loopsValue;

    public void setLoops(int a0) {
        loopsValue = a0;
    }
    private int visibilityValue;

    public void setVisibility(int a0) {
        visibilityValue = a0;
    }
    private int xValue;

    public void setX(int a0) {
        xValue = a0;
    }
    private int yValue;

    public void setY(int a0) {
        yValue = a0;
    }
    public final java.util.List<Object[]> startAnimationCalls = new java.util.ArrayList<>();

    /** Records the call; the host does the work. */
    public void startAnimation() {
        startAnimationCalls.add(new Object[]{});
    }
    public final java.util.List<Object[]> stopAnimationCalls = new java.util.ArrayList<>();

    /** Records the call; the host does the work. */
    public void stopAnimation() {
        stopAnimationCalls.add(new Object[]{});
    }
}
