/*
 * Carries one answer-card command over the "Live" bus: type selects show, close or hide, and
 * animated with duration (in milliseconds, default 250) controls the fade that AnswerCardModule
 * plays.
 */
package com.yy.live.module.pullperson;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class AnswerCardEventArgs {

    @Retention(RetentionPolicy.SOURCE)
    public @interface Command {
    }

    /**
     * These are the only values listenJsInterface acts on; any other type still copies animated
     * and duration but does nothing else.
     */
    public static final int TYPE_SHOW = 0;
    public static final int TYPE_CLOSE = 1;
    public static final int TYPE_HIDE = 2;

    public int type;
    public String data;
    public boolean flagUnused = false;
    // 隐藏、关闭时候是否有动画
    public boolean animated = false;
    // 动画时长时间
    public long duration = 250;

    public AnswerCardEventArgs() {
    }

    public AnswerCardEventArgs(int type) {
        this.type = type;
    }

    public AnswerCardEventArgs(int type, String data) {
        this.type = type;
        this.data = data;
    }
}
