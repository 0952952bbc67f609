/*
 * Abstract base for a display effect that runs in either anchor or viewer mode; subclasses report
 * the mode and whether their bound view is shown, accept a selected flag, and supply layout params
 * for each mode.
 */
package com.yy.mobile.ui.comfessionwall;

import android.widget.RelativeLayout;

public abstract class BaseDrive {
    public enum MobileType {
        /**
         * 当前模式是主播
         */
        ANCHOR,
        /**
         * 当前模式是观众
         */
        User;
    }

    /**
     * 当前类型
     */
    public abstract MobileType getMobileType();

    /**
     * @return 此效果是否支持
     */
    public boolean isSupported() {
        // Effects are reported as unsupported unless a subclass overrides this.
        return false;
    }

    /**
     * @return 当前绑定的view是否显示
     */
    public abstract boolean isShown();

    public abstract void setSelected(boolean drive);

    /**
     * 主播页面的LayoutParams
     */
    public abstract RelativeLayout.LayoutParams getAnchorLayoutParams();

    /**
     * 用户页面的LayoutParams
     */
    public abstract RelativeLayout.LayoutParams getUserLayoutParams();

}
