/*
 * Shows a user's info card as a dialog fragment and routes its buttons to a presenter, with
 * subclasses supplying the statistics hooks. createFragment picks a concrete subclass, stores the
 * card params in the arguments bundle and keeps the click listener as a field. onViewCreated binds
 * bus events, looks up the views, builds the user info view from the factory and posts a shown
 * event. Each button click runs network and login checks, then gives the intercept handlers a
 * chance to consume it, and only then calls the presenter. The presenter replies through the
 * PersonalCardView callbacks, and the follow button's enabled flag marks a follow or unfollow
 * request that is still pending.
 */
package com.yy.mobile.ui.personalcard.component

import android.app.Activity
import android.graphics.Color
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.teldafen.mobile.spdt.ResourceUtils
import com.yy.android.sniper.annotation.inject.BusEvent
import com.yy.android.sniper.api.event.EventBinder
import com.yy.hiidostatis.defs.obj.Property
import com.yy.mobile.bizmodel.login.LoginUtil
import com.yy.mobile.config.AppConfig
import com.yy.mobile.EventCenter
import com.yy.mobile.liveapi.user.personalinfocard.PersonalInfoCardParams.OrignBtn
import com.yy.mobile.liveapi.user.personalinfocard.PersonalInfoCardDialog
import com.yy.mobile.liveapi.user.personalinfocard.PersonalInfoCardDialog.PersonalCardClickListener
import com.yy.mobile.mvp.MvpDialogFragment
import com.yy.mobile.plugin.main.events.CenterViewEvent
import com.yy.mobile.plugin.pluginunionlive.R
import com.yy.mobile.ui.anchorInfoCard.UserInfoViewFactory
import com.yy.mobile.ui.anchorInfoCard.userview.IUserInfoView
import com.yy.mobile.ui.anchorInfoCard.userview.IUserInfoView.OnHeadClickListener
import com.yy.mobile.ui.basicfunction.BasicViewUtils
import com.yy.mobile.ui.dialog.DialogLinkProvider
import com.yy.mobile.ui.personalcard.presenter.BasePersonalCardPresenter
import com.yy.mobile.ui.pop.PopSourceManager
import com.yy.mobile.ui.utils.dialog.ConfirmDialogParams
import com.yy.mobile.ui.utils.dialog.DialogLinkCallback
import com.yy.mobile.util.ActivityUtil
import com.yy.mobile.ui.utils.ToastUtil
import com.yy.mobile.ui.widget.dialog.DialogHelper
import com.yy.mobile.ui.widget.dialog.DialogHelper.DialogAction
import com.yy.mobile.ui.widget.toast.Toast
import com.yy.mobile.ui.ylink.TemplateSelector
import com.yy.mobile.util.log.Logger
import com.yy.mobile.util.StringUtils
import com.yy.mobile.util.NetUtil
import com.yy.mobile.util.DensityUtil
import com.yy.mobile.ylink.bridge.CoreApiManager
import com.yy.mobile.ylink.bridge.coreapi.BaseFragmentApi
import com.garvato.core.mobilelive.MobileLiveCore
import com.garvato.core.CoreManager
import com.garvato.core.profile.EntUserInfo
import com.garvato.core.role.RoleIconProvider
import com.garvato.core.statistic.StatisticCore
import com.garvato.core.subscribe.SubscribeNotifyHelper
import com.garvato.core.vip.dressup.DressUpCore
import com.garvato.event.infocard.InfoCardInterceptEvent
import com.garvato.event.profile.ProfileExtendEvent
import com.garvato.event.profile.PersonalCardShownEvent
import java.io.Serializable

/**
 * 用户信息卡组件<br></br>
 */
abstract class BasePersonalCardComponent<P : BasePersonalCardPresenter<V>, V : PersonalCardView> : MvpDialogFragment<P, V>(), PersonalCardView {

