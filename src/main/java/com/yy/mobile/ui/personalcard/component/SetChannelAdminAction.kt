/*
 * Dialog action that asks for confirmation before making a user channel admin; confirming moves
 * them to the seat given at construction through the component's presenter, and cancelling does
 * nothing.
 */
package com.yy.mobile.ui.personalcard.component

import com.yy.mobile.ui.personalcard.presenter.BasePersonalCardPresenter
import com.yy.mobile.ui.utils.dialog.ConfirmDialogParams
import com.yy.mobile.ui.utils.dialog.DialogLinkCallback
import com.yy.mobile.ui.widget.dialog.DialogHelper

internal class SetChannelAdminAction(
    private val component: BasePersonalCardComponent<*, *>,
    private val seat: Int
) : DialogHelper.DialogAction {
    override fun execute() {
        component.showDialog(ConfirmDialogParams("确定将此用户设置为频道总管理？", "确定",
                "取消", true, true, object : DialogLinkCallback {
            override fun onCancel() {}

            // seat is passed unchanged to moveToSeat.
            override fun onConfirm() {
                (component.presenter as BasePersonalCardPresenter).moveToSeat(seat)
            }
        }))
    }
}
