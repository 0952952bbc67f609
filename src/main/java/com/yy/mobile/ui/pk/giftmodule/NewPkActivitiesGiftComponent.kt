/*
 * Draws the pick (support vote) bar for two PK modes in landscape and portrait, shows a logo and a
 * ready text, and animates "+N" score popups. The first mode is ONE_TO_ONE_PK, with two anchors.
 * The second is DRAFT_PK, which uses only anchorOne. The presenter drives the component through
 * the PkGiftView methods. showPkBar and whatViewShow pick which of four bar roots is visible,
 * progressBgShow splits the bar width by pick counts, supportsUiShow and pickStyleUiShow fill in
 * counts and icons, and pickScoreAnimShow animates the side last picked. isLandscape decides which
 * layout's views every method touches, and if it is null those methods skip their work.
 * mCurLayoutType and mCurPickLayoutType record which bar is shown and which side to animate.
 * isSoftKeyboardShow and isLeaveCurrentChannel hide or restore views around chat input and channel
 * changes, while mic, video-size and channel bus events feed in beside the presenter.
 */
package com.yy.mobile.ui.pk.giftmodule

import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.res.Configuration
import android.os.Bundle
import android.support.v4.app.FragmentManager
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.trello.rxlifecycle2.android.FragmentEvent
import com.yy.android.sniper.annotation.inject.BusEvent
import com.yy.android.sniper.annotation.mvp.DelegateBind
import com.yy.android.sniper.api.event.EventBinder
import com.yy.android.sniper.api.event.EventCompat
import com.yy.ent.mobile.activitytemplate.dto.pb.nano.Activity
import com.yy.mobile.image.RecycleImageView
import com.yy.mobile.imageloader.ImageLoader
import com.yy.mobile.plugin.main.events.ChatEmotionDismissEvent
import com.yy.mobile.plugin.main.events.JoinChannelSuccessEvent
import com.yy.mobile.plugin.main.events.LeaveChannelEvent
import com.yy.mobile.plugin.main.events.ShowChatInputEvent
import com.yy.mobile.plugin.pluginunionlive.R
import com.yy.mobile.sdkwrapper.flowmanagement.base.entity.VideoSizeInfo
import com.yy.mobile.sdkwrapper.flowmanagement.base.videolayout.videosize.VideoSizeListener
import com.yy.mobile.sdkwrapper.flowmanagement.api.layout.videosize.VideoSizeManager
import com.yy.mobile.sdkwrapper.yylive.media.event.MicStateChangedEvent
import com.yy.mobile.ui.basicchanneltemplate.component.Component
import com.yy.mobile.util.DensityUtil
import com.yy.mobile.ui.widget.SquareRelativeLayout
import com.yy.mobile.util.RxErrorHandler
import com.yy.mobile.util.ScreenUtil
import com.yy.mobile.util.log.Logger
import com.garvato.core.newpk.NewPkManager
import com.yy.mobile.EventCenter

import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit

/**
 * The fragment is also the PkGiftView for NewPkActivitiesGiftPresent. getFrgament,
 * getComponentFragmentManager and getComponentActivity expose the fragment itself, its
 * FragmentManager and its Activity through that interface.
 */
@DelegateBind(presenter = NewPkActivitiesGiftPresent::class)
class NewPkActivitiesGiftComponent : Component<NewPkActivitiesGiftPresent, PkGiftView>(), EventCompat, PkGiftView {

    /**
     * 1v1pk,双人pk下面的那张图的背景
     */
    private var isPkBarShow = false
    /**
     * 草稿pk ，右方的最上面的排名是否显示
     */
    var isRankingShow = true
    /**
     * 超过上一名的票数
     */
    var mCatchPicks = 0L
    /**
     * 排名
     */
    var mRank: Int = 0
    /**
     *草稿pk,右侧排名出现持续几秒的定时器
     */
    private var draftLeftDisposable: Disposable? = null
    /**
     * draft,右侧排名或者超越上一名刚开始展示3秒钟
     */
    private var isDraftLeftTipsShow = false
    /**
     * 活动在toplogo是不是在显示
     */
    private var isLogoShow = false
    /**
     * 草稿pk，左侧显示排名或者超过上一名的文本
     */
    var draftLeftTv: TextView? = null
    /**
     * 只是改变了logo图片，在显示logo的时候去更换
     */
    private var mLogoIv: RecycleImageView? = null
    /**
     * Both flags start true. speakerInfoShow sets a flag to true on mic state 1 and to false on
     * state 2, for the matching anchor only.
     */
    private var isLeftAnchorOpenMic = true
    private var isRightAnchorOpenMic = true
    /**
     * These uids are captured by progressBgShow in ONE_TO_ONE_PK from the notice or response
     * anchors, and speakerInfoShow matches event uids against them. Both start at 0, so before the
     * first progress update only an event carrying uid 0 would match, and it would match the left
     * side.
     */
    private var mLeftAnchorUid = 0L
    private var mRightAnchorUid = 0L
    /**
     * true横屏,false竖屏
     */
    private var isLandscape: Boolean? = false
    /**
     * 是否是离开当前频道
     */
    private var isLeaveCurrentChannel = false

    /**
     * fullBarPicks is the divisor for the draft bar when the anchor has order or rank 1 (default
     * 200). highestPicks is the divisor for every other draft case. highestPicks stays 0 until
     * setHighPicks is called, and with 0 progressBgShow draws the draft bar as all left part.
     */
    private var fullBarPicks = 200L
    private var highestPicks = 0L

    /**
     * 当前点击的支持按钮对应的布局位置，取值见 PICK_LAYOUT_*
     */
    private var mCurPickLayoutType = -1
    /**
     * 当前显示的pk条布局，取值见 PICK_LAYOUT_*
     */
    private var mCurLayoutType = -1

    /**
     * The listener instance is kept so onDestroy can remove exactly the object that was added to
     * VideoSizeManager.
     */
    var mListener: VideoSizeListener? = null

    /**
     * Inflates the layout without attaching it. Every view lookup in this class searches this
     * single tree, which holds all landscape and portrait variants at once.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_new_pk_activities_gift_layout, container, false)
    }

    /**
     * The order matters. setClickListener and the mic subscription need the inflated view, and
     * isLandscape must be known before any presenter callback that branches on orientation reaches
     * the view.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter?.init()
        inChannelMicStateListener()
        // This only posts the width change to the handler, so the landscape containers are resized
        // after this method returns, not during it.
        setLandscapePkbarWidth()
        // isLandscape becomes null when there is no activity. While it is null, every
        // orientation-dependent method does nothing, until onConfigurationChanged assigns a real
        // value.
        isLandscape = activity?.let {
            it.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
        }

        mListener = object : VideoSizeListener {
            override fun onVideoSizeChanged(info: VideoSizeInfo) {
                updatePkbarByInfo(info)
            }
        }

        // From here on, each video size change calls updatePkbarByInfo, which adjusts the portrait
        // containers' bottom padding.
        VideoSizeManager.getInstance().addVideoSizeListener(mListener)

        setClickListener()
    }

    /**
     * The listener is removed before super.onDestroy so VideoSizeManager stops calling
     * updatePkbarByInfo, which looks up views on this fragment.
     */
    override fun onDestroy() {
        mListener?.let {
            VideoSizeManager.getInstance().removeVideoSizeListener(it)
        }
        super.onDestroy()
    }

    /**
     * 房间是否开麦
     */
    private fun inChannelMicStateListener() {
        // The subscription ends at fragment DETACH and is observed on the main thread, because
        // speakerInfoShow changes view visibility.
        EventCenter.getDefault().register(MicStateChangedEvent::class.java, false, true).compose(this.bindUntilEvent(FragmentEvent.DETACH))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { speakerInfoShow(it) }
    }

