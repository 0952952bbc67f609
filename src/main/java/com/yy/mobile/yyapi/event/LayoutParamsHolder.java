/*
 * Holds a RelativeLayout params object, a LinearLayout params object and two boolean flags in one
 * mutable holder. Each constructor fills only one half. The params constructor leaves both flags
 * false, and the flags constructor leaves both params null. A reader must check whichever half was
 * not supplied, or fill it with the setters.
 */
package com.yy.mobile.yyapi.event;

import android.widget.LinearLayout;
import android.widget.RelativeLayout;

/**
 * Layout参数的持有类（自带双标志位）
 */
public class LayoutParamsHolder {

    public RelativeLayout.LayoutParams relativeParams;
    public LinearLayout.LayoutParams linearParams;

    public boolean firstFlag;

    public boolean secondFlag;

    public LayoutParamsHolder(RelativeLayout.LayoutParams relativeParams,
                              LinearLayout.LayoutParams linearParams) {
        this.relativeParams = relativeParams;
        this.linearParams = linearParams;
    }
    public LayoutParamsHolder(boolean firstFlag, boolean secondFlag){
        this.firstFlag = firstFlag;
        this.secondFlag = secondFlag;
    }

    public void setRelativeParams(RelativeLayout.LayoutParams relativeParams){
        this.relativeParams = relativeParams;
    }

    public void setLinearParams(LinearLayout.LayoutParams linearParams) {
        this.linearParams = linearParams;
    }

    public void setFirstFlag(boolean firstFlag) {
        this.firstFlag = firstFlag;
    }

    public void setSecondFlag(boolean secondFlag) {
        this.secondFlag = secondFlag;
    }
}
