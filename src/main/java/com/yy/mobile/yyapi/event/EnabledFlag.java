/*
 * Holds one mutable enabled/disabled boolean, set at construction and changeable later through the
 * setter.
 */
package com.yy.mobile.yyapi.event;

/**
 * 带可用/禁用状态标志位的工具类
 */
public class EnabledFlag {

    //标志位，是否可用
    private boolean enabled;

    /**
     * 构造方法
     *
     * @param enabledParam  参数值
     */
    public EnabledFlag(boolean enabledParam){
        this.enabled = enabledParam;
    }

    public boolean isEnabled(){
        return enabled;
    }

    public void setEnabled(boolean enabledParam){
        enabled = enabledParam;
    }
}
