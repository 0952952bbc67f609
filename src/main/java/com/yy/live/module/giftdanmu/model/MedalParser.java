/*
 * Base for medal parsers; its listener setter does nothing unless a parser overrides it.
 */
package com.yy.live.module.giftdanmu.model;

import com.yy.live.module.giftdanmu.model.listener.GiftDanmuListener;
import com.garvato.core.medal.MedalSpannableModel;

/**
 * 房间勋章解析基类
 */
public abstract class MedalParser extends MedalSpannableModel {

    public void setListener(GiftDanmuListener listener) {
    }
}
