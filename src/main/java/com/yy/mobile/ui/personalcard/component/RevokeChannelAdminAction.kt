/*
 * Dialog action that asks for confirmation before revoking a user's channel admin role; confirming
 * calls removeFromSeat on the component's presenter, and cancelling does nothing.
 */
package com.yy.mobile.ui.personalcard.component

import com.yy.mobile.ui.personalcard.presenter.BasePersonalCardPresenter
import com.yy.mobile.ui.utils.dialog.ConfirmDialogParams
import com.yy.mobile.ui.utils.dialog.DialogLinkCallback
import com.yy.mobile.ui.widget.dialog.DialogHelper

internal class RevokeChannelAdminAction(private val component: BasePersonalCardComponent<*, *>) : DialogHelper.DialogAction {
    override fun execute() {
        component.showDialog(ConfirmDialogParams("确定撤销其频道总管理？", "撤销管理",
                "取消", true, true, object : DialogLinkCallback {
            override fun onCancel() {}

            // The cast throws if the presenter is not a BasePersonalCardPresenter.
            override fun onConfirm() {
                (component.presenter as BasePersonalCardPresenter).removeFromSeat()
            }

        }))
    }
}
