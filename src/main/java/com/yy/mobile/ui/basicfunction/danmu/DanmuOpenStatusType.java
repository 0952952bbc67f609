package com.yy.mobile.ui.basicfunction.danmu;

/**
 * 类描述： 弹幕当前状态
 *
 */
public @interface DanmuOpenStatusType {
    /**
     * 开启
     */
    int STATUS_OPEN = 1;
    /**
     * 关闭
     */
    int STATUS_CLOSED = 0;
    /**
     * 部分开启
     */
    int STATUS_PARTIAL = 2;
}