    protected lateinit var mFollowLayout: View
    protected lateinit var mFollowTextView: TextView
    protected lateinit var mManageView: View
    protected lateinit var mPrivateChatView: View
    /**
     * Nullable because the tip is kept only when the layout's view with this id is a TextView;
     * while it is null, setPrivateTipsCount does nothing.
     */
    protected var mPrivateChatTip: TextView? = null
    /**
     * 全部档案
     */
    protected lateinit var mProfileView: View

    /**
     * 中间View容器，用于添加动态扩展的布局
     */
    protected lateinit var mCenterViewContainer: ViewGroup

    /**
     * 底部按钮容器
     */
    protected lateinit var mBottomBtnsContainer: LinearLayout

    protected lateinit var mNobleTypeBgView: ImageView

    protected lateinit var mNoblePicTagView: ImageView

    /**
     * Built on the first initUserInfoView call and released in onDestroyView, so a recreated view
     * gets a fresh instance.
     */
    protected var mUserInfoView: IUserInfoView? = null
    /**
     * Set only by createFragment and not stored in the arguments bundle; cleared in onDestroyView,
     * after which every listener intercept check is skipped.
     */
    protected var mPersonalCardListener: PersonalCardClickListener? = null
    private var mBasePersonalCardComponentSniperEventBinder: EventBinder<BasePersonalCardComponent<*, *>>? = null
    /**
     * Filled by the onUserInfoCardPopupIntercept bus event; its handler gets the first chance to
     * consume head and profile clicks, ahead of mPersonalCardListener.
     */
    protected var mInterceptArgs: InfoCardInterceptEvent? = null

    companion object PersonalCardCompanion {
        private val TAG: String = javaClass.simpleName ?: "BasePersonalCardComponent"
        const val PARAMS = "personalcard_params"

        fun getTag(): String {
            return TAG
        }

        /**
         * Wires the listener back to the dialog, then chooses the subclass: normal style takes
         * precedence over the anchor check, and any other case also falls back to the normal card.
         */
        fun createFragment(dialog: PersonalInfoCardDialog): DialogFragment {
            val listener = dialog.getListener()
            listener?.setDialog(dialog)

            val component = when {
                dialog.isNormalStyle() -> NormalPersonalCardComponent()
                dialog.isAnchorCard() -> AnchorPersonalCardComponent()
                else -> {
                    NormalPersonalCardComponent()
                }
            }

            val bundle = Bundle()
            // The params object must be Serializable, otherwise this cast throws before the
            // fragment is built.
            bundle.putSerializable(PARAMS, dialog.getParams() as Serializable)
            component.mPersonalCardListener = dialog.getListener()
            component.arguments = bundle

            return component as DialogFragment
        }
    }

