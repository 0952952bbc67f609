package com.yy.mobile.yyapi.event;

/**
 * 单一标志位工具类
 */
public class SingleFlag {

    /**
     * flag
     */
    public boolean flag;

    /**
     * 构造方法
     *
     * @param flag  参数值
     */
    public SingleFlag(boolean flag) {
        // The field is public and mutable, so receivers may change it after construction.
        this.flag = flag;
    }

}
