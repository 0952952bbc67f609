package com.yy.mobile.yyapi.event;

/**
 * 视图可见性标志位
 */
public class VisibilityFlag {

    /**
     * visible
     */
    public boolean visible;

    /**
     * 构造方法
     *
     * @param visible  参数值
     */
    public VisibilityFlag(boolean visible) {
        // Public and mutable like SingleFlag, so holders of the instance can change it.
        this.visible = visible;
    }

}