    /**
     * The order matters: initUserInfoView adds its view to mCenterViewContainer, which initView
     * assigns, and updateBottomBtnLayout reads the button visibilities that initView sets. The
     * event binder is bound before anything else runs.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        if (mBasePersonalCardComponentSniperEventBinder == null) {
            mBasePersonalCardComponentSniperEventBinder = `BasePersonalCardComponent$$EventBinder`()
        }
        mBasePersonalCardComponentSniperEventBinder!!.bindEvent(this)
        super.onViewCreated(view, savedInstanceState)
        initView(view)
        initUserInfoView()
        updateBottomBtnLayout(view)
        EventCenter.getDefault().post(PersonalCardShownEvent())
    }

    protected open fun initView(rootView: View) {
        mFollowLayout = rootView.findViewById(R.id.personal_info_follow_layout) as View
        mFollowTextView = rootView.findViewById(R.id.personal_info_follow) as TextView
        mManageView = rootView.findViewById(R.id.personal_info_forbid) as View
        mPrivateChatView = rootView.findViewById(R.id.tv_personal_info_chat_layout) as View

        // The tip view is optional, so it is checked with a type test instead of a forced cast.
        val tipView = rootView.findViewById<View>(R.id.tv_personal_chat_tips)
        if (tipView is TextView) {
            mPrivateChatTip = tipView
        }

        mProfileView = rootView.findViewById(R.id.tv_personal_info_archives) as View

        mCenterViewContainer = rootView.findViewById(R.id.revenue_business_layout) as ViewGroup

        mBottomBtnsContainer = rootView.findViewById(R.id.personal_btns_layout) as LinearLayout

        mNobleTypeBgView = rootView.findViewById(R.id.noble_type_bg) as ImageView

        mNoblePicTagView = rootView.findViewById(R.id.noble_pic_tag) as ImageView

        // 已登录时先禁用关注按钮，待关注状态返回后再启用
        if (LoginUtil.isLogined()) {
            // When logged in, the follow button stays disabled until setIsFollowed re-enables it
            // with the real state.
            mFollowLayout.isEnabled = false
        }

        mManageView.visibility = if (presenter.canShowPrivateTips()) View.VISIBLE else View.GONE

        mPrivateChatView.visibility = presenter.getPrivateChatVisibility()

        mProfileView.visibility = if (presenter.isProfileButtonVisible()) View.VISIBLE else View.GONE

        // On the user's own card the follow button is always hidden, whatever the presenter
        // reports for it.
        if (presenter.isSelf()) {
            mFollowLayout.visibility = View.GONE
        } else {
            mFollowLayout.visibility = presenter.getButtonVisibility(OrignBtn.Follow)
        }

        initClickListener(rootView)
    }

    /**
     * Close and archive are looked up by id again; the archive id is the same view as
     * mProfileView.
     */
    private fun initClickListener(rootView: View) {
        (rootView.findViewById(R.id.personal_info_close) as View).setOnClickListener { onCloseClick() }
        (rootView.findViewById(R.id.tv_personal_info_archives) as View).setOnClickListener { onPersonalInfoClick() }
        mFollowLayout.setOnClickListener { onFollowClick() }
        mPrivateChatView.setOnClickListener { onPrivateClick() }
        mManageView.setOnClickListener { onManageClick() }
    }


    /**
     * The head-click listener always records the statistic first. It returns true as soon as one
     * handler consumes the click, asking the bus-supplied intercept handler before the card
     * listener, and returns false when neither does.
     */
    protected open fun initUserInfoView() {

        if (mUserInfoView == null) {

            mUserInfoView = UserInfoViewFactory.INSTANCE.build(activity, object : OnHeadClickListener {
                override fun onHeadClick(v: View): Boolean {
                    onHeadClickStatistic()
                    if (mInterceptArgs != null && mInterceptArgs!!.interceptHandler != null && mInterceptArgs!!.interceptHandler!!.interceptHeadClick(presenter.targetUid)) {
                        return true
                    }
                    if (mPersonalCardListener != null && mPersonalCardListener!!.interceptHeadClick(presenter.targetUid)) {
                        return true
                    }
                    return false
                }
            })
        }

        mUserInfoView?.showTreasureLove(presenter.personalCardParams != null && presenter.personalCardParams!!.showTrasureLove)

        mUserInfoView?.isNeedContribution(presenter.personalCardParams != null && presenter.personalCardParams!!.showContribution)

        mUserInfoView?.isNeedNobleOpenButton(presenter!!.personalCardParams != null && presenter.personalCardParams!!.showNobel)
        // The treasure-anchor variant applies only when the target is the channel owner and the
        // params ask for treasure love.
        if (presenter.targetUid == CoreManager.getChannelCore().channelOwnerUid) {
            if (presenter.personalCardParams != null && presenter.personalCardParams!!.showTrasureLove) {
                if (mUserInfoView != null) {
                    mUserInfoView!!.setTreasureAnchorCard()
                }
            }
        }

        // With no params, an empty icon URL is passed.
        mUserInfoView?.updateView(presenter.targetUid,
                presenter.personalCardParams?.userIconUrl ?: "")

        val view = mUserInfoView?.dressUpView
        val act = activity
        if (view != null && ActivityUtil.isActivityValid(act)) {
            DressUpCore.showDressUp(act!!, presenter.targetUid, view, this)
        }

        val viewCallback = mUserInfoView?.rootView
        if (viewCallback != null) {
            val v = viewCallback
            // 尚未挂到其他父布局时才加入容器
            if (viewCallback.parent == null) {
                mCenterViewContainer.addView(v)
            }
        }
    }

