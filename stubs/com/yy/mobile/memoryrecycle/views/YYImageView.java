package com.yy.mobile.memoryrecycle.views;

/**
 * Stand-in for the host app's YYImageView.
 */
public class YYImageView {

    public int getVisibility() {
        return visibilityValue;
    }
    private float alphaValue;

    public void setAlpha(float a0) {
        alphaValue = a0;
    }
    private int imageResourceValue;

    public void setImageResource(int a0) {
        imageResourceValue = a0;
    }
    private Object onClickListenerValue;

    public void setOnClickListener(Object a0) {
        onClickListenerValue = a0;
    }
    private int rotationValue;

    public void setRotation(int a0) {
        rotationValue = a0;
    }
    private int visibilityValue;

    public void setVisibility(int a0) {
        visibilityValue = a0;
    }
}
