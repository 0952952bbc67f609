package com.yy.live.basic.module.management.differentsupplement

import android.support.annotation.Nullable

/**
 * 界面多态实现需求
 * 查询组件是否在当前屏幕
 */
interface SupplementLookup {
    /**
     * 返回组件返回是否在当前屏幕，
     * -1 为 不存在
     * -4 为 isFullPlayMode 为 false 时，不展示
     * -3 为 root 区域不存在
     * -2 为 样式为 sHorizontal 时， 不展示
     * -10 为 isFullPlayMode 为 false 且 headerLiveContainsVisibility 不存在
     */
    @Nullable
    fun indexOf(moduleName: String): Int

    /**
     * Index codes are those listed for indexOf: -1, -2, -3, -4 and -10.
     */
    fun hasIndex(index: Int): Boolean
}
