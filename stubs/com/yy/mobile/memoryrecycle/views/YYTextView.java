package com.yy.mobile.memoryrecycle.views;

/**
 * Stand-in for the host app's YYTextView.
 */
public class YYTextView {

    public boolean isSelected() {
        return selectedValue;
    }
    private Object onClickListenerValue;

    public void setOnClickListener(Object a0) {
        onClickListenerValue = a0;
    }
    private boolean selectedValue;

    public void setSelected(boolean a0) {
        selectedValue = a0;
    }
    private String textValue;

    public void setText(String a0) {
        textValue = a0;
    }
    private int visibilityValue;

    public void setVisibility(int a0) {
        visibilityValue = a0;
    }
}