    /**
     * 主播开关麦
     *
     * @param microStateChangedEvent
     */
    private fun speakerInfoShow(microStateChangedEvent: MicStateChangedEvent?) {
        // Only the two-anchor mode has per-anchor support buttons, so mic events are ignored in
        // every other mode.
        if (presenter!!.pkType!=ONE_TO_ONE_PK){
            return
        }
        microStateChangedEvent?.let {
            val microState = it.micState
            val uid = it.uid
            Logger.info(TAG, "#speakerInfoShow uid = %d, state = %d, mLeftAnchorUid = %d, mRightAnchorUid = %d",
                    uid, microState, mLeftAnchorUid, mRightAnchorUid)
            // State 1 shows the "high" button variant for the matching anchor and hides the plain
            // one, and state 2 does the reverse. Both orientations are updated together, so a
            // later rotation finds the right variant already set. Any other state, or a uid
            // matching neither anchor, changes nothing.
            when (microState) {
                1 -> {
                    if (uid == mLeftAnchorUid) {//左边主播
                        view!!.findViewById<ImageView>(R.id.iv_gift_pk_landscape_left_pick_btn)?.visibility = View.GONE
                        view!!.findViewById<ImageView>(R.id.iv_gift_pk_landscape_left_pick_high_btn)?.visibility = View.VISIBLE
                        view!!.findViewById<ImageView>(R.id.iv_gift_pk_portrait_left_pick_btn)?.visibility = View.GONE
                        view!!.findViewById<ImageView>(R.id.iv_gift_pk_portrait_left_pick_high_btn)?.visibility = View.VISIBLE
                        isLeftAnchorOpenMic = true
                    } else if (uid == mRightAnchorUid) {
                        view!!.findViewById<ImageView>(R.id.iv_gift_pk_portrait_right_pick_btn)?.visibility = View.GONE
                        view!!.findViewById<ImageView>(R.id.iv_gift_pk_portrait_right_pick_high_btn)?.visibility = View.VISIBLE
                        view!!.findViewById<ImageView>(R.id.iv_gift_pk_landscape_right_pick_btn)?.visibility = View.GONE
                        view!!.findViewById<ImageView>(R.id.iv_gift_pk_landscape_right_pick_high_btn)?.visibility = View.VISIBLE
                        isRightAnchorOpenMic = true
                    }
                }
                2 -> {
                    if (uid == mLeftAnchorUid) {
                        view!!.findViewById<ImageView>(R.id.iv_gift_pk_landscape_left_pick_btn)?.visibility = View.VISIBLE
                        view!!.findViewById<ImageView>(R.id.iv_gift_pk_landscape_left_pick_high_btn)?.visibility = View.GONE
                        view!!.findViewById<ImageView>(R.id.iv_gift_pk_portrait_left_pick_btn)?.visibility = View.VISIBLE
                        view!!.findViewById<ImageView>(R.id.iv_gift_pk_portrait_left_pick_high_btn)?.visibility = View.GONE
                        isLeftAnchorOpenMic = false

                    } else if (uid == mRightAnchorUid) {
                        view!!.findViewById<ImageView>(R.id.iv_gift_pk_portrait_right_pick_btn)?.visibility = View.VISIBLE
                        view!!.findViewById<ImageView>(R.id.iv_gift_pk_portrait_right_pick_high_btn)?.visibility = View.GONE
                        view!!.findViewById<ImageView>(R.id.iv_gift_pk_landscape_right_pick_btn)?.visibility = View.VISIBLE
                        view!!.findViewById<ImageView>(R.id.iv_gift_pk_landscape_right_pick_high_btn)?.visibility = View.GONE
                        isRightAnchorOpenMic = false
                    }
                }
                else -> {

                }
            }
        }?: return
    }

    /**
     * 设置点击
     */
    private fun setClickListener() {
        // The plain and "high" buttons of each side share one behaviour. Each records its side in
        // mCurPickLayoutType before calling presenter.pick, so a later pickScoreAnimShow animates
        // on that side. For example, tapping the portrait right button stores 4
        // (PICK_LAYOUT_ONE_TO_ONE_PORTRAIT_RIGHT).
        view!!.findViewById<ImageView>(R.id.iv_gift_pk_landscape_left_pick_high_btn)?.setOnClickListener(View.OnClickListener {
            mCurPickLayoutType = getOneToOneLandscapeLeftLayout()
            presenter?.pick(mCurPickLayoutType)
        })
        view!!.findViewById<ImageView>(R.id.iv_gift_pk_landscape_left_pick_btn)?.setOnClickListener(View.OnClickListener {
            mCurPickLayoutType = getOneToOneLandscapeLeftLayout()
            presenter?.pick(mCurPickLayoutType)
        })
        view!!.findViewById<ImageView>(R.id.iv_gift_pk_landscape_right_pick_high_btn)?.setOnClickListener(View.OnClickListener {
            mCurPickLayoutType = getOneToOneLandscapeRightLayout()
            presenter?.pick(mCurPickLayoutType)
        })
        view!!.findViewById<ImageView>(R.id.iv_gift_pk_landscape_right_pick_btn)?.setOnClickListener(View.OnClickListener {
            mCurPickLayoutType = getOneToOneLandscapeRightLayout()
            presenter?.pick(mCurPickLayoutType)
        })
        view!!.findViewById<ImageView>(R.id.iv_gift_pk_portrait_left_pick_high_btn)?.setOnClickListener(View.OnClickListener {
            mCurPickLayoutType = getOneToOnePortraitLeftLayout()
            presenter?.pick(mCurPickLayoutType)
        })
        view!!.findViewById<ImageView>(R.id.iv_gift_pk_portrait_left_pick_btn)?.setOnClickListener(View.OnClickListener {
            mCurPickLayoutType = getOneToOnePortraitLeftLayout()
            presenter?.pick(mCurPickLayoutType)
        })
        view!!.findViewById<ImageView>(R.id.iv_gift_pk_portrait_right_pick_high_btn)?.setOnClickListener(View.OnClickListener {
            mCurPickLayoutType = getOneToOnePortraitRightLayout()
            presenter?.pick(mCurPickLayoutType)
        })
        view!!.findViewById<ImageView>(R.id.iv_gift_pk_portrait_right_pick_btn)?.setOnClickListener(View.OnClickListener {
            mCurPickLayoutType = getOneToOnePortraitRightLayout()
            presenter?.pick(mCurPickLayoutType)
        })
        //草稿pk
        view!!.findViewById<ImageView>(R.id.iv_gift_draft_landscape_right_pick_btn)?.setOnClickListener(View.OnClickListener {
            mCurPickLayoutType = getDraftLandscapeRightLayout()
            presenter?.pick(mCurPickLayoutType)
        })
        //竖屏布局右边
        view!!.findViewById<ImageView>(R.id.iv_gift_draft_portrait_right_pick_btn)?.setOnClickListener(View.OnClickListener {
            mCurPickLayoutType = getDraftPortraitRightLayout()
            presenter?.pick(mCurPickLayoutType)
        })
    }

    /**
     * 底下图片展示
     */
    override fun whatViewShow(pkMode: Int) {
        // Acts only after showPkBar has set isPkBarShow and while the keyboard is closed. It hides
        // all four roots first, so at most one root is visible, then shows the root for pkMode and
        // orientation and records it in mCurLayoutType. If isLandscape is null or pkMode is
        // unknown, everything stays hidden and mCurLayoutType keeps its old value.
        Logger.info(TAG, "#whatViewShow pkMode = %d, isPkBarShow = %s, isSoftKeyboardShow = %s",
                pkMode, isPkBarShow, isSoftKeyboardShow)
        if (isPkBarShow && !isSoftKeyboardShow) {//播放动画需要显示出来
            hidePkBarView()
            when (pkMode) {
                ONE_TO_ONE_PK -> when (isLandscape) {
                    true -> {
                        view!!.findViewById<RelativeLayout>(R.id.rly_gift_pk_landscape_rooter)?.visibility = View.VISIBLE
                        mCurLayoutType = getOneToOneLandscapeLayout()
                    }
                    false -> {
                        view!!.findViewById<RelativeLayout>(R.id.rly_gift_pk_portrait_rooter)?.visibility = View.VISIBLE
                        mCurLayoutType = getOneToOnePortraitLayout()
                    }
                    else -> {
                    }
                }
                DRAFT_PK -> when (isLandscape) {
                    true -> {
                        view!!.findViewById<RelativeLayout>(R.id.rly_gift_draft_landscape_rooter)?.visibility = View.VISIBLE
                        // In draft mode mCurLayoutType holds the right-side pick code itself, not
                        // a whole-layout code. updateCurPickLayoutType relies on this and copies
                        // the value straight into mCurPickLayoutType.
                        mCurLayoutType = PICK_LAYOUT_DRAFT_LANDSCAPE_RIGHT
                    }
                    false -> {
                        view!!.findViewById<RelativeLayout>(R.id.rly_gift_draft_portrait_rooter)?.visibility = View.VISIBLE
                        mCurLayoutType = PICK_LAYOUT_DRAFT_PORTRAIT_RIGHT
                    }
                    else -> {
                    }
                }
                else -> {

                }
            }
        }
    }

