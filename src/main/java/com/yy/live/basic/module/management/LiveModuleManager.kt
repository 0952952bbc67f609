package com.yy.live.basic.module.management

import android.os.Bundle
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
    fun getModule(name: String): AbstractELModule?

    /**
     * Binds the module context right away; attachDelayed does the same after delayTime.
     */
    fun attach(context: ELModuleContext)

    fun attachDelayed(context: ELModuleContext, delayTime: Long)

    /**
     * Reports whether this manager is currently active.
     */
    fun isActive(): Boolean

    /**
     * The group (component class name) whose modules this manager runs.
     */
    fun getGroupName(): String

    /**
     * Applies the group's supplement of that name; returns its feature id, or -1 when unknown.
     */
    fun applySupplement(diffName: String): Int

    fun cancelSupplement(featureId: Int): Boolean

    fun onStop()

    fun onDestroyView()

    fun onSaveInstanceState(outState: Bundle?)

    fun onBackPressed(): Boolean

    fun notifyOrientationChanged(isLandscape: Boolean)

}
