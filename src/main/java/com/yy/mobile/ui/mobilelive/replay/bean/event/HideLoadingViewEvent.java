package com.yy.mobile.ui.mobilelive.replay.bean.event;

/**
 * 收到 视频播放开始事件， 隐藏加载View
 */
public class HideLoadingViewEvent {
}