    override fun getFrgament() = this

    /**
     * 做一些变量置空，变量重置处理
     */
    override fun reset() {
        isDraftLeftTipsShow = false
        isRankingShow = true
        RxErrorHandler.safeDispose(draftLeftDisposable)
        draftLeftTv = null
    }

    override fun showToast(msg: String) {
        toast(msg)
    }

    /**
     * 公频文案
     *
     * @param isShow
     */
    override fun readyingShow(msg: String, isShow: Boolean) {
        // Does nothing while isLandscape is null. With isShow true, msg goes into the text view
        // for the current orientation and the other one is hidden. With isShow false, both are
        // hidden. Rotation and keyboard close call this again to reapply the state.
        Logger.info(TAG, "#readyingShow isLandscape = %s, isShow = %s", isLandscape, isShow)
        isLandscape?.let {
            when (isShow) {
                true -> when (it) {
                    true -> {
                        view!!.findViewById<TextView>(R.id.tv_common_gift_landscape)?.visibility = View.VISIBLE
                        view!!.findViewById<TextView>(R.id.tv_common_gift_portrait)?.visibility = View.GONE
                        view!!.findViewById<TextView>(R.id.tv_common_gift_landscape)?.setText(msg)
                    }
                    else -> {
                        view!!.findViewById<TextView>(R.id.tv_common_gift_landscape)?.visibility = View.GONE
                        view!!.findViewById<TextView>(R.id.tv_common_gift_portrait)?.visibility = View.VISIBLE
                        view!!.findViewById<TextView>(R.id.tv_common_gift_portrait)?.setText(msg)
                    }
                }
                else -> {
                    view!!.findViewById<TextView>(R.id.tv_common_gift_landscape)?.visibility = View.GONE
                    view!!.findViewById<TextView>(R.id.tv_common_gift_portrait)?.visibility = View.GONE
                }
            }
        }?: return
    }

    /**
     * 隐藏顶部logo
     */
    override fun hideLogo() {
        // Hides all four logo views regardless of mode. isLogoShow becomes false, so keyboard
        // close will not bring any logo back.
        isLogoShow = false
        view!!.findViewById<RecycleImageView>(R.id.iv_draft_gift_logo_landscape)?.visibility = View.GONE
        view!!.findViewById<RecycleImageView>(R.id.iv_pk_gift_logo_landscape)?.visibility = View.GONE
        view!!.findViewById<RecycleImageView>(R.id.iv_draft_gift_logo_portrait)?.visibility = View.GONE
        view!!.findViewById<RecycleImageView>(R.id.iv_pk_gift_logo_portrait)?.visibility = View.GONE
    }

    /**
     * 显示顶部logo
     *
     * @param logoUrl
     */
    override fun showLogo(logoUrl: String, pkMode: Int) {
        // While the keyboard is showing, the call is dropped entirely: the URL is not loaded and
        // mLogoIv keeps its previous view.
        if (isSoftKeyboardShow) {
            return
        }
        // The previous logo may belong to the other mode or orientation, so all four are cleared
        // before exactly one is shown.
        hideLogo()//需要把,另哪个布局隐藏
        Logger.info(TAG, "#showLogo logoUrl = %s, isLandscape = %s, pkMode = %d", logoUrl, isLandscape, pkMode)
        when (pkMode) {
            ONE_TO_ONE_PK -> isLandscape?.let {
                // mLogoIv remembers the visible logo, so keyboard open and close can toggle that
                // single view without knowing the mode.
                mLogoIv = when (it) {
                    true -> view!!.findViewById(R.id.iv_pk_gift_logo_landscape)
                    else -> view!!.findViewById(R.id.iv_pk_gift_logo_portrait)
                }
                isLogoShow = true
                when (it) {
                    true -> view!!.findViewById<RecycleImageView>(R.id.iv_pk_gift_logo_landscape)?.visibility = View.VISIBLE
                    else -> view!!.findViewById<RecycleImageView>(R.id.iv_pk_gift_logo_portrait)?.visibility = View.VISIBLE
                }
            }
            DRAFT_PK -> isLandscape?.let {
                mLogoIv = when (it) {
                    true -> view!!.findViewById(R.id.iv_draft_gift_logo_landscape)
                    else -> view!!.findViewById(R.id.iv_draft_gift_logo_portrait)
                }
                isLogoShow = true
                when (it) {
                    true -> view!!.findViewById<RecycleImageView>(R.id.iv_draft_gift_logo_landscape)?.visibility = View.VISIBLE
                    else -> view!!.findViewById<RecycleImageView>(R.id.iv_draft_gift_logo_portrait)?.visibility = View.VISIBLE
                }
            }
            else -> {
            }
        }
        // The image is loaded into whichever logo view was just chosen. For an unknown pkMode,
        // mLogoIv still holds the view from the last successful call.
        mLogoIv?.let {
            ImageLoader.loadImage(it, logoUrl)
        }
    }

    /**
     *是否是1v1pk,双人pk
     */
    override fun showPkBar() {
        // This only sets the flag. The bar itself appears on the next whatViewShow call.
        isPkBarShow = true
    }

    override fun hidePkBar() {
        // Unlike showPkBar, hiding takes effect at once, by clearing the flag and hiding all four
        // roots.
        isPkBarShow = false
        hidePkBarView()
    }

    /**
     * 隐藏view
     */
    private fun hidePkBarView() {
        // All four roots are hidden, not just the current one, because the caller does not track
        // which root was visible.
        view!!.findViewById<RelativeLayout>(R.id.rly_gift_pk_landscape_rooter)?.visibility = View.GONE
        view!!.findViewById<RelativeLayout>(R.id.rly_gift_pk_portrait_rooter)?.visibility = View.GONE
        view!!.findViewById<RelativeLayout>(R.id.rly_gift_draft_landscape_rooter)?.visibility = View.GONE
        view!!.findViewById<RelativeLayout>(R.id.rly_gift_draft_portrait_rooter)?.visibility = View.GONE
    }

    /**
     * 跟新倒计时
     */
    override fun countDownShow(leftTime: String, pkMode: Int) {
        // Only the current orientation's countdown text is written. The other orientation's text
        // view keeps its last value until a call after rotation. Unknown modes write nothing.
        when (pkMode) {
            ONE_TO_ONE_PK -> isLandscape?.let {
                when (it) {
                    true -> view!!.findViewById<TextView>(R.id.tv_gift_pk_landscape_count_down)?.text = leftTime
                    false -> view!!.findViewById<TextView>(R.id.tv_gift_pk_portrait_count_down)?.text = leftTime
                }
            }
            DRAFT_PK -> isLandscape?.let {
                when (it) {
                    true -> view!!.findViewById<TextView>(R.id.tv_gift_draft_landscape_count_down)?.text = leftTime
                    false -> view!!.findViewById<TextView>(R.id.tv_gift_draft_portrait_count_down)?.text = leftTime
                }
            }
        }
    }

    override fun getComponentFragmentManager(): FragmentManager? {
        return fragmentManager
    }

    /**
     * 设置满票是多少
     *
     * @param picks
     */
    override fun setFullPicks(picks: Long) {
        // A value of 0 makes the order-1 or rank-1 case in progressBgShow draw the whole draft bar
        // as left part.
        fullBarPicks = picks
    }

    /**
     *  设置最高票
     */
    override fun setHighPicks(picks: Long) {
        highestPicks = picks
    }

