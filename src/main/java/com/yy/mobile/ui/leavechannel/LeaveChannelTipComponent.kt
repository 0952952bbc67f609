/*
 * Bottom-sheet dialog that asks the user, before leaving the channel, to follow the anchor. The
 * anchor uid comes from the ANCHOR_UID argument set by LeaveChannelHelper. The name and avatar are
 * filled first from cached user info, then from the RequestDetailUserInfoEvent delivered through
 * the event binder. Both buttons end in leaveChannel(), one of them after sending a follow
 * request.
 */
package com.yy.mobile.ui.leavechannel

import android.app.Dialog
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.TextView

import com.yy.android.sniper.annotation.inject.BusEvent
import com.yy.mobile.image.CircleImageView
import com.yy.mobile.image.ImageOptions
import com.yy.mobile.plugin.main.events.RequestDetailUserInfoEvent
import com.yy.mobile.plugin.pluginunionlive.R
import com.yy.mobile.ui.basicchanneltemplate.component.BasePopupComponent
import com.yy.mobile.ui.basicfunction.uicore.IBasicFunctionCore
import com.yy.mobile.ui.home.FaceHelperFactory
import com.yy.mobile.util.ActivityUtil
import com.yy.mobile.util.DensityUtil
import com.yy.mobile.ui.widget.button.TintButton
import com.yy.mobile.util.log.Logger
import com.garvato.core.CoreManager
import com.garvato.core.statistic.StatisticCore
import com.garvato.core.subscribe.SubscribeCore
import com.garvato.core.user.UserInfo

import java.util.HashMap

class LeaveChannelTipComponent : BasePopupComponent() {

    companion object {
        const val ANCHOR_UID = "anchor_uid"
    }

    private var anchorId: Long = 0

    private var mLeaveChannelTipComponentSniperEventBinder: `LeaveChannelTipComponent$$EventBinder`? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NORMAL, 16973834)
    }

    /**
     * Builds a transparent, undimmed window pinned to the bottom, full width and 207 dp tall, that
     * closes on an outside touch.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).apply {
            setCanceledOnTouchOutside(true)
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            val window = this.window
            if (window != null) {
                window.setBackgroundDrawableResource(R.color.transparent)
                window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN)
                window.setGravity(Gravity.BOTTOM)
                window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,DensityUtil.dip2px(window.context,207f))
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // When a bundle is present but lacks the key, the uid is 0; only a missing bundle falls
        // back to the channel's current top-mic user.
        arguments?.also {
            anchorId = it.getLong(ANCHOR_UID, 0)
        } ?: kotlin.run{
            anchorId = CoreManager.getChannelCore()?.getCurrentTopMicId() ?: 0
        }

        val view = inflater.inflate(R.layout.fragment_leavechannel_tip, container, false)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        queryUserInfo()

        this.view!!.findViewById<TintButton>(R.id.leavechannel_exit).setOnClickListener {
            leaveChannel()
        }

        this.view!!.findViewById<TintButton>(R.id.leavechannel_follow_exit).setOnClickListener {
            subscirbeAnchorAndExit()
        }
    }

    private fun queryUserInfo() {
        // Cached info, when present, is shown at once; the detail request then refreshes it
        // through onRequestDetailUserInfo().
        CoreManager.getUserCore()?.getCacheUserInfoByUid(anchorId)?.also {
            setUserInfo(it)

        }
        CoreManager.getUserCore().requestDetailUserInfo(anchorId, false)
    }

    @BusEvent
    fun onRequestDetailUserInfo(event: RequestDetailUserInfoEvent) {
        // The event can carry results for any requested user, so results for other uids are
        // dropped.
        if (event.getUid() != anchorId) {
            return
        }

        val userInfo = event.getUserInfo()
        setUserInfo(userInfo)
    }

    private fun setUserInfo(userInfo: UserInfo) {
        view!!.findViewById<TextView>(R.id.leavechannel_anchor_name).text =
            if (TextUtils.isEmpty(userInfo.reserve1)) userInfo.nickName else userInfo.reserve1
        FaceHelperFactory.loadFace(
            if (!TextUtils.isEmpty(userInfo.iconUrl_100_100)) userInfo.iconUrl_100_100
            else if (!TextUtils.isEmpty(userInfo.iconUrl_144_144)) userInfo.iconUrl_144_144
            else if (!TextUtils.isEmpty(userInfo.iconUrl_640_640)) userInfo.iconUrl_640_640 else "",
            userInfo.iconIndex,
            FaceHelperFactory.FaceType.FriendFace,
            view!!.findViewById<CircleImageView>(R.id.leavechannel_anchor_icon),
            ImageOptions.defaultOptions(),
            R.drawable.default_portrait
        )
    }

    private fun subscirbeAnchorAndExit() {
        val channelInfo = CoreManager.getChannelCore()?.getCurrentChannelInfo()
        var channelId = channelInfo?.topSid ?: 0
        // Without a valid anchor there is nothing to follow, so the dialog just leaves.
        if (anchorId <= 0) {
            leaveChannel()
            return
        }
        Logger.info("LeaveChannelTipComponent", "channelId's value is $channelId")
        // A non-positive channel id, including the case where no channel info is available, is
        // reported to the statistic core with the anchor and channel ids before continuing.
        if (channelId <= 0) {
            val map = HashMap<String, String>()
            val category = "10001"
            val statisticCore: StatisticCore =
                CoreManager.getCore(StatisticCore::class.java)
            val action = "0006"
            map["key1"] = anchorId.toString()
            map["key2"] = channelId.toString()
            statisticCore.reportEvent(category, action, map)
        }
        // The follow request is sent without waiting for its result, and leaving follows
        // immediately.
        CoreManager.getCore(SubscribeCore::class.java)?.subscribe(anchorId)
        leaveChannel()
    }

    private fun leaveChannel() {
        CoreManager.getCore(IBasicFunctionCore::class.java)?.setCurrentState(-1)
        CoreManager.getChannelCore()?.leaveChannel()
        // The channel is left regardless; only finishing the activity depends on it still being
        // valid.
        if (ActivityUtil.isActivityValid(activity)) {
            val activity = activity
            if (null != activity) {
                activity.finish()
            }
        }
    }

    override fun onEventBind() {
        super.onEventBind()
        // The binder is created lazily once and reused on later binds.
        if (mLeaveChannelTipComponentSniperEventBinder == null) {
            mLeaveChannelTipComponentSniperEventBinder = `LeaveChannelTipComponent$$EventBinder`()
        }
        mLeaveChannelTipComponentSniperEventBinder!!.bindEvent(this)
    }

    override fun onEventUnBind() {
        super.onEventUnBind()
        // Unbinds so that no detail-info events reach this dialog after it is torn down.
        mLeaveChannelTipComponentSniperEventBinder?.unBindEvent()
    }
}
