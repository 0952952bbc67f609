package com.yy.live.basic.module.management

import android.support.annotation.Nullable
import com.yy.live.basic.AbstractELModule
import com.yy.live.basic.ModuleLifecycle
import com.yy.live.basic.ModuleVisibilityListener
import com.yy.live.basic.module.management.differentsupplement.SupplementLookup

interface LiveModuleManager : ModuleVisibilityListener, ModuleLifecycle, SupplementLookup {

    /**
     * 当前主播模块在界面显示的状态
     */
    fun currentState(): String

    /**
     * @param name 模块名
     */
    @Deprecated("Property does not have a getter", level = DeprecationLevel.WARNING)
    @Nullable
    fun findModule(name: String): AbstractELModule

    /**
     * Binds the module context right away; bindContextDelayed does the same after delayTime.
     */
    fun bindContext(context: ELModuleContext)

    fun bindContextDelayed(context: ELModuleContext, delayTime: Long)

    /**
     * Reports whether this manager is currently active.
     */
    fun isActive(): Boolean

}