    /**
     * All the work runs later on the fragment's handler, and nothing happens if there is no
     * handler. The container widths are read from measuredWidth, which is 0 for a view not yet
     * measured. In that case every bar part gets width 0.
     */
    override fun progressBgShow(pickInfoRsp: Activity.PickInfoRsp?, pickNotice: Activity.ActPickNotice?) {
        handler?.post {
            var width: Int = 0
            // The type comes from the response, but a non-null notice overrides it. With both null
            // the type is 0, which matches neither mode, so nothing changes.
            var type = pickInfoRsp?.let {
                it.type
            } ?: 0
            pickNotice?.let {
                type = it.type
            }
            when (type) {
                ONE_TO_ONE_PK -> {
                    isLandscape?.let {
                        width = when (it) {
                            true -> view!!.findViewById<RelativeLayout>(R.id
                                    .rly_gift_pk_landscape_container)?.measuredWidth ?: 0
                            else -> view!!.findViewById<RelativeLayout>(R.id
                                    .rly_gift_pk_portrait_container)?.measuredWidth ?: 0
                        }
                    }
                    // 80dp is taken off only when the container is wider than that, so width never
                    // goes negative. For example, a 1080px container at density 3 loses 240px and
                    // leaves 840px.
                    activity?.let {
                        val leftPickWidth = DensityUtil.dip2px(it, 80f)
                        if (width > leftPickWidth) {
                            width -= leftPickWidth
                        }
                    }
                    var leftPicks = 0L //主播1的票
                    var rightPicks = 0L //主播2的票
                    // The notice, when present, takes priority over the response for both pick
                    // counts and anchor uids. These uids are the ones speakerInfoShow later
                    // matches.
                    if (pickNotice == null) {
                        pickInfoRsp?.anchorOne?.let {
                            leftPicks = it.picks
                            mLeftAnchorUid = it.aid
                        }
                        pickInfoRsp?.anchorTwo?.let {
                            rightPicks = it.picks
                            mRightAnchorUid = it.aid
                        }
                    } else {
                        pickNotice.anchorOne?.let {
                            leftPicks = it.picks
                            mLeftAnchorUid = it.aid
                        }
                        pickNotice.anchorTwo?.let {
                            rightPicks = it.picks
                            mRightAnchorUid = it.aid
                        }
                    }
                    //总票
                    val totalPicks = leftPicks + rightPicks
                    var leftWidth: Long //左边的宽度
                    var rightWidth = 0L //右边的宽度

                    // With no picks the bar splits in half. Otherwise each side gets its share of
                    // the width: width 840 with left 30 and right 10 gives 30*840/40 = 630 and
                    // 10*840/40 = 210. Integer division truncates, so width 100 with picks 1 and 2
                    // gives 33 + 66 = 99, which is one pixel short.
                    if (totalPicks == 0L) {//如果总票=0
                        leftWidth = width.toLong() / 2L
                        //左边的宽度 = 门票的宽布/2
                        rightWidth = width.toLong() / 2L
                        //右边的宽度 = 门票的宽布/2
                    } else {
                        leftWidth = leftPicks * width.toLong() / totalPicks
                        rightWidth = rightPicks * width.toLong() / totalPicks
                    }
                    Logger.info(Companion.getTag(), "#progressBgShow pk leftWidth = %d, rightWidth = %d", leftWidth, rightWidth)
                    isLandscape?.let {
                        when (it) {
                            true -> {
                                showViewByWidth(leftWidth.toInt(), view!!.findViewById<View>
                                (R.id.vw_gift_pk_landscape_left_bg))
                                showViewByWidth(rightWidth.toInt(), view!!.findViewById<View>
                                (R.id.vw_gift_pk_landscape_right_bg))
                            }
                            else -> {
                                showViewByWidth(leftWidth.toInt(), view!!.findViewById<View>
                                (R.id.vw_gift_pk_portrait_left_bg))
                                showViewByWidth(rightWidth.toInt(), view!!.findViewById<View>
                                (R.id.vw_gift_pk_portrait_right_bg))
                            }
                        }
                    }
                }
                // Only anchorOne is read in draft mode. Its picks fill the right part, and the
                // left part is the remainder up to the reference count.
                DRAFT_PK -> {
                    isLandscape?.let {
                        width = when (it) {
                            true -> view!!.findViewById<RelativeLayout>(R.id
                                    .rly_gift_draft_landscape_container)?.measuredWidth ?: 0
                            else -> view!!.findViewById<RelativeLayout>(R.id
                                    .rly_gift_draft_portrait_container)?.measuredWidth ?: 0
                        }
                    }
                    activity?.let {
                        // The draft layout reserves 53dp instead of 80dp, again subtracted only
                        // when the container is wider than that.
                        val leftPickWidth = DensityUtil.dip2px(it, 53f)
                        if (width > leftPickWidth) {
                            width -= leftPickWidth
                        }
                    }
                    var rightPicks = 0L
                    var order = 0
                    var rank = 0
                    if (pickNotice == null) {
                        pickInfoRsp?.anchorOne?.let {
                            rightPicks = it.picks
                            order = it.order
                            rank = it.rank
                        }
                    } else {
                        pickNotice.anchorOne?.let {
                            rightPicks = it.picks
                            order = it.order
                            rank = it.rank
                        }
                    }

                    var leftWidth = 0L
                    //左边width
                    var rightWidth = 0L
                    //右边width
                    if (rightPicks == 0L) {
                        view!!.findViewById<View>(R.id.vw_gift_draft_landscape_triangle)?.setBackgroundColor(resources.getColor(R.color.color_draft_left_bg))
                        view!!.findViewById<View>(R.id.vw_gift_draft_portrait_triangle)?.setBackgroundColor(resources.getColor(R.color.color_draft_left_bg))
                    } else {
                        view!!.findViewById<View>(R.id.vw_gift_draft_landscape_triangle)?.setBackgroundColor(resources.getColor(R.color.color_draft_new_right_bg))
                        view!!.findViewById<View>(R.id.vw_gift_draft_portrait_triangle)?.setBackgroundColor(resources.getColor(R.color.color_draft_new_right_bg))
                    }

                    when {
                        // A round that starts with nobody picked has a total of 0: the bar is all
                        // left part, drawn without dividing.
                        (if (order == 1 || rank == 1) fullBarPicks else highestPicks) == 0L -> leftWidth = width.toLong()
                        // With order or rank 1, the picks are capped at fullBarPicks. With
                        // fullBarPicks 200 and width 600: 50 picks give left 150*600/200 = 450 and
                        // right 150, while 300 picks are capped to 200 and give left 0 and right
                        // 600.
                        order == 1 || rank == 1 -> {//order=1边长度=满屏
                            rightPicks = Math.min(fullBarPicks, rightPicks)
                            leftWidth = (fullBarPicks - rightPicks) * width.toLong() / fullBarPicks
                            rightWidth = rightPicks * width.toLong() / fullBarPicks
                        }
                        else -> {
                            // In every other case the picks are measured against highestPicks.
                            // With highestPicks 400, 100 picks and width 600, left is 300*600/400
                            // = 450 and right is 150.
                            leftWidth = (highestPicks - rightPicks) * width.toLong() / highestPicks
                            rightWidth = rightPicks * width.toLong() / highestPicks//右边宽度
                        }
                    }
                    Logger.info(Companion.getTag(), "#progressBgShow draft leftWidth = %d, rightWidth = %d, " + "order = %d, rank = %d, rightPicks = %d, highestPicks = %d", leftWidth, rightWidth, order, rank, rightPicks, highestPicks)
                    isLandscape?.let {
                        when (it) {
                            true -> {
                                showViewByWidth(leftWidth.toInt(), view!!.findViewById<View>(R.id.vw_gift_draft_landscape_left_bg))
                                showViewByWidth(rightWidth.toInt(), view!!.findViewById<View>(R.id.vw_gift_draft_landscape_right_bg))
                            }
                            else -> {
                                showViewByWidth(leftWidth.toInt(), view!!.findViewById<View>(R.id.vw_gift_draft_portrait_left_bg))
                                showViewByWidth(rightWidth.toInt(), view!!.findViewById<View>(R.id.vw_gift_draft_portrait_right_bg))
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * In one-to-one mode this writes both anchors' pick counts for the current orientation. In
     * draft mode it stores anchorOne's catchPicks and rank in the public fields, remembers the
     * left text view of the current orientation in draftLeftTv, and writes the count on the right.
     * It then starts the tip timer, and that timer start happens even when isLandscape is null.
     */
    override fun supportsUiShow(anchorOne: Activity.AnchorPickInfo?, anchorTwo: Activity.AnchorPickInfo?, pkMode: Int) {
        when (pkMode) {
            ONE_TO_ONE_PK -> isLandscape?.let {
                when (it) {
                    true -> {
                        anchorOne?.let {
                            view!!.findViewById<TextView>(R.id.tv_gift_pk_landscape_left_pick_count)
                                    ?.text = it.picks.toString()
                        }
                        anchorTwo?.let {
                            view!!.findViewById<TextView>(R.id.tv_gift_pk_landscape_right_pick_count)
                                    ?.text = it.picks.toString()
                        }
                    }
                    else -> {
                        anchorOne?.let {
                            view!!.findViewById<TextView>(R.id.tv_gift_pk_portrait_left_pick_count)
                                    ?.text = it.picks.toString()
                        }
                        anchorTwo?.let {
                            view!!.findViewById<TextView>(R.id.tv_gift_pk_portrait_right_pick_count)
                                    ?.text = it.picks.toString()
                        }
                    }
                }
            }//一对一pk业务有多少人支持我
            DRAFT_PK -> {
                isLandscape?.let {
                    when (it) {
                        true -> anchorOne?.let {
                            mCatchPicks = it.catchPicks
                            mRank = it.rank
                            draftLeftTv = view!!.findViewById<TextView>(R.id.tv_gift_draft_landscape_left_pick_count)
                            view!!.findViewById<TextView>(R.id.tv_gift_draft_landscape_right_pick_count)?.text = it.picks.toString()
                        }//草稿pk业务有多少人支持我
                        else -> anchorOne?.let {
                            mCatchPicks = it.catchPicks
                            mRank = it.rank
                            draftLeftTv = view!!.findViewById<TextView>(R.id.tv_gift_draft_portrait_left_pick_count)
                            view!!.findViewById<TextView>(R.id.tv_gift_draft_portrait_right_pick_count)
                                    ?.text = it.picks.toString()
                        }
                    }
                }//草稿pk业务有多少人支持我
                draftLeftTipsShow()
            }
        }
    }

    /**
     * A giftType of -1 shows the plain pick icon and hides the gift image. Any other giftType
     * hides the pick icon and shows the gift image. giftIcon is loaded only when it is non-empty,
     * so an empty URL leaves whatever image the view already had.
     */
    override fun pickStyleUiShow(anchorOne: Activity.AnchorPickInfo?, anchorTwo: Activity.AnchorPickInfo?, pkMode: Int) {
        when (pkMode) {
            ONE_TO_ONE_PK -> isLandscape?.let {
                when (it) {
                    true -> {
                        anchorOne?.let {
                            if (it.giftType == -1L) {
                                view!!.findViewById<ImageView>(R.id.iv_gift_pk_landscape_left_pick_icon)
                                        ?.visibility = View.VISIBLE
                                view!!.findViewById<RecycleImageView>(R.id.iv_gift_pk_landscape_left_gift_icon)
                                        ?.visibility = View.GONE
                            } else {
                                view!!.findViewById<ImageView>(R.id.iv_gift_pk_landscape_left_pick_icon)
                                        ?.visibility = View.GONE
                                val giftIcon = it.giftIcon
                                view!!.findViewById<RecycleImageView>(R.id.iv_gift_pk_landscape_left_gift_icon)?.apply {
                                    visibility = View.VISIBLE
                                    if (!TextUtils.isEmpty(giftIcon)) {
                                        ImageLoader.loadImage(this, giftIcon)
                                    }
                                }
                            }
                        }
                        anchorTwo?.let {
                            if (it.giftType == -1L) {
                                view!!.findViewById<ImageView>(R.id
                                        .iv_gift_pk_landscape_right_pick_icon)?.visibility = View.VISIBLE
                                //右边礼物没显示票
                                view!!.findViewById<RecycleImageView>(R.id
                                        .iv_gift_pk_landscape_right_gift_icon)?.visibility = View.GONE
                            } else {
                                view!!.findViewById<ImageView>(R.id
                                        .iv_gift_pk_landscape_right_pick_icon)?.visibility = View.GONE
                                //去显示右边礼物图标
                                val giftIcon = it.giftIcon
                                view!!.findViewById<RecycleImageView>(R.id.iv_gift_pk_landscape_right_gift_icon)?.apply {
                                    visibility = View.VISIBLE
                                    if (!TextUtils.isEmpty(giftIcon)) {
                                        ImageLoader.loadImage(this, giftIcon)
                                    }
                                }
                            }
                        }
                    }
                    else -> {
                        anchorOne?.let {
                            if (it.giftType == -1L) {
                                view!!.findViewById<ImageView>(R.id.iv_gift_pk_portrait_left_pick_icon)
                                        ?.visibility = View.VISIBLE
                                view!!.findViewById<RecycleImageView>(R.id.iv_gift_pk_portrait_left_gift_icon)
                                        ?.visibility = View.GONE
                            } else {
                                view!!.findViewById<ImageView>(R.id.iv_gift_pk_portrait_left_pick_icon)
                                        ?.visibility = View.GONE
                                val giftIcon = it.giftIcon
                                view!!.findViewById<RecycleImageView>(R.id.iv_gift_pk_portrait_left_gift_icon)?.apply {
                                    visibility = View.VISIBLE
                                    if (!TextUtils.isEmpty(giftIcon)) {
                                        ImageLoader.loadImage(this, giftIcon)
                                    }
                                }
                            }
                        }
                        anchorTwo?.let {
                            if (it.giftType == -1L) {
                                view!!.findViewById<ImageView>(R.id.iv_gift_pk_portrait_right_pick_icon)
                                        ?.visibility = View.VISIBLE
                                view!!.findViewById<RecycleImageView>(R.id.iv_gift_pk_portrait_right_gift_icon)
                                        ?.visibility = View.GONE
                            } else {
                                view!!.findViewById<ImageView>(R.id.iv_gift_pk_portrait_right_pick_icon)
                                        ?.visibility = View.GONE
                                val giftIcon = it.giftIcon
                                view!!.findViewById<RecycleImageView>(R.id.iv_gift_pk_portrait_right_gift_icon)?.apply {
                                    visibility = View.VISIBLE
                                    if (!TextUtils.isEmpty(giftIcon)) {
                                        ImageLoader.loadImage(this, giftIcon)
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // Draft mode has no left-side icon, so only anchorOne's style is applied, on the
            // right.
            DRAFT_PK -> isLandscape?.let {
                when (it) {
                    true -> {
                        anchorOne?.let {
                            if (it.giftType == -1L) {
                                view!!.findViewById<ImageView>(R.id.iv_gift_draft_landscape_right_pick_icon)
                                        ?.visibility = View.VISIBLE
                                view!!.findViewById<RecycleImageView>(R.id.iv_gift_draft_landscape_right_gift_icon)
                                        ?.visibility = View.GONE
                            } else {
                                //草稿pk 右边 礼物没显示票/显示礼物图标
                                view!!.findViewById<ImageView>(R.id.iv_gift_draft_landscape_right_pick_icon)
                                        ?.visibility = View.GONE
                                val giftIcon = it.giftIcon
                                view!!.findViewById<RecycleImageView>(R.id.iv_gift_draft_landscape_right_gift_icon)?.apply {
                                    visibility = View.VISIBLE
                                    if (!TextUtils.isEmpty(giftIcon)) {
                                        ImageLoader.loadImage(this, giftIcon)
                                    }
                                }
                            }
                        }
                    }
                    else -> {//草稿pk 右边 礼物没显示票/显示礼物图标
                        anchorOne?.let {
                            if (it.giftType == -1L) {
                                view!!.findViewById<ImageView>(R.id.iv_gift_draft_portrait_right_pick_icon)
                                        ?.visibility = View.VISIBLE
                                view!!.findViewById<RecycleImageView>(R.id.iv_gift_draft_portrait_right_gift_icon)
                                        ?.visibility = View.GONE
                            } else {
                                view!!.findViewById<ImageView>(R.id.iv_gift_draft_portrait_right_pick_icon)
                                        ?.visibility = View.GONE
                                val giftIcon = it.giftIcon
                                view!!.findViewById<RecycleImageView>(R.id.iv_gift_draft_portrait_right_gift_icon)?.apply {
                                    visibility = View.VISIBLE
                                    if (!TextUtils.isEmpty(giftIcon)) {
                                        ImageLoader.loadImage(this, giftIcon)
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    override fun getComponentActivity(): android.app.Activity? {
        return activity
    }

    private var mNewPkActivitiesGiftComponentSniperEventBinder: EventBinder<NewPkActivitiesGiftComponent>? = null

    /**
     * Assist to bind event
     */
    override fun onEventBind() {
        // Lazy creation means the first onEventBind call builds the binder, and each later call
        // rebinds through the existing one.
        var binder = mNewPkActivitiesGiftComponentSniperEventBinder
        if (binder == null) {
            binder = `NewPkActivitiesGiftComponent$$EventBinder`().also {
                mNewPkActivitiesGiftComponentSniperEventBinder = it
            }
        }
        binder.bindEvent(this)
    }

    override fun onEventUnBind() {
        mNewPkActivitiesGiftComponentSniperEventBinder?.unBindEvent()
    }

    /**
     * 离开当前频道
     *
     */
    @BusEvent(sync = true)
    fun leaveCurrentChannel(event: LeaveChannelEvent) {
        // Resets the presenter and NewPkManager, then sets isLeaveCurrentChannel. After this,
        // closing the keyboard restores nothing until a successful join clears the flag.
        Logger.info(TAG, "#leaveCurrentChannel")
        presenter?.reset()
        presenter?.release()
        isLeaveCurrentChannel = true
        NewPkManager.getInstance().reset()
    }

    /**
     * 加入频道成功，通知component
     */
    @BusEvent(sync = true)
    fun onJoinChannelSuccess(event: JoinChannelSuccessEvent) {
        // The flag is cleared and all PK state is reset and released before requestPkInfo, so the
        // new channel's data starts from cleared state rather than mixing with the previous
        // channel.
        val info = event.getChannelInfo()
        Logger.info(TAG, "#onJoinChannelSuccess info = %s", info)
        isLeaveCurrentChannel = false
        presenter?.reset()
        presenter?.release()
        NewPkManager.getInstance().reset()
        presenter?.requestPkInfo()
    }


    /**
     * Recomputes isLandscape, which is never null after this point. It then reapplies the logo,
     * the ready text and the landscape bar widths for the new orientation. The pick bar roots and
     * progress widths are not redrawn here; they change only on the presenter's next calls.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        Logger.info(TAG, "#onConfigurationChanged new orientation = %d", newConfig?.orientation)
        isLandscape = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE
        presenter?.let {
            showLogo(it.logoUrl(), it.pkType)
            readyingShow(it.readyText(), it.isReadyState)
            setLandscapePkbarWidth()
        }
    }

    /**
     * 设置view的宽度
     *
     * @param width
     * @param view
     */
    private fun showViewByWidth(width: Int, view: View?) {
        // A null view is ignored. The view's layoutParams must already exist, which holds for
        // views inflated inside a parent. Passing the params back through setLayoutParams makes
        // the new width take effect.
        Logger.info(TAG, "#showViewByWidth width = %d, view = %s", width, view)
        view?.apply {
            val layoutParams = layoutParams
            layoutParams.width = width
            setLayoutParams(layoutParams)
        }
    }

    /**
     * 调整pkbar的位置
     *
     * @param paddingBottom paddingBottom
     * @param view
     */
    private fun adjustViewByPaddingBottom(paddingBottom: Int, view: View?) {
        // Changes only the bottom padding, leaving the other sides at 0. The same layout params
        // are set again so the view is laid out anew.
        Logger.info(TAG, "#adjustViewByPaddingBottom paddingBottom = %d, view = %s", paddingBottom, view)
        view?.apply {
            val layoutParams = layoutParams
            setPadding(0, 0, 0, paddingBottom)
            setLayoutParams(layoutParams)
        }
    }

    /**
     * 软件盘关闭之后需要显示view
     */
    @BusEvent(sync = true)
    fun onChatEmotionComponentDismiss(event: ChatEmotionDismissEvent) {
        // Runs synchronously on the bus. The flag is cleared before closeSoftKeyboardShow, which
        // clears it again before restoring views.
        Logger.info(TAG, "#onChatEmotionComponentDismiss")
        isSoftKeyboardShow = false
        closeSoftKeyboardShow()
    }

    /**
     * 软件盘已经显示之后需要隐藏所有view
     */
    @BusEvent
    fun onShowChatInputBroadcast(event: ShowChatInputEvent) {
        // Not marked sync, unlike the dismiss handler. The flag is set here and again inside
        // openSoftKeyboardShow.
        Logger.info(TAG, "#onShowChatInputBroadcast")
        isSoftKeyboardShow = true
        openSoftKeyboardShow()
    }

    /**
     * true表示软键盘显示
     */
    private var isSoftKeyboardShow = false

    /**
     * 视频宽高比设置：4：3全屏时，pk条距离底部8dp，16：9全屏时，pk条距离底部43dp
     */
    private fun updatePkbarByInfo(info: VideoSizeInfo?) {
        // Only videoType 1 with a non-zero width and height is measured. The height/width ratio is
        // compared with 3/4 and 9/16, and the closer one wins. 720x540 gives 0.75 and 8dp.
        // 1280x720 gives 0.5625 and 43dp. 1000x650 gives 0.65, which is 0.0875 from 9/16 against
        // 0.1 from 3/4, so 43dp. Every other case uses 8dp. Only the three portrait containers are
        // padded.
        Logger.info(TAG, "#updatePkbarByInfo info = %s", info)
        info?.apply {
            if (videoType == 1 && width != 0 && height != 0) {
                val videoRatio = height.toFloat() / width.toFloat()
                val threeToFour = (3.0 / 4.0).toFloat()
                val nineToSixteen = (9.0 / 16.0).toFloat()
                Logger.info(TAG, "#updatePkbarByInfo videoRatio = %f, threeToFour = %f, nineToSixteen = %f", videoRatio, threeToFour, nineToSixteen)
                var paddingBottom = 0
                activity?.let {
                    paddingBottom = if (Math.abs(videoRatio - threeToFour) < Math.abs(videoRatio - nineToSixteen)) {
                        DensityUtil.dip2px(it, 8f)
                    } else {
                        DensityUtil.dip2px(it, 43f)
                    }
                    adjustViewByPaddingBottom(paddingBottom, view!!.findViewById<SquareRelativeLayout>(R.id.sly_gift_pk_portrait_container))
                    adjustViewByPaddingBottom(paddingBottom, view!!.findViewById<SquareRelativeLayout>(R.id.sly_gift_draft_portrait_container))
                    adjustViewByPaddingBottom(paddingBottom, view!!.findViewById<SquareRelativeLayout>(R.id.sly_common_gift_portrait))
                }

            } else {
                activity?.let {
                    val paddingBottom = DensityUtil.dip2px(it, 8f)
                    adjustViewByPaddingBottom(paddingBottom, view!!.findViewById<SquareRelativeLayout>(R.id.sly_gift_pk_portrait_container))
                    adjustViewByPaddingBottom(paddingBottom, view!!.findViewById<SquareRelativeLayout>(R.id.sly_gift_draft_portrait_container))
                    adjustViewByPaddingBottom(paddingBottom, view!!.findViewById<SquareRelativeLayout>(R.id.sly_common_gift_portrait))
                }
            }
        }
    }

    /**
     * 横屏时pk条的宽度设为屏幕宽度
     */
    private fun setLandscapePkbarWidth() {
        // The screen width is read now but applied on the handler later, and only to the four
        // landscape containers. Portrait widths come from the layout itself.
        var screenWidth = ScreenUtil.getInstance().getScreenWidth()
        handler?.post {
            showViewByWidth(screenWidth, view!!.findViewById<RelativeLayout>(R.id
                    .rly_gift_pk_landscape_container))
            showViewByWidth(screenWidth, view!!.findViewById<RelativeLayout>(R.id
                    .rly_gift_pk_landscape_increase))
            showViewByWidth(screenWidth, view!!.findViewById<RelativeLayout>(R.id
                    .rly_gift_draft_landscape_container))
            showViewByWidth(screenWidth, view!!.findViewById<RelativeLayout>(R.id
                    .rly_gift_draft_landscape_increase))
        }
    }

    /**
     * EditView获得焦点时进行底部view隐藏
     * 1. 隐藏各个view；2. 隐藏下方的文案
     */
    private fun openSoftKeyboardShow() {
        // The logo is hidden through mLogoIv while isLogoShow is left as it was, so closing the
        // keyboard can restore it. The pick bar roots are hidden but isPkBarShow stays set. The
        // ready text is hidden through readyingShow with isShow false.
        Logger.info(TAG, "#open soft keyboard isLogoShow = %s", isLogoShow)
        isSoftKeyboardShow = true
        if (isLogoShow) {
            mLogoIv?.visibility = View.GONE
        }
        if (isPkBarShow) {
            hidePkBarView()
        }
        presenter?.let {
            readyingShow(it.readyText(), false)
        }
    }

    /**
     * 软键盘隐藏，还原各个view
     * 1. 显示各个view；2. 显示下方的文案
     */
    private fun closeSoftKeyboardShow() {
        // Restores the logo and the ready text but not the pick bar. The bar comes back only on
        // the next whatViewShow, which now passes its keyboard check. After leaving a channel,
        // nothing is restored.
        isSoftKeyboardShow = false
        Logger.info(TAG, "#close soft keyboard isLogoShow = %s, isLeaveCurrentChannel = %s", isLogoShow, isLeaveCurrentChannel)
        if (isLeaveCurrentChannel) {//离开频道消失所有布局
            return
        }
        if (isLogoShow) {
            mLogoIv?.visibility = View.VISIBLE
        }
        presenter?.let {
            readyingShow(it.readyText(), it.isReadyState)
        }
    }

    /**
     * 活动执行顺序第一行 第n
     */
    fun anchorRank(rank: Int): String {
        // Puts the number into a fixed rank text. For example, anchorRank(2) inserts 2 between the
        // fixed parts.
        return "主播排名：第${rank}名"
    }

    /**
     * 活动执行顺序第二行
     */
    fun getCatchPicks(catchPicks: Long): String {
        // The trailing space is part of the returned string, so any text appended after it stays
        // separated.
        return "${catchPicks}票超过上一名 "
    }

    /**
     * 草稿pk.右侧排名出现持续几秒
     */

    @SuppressLint("ObjectAnimatorBinding")
    private fun draftLeftTipsShow() {
        // Only the first call after reset starts the timer, so repeated supportsUiShow updates do
        // not restart the 3-second cycle. Flowable.interval first emits after 3000ms, then every
        // 3000ms, until reset disposes it or the fragment detaches. Each tick goes to
        // DraftLeftTickConsumer on the main thread.
        if (!isDraftLeftTipsShow) {
            isDraftLeftTipsShow = true
            RxErrorHandler.safeDispose(draftLeftDisposable)
            draftLeftDisposable = Flowable.interval(3000, TimeUnit.MILLISECONDS).compose(this
                    .bindUntilEvent(FragmentEvent.DETACH)).observeOn(AndroidSchedulers.mainThread
            ()).subscribe(DraftLeftTickConsumer(this@NewPkActivitiesGiftComponent))
        }
    }

    /**
     * The views to animate are chosen from mCurPickLayoutType. Left sides use the red digits and
     * right sides the blue ones. The measured width of that side's bar part is how far the plus
     * icon travels. With the initial value -1 nothing is found, so only the log lines run.
     */
    override fun pickScoreAnimShow(value: Long) {
        var mIncreaseLy: LinearLayout? = null
        var mPlusLeftImg: ImageView? = null
        var mPlusRightImg: ImageView? = null
        //左边的宽度
        var leftWidth = 0f
        //右边的宽度
        var rightWidth = 0f
        //是否是蓝色
        var isBlue = true
        //是否跟左边相关
        var isRelateLeft = false
        when (mCurPickLayoutType) {
            PICK_LAYOUT_ONE_TO_ONE_LANDSCAPE_LEFT -> {//横屏布局左边
                isBlue = false
                isRelateLeft = true
                mPlusLeftImg = view!!.findViewById(R.id.iv_gift_pk_landscape_left_anim)
                mIncreaseLy = view!!.findViewById(R.id.ly_increase_landscape_gift_pk_left)
                leftWidth = view!!.findViewById<View>(R.id.vw_gift_pk_landscape_left_bg)!!
                        .measuredWidth.toFloat()
            }
            PICK_LAYOUT_ONE_TO_ONE_LANDSCAPE_RIGHT -> {//横屏布局右边
                isBlue = true
                isRelateLeft = false
                mPlusRightImg = view!!.findViewById(R.id.iv_gift_pk_landscape_right_anim)
                mIncreaseLy = view!!.findViewById(R.id.ly_increase_landscape_gift_pk_right)
                rightWidth = view!!.findViewById<View>(R.id.vw_gift_pk_landscape_right_bg)!!
                        .measuredWidth.toFloat()
            }
            PICK_LAYOUT_ONE_TO_ONE_PORTRAIT_LEFT -> {//竖屏布局左边
                isBlue = false
                isRelateLeft = true
                mPlusLeftImg = view!!.findViewById(R.id.iv_gift_pk_portrait_left_anim)
                mIncreaseLy = view!!.findViewById(R.id.ly_increase_portrait_gift_pk_left)
                leftWidth = view!!.findViewById<View>(R.id.vw_gift_pk_portrait_left_bg)!!
                        .measuredWidth.toFloat()
            }
            PICK_LAYOUT_ONE_TO_ONE_PORTRAIT_RIGHT -> {//竖屏布局右边
                isBlue = true
                isRelateLeft = false
                mPlusRightImg = view!!.findViewById(R.id.iv_gift_pk_portrait_right_anim)
                mIncreaseLy = view!!.findViewById(R.id.ly_increase_portrait_gift_pk_right)
                rightWidth = view!!.findViewById<View>(R.id.vw_gift_pk_portrait_right_bg)!!
                        .measuredWidth.toFloat()
            }
            PICK_LAYOUT_DRAFT_LANDSCAPE_RIGHT -> {
                isBlue = true
                isRelateLeft = false
                mPlusRightImg = view!!.findViewById(R.id.iv_gift_draft_landscape_right_anim)
                mIncreaseLy = view!!.findViewById(R.id.ly_increase_landscape_gift_draft_right)
                rightWidth = view!!.findViewById<View>(R.id.vw_gift_draft_landscape_right_bg)!!
                        .measuredWidth.toFloat()
            }
            PICK_LAYOUT_DRAFT_PORTRAIT_RIGHT -> {
                isBlue = true
                isRelateLeft = false
                mPlusRightImg = view!!.findViewById(R.id.iv_gift_draft_portrait_right_anim)
                mIncreaseLy = view!!.findViewById(R.id.ly_increase_portrait_gift_draft_right)
                rightWidth = view!!.findViewById<View>(R.id.vw_gift_draft_portrait_right_bg)!!
                        .measuredWidth.toFloat()
            }
            else -> {
            }
        }

        Logger.info(TAG, "#pickScoreAnimShow value = %d, mIncreaseLy = %s", value, mIncreaseLy)
        // The digit row is rebuilt on each call: it is emptied, then gets one plus image followed
        // by one image per decimal digit. A value of 125 becomes plus, 1, 2, 5. A value of 0 only
        // empties the row.
        mIncreaseLy?.apply {
            removeAllViews()
            if (value != 0L) {
                activity?.let { context ->
                    LayoutInflater.from(context).inflate(R.layout.layout_new_pk_gift_img, null)?.apply {
                        findViewById<RecycleImageView>(R.id.riv_new_pk_gift)?.apply {
                            ImageLoader.loadImage(this, if (isBlue) {
                                R.drawable.new_activities_gift_plus_blue
                            } else {
                                R.drawable.new_activities_gift_plus_red
                            })
                        }
                        addView(this)
                    }
                }

                //获取数字长度
                val s = value.toString()
                var num: Char
                for (i in 0..s.length - 1) {
                    activity?.let { context ->
                        LayoutInflater.from(context).inflate(R.layout.layout_new_pk_gift_img, null)?.apply {
                            num = s[i]
                            Logger.info(TAG, "#pickScoreAnimShow num = %s, childView = %s", num, this)
                            findViewById<RecycleImageView>(R.id.riv_new_pk_gift)?.apply {
                                // Any character that is not a digit, such as the '-' of a negative
                                // value, falls to the else branch and shows the zero image.
                                ImageLoader.loadImage(this, when (num) {
                                    '0' -> if (isBlue) {
                                        R.drawable.new_activities_gift_zero_blue
                                    } else {
                                        R.drawable.new_activities_gift_zero_red
                                    }
                                    '1' -> if (isBlue) {
                                        R.drawable.new_activities_gift_one_blue
                                    } else {
                                        R.drawable.new_activities_gift_one_red
                                    }
                                    '2' -> if (isBlue) {
                                        R.drawable.new_activities_gift_two_blue
                                    } else {
                                        R.drawable.new_activities_gift_two_red
                                    }
                                    '3' -> if (isBlue) {
                                        R.drawable.new_activities_gift_three_blue
                                    } else {
                                        R.drawable.new_activities_gift_three_red
                                    }
                                    '4' -> if (isBlue) {
                                        R.drawable.new_activities_gift_four_blue
                                    } else {
                                        R.drawable.new_activities_gift_four_red
                                    }
                                    '5' -> if (isBlue) {
                                        R.drawable.new_activities_gift_five_blue
                                    } else {
                                        R.drawable.new_activities_gift_five_red
                                    }
                                    '6' -> if (isBlue) {
                                        R.drawable.new_activities_gift_six_blue
                                    } else {
                                        R.drawable.new_activities_gift_six_red
                                    }
                                    '7' -> if (isBlue) {
                                        R.drawable.new_activities_gift_seven_blue
                                    } else {
                                        R.drawable.new_activities_gift_seven_red
                                    }
                                    '8' -> if (isBlue) {
                                        R.drawable.new_activities_gift_eight_blue
                                    } else {
                                        R.drawable.new_activities_gift_eight_red
                                    }
                                    '9' -> if (isBlue) {
                                        R.drawable.new_activities_gift_nine_blue
                                    } else {
                                        R.drawable.new_activities_gift_nine_red
                                    }
                                    else -> if (isBlue) {
                                        R.drawable.new_activities_gift_zero_blue
                                    } else {
                                        R.drawable.new_activities_gift_zero_red
                                    }

                                })
                            }
                            addView(this)
                        }
                    }
                }
                visibility = View.VISIBLE
                // The row rises from 100px below to its place in 500ms. It also scales 0.8 → 1 →
                // 1.2 in 500ms and repeats once, so the scaling runs about 1s. The 500ms timer
                // hands the row to HideLayoutConsumer while the scale repeat is still running.
                val scaleAnimX = ObjectAnimator.ofFloat(this, "scaleX", 0.8f, 1f, 1.2f)
                val scaleAnimY = ObjectAnimator.ofFloat(this, "scaleY", 0.8f, 1f, 1.2f)
                val translationAnim = ObjectAnimator.ofFloat(this, "translationY", 100f, 0f)
                scaleAnimX.duration = 500
                scaleAnimY.duration = 500
                scaleAnimX.repeatCount = 1
                scaleAnimY.repeatCount = 1
                translationAnim.duration = 500
                translationAnim.start()
                scaleAnimX.start()
                scaleAnimY.start()
                Flowable.timer(500, TimeUnit.MILLISECONDS).compose(bindUntilEvent(FragmentEvent
                        .DETACH)).observeOn(AndroidSchedulers.mainThread()).subscribe(
                        HideLayoutConsumer(this), RxErrorHandler.errorConsumer(TAG))
            }
        }
        Logger.info(TAG, "#pickScoreAnimShow rightWidth = %f, leftWidth = %f", rightWidth, leftWidth)
        // isRelateLeft is true only for the two one-to-one left layouts. The left plus icon moves
        // right by leftWidth and the right one moves left by rightWidth, each fading from opaque
        // to clear over 500ms before its consumer gets the view.
        if (isRelateLeft) {//左边
            mPlusLeftImg?.apply {
                visibility = View.VISIBLE
                val translationAnim = ObjectAnimator.ofFloat(this, "translationX", 0f, leftWidth)
                val alphaAnim = ObjectAnimator.ofFloat(this, "alpha", 1f, 0f)
                alphaAnim.duration = 500
                translationAnim.duration = 500
                alphaAnim.start()
                translationAnim.start()
                Flowable.timer(500, TimeUnit.MILLISECONDS).compose(bindUntilEvent(FragmentEvent
                        .DETACH)).observeOn(AndroidSchedulers.mainThread()).subscribe(
                        HideImageViewConsumer(this), RxErrorHandler.errorConsumer(TAG))
            }
        } else {//右边
            mPlusRightImg?.apply {
                visibility = View.VISIBLE
                val translationAnim = ObjectAnimator.ofFloat(this, "translationX", 0f, -rightWidth)
                val alphAnim = ObjectAnimator.ofFloat(this, "alpha", 1f, 0f)
                alphAnim.duration = 500
                translationAnim.duration = 500
                alphAnim.start()
                translationAnim.start()
                Flowable.timer(500, TimeUnit.MILLISECONDS).compose(bindUntilEvent(FragmentEvent
                        .DETACH)).observeOn(AndroidSchedulers.mainThread()).subscribe(
                        HideOtherImageViewConsumer(this), RxErrorHandler.errorConsumer(TAG))
            }
        }

    }

    /**
     * Maps the shown layout plus the anchor to a pick side. In one-to-one layouts, isAnchorOne
     * chooses left and otherwise right. Any other mCurLayoutType, such as a draft layout or -1
     * when no bar is shown yet, is copied unchanged, so a -1 makes pickScoreAnimShow do nothing.
     */
    override fun updateCurPickLayoutType(isAnchorOne: Boolean) {
        Logger.info(TAG, "#updateCurPickLayoutType isAnchorOne = %s", isAnchorOne)
        when (mCurLayoutType) {
            getOneToOneLandscapeLayout() -> {
                mCurPickLayoutType = if (isAnchorOne) {
                    getOneToOneLandscapeLeftLayout()
                } else {
                    getOneToOneLandscapeRightLayout()
                }
            }
            getOneToOnePortraitLayout() -> {
                mCurPickLayoutType = if (isAnchorOne) {
                    getOneToOnePortraitLeftLayout()
                } else {
                    getOneToOnePortraitRightLayout()
                }
            }
            else -> {
                mCurPickLayoutType = mCurLayoutType
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * ONE_TO_ONE_PK (3) and DRAFT_PK (4) are compared with the presenter's pkType and with the
     * type fields of the pick response and notice. The eight layout codes 0 to 7 are distinct, and
     * -1 in the two layout fields means none has been chosen.
     */
    companion object {
        private val TAG = "NewPkActivitiesGiftComponent"
        /**
         * 1:1pk
         */
        const val ONE_TO_ONE_PK = 3
        /**
         * 双草稿pk
         */
        const val DRAFT_PK = 4
        //底部customer图片位置
        /**
         * 底部customer图片位置 一对一pk左边
         */
        private const val PICK_LAYOUT_ONE_TO_ONE_LANDSCAPE_LEFT = 0
        /**
         * 底部customer图片位置 一对一pk右边
         */
        private const val PICK_LAYOUT_ONE_TO_ONE_LANDSCAPE_RIGHT = 1
        /**
         * 底部customer图片位置 一对一pk横屏布局
         */
        private const val PICK_LAYOUT_ONE_TO_ONE_LANDSCAPE = 2
        /**
         * 底部customer图片位置 一对一pk,竖屏布局,左边
         */
        private const val PICK_LAYOUT_ONE_TO_ONE_PORTRAIT_LEFT = 3
        /**
         * 底部customer图片位置 一对一pk,竖屏布局,右边
         */
        private const val PICK_LAYOUT_ONE_TO_ONE_PORTRAIT_RIGHT = 4
        /**
         * 底部customer图片位置 一对一pk竖屏布局
         */
        private const val PICK_LAYOUT_ONE_TO_ONE_PORTRAIT = 5
        /**
         * 底部customer图片位置 草稿pk横屏布局,右边
         */
        private const val PICK_LAYOUT_DRAFT_LANDSCAPE_RIGHT = 6
        /**
         * 底部customer图片位置 草稿pk竖屏布局,右边
         */
        private const val PICK_LAYOUT_DRAFT_PORTRAIT_RIGHT = 7

        /**
         * The companion getters expose the private layout codes to code outside the companion,
         * including the click handlers and the when branches of updateCurPickLayoutType.
         */
        fun getTag(): String{
            return TAG
        }

        fun getOneToOneLandscapeLeftLayout(): Int{
            return PICK_LAYOUT_ONE_TO_ONE_LANDSCAPE_LEFT
        }

        fun getOneToOneLandscapeRightLayout(): Int{
            return PICK_LAYOUT_ONE_TO_ONE_LANDSCAPE_RIGHT
        }

        fun getOneToOneLandscapeLayout(): Int{
            return PICK_LAYOUT_ONE_TO_ONE_LANDSCAPE
        }

        fun getOneToOnePortraitLeftLayout(): Int{
            return PICK_LAYOUT_ONE_TO_ONE_PORTRAIT_LEFT
        }

        fun getOneToOnePortraitRightLayout(): Int{
            return PICK_LAYOUT_ONE_TO_ONE_PORTRAIT_RIGHT
        }

        fun getOneToOnePortraitLayout(): Int{
            return PICK_LAYOUT_ONE_TO_ONE_PORTRAIT
        }

        fun getDraftLandscapeRightLayout(): Int{
            return PICK_LAYOUT_DRAFT_LANDSCAPE_RIGHT
        }

        fun getDraftPortraitRightLayout(): Int{
            return PICK_LAYOUT_DRAFT_PORTRAIT_RIGHT
        }
    }

}
