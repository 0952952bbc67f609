package com.yy.live.module.heart;

/**
 * @desc 点心引导事件
 */
public class DianXinGotoEvent {
}
