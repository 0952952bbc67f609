package com.yy.mobile.ui.mobilelive.replay.bean.event;

/**
 * 回放已就绪（数据更新），回放页可开启滑动
 */
public class ReplayUpdateEvent {
}