    abstract fun onHeadClickStatistic()

    /**
     * 底部按钮全部不可见时隐藏分割线
     */
    private fun updateBottomBtnLayout(root: View) {
        // Returns at the first visible child. Only when no child is visible, which includes an
        // empty container, is the split line made INVISIBLE, so it keeps its space. For example,
        // three GONE buttons hide the line. This runs only from onViewCreated, so buttons shown or
        // added later do not bring the line back.
        for (index in 0 until mBottomBtnsContainer.childCount) {
            if (mBottomBtnsContainer.getChildAt(index).visibility == View.VISIBLE) {
                return
            }
        }
        val personalInfoSplitLineView = root.findViewById<View>(R.id.personal_info_horizon_split_line)
        if (personalInfoSplitLineView != null) {
            personalInfoSplitLineView.visibility = View.INVISIBLE
        }
    }

    override fun getViewActivity(): Activity? {
        return activity
    }

    override fun getViewArguments(): Bundle? {
        return arguments
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * dismissAllowingStateLoss lets the close button work even after the host has saved its state.
     */
    fun onCloseClick() {
        dismissAllowingStateLoss()
    }

    /**
     * 点击个人信息
     */
    open fun onPersonalInfoClick() {
        // Order: network check, statistic, bus intercept handler, card listener, and only if none
        // of them consumes the click does the presenter open the profile.
        if (!checkNetToast()) {
            return
        }
        onPersonalInfoClickStatistic()
        if (mInterceptArgs != null && mInterceptArgs!!.interceptHandler != null && mInterceptArgs!!.interceptHandler!!.interceptPersonalInfoClick(presenter.targetUid)) {
            return
        }
        if (mPersonalCardListener != null && mPersonalCardListener!!.interceptPersonalInfoClick(presenter.targetUid)) {
            return
        }
        presenter.openProfile()
    }

    open fun onPersonalInfoClickStatistic() {
        // Nothing is reported when there is no current channel info. Otherwise it reports only
        // when the viewer is the target and a mobile live is running, and it sends the channel's
        // topSid under key1.
        val link = CoreManager.getChannelCore()?.currentChannelInfo ?: return
        val channelInfo = link
        if (LoginUtil.getUid() == presenter.targetUid && CoreManager.getCore(MobileLiveCore::class.java).isMobileLive) {

            val property = Property()
            property.putString("key1", channelInfo.topSid.toString())
            CoreManager.getCore(StatisticCore::class.java)?.reportEvent("51001", "0033", property)
        }
    }

    override fun setUserInfo(entUserInfo: EntUserInfo) {

    }


    fun onFollowClick() {
        // isLogined also opens the login dialog when the user is not logged in.
        if (!checkNetToast() || !isLogined()) {
            return
        }

        // A listener returning true takes over the follow click completely; a null listener never
        // intercepts.
        val intercept = if (mPersonalCardListener == null) false else mPersonalCardListener!!.interceptButtonClick(presenter.targetUid, OrignBtn.Follow, mFollowLayout)
        if (intercept) {
            return
        }

        //进行关注操作
        if (presenter.isFollowing()) {
            //弹出取消关注界面
            showUnFollowDialog()
            // When the user already follows, the click asks for confirmation through
            // showUnFollowDialog instead of subscribing.
            return
        }

        // The disabled state marks a request started from this card, and setSubscribeResult uses
        // it to decide whether to show a toast.
        mFollowLayout.isEnabled = false
        presenter.subscribe()
        onFollowClickStatistic()
    }

    abstract fun onFollowClickStatistic()


    protected fun showUnFollowDialog() {
        // Falls back to black when the fragment has no context.
        val confirmColor = context?.let { ResourceUtils.getColor(it, R.color.confirm_btn_color) } ?: Color.BLACK
        val dialogParams = ConfirmDialogParams("确定不再关注吗？", "不再关注",
                confirmColor,
                "取消", 0, true, true, object : DialogLinkCallback {
            override fun onConfirm() {
                // Disables the button first, so that setUnSubscibeResult treats the reply as
                // coming from this card.
                mFollowLayout.isEnabled = false
                presenter.unsubscribe()
            }

            override fun onCancel() {

            }
        })
        showDialog(dialogParams)
    }


    /**
     * Every state update re-enables the button. It switches between the unfollow label and the
     * follow string resource, each with its own colour.
     */
    override fun setIsFollowed(isFollowed: Boolean) {
        mFollowLayout.isEnabled = true
        if (isFollowed) {
            mFollowTextView.text = "取消关注"
            mFollowTextView.setTextColor(AppConfig.getInstance().getAppContext().getResources().getColor(R.color.txt_color_three))
        } else {
            mFollowTextView.setText(R.string.str_gallery_no_guanzhu)
            mFollowTextView.setTextColor(AppConfig.getInstance().getAppContext().getResources().getColor(R.color.txt_color_one))
        }
    }

    override fun setSubscribeResult(isSuccess: Boolean, errorMsg: String?) {
        // Toasts only while the button is disabled, which means the request came from this card;
        // results arriving while it is enabled only update the view. On success, the subscribe
        // notification is sent only when the target is the channel owner or the current media uid,
        // with an empty nickname if the user view is gone.
        if (!mFollowLayout.isEnabled) {
            if (isSuccess) {
                ToastUtil.showToast(R.string.str_subscribe_succed)
                if (presenter.targetUid == CoreManager.getChannelCore()?.channelOwnerUid || presenter.targetUid == CoreManager.getMediaCore()?.getCurrentUid()) {


                    SubscribeNotifyHelper.notifySubscribeSuccess(this@BasePersonalCardComponent, presenter.targetUid, mUserInfoView?.nikeName ?: "", PopSourceManager.getSource())
                }
            } else {
                if (TextUtils.isEmpty(errorMsg)) {
                    ToastUtil.showToast(R.string.str_subscribe_failed)
                } else {
                    ToastUtil.showToast(errorMsg)
                }
            }
        }

        // The subscriber display is updated on success whether or not the request came from this
        // card.
        if (isSuccess) {
            mUserInfoView?.addSubscribe()
        }
        mFollowLayout.isEnabled = true
    }

    override fun setUnSubscibeResult(isSuccess: Boolean) {
        // Mirrors setSubscribeResult: toasts only for a pending request from this card, and
        // removes the notification only when the target is the channel owner or the current media
        // uid.
        if (!mFollowLayout.isEnabled) {
            if (isSuccess) {
                ToastUtil.showToast(R.string.str_unsubscribe_succ)

                if (presenter.targetUid == CoreManager.getChannelCore()?.channelOwnerUid) {
                    SubscribeNotifyHelper.unsubscribeNotify(presenter.targetUid)
                } else if (presenter.targetUid == CoreManager.getMediaCore().getCurrentUid()) {
                    SubscribeNotifyHelper.unsubscribeNotify(presenter.targetUid)
                }
            } else {
                ToastUtil.showToast(R.string.str_unsubscribe_fail)
            }
        }

        if (isSuccess) {
            mUserInfoView?.cencelSubscribe()
        }


        mFollowLayout.isEnabled = true
    }

    fun onPrivateClick() {
        // Unlike onFollowClick, the statistic here is recorded before the listener can intercept
        // the click.
        if (!ActivityUtil.isActivityValid(activity) || !checkNetToast() || !isLogined()) {
            return
        }
        privateClickStatistic()

        val intercept = if (mPersonalCardListener == null) false else mPersonalCardListener!!.interceptButtonClick(presenter.targetUid, OrignBtn.PrivateChat, mPrivateChatView)
        if (intercept) {
            return
        }

        presenter.openPrivateChat()
    }

    abstract fun privateClickStatistic()

    abstract fun reportClickStatistic()

    override fun setPrivateTipsCount(count: Int) {
        val tipView = mPrivateChatTip ?: return
        // For example, 150 shows "99+", 5 shows "5", and 0 or any negative count hides the tip.
        if (count > 99) {
            tipView!!.text = "99+"
            tipView.visibility = View.VISIBLE
        } else if (count <= 0) {
            tipView.visibility = View.GONE
        } else {
            tipView.text = "" + count
            tipView.visibility = View.VISIBLE
        }
    }


    override fun showPrivateComponent(uid: Long) {
        if (!ActivityUtil.isActivityValid(activity)) {
            return
        }
        // Needs the host's support fragment manager; nothing opens without an activity.
        val fragmentManager = activity?.supportFragmentManager ?: return
        BasicViewUtils.showPrivateChat(fragmentManager, uid)
    }

    override fun setFobiddenState(isForbidden: Boolean) {
        if (isForbidden) {
            ToastUtil.showToast("Ta已被禁止文字发言")
        } else {
            ToastUtil.showToast("Ta已被允许文字发言")
        }
        // After the toast, the user view refreshes its speak-forbidden icon.
        mUserInfoView?.updateSpeakForbidIv()
    }

    override fun setUserManageRoleResult(isManager: Boolean) {
        if (isManager) {
            ToastUtil.showToast(R.string.set_user_channel_roler_owner)
        } else {
            ToastUtil.showToast(R.string.remove_user_channel_roler_owner)
        }
    }



    /**
     * Builds a menu of actions from the target's role level. Role items are offered only when the
     * current user is a channel manager. Exactly 230 gets only the revoke-vice-owner item. 200 to
     * 229 gets revoke-VP plus set-vice-owner. 0 to 199 gets set-VP plus set-vice-owner; 200 never
     * reaches this branch because the one before catches it. Levels below 0 or above 230 get no
     * role items. For example, level 100 with the mic template enabled and a mic queue present
     * gives four entries.
     */
    open fun onManageClick() {
        if (!ActivityUtil.isActivityValid(activity) || !checkNetToast() || !isLogined()) {
            return
        }
        val intercept = if (mPersonalCardListener == null) false else mPersonalCardListener!!.interceptButtonClick(presenter.targetUid, OrignBtn.Manage, mManageView)
        if (intercept) {
            return
        }
        val dialogHelperList = ArrayList<DialogHelper>()
        val roleLevel = RoleIconProvider.getRoleLevel(presenter.targetUid)
        val channelLinkCore = presenter.channelLinkCore

        if (channelLinkCore != null && channelLinkCore.isChannelManager()) {
            if (roleLevel == 230) {
                //撤销频道总管理
                addRevocationViceOwnerItem(dialogHelperList)
            } else if (200 <= roleLevel && 230 >= roleLevel) {
                //撤销管理员（卡黄）
                addRevocationVpItem(dialogHelperList)

                //设置为频道总管理
                addSetViceOwnerItem(dialogHelperList, roleLevel)
            } else if (roleLevel >= 0 && 200 >= roleLevel) {
                //设置管理员（卡黄）
                addSetVpItem(dialogHelperList, roleLevel)

                //设置为频道总管理
                addSetViceOwnerItem(dialogHelperList, roleLevel)
            }
        }

        addMicManageItem(dialogHelperList)

        // The forbid item is offered only below 255, so targets at 255 or above never get it.
        if (roleLevel < 255) {
            //禁言
            addForbidUserManageItem(dialogHelperList)
        }

        // Shows the list only when it has entries, and does nothing if the dialog provider or its
        // manager is missing.
        if (StringUtils.size(dialogHelperList) > 0) {
            val dialogLinkCore = CoreManager.getCore<DialogLinkProvider>(DialogLinkProvider::class.java)
            dialogLinkCore?.let {
                val dialogLinkMgr = dialogLinkCore!!.dialogLinkManager
                dialogLinkMgr?.let {
                    dialogLinkMgr!!.showDialogList(null, dialogHelperList, "取消", true, true)
                }
            }

        }
    }

    /**
     * Each add helper wraps a presenter call in a DialogAction, so nothing runs until the user
     * picks that entry.
     */
    private fun addRevocationViceOwnerItem(dialogHelperList: ArrayList<DialogHelper>) {
        dialogHelperList.add(DialogHelper("撤销频道总管理", object : DialogAction {
            override fun execute() {
                presenter.removeFromSeat()
            }
        }))
    }

    /**
     * roleLevel is captured when the menu is built, not when the entry is picked.
     */
    private fun addSetViceOwnerItem(dialogHelperList: ArrayList<DialogHelper>, roleLevel: Int) {
        dialogHelperList.add(DialogHelper("设为频道总管理", object : DialogAction {
            override fun execute() {
                presenter.moveToSeat(roleLevel)
            }
        }))
    }

    private fun addRevocationVpItem(dialogHelperList: ArrayList<DialogHelper>) {
        dialogHelperList.add(DialogHelper("撤销管理员（卡黄）", object : DialogAction {
            override fun execute() {
                presenter.setUserManagerOff()
            }
        }))
    }

    private fun addSetVpItem(dialogHelperList: ArrayList<DialogHelper>, roleLevel: Int) {
        dialogHelperList.add(DialogHelper("设为管理员（卡黄）", object : DialogAction {
            override fun execute() {
                presenter.setUserManagerOn(roleLevel)
            }
        }))
    }

    /**
     * Adds nothing when the template is disabled, the channel core is missing or micQueue is null.
     * Otherwise it adds exactly one entry, chosen by whether targetUid is in micQueue.
     */
    private fun addMicManageItem(dialogHelperList: ArrayList<DialogHelper>) {
        val mode = TemplateSelector.getInstance().template
        if (!mode.isEnabled) {
            return
        }

        val channelLinkCore = presenter.channelLinkCore
        if (channelLinkCore != null) {
            val managerUids = channelLinkCore!!.micQueue
            if (managerUids != null) {
                if (managerUids!!.contains(presenter.targetUid)) {
                    dialogHelperList.add(DialogHelper("从麦序移除", object : DialogAction {
                        override fun execute() {
                            presenter.muteUser()
                        }
                    }))
                } else {
                    dialogHelperList.add(DialogHelper("添加到麦序", object : DialogAction {
                        override fun execute() {
                            presenter.unmuteUser()
                        }
                    }))
                }
                return
            }
        }
    }

    private fun addForbidUserManageItem(dialogHelperList: ArrayList<DialogHelper>) {
        // The entry offered depends on the current forbidden state: one entry calls removeManager
        // and the other calls addManager.
        if (presenter.isUserForbidden()) {
            dialogHelperList.add(DialogHelper("解除禁言", object : DialogAction {
                override fun execute() {
                    presenter.removeManager()
                }
            }))
        } else {
            dialogHelperList.add(DialogHelper("禁言", object : DialogAction {
                override fun execute() {
                    presenter.addManager()
                }
            }))
        }
    }


    /**
     * @param nobleBgUrl 装扮URL
     */
    override fun setDressUp(nobleBgUrl: String) {
        // The noble tag is hidden even when the method then returns early for an empty URL or an
        // invalid activity.
        mNoblePicTagView.visibility = View.INVISIBLE
        val activity = activity
        if (!ActivityUtil.isActivityValid(activity) || TextUtils.isEmpty(nobleBgUrl)) {
            return
        }
        Glide.with(activity!!)
                .load(nobleBgUrl)
                .into(mNobleTypeBgView)
    }

    override fun setNobleInfo(showNoblePicTag: Boolean, bgResId: Int) {

        if (!ActivityUtil.isActivityValid(activity)) {
            return
        }

        if (showNoblePicTag) {
            mNoblePicTagView.visibility = View.VISIBLE
        } else {
            mNoblePicTagView.visibility = View.INVISIBLE
        }

        // A resource id of 0 means no background, and the view is removed from layout with GONE.
        // The tag uses INVISIBLE, so it keeps its space.
        if (bgResId != 0) {
            mNobleTypeBgView.visibility = View.VISIBLE
            mNobleTypeBgView.setImageResource(bgResId)
        } else {
            mNobleTypeBgView.visibility = View.GONE
        }
    }

    /**
     * Besides returning the login state, this opens the login dialog when the user is logged out,
     * so callers only need to return on false.
     */
    fun isLogined(): Boolean {
        val logined = LoginUtil.isLogined()
        if (!logined) {
            val baseFragmentApi = CoreApiManager.getInstance().getApi(BaseFragmentApi::class.java)
            baseFragmentApi?.showLoginDialog(activity)
        }
        return logined
    }



    fun checkNetToast(): Boolean {
        val isNetAva = isNetworkAvailable()
        // The toast needs an attached context; the availability result is returned either way.
        if (!isNetAva && context != null) {
            Toast.makeText(context, R.string.str_network_not_capable, 0).show()
        }
        return isNetAva
    }

    fun isNetworkAvailable(): Boolean {
        return NetUtil.isNetworkAvailable(context)
    }


    /**
     * Does nothing if the dialog provider or its manager is unavailable.
     */
    fun showDialog(dialogParams: ConfirmDialogParams) {
        val linkProvider = CoreManager.getCore(DialogLinkProvider::class.java)
        if (linkProvider != null) {
            val dialogLinkManager = linkProvider.dialogLinkManager
            if (dialogLinkManager != null) {
                dialogLinkManager!!.showDialog(dialogParams)
            }
        }
    }




    /**
     * Unlike onCloseClick, this skips the dismiss when the activity is not valid.
     */
    override fun dismissComponent() {
        if (ActivityUtil.isActivityValid(activity)) {
            dismissAllowingStateLoss()
        }
    }


    @BusEvent(sync = true)
    fun onUserInfoCardPopupIntercept(interceptArgs: InfoCardInterceptEvent) {
        mInterceptArgs = interceptArgs
    }


    /**
     * The dialog window is resized to 300 by 390 dp even when the event brings no view or the view
     * already has a parent. At a density of 2 this comes to 600 by 780 px.
     */
    @BusEvent
    fun addCenterView(event: CenterViewEvent) {
        if (!ActivityUtil.isActivityValid(activity)) {
            return
        }
        val view = event.getCenterView()
        if (view != null) {
            // 尚未挂到其他父布局时才加入容器
            if (view!!.parent == null) {
                mCenterViewContainer.addView(view)
            }
        }
        if (dialog != null) {
            val window = dialog.window
            if (window != null) {
                val w = DensityUtil.dip2px(300f, activity)
                val h = DensityUtil.dip2px(390f, activity)
                window.setLayout(w.toInt(), h.toInt())
            }
        }
    }

    @BusEvent(busType = 0)
    fun onAddExtendLayout(event: ProfileExtendEvent?) {
        Logger.info(TAG, "onAddExtendLayout:${event!!}")
        if (!ActivityUtil.isActivityValid(activity)) {
            return
        }
        // Extension layouts are appended after the existing bottom buttons, but only if they have
        // no parent yet.
        val view = event.extendLayout
        if (view != null) {
            if (view!!.parent == null) {
                mBottomBtnsContainer.addView(view)
            }
        }
    }

    /**
     * Releases the user view, intercept args and listener before super, and unbinds bus events
     * after it. Because the listener is cleared, a view recreated later has no card listener.
     */
    override fun onDestroyView() {
        if (mUserInfoView != null) {
            mUserInfoView!!.deInit()
            mUserInfoView = null
        }
        mInterceptArgs = null
        mPersonalCardListener = null
        super.onDestroyView()
        if (mBasePersonalCardComponentSniperEventBinder != null) {
            mBasePersonalCardComponentSniperEventBinder!!.unBindEvent()
        }
    }
}
