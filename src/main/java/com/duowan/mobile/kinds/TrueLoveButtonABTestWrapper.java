/*
 * Maps the true-love button experiment's string values to style kinds. The super call sets default
 * "default" and the number 3, equal to the three entries in initializeIndex: "1" to TextStyleKind
 * at 0, "2" to OriginalStyleKind at 1, and "default" to DefaultStyleKind at 2.
 */
package com.duowan.mobile.kinds;

import com.duowan.mobile.main.kinds.KindStorage;
import com.duowan.mobile.main.kinds.wrapper.StringKindWrapper;
import com.yy.abtest.ButtonStyleKind;
import com.yy.abtest.DefaultStyleKind;
import com.yy.abtest.OriginalStyleKind;
import com.yy.abtest.TextStyleKind;

/**
 * 真爱团按钮实验
 */
public final class TrueLoveButtonABTestWrapper extends StringKindWrapper<ButtonStyleKind> {

    public TrueLoveButtonABTestWrapper(final KindStorage storage, final Class defaultKind) {
        super(storage, "yy_android_truelove_button_experiment", "default", defaultKind, 3, "珍爱团按钮样式实验",
                "unionyyandroid500");
    }

    @Override
    protected final void initializeIndex() {
        mapIndex("1", 0, TextStyleKind.class);
        mapIndex("2", 1, OriginalStyleKind.class);
        mapIndex("default", 2, DefaultStyleKind.class);
    }

}
