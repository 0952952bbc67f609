/*
 * Reacts to role changes and shows feedback dialogs, and is registered through DartsRegister as
 * the RoleChangeCallback implementation. When the logged-in user gains a role of at least 150, or
 * loses one whose previous role was at least 150, it shows a RoleTipsDialog. The texts for that
 * dialog come from string resources and RoleIconProvider. Separately, the icon is shown for any
 * positive uid gaining such a role. The two feedback methods show their dialogs only when a user
 * is logged in, each through a new DialogLinkManager.
 */
package com.yy.mobile.role

import android.app.Activity
import android.content.Context
import com.yy.android.sniper.annotation.sneak.DartsRegister
import com.yy.mobile.bizmodel.login.LoginUtil
import com.yy.mobile.plugin.pluginunionlive.R
import com.yy.mobile.sdkwrapper.flowmanagement.base.util.FlowManagementUtil
import com.yy.mobile.ui.utils.dialog.DialogLinkManager
import com.yy.mobile.ui.utils.dialog.MessageDialog
import com.yy.mobile.ui.widget.RoleTipsDialog
import com.garvato.core.channel.AdminInfo
import com.garvato.core.role.RoleChangeCallback
import com.garvato.core.role.RoleIconProvider

@DartsRegister(dependent = RoleChangeCallback::class)
class RoleChangeDialogHandler : RoleChangeCallback {

    override fun onAdminChanged(context: Context, uid: Long, info: AdminInfo, isAdd: Boolean) {
        // On an add the new role is checked; on a removal the check at 202 uses preRole, the role
        // held before the change.
        if (isAdd && uid == LoginUtil.getUid() && info.role >= 150) {
            RoleTipsDialog.show(
                context.resources.getString(R.string.role_transform_up_tips),
                RoleIconProvider.getUpIconText(info), "")
        } else if (!isAdd && uid == LoginUtil.getUid() && info.preRole >= 150) {
            RoleTipsDialog.show(
                context.resources.getString(R.string.role_transform_down_left_tips),
                RoleIconProvider.getDownIconText(info),
                context.resources.getString(R.string.role_transform_down_right_tips))
        }

        // The context must be an Activity here; any other Context makes this cast throw.
        if (FlowManagementUtil.isValidActivity(context as Activity)) {
            // Unlike the dialogs above, this does not require the uid to be the logged-in user,
            // only positive.
            if (uid > 0 && isAdd && info.role >= 150) {
                RoleIconProvider.showIcon(uid, info)
            }
        }
    }

    // 已登录时弹出切换身份的反馈对话框
    override fun showFeedbackDialog(context: Context) {
        if (LoginUtil.isLogined()) {
            createDialogManager(context).apply {
                // Both listener methods are empty, so neither choice triggers further work from
                // this handler.
                showOkCancelDialog(
                    context.getString(R.string.str_changerole_feedback_title),
                    context.getString(R.string.str_changerole_feedback),
                    context.getString(R.string.str_changerole_feedback_ok),
                    context.getString(R.string.str_changerole_feedback_cancel),
                    true,
                    true,
                    object : DialogLinkManager.OkCancelDialogListener {
                        override fun onCancel() {
                        }

                        override fun onOk() {
                        }
                    })
            }
        }
    }

    // 已登录时弹出主播身份的反馈对话框
    override fun showAnchorFeedbackDialog(context: Context, name: String) {
        if (LoginUtil.isLogined()) {
            createDialogManager(context).apply {
                // The name replaces the format placeholder in the anchor feedback string.
                showDialog(MessageDialog(
                    String.format(
                        context.getString(R.string.str_changerole_anchor_feedback),
                        name
                    ),
                    context.getString(R.string.str_changerole_anchor_feedback_ok),
                    0,
                    true,
                    null))
            }
        }
    }

    private fun createDialogManager(context: Context): DialogLinkManager {
        // Each call builds a fresh manager bound to the given context; nothing is cached between
        // dialogs.
        return DialogLinkManager(context)
    }
}
