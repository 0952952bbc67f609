/*
 * The contract the personal card presenter drives. The presenter reads the host activity and
 * arguments from the view. It then pushes results back to it: user info, follow and subscribe
 * outcomes, manager and forbidden state, and noble dress-up. Finally it asks the view to dismiss.
 */
package com.yy.mobile.ui.personalcard.component

import android.app.Activity
import android.os.Bundle
import com.yy.mobile.mvp.MvpView
import com.garvato.core.profile.EntUserInfo

interface PersonalCardView : MvpView {

    fun getViewActivity(): Activity?
    fun getViewArguments(): Bundle?

    fun setPrivateTipsCount(count: Int)

    fun showPrivateComponent(uid: Long)

    fun setUserInfo(entUserInfo: EntUserInfo)

    fun setIsFollowed(isFollowed: Boolean)

    fun setSubscribeResult(isSuccess: Boolean, errorMsg: String?)

    fun setUnSubscibeResult(isSuccess: Boolean)

    fun setUserManageRoleResult(isManager: Boolean)

    fun setFobiddenState(isForbidden: Boolean)

    fun setDressUp(nobleBgUrl: String)

    fun setNobleInfo(showNoblePicTag: Boolean, bgResId: Int)

    fun dismissComponent()
}
