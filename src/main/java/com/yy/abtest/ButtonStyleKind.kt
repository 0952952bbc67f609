package com.yy.abtest

import com.duowan.mobile.main.annotation.StringKindSetting
import com.duowan.mobile.main.kinds.Kind

/**
 * 按钮样式kind类
 */
@StringKindSetting(app = "default", apq = "珍爱团按钮样式实验", apr = "yy_android_truelove_button_experiment")
abstract class ButtonStyleKind : Kind {

    /**
     * 获取实验组结果
     */
    abstract fun groupValue(): String
}
