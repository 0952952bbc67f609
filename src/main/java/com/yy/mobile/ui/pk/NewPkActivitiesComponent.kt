/*
 * Drives the on-screen PK bar for a live channel. It has two layouts: a one-to-one contest between
 * a left and a right anchor, and a draft layout with a single pick button, each in a landscape and
 * a portrait variant. A presenter pushes data in through the view-interface methods (mode, picks,
 * countdown, logo, readying text), and the component turns that data into visibility changes, bar
 * widths and short animations, reading isLandscape to choose which variant to touch. Bus events
 * for the chat input, the emotion panel and channel join/leave, plus a speaker-state stream and a
 * video-size listener, adjust the same views. Shared flags such as isPkBarShow, isSoftKeyboardShow
 * and the mic flags decide what each later call may show, and reset or release return them to
 * defaults.
 */
package com.yy.mobile.ui.pk

import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.res.Configuration
import android.os.Bundle
import android.support.v4.app.FragmentManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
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
import com.yy.mobile.plugin.main.events.LeaveChannelEvent
import com.yy.mobile.plugin.main.events.JoinChannelSuccessEvent
import com.yy.mobile.plugin.main.events.ChatEmotionDismissEvent
import com.yy.mobile.plugin.main.events.ShowChatInputEvent
import com.yy.mobile.plugin.pluginunionlive.R
import com.yy.mobile.sdkwrapper.flowmanagement.base.entity.VideoSizeInfo
import com.yy.mobile.sdkwrapper.flowmanagement.base.videolayout.videosize.VideoSizeListener
import com.yy.mobile.sdkwrapper.flowmanagement.api.layout.videosize.VideoSizeManager
import com.yy.mobile.sdkwrapper.yylive.media.event.SpeakerStateEvent
import com.yy.mobile.ui.basicchanneltemplate.component.Component
import com.yy.mobile.util.DensityUtil
import com.yy.mobile.ui.widget.SquareRelativeLayout
import com.yy.mobile.util.log.Logger
import com.yy.mobile.util.RxErrorHandler
import com.yy.mobile.util.ScreenUtil
import com.garvato.core.CoreManager
import com.yy.mobile.EventCenter
import com.garvato.core.channelofficialInfo.OfficialChannelCore

import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

import java.util.concurrent.TimeUnit

import kotlin.math.abs

@DelegateBind(presenter = NewPkActivitiesPresent::class)
class NewPkActivitiesComponent : Component<NewPkActivitiesPresent, PkActivitiesView>(), EventCompat,
    PkActivitiesView {
    /**
     * Two separate numbering spaces share values here: pk modes (ONE_TO_ONE_PK, DRAFT_PK) and pick
     * layouts (PICK_LAYOUT_*). PICK_LAYOUT_ONE_TO_ONE_PORTRAIT equals ONE_TO_ONE_PK (1), and
     * PICK_LAYOUT_DRAFT_LANDSCAPE_LEFT equals DRAFT_PK (2). Passing one kind where the other is
     * expected therefore compiles and quietly selects a different branch.
     */
    companion object {
        val TAG = "NewPkActivitiesComponent"

        /**
         * Pick layouts name the set of pick views a click came from. setClickListener sends them
         * to presenter.onPickClick, and pickBtnUiShow, picksSingleUiShow and increasePickAnim
         * branch on them to choose which views to update.
         */
        const val PICK_LAYOUT_ONE_TO_ONE_LANDSCAPE = 0
        const val PICK_LAYOUT_ONE_TO_ONE_PORTRAIT = 1
        /**
         * Pk modes come from the presenter's pkMode and from the type field of pick messages.
         * whatViewShow, countDownShow, activitiesLogoShow, picksUiShow and pickBtnDisable branch
         * on them, and any other value falls through every case.
         */
        const val ONE_TO_ONE_PK = 1
        const val DRAFT_PK = 2

        const val PICK_LAYOUT_DRAFT_LANDSCAPE_LEFT = 2
        const val PICK_LAYOUT_DRAFT_PORTRAIT_LEFT = 3
    }

    /**
     * Set only by showPkBar, and only for an official channel. whatViewShow returns without
     * showing anything while this is false, and the keyboard handlers hide or restore the bar
     * roots only while it is true.
     */
    private var isPkBarShow = false
    /**
     * Holds the repeating draft-tips interval, so a later start or reset can dispose it before
     * another one exists.
     */
    private var draftLeftDisposable: Disposable? = null
    /**
     * Guards draftLeftTipsShow so that repeated picksUiShow calls in draft mode start the interval
     * only once; reset clears it.
     */
    private var isDraftLeftTipsShow = false
    /**
     * True while the chat input is open. whatViewShow and activitiesLogoShow skip their work while
     * it is set, and closeSoftKeyboardShow restores what openSoftKeyboardShow hid.
     */
    private var isSoftKeyboardShow = false
    /**
     * Written by picksUiShow from the first anchor in draft mode. These fields are internal, so
     * other code in the module can read them, together with draftLeftTv, anchorRank and
     * getCatchPicks.
     */
    internal var mCatchPicks: Long = 0
    internal var mRank: Int = 0
    /**
     * Starts true; reset sets it to true again, and no other line in this class writes it.
     */
    internal var isRankingShow = true
    /**
     * Points at the orientation-specific draft left count view chosen in picksUiShow; reset sets
     * it back to null.
     */
    internal var draftLeftTv: TextView? = null
    /**
     * isLogoShow and mLogoIv are set together in activitiesLogoShow. The keyboard handlers toggle
     * mLogoIv only while isLogoShow is true, and hideLogoIcon clears the flag.
     */
    private var isLogoShow = false
    private var mLogoIv: RecycleImageView? = null
    /**
     * Mic state per anchor, set by speakerInfoShow. pickBtnUiShow and reset use these flags to
     * choose between the high and the plain pick button. Both start true, and release sets them
     * back to true.
     */
    private var isLeftAnchorOpenMic = true
    private var isRightAnchorOpenMic = true
    /**
     * Anchor uids taken from pick data in progressBgShow. speakerInfoShow compares incoming
     * speaker uids against them; until progress data has set them, both are 0.
     */
    private var mLeftAnchorUid: Long = 0
    private var mRightAnchorUid: Long = 0
    /**
     * Set by pickBtnDisable for the 1vs1 mode and cleared by reset. While it is set,
     * speakerInfoShow leaves the pick buttons alone, so the 'off' images stay visible.
     */
    private var isOneToOneDisabled = false
    /**
     * Set on leaving a channel and cleared on joining one. closeSoftKeyboardShow returns early
     * while it is set, so closing the keyboard after leaving does not bring the bar or the logo
     * back.
     */
    private var isLeaveCurrentChannel = false

    /**
     * Nullable: onViewCreated stores null when there is no activity, and every isLandscape?.apply
     * block then does nothing. onConfigurationChanged overwrites it with a non-null value.
     */
    private var isLandscape: Boolean? = false

    var mListener: VideoSizeListener? = null

    /**
     * Created lazily by onEventBind and reused afterwards; onEventUnBind unbinds it but keeps the
     * instance.
     */
    private var mNewPkActivitiesComponentSniperEventBinder: EventBinder<NewPkActivitiesComponent>? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_new_pk_activities_layout, container, false)
    }

    /**
     * Runs once the view exists, which the view!! lookups in every helper require. The presenter
     * is notified first; then the speaker stream is subscribed, the landscape widths are posted,
     * isLandscape is read from the current configuration, and finally the video-size listener is
     * registered.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter?.run {
            onComponentCreated()
        }
        // This subscription lives until the fragment detaches, through bindUntilEvent(DETACH), not
        // until the view is destroyed.
        inChannelMicStateListener()
        // Only posts a runnable; the widths are applied later, when the handler runs it.
        setLandscapePkbarWidth()
        // Read once from the activity's current configuration; later changes arrive through
        // onConfigurationChanged.
        isLandscape = activity?.run {
            resources.configuration.orientation == android.content.res.Configuration.ORIENTATION_LANDSCAPE
        }

        // The listener is kept in mListener so that onDestroyView and onDestroy can remove the same
        // instance.
        mListener = object : VideoSizeListener {
            override fun onVideoSizeChanged(info: VideoSizeInfo?) {
                updatePkbarByInfo(info)
            }
        }
        VideoSizeManager.getInstance().addVideoSizeListener(mListener)
    }

    /**
     * Chooses one bottom padding for the three portrait containers from the shape of the video. A
     * video whose videoType is not 1, or whose width or height is zero, gets the 8 dp padding. A
     * null info changes nothing. Otherwise the padding depends on which reference ratio
     * height/width lies closer to.
     */
    private fun updatePkbarByInfo(info: VideoSizeInfo?) {
        Logger.info(TAG, "#updatePkbarByInfo info = %s", info)
        if (null != info && (info.videoType != 1 || info.width == 0 || info.height == 0)) {
            activity?.apply {
                val bottomY = DensityUtil.dip2px(this, 8.0f)
                adjustViewByPaddingBottom(
                    bottomY,
                    view!!.findViewById<SquareRelativeLayout>(R.id.sly_pk_portrait_container)
                )

                adjustViewByPaddingBottom(
                    bottomY,
                    view!!.findViewById<SquareRelativeLayout>((R.id.sly_draft_portrait_container))
                )

                adjustViewByPaddingBottom(
                    bottomY,
                    view!!.findViewById<SquareRelativeLayout>((R.id.sly_common_new_activities_portrait_container))
                )
            }
        } else if (null != info) {
            // Both are height/width ratios: 3/4 = 0.75 and 9/16 = 0.5625.
            val fourToThree = 3f / 4
            val nineToSixteen = 9f / 16f
            // Float division; width is nonzero here because the first branch already caught width
            // == 0.
            val videoRatio = info.height.toFloat() / info.width

            Logger.info(
                TAG,
                "#updatePkbarByInfo videoRatio = %f, threeToFour = %f, nineToSixteen = %f",
                videoRatio,
                fourToThree,
                nineToSixteen
            )

            activity?.apply {
                // Closer to 4:3 gets the small bottom padding, closer to 16:9 the large one
                val bottomY: Int =
                    if (abs(videoRatio - fourToThree) < abs(videoRatio - nineToSixteen)) DensityUtil.dip2px(
                        this,
                        8.0f
                    ) else DensityUtil.dip2px(this, 43.0f)
                adjustViewByPaddingBottom(
                    bottomY, view!!.findViewById<SquareRelativeLayout>(
                        R.id.sly_pk_portrait_container
                    )
                )

                adjustViewByPaddingBottom(
                    bottomY,
                    view!!.findViewById<SquareRelativeLayout>((R.id.sly_draft_portrait_container))
                )

                adjustViewByPaddingBottom(
                    bottomY,
                    view!!.findViewById<SquareRelativeLayout>((R.id.sly_common_new_activities_portrait_container))
                )
            }
        }
    }

    /**
     * Subscribes to speaker-state events from the event center until the fragment detaches. Events
     * are delivered on the main thread because speakerInfoShow changes view visibility.
     */
    private fun inChannelMicStateListener() {
        EventCenter.getDefault().register(SpeakerStateEvent::class.java, false, true)
            .compose(
                bindUntilEvent(
                    FragmentEvent.DETACH
                )
            )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer<SpeakerStateEvent> {
                speakerInfoShow(it)
            })
    }

    /**
     * Swaps each anchor's pick button between its high and plain image in both orientations. It
     * acts only in 1vs1 mode, only while picks are not disabled, and only for a uid that matches a
     * stored anchor. State 1 shows the high button and sets that anchor's mic flag; state 2 shows
     * the plain button and clears it; any other state does nothing.
     */
    private fun speakerInfoShow(speakerState: SpeakerStateEvent?) {
        // presenter!! throws on a null presenter before any of the guards below are checked.
        val pkMode = presenter!!.pkMode
        // When isOneToOneDisabled is set, the 'off' images are showing, and showing a pick button
        // here would cover that state again.
        if (isOneToOneDisabled || pkMode != ONE_TO_ONE_PK || speakerState == null) {
            return
        }

        val uid = speakerState.uid
        val state = speakerState.state
        Logger.info(
            TAG,
            "#speakerInfoShow uid = %d, state = %d, mLeftAnchorUid = %d, mRightAnchorUid = %d",
            uid,
            state,
            mLeftAnchorUid,
            mRightAnchorUid
        )
        when (state) {
            1 // anchor mic on
            ->
                if (uid == mLeftAnchorUid) {
                    view!!.findViewById<ImageView>(R.id.iv_pk_landscape_left_pick_btn)?.visibility =
                        View.GONE
                    view!!.findViewById<ImageView>(R.id.iv_pk_landscape_left_pick_high_btn)?.visibility =
                        View.VISIBLE
                    view!!.findViewById<ImageView>(R.id.iv_pk_portrait_left_pick_btn)?.visibility =
                        View.GONE
                    view!!.findViewById<ImageView>(R.id.iv_pk_portrait_left_pick_high_btn)?.visibility =
                        View.VISIBLE
                    isLeftAnchorOpenMic = true
                } else if (uid == mRightAnchorUid) {
                    view!!.findViewById<ImageView>(R.id.iv_pk_portrait_right_pick_btn)?.visibility =
                        View.GONE
                    view!!.findViewById<ImageView>(R.id.iv_pk_portrait_right_pick_high_btn)?.visibility =
                        View.VISIBLE
                    view!!.findViewById<ImageView>(R.id.iv_pk_landscape_right_pick_btn)?.visibility =
                        View.GONE
                    view!!.findViewById<ImageView>(R.id.iv_pk_landscape_right_pick_high_btn)?.visibility =
                        View.VISIBLE
                    isRightAnchorOpenMic = true
                }


            2 // anchor mic off
            -> if (uid == mLeftAnchorUid) {
                view!!.findViewById<ImageView>(R.id.iv_pk_landscape_left_pick_btn)?.visibility =
                    View.VISIBLE
                view!!.findViewById<ImageView>(R.id.iv_pk_landscape_left_pick_high_btn)?.visibility =
                        View.GONE
                view!!.findViewById<ImageView>(R.id.iv_pk_portrait_left_pick_btn)?.visibility =
                    View.VISIBLE
                view!!.findViewById<ImageView>(R.id.iv_pk_portrait_left_pick_high_btn)?.visibility =
                        View.GONE
                isLeftAnchorOpenMic = false
            } else if (uid == mRightAnchorUid) {
                view!!.findViewById<ImageView>(R.id.iv_pk_portrait_right_pick_btn)?.visibility =
                    View.VISIBLE
                view!!.findViewById<ImageView>(R.id.iv_pk_portrait_right_pick_high_btn)?.visibility =
                        View.GONE
                view!!.findViewById<ImageView>(R.id.iv_pk_landscape_right_pick_btn)?.visibility =
                    View.VISIBLE
                view!!.findViewById<ImageView>(R.id.iv_pk_landscape_right_pick_high_btn)?.visibility =
                        View.GONE
                isRightAnchorOpenMic = false
            }


        }
    }

    /**
     * Hides everything that sits over the chat area while the keyboard is up: the logo if one was
     * shown, both bar roots if the bar is enabled, and the readying text through readyingShow(…,
     * false). The presenter's message is passed along, but readyingShow ignores it when isShow is
     * false.
     */
    private fun openSoftKeyboardShow() {
        Logger.info(TAG, "#open soft keyboard isLogoShow = %s", isLogoShow)
        isSoftKeyboardShow = true
        if (isLogoShow) {
            mLogoIv?.visibility = View.GONE
        }

        if (isPkBarShow) {
            view!!.findViewById<FrameLayout>(R.id.fly_one_to_one_root)?.visibility = View.GONE
            view!!.findViewById<FrameLayout>(R.id.fly_draft_root)?.visibility = View.GONE
        }

        presenter?.run {
            readyingShow(readyingMsg, false)
        }
    }

    /**
     * Reverses openSoftKeyboardShow, except after leaving the channel, when nothing is restored.
     * Both bar roots are made visible whichever mode is active, and the inner landscape and
     * portrait rooters keep the visibility whatViewShow last gave them. The readying text
     * reappears only if the presenter's isReadyingShow is still true.
     */
    private fun closeSoftKeyboardShow() {
        isSoftKeyboardShow = false
        Logger.info(
            TAG,
            "#close soft keyboard isLogoShow = %s, isLeaveCurrentChannel = %s",
            isLogoShow,
            isLeaveCurrentChannel
        )
        if (isLeaveCurrentChannel) {
            return
        }

        if (isLogoShow) {
            mLogoIv?.visibility = View.VISIBLE
        }

        if (isPkBarShow) {
            view!!.findViewById<FrameLayout>(R.id.fly_one_to_one_root)?.visibility = View.VISIBLE
            view!!.findViewById<FrameLayout>(R.id.fly_draft_root)?.visibility = View.VISIBLE
        }

        this.presenter?.apply {
            readyingShow(readyingMsg, isReadyingShow)
        }
    }

    /**
     * Wires every pick control to presenter.onPickClick with the anchor side and the pick layout.
     * In 1vs1, the high, plain and off images of a side all send the same call, so a click reaches
     * the presenter whichever of the three is visible. Calling this again replaces the earlier
     * listeners, because setOnClickListener keeps only one.
     */
    private fun setClickListener() {
        view!!.findViewById<ImageView>(R.id.iv_pk_landscape_left_pick_high_btn)?.setOnClickListener {
            presenter?.onPickClick(true, PICK_LAYOUT_ONE_TO_ONE_LANDSCAPE)
        }
        view!!.findViewById<ImageView>(R.id.iv_pk_landscape_left_pick_btn)?.setOnClickListener {
            presenter?.onPickClick(true, PICK_LAYOUT_ONE_TO_ONE_LANDSCAPE)
        }
        view!!.findViewById<ImageView>(R.id.iv_pk_landscape_left_pick_off)?.setOnClickListener {
            presenter?.onPickClick(true, PICK_LAYOUT_ONE_TO_ONE_LANDSCAPE)
        }
        view!!.findViewById<ImageView>(R.id.iv_pk_landscape_right_pick_high_btn)?.setOnClickListener {
            presenter?.onPickClick(false, PICK_LAYOUT_ONE_TO_ONE_LANDSCAPE)
        }
        view!!.findViewById<ImageView>(R.id.iv_pk_landscape_right_pick_btn)?.setOnClickListener {
            presenter?.onPickClick(false, PICK_LAYOUT_ONE_TO_ONE_LANDSCAPE)
        }
        view!!.findViewById<ImageView>(R.id.iv_pk_landscape_right_pick_off)?.setOnClickListener {
            presenter?.onPickClick(false, PICK_LAYOUT_ONE_TO_ONE_LANDSCAPE)
        }

        view!!.findViewById<ImageView>(R.id.iv_pk_portrait_left_pick_high_btn)?.setOnClickListener {
            presenter?.onPickClick(
                true,
                PICK_LAYOUT_ONE_TO_ONE_PORTRAIT
            )
        }
        view!!.findViewById<ImageView>(R.id.iv_pk_portrait_left_pick_btn)?.setOnClickListener {
            presenter?.onPickClick(
                true,
                PICK_LAYOUT_ONE_TO_ONE_PORTRAIT
            )
        }
        view!!.findViewById<ImageView>(R.id.iv_pk_portrait_left_pick_off)?.setOnClickListener {
            presenter?.onPickClick(
                true,
                PICK_LAYOUT_ONE_TO_ONE_PORTRAIT
            )
        }
        view!!.findViewById<ImageView>(R.id.iv_pk_portrait_right_pick_high_btn)?.setOnClickListener {
            presenter?.onPickClick(
                false,
                PICK_LAYOUT_ONE_TO_ONE_PORTRAIT
            )
        }
        view!!.findViewById<ImageView>(R.id.iv_pk_portrait_right_pick_btn)?.setOnClickListener {
            presenter?.onPickClick(
                false,
                PICK_LAYOUT_ONE_TO_ONE_PORTRAIT
            )
        }
        view!!.findViewById<ImageView>(R.id.iv_pk_portrait_right_pick_off)?.setOnClickListener {
            presenter?.onPickClick(
                false,
                PICK_LAYOUT_ONE_TO_ONE_PORTRAIT
            )
        }

        // Draft controls always report true for the side; the layout constant, not the side, tells
        // landscape from portrait.
        view!!.findViewById<ImageView>(R.id.iv_draft_landscape_right_pick_btn)?.setOnClickListener {
            presenter?.onPickClick(
                true,
                PICK_LAYOUT_DRAFT_LANDSCAPE_LEFT
            )
        }
        view!!.findViewById<ImageView>(R.id.iv_draft_portrait_right_pick_btn)?.setOnClickListener {
            presenter?.onPickClick(
                true,
                PICK_LAYOUT_DRAFT_PORTRAIT_LEFT
            )
        }
        view!!.findViewById<ImageView>(R.id.iv_draft_landscape_right_pick_off)?.setOnClickListener {
            presenter?.onPickClick(
                true,
                PICK_LAYOUT_DRAFT_LANDSCAPE_LEFT
            )
        }
        view!!.findViewById<ImageView>(R.id.iv_draft_portrait_right_pick_off)?.setOnClickListener {
            presenter?.onPickClick(
                true,
                PICK_LAYOUT_DRAFT_PORTRAIT_LEFT
            )
        }
    }

    /**
     * Shows the root of the given mode and hides the other root, then shows the landscape or
     * portrait rooter inside it. Nothing happens while the bar is disabled or the keyboard is up.
     * An unknown mode changes no visibility but still reaches setClickListener.
     */
    override fun whatViewShow(pkMode: Int) {
        Logger.info(
            TAG,
            "#whatViewShow pkMode = %d, isPkBarShow = %s, isSoftKeyboardShow = %s",
            pkMode,
            isPkBarShow,
            isSoftKeyboardShow
        )
        if (!isPkBarShow || isSoftKeyboardShow) {
            return
        }

        when (pkMode) {
            ONE_TO_ONE_PK -> {
                view!!.findViewById<FrameLayout>(R.id.fly_one_to_one_root)?.visibility = View.VISIBLE

                view!!.findViewById<RelativeLayout>(R.id.rly_draft_landscape_rooter)?.visibility =
                    View.GONE
                view!!.findViewById<RelativeLayout>(R.id.rly_draft_portrait_rooter)?.visibility =
                    View.GONE

                view!!.findViewById<FrameLayout>(R.id.fly_draft_root)?.visibility = View.GONE

                // With a null isLandscape, only the roots change, and both rooters keep their
                // earlier visibility.
                isLandscape?.apply {
                    if (this) {
                        view!!.findViewById<RelativeLayout>(R.id.rly_pk_landscape_rooter)?.visibility = View.VISIBLE
                        view!!.findViewById<RelativeLayout>(R.id.rly_pk_portrait_rooter)?.visibility = View.GONE
                    } else {
                        view!!.findViewById<RelativeLayout>(R.id.rly_pk_landscape_rooter)?.visibility = View.GONE
                        view!!.findViewById<RelativeLayout>(R.id.rly_pk_portrait_rooter)?.visibility = View.VISIBLE
                    }
                }


            }
            DRAFT_PK -> {
                view!!.findViewById<FrameLayout>(R.id.fly_draft_root)?.visibility = View.VISIBLE
                view!!.findViewById<RelativeLayout>(R.id.rly_pk_landscape_rooter)?.visibility = View.GONE
                view!!.findViewById<RelativeLayout>(R.id.rly_pk_portrait_rooter)?.visibility = View.GONE

                view!!.findViewById<FrameLayout>(R.id.fly_one_to_one_root)?.visibility = View.GONE
                isLandscape?.apply {
                    if (this) {
                        view!!.findViewById<RelativeLayout>(R.id.rly_draft_landscape_rooter)?.visibility =
                            View.VISIBLE
                        view!!.findViewById<RelativeLayout>(R.id.rly_draft_portrait_rooter)?.visibility =
                            View.GONE
                    } else {
                        view!!.findViewById<RelativeLayout>(R.id.rly_draft_landscape_rooter)?.visibility =
                            View.GONE
                        view!!.findViewById<RelativeLayout>(R.id.rly_draft_portrait_rooter)?.visibility =
                            View.VISIBLE
                    }
                }

            }
        }

        // Listeners are set on each call that passes the guard, not at creation, so pick clicks
        // only work after whatViewShow has got past its guard at least once.
        setClickListener()
    }

    /**
     * Sets an explicit pixel width on the view's existing layout params. Reassigning layoutParams
     * makes the view request a new layout. A null view is ignored.
     */
    private fun showViewByWidth(width: Int, view: View?) {
        Logger.info(TAG, "#showViewByWidth width = %d, view = %s", width, view)
        view?.apply {
            val lp = layoutParams
            lp.width = width
            layoutParams = lp
        }
    }

    /**
     * Only the bottom padding is chosen; left, top and right become 0, replacing whatever the
     * layout gave them. Reassigning the same layoutParams object requests a layout pass.
     */
    @Suppress("SameParameterValue")
    private fun adjustViewByPaddingBottom(paddingBottom: Int, view: View?) {
        Logger.info(TAG, "#adjustViewByPaddingBottom paddingBottom = %d, view = %s", paddingBottom, view)
        view?.apply {
            val lp = layoutParams
            setPadding(0, 0, 0, paddingBottom)
            layoutParams = lp
        }
    }

    /**
     * Splits the bar between the two sides according to pick counts. The work is posted to the
     * handler, so nothing happens when handler is null. The widths use the containers'
     * measuredWidth at the moment the runnable runs, which is 0 before any measure. The mode comes
     * from the notice when one is present, otherwise from the info, otherwise it is 0, which
     * matches no branch.
     */
    override fun progressBgShow(pickInfo: Activity.PickInfoRsp?, pickNotice: Activity.ActPickNotice?) {
        handler?.post(object : Runnable {
            override fun run() {
                var pickType = 0
                if (pickInfo != null) {
                    pickType = pickInfo.type
                }

                if (pickNotice != null) {
                    pickType = pickNotice.type
                }

                when (pickType) {
                    // 1vs1: the bar width is the current orientation's container minus 80 dp,
                    // split in proportion to each side's picks. Example: a 1080 px container, with
                    // 80 dp = 240 px at density 3, leaves 840; picks of 30 and 10 give 630 and
                    // 210. With no picks on either side, each side gets 420. A container no wider
                    // than 80 dp is used whole.
                    ONE_TO_ONE_PK // 1vs1
                    -> {
                        var totalWidth = 0
                        isLandscape?.apply {
                            totalWidth = if (this) view!!.findViewById<RelativeLayout>(
                                R.id.rly_pk_landscape_container
                            )?.measuredWidth ?: 0 else view!!.findViewById<RelativeLayout>(
                                R.id.rly_pk_portrait_container
                            )?.measuredWidth
                                ?: 0
                        }
                        activity?.apply {
                            val width = DensityUtil.dip2px(this, 80.0f)
                            if (totalWidth > width) {
                                totalWidth -= width
                            }
                        }

                        var leftPicks: Long = 0
                        var rightPicks: Long = 0
                        // Notice data wins over info data. The anchor uids are refreshed here as
                        // well, and speakerInfoShow matches against them. A missing anchor leaves
                        // its picks at 0 and keeps its old uid.
                        if (pickNotice == null) {
                            if (pickInfo?.anchorOne != null) {
                                leftPicks = pickInfo.anchorOne.picks
                                mLeftAnchorUid = pickInfo.anchorOne.aid
                            }
                            if (pickInfo?.anchorTwo != null) {
                                rightPicks = pickInfo.anchorTwo.picks
                                mRightAnchorUid = pickInfo.anchorTwo.aid
                            }

                        } else {
                            if (pickNotice.anchorOne != null) {
                                leftPicks = pickNotice.anchorOne.picks
                                mLeftAnchorUid = pickNotice.anchorOne.aid
                            }
                            if (pickNotice.anchorTwo != null) {
                                rightPicks = pickNotice.anchorTwo.picks
                                mRightAnchorUid = pickNotice.anchorTwo.aid
                            }
                        }

                        var leftWidth: Long = 0
                        var rightWidth: Long = 0
                        val widthSum = leftPicks + rightPicks

                        if (widthSum == 0L) {
                            leftWidth = (totalWidth / 2).toLong()
                            rightWidth = (totalWidth / 2).toLong()
                        } else {
                            // Multiplying before dividing, in Long, keeps precision, but integer
                            // division can leave a pixel or two unassigned. For example, 841 px
                            // with picks 1 and 2 gives 280 and 560.
                            leftWidth = totalWidth.toLong() * leftPicks / widthSum
                            rightWidth = totalWidth.toLong() * rightPicks / widthSum
                        }

                        Logger.info(TAG, "#progressBgShow pk leftWidth = %d, rightWidth = %d", leftWidth, rightWidth)
                        isLandscape?.apply {
                            if (this) {
                                showViewByWidth(leftWidth.toInt(), view!!.findViewById(R.id.vw_pk_landscape_left_bg))
                                showViewByWidth(
                                    rightWidth.toInt(),
                                    view!!.findViewById(R.id.vw_pk_landscape_right_bg)
                                )
                            } else {
                                showViewByWidth(leftWidth.toInt(), view!!.findViewById(R.id.vw_pk_portrait_left_bg))
                                showViewByWidth(
                                    rightWidth.toInt(),
                                    view!!.findViewById(R.id.vw_pk_portrait_right_bg)
                                )
                            }
                        }
                    }
                    // Draft: only anchor one's picks count, capped at 200, measured against the
                    // container minus 53 dp. Example: 600 px after the subtraction and 50 picks
                    // give a left width of (200-50)*600/200 = 450 and a right width of 50*600/200
                    // = 150. A count of 300 is capped to 200, giving left 0 and right 600.
                    DRAFT_PK
                    -> {
                        var triangleWidth = 0
                        isLandscape?.apply {
                            triangleWidth = if (this)
                                view!!.findViewById<RelativeLayout>(R.id.rly_draft_landscape_container)?.measuredWidth
                                    ?: 0
                            else
                                view!!.findViewById<RelativeLayout>(R.id.rly_draft_portrait_container)?.measuredWidth
                                    ?: 0
                        }

                        activity?.apply {
                            val width = DensityUtil.dip2px(this, 53.0f)
                            if (triangleWidth > width) {
                                triangleWidth -= width
                            }
                        }

                        // The notice wins over the info here too; a missing anchorOne counts as 0
                        // picks.
                        val pickCount =
                            if (pickNotice == null) if (pickInfo?.anchorOne != null) pickInfo.anchorOne.picks else 0L else if (pickNotice.anchorOne != null) pickNotice.anchorOne.picks else 0L
                        val pickCountDest: Long = Math.min(200, pickCount)

                        // Zero picks paint the triangle in the left color, and any other count in
                        // the right color, for both orientations at once.
                        if (pickCountDest == 0L) {
                            view!!.findViewById<View>(R.id.vw_draft_landscape_triangle)?.setBackgroundColor(
                                resources.getColor(
                                    R.color.color_draft_left_bg
                                )
                            )
                            view!!.findViewById<View>(R.id.vw_draft_portrait_triangle)?.setBackgroundColor(
                                resources.getColor(
                                    R.color.color_draft_left_bg
                                )
                            )
                        } else {
                            view!!.findViewById<View>(R.id.vw_draft_landscape_triangle)?.setBackgroundColor(
                                resources.getColor(
                                    R.color.color_draft_right_bg
                                )
                            )
                            view!!.findViewById<View>(R.id.vw_draft_portrait_triangle)?.setBackgroundColor(
                                resources.getColor(
                                    R.color.color_draft_right_bg
                                )
                            )
                        }

                        val leftWidth = (200 - pickCountDest) * triangleWidth.toLong() / 200
                        val rightWidth = pickCountDest * triangleWidth.toLong() / 200

                        Logger.info(TAG, "#progressBgShow draft leftWidth = %d, rightWidth = %d", leftWidth, rightWidth)
                        isLandscape?.apply {
                            if (this) {
                                showViewByWidth(leftWidth.toInt(), view!!.findViewById(R.id.vw_draft_landscape_left_bg))
                                showViewByWidth(rightWidth.toInt(), view!!.findViewById(R.id.vw_draft_landscape_right_bg))
                            } else {
                                showViewByWidth(leftWidth.toInt(), view!!.findViewById(R.id.vw_draft_portrait_left_bg))
                                showViewByWidth(rightWidth.toInt(), view!!.findViewById(R.id.vw_draft_portrait_right_bg))
                            }
                        }
                    }
                }
            }
        })
    }

    /**
     * Reacts to a pick response for one layout. While picks remain (leftPicks is not 0), the
     * side's button shows high or plain according to its mic flag, its icon is hidden, its label
     * shows the remaining count, and a 500 ms main-thread timer, cut off at detach, hands over to
     * a consumer that holds this component. When leftPicks is 0, a toast is shown and every button
     * of that mode is disabled. An unknown layout does nothing.
     */
    override fun pickBtnUiShow(mPickRsp: Activity.PickRsp, pickLayout: Int, isAnchorOne: Boolean) {
        val count = getLeftPicks(mPickRsp.leftPicks)
        if (pickLayout == PICK_LAYOUT_ONE_TO_ONE_LANDSCAPE) {
            if (mPickRsp.leftPicks != 0) {
                if (isAnchorOne) {
                    if (isLeftAnchorOpenMic) {
                        view!!.findViewById<ImageView>(R.id.iv_pk_landscape_left_pick_high_btn)?.visibility =
                            View.VISIBLE
                        view!!.findViewById<ImageView>(
                            R.id.iv_pk_landscape_left_pick_btn
                        )?.visibility = View.GONE
                    } else {
                        view!!.findViewById<ImageView>(R.id.iv_pk_landscape_left_pick_high_btn)?.visibility =
                            View.GONE
                        view!!.findViewById<ImageView>(R.id.iv_pk_landscape_left_pick_btn)?.visibility =
                            View.VISIBLE
                    }


                    view!!.findViewById<ImageView>(R.id.iv_pk_landscape_left_pick_icon)?.visibility =
                        View.GONE
                    view!!.findViewById<TextView>(R.id.tv_pk_landscape_left_pick)?.text = count

                    Flowable.timer(500, TimeUnit.MILLISECONDS)
                        .compose(bindUntilEvent(FragmentEvent.DETACH))
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(PickLandscapeLeftConsumer(this), RxErrorHandler.errorConsumer(TAG))
                } else {
                    if (isRightAnchorOpenMic) {

                        view!!.findViewById<ImageView>(R.id.iv_pk_landscape_right_pick_high_btn)?.visibility =
                            View.VISIBLE
                        view!!.findViewById<ImageView>(
                            R.id.iv_pk_landscape_right_pick_btn
                        )?.visibility = View.GONE
                    } else {
                        view!!.findViewById<ImageView>(R.id.iv_pk_landscape_right_pick_high_btn)?.visibility =
                            View.GONE
                        view!!.findViewById<ImageView>(R.id.iv_pk_landscape_right_pick_btn)?.visibility =
                            View.VISIBLE
                    }

                    view!!.findViewById<ImageView>(R.id.iv_pk_landscape_right_pick_icon)?.visibility =
                        View.GONE
                    view!!.findViewById<TextView>(R.id.tv_pk_landscape_right_pick)?.text = count

                    Flowable.timer(500, TimeUnit.MILLISECONDS)
                        .compose(bindUntilEvent(FragmentEvent.DETACH))
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(PickLandscapeRightConsumer(this), RxErrorHandler.errorConsumer(TAG))
                }
            } else {
                toast("本轮表演pick次数已用完")
                pickBtnDisable(ONE_TO_ONE_PK)
            }
        } else if (pickLayout == PICK_LAYOUT_ONE_TO_ONE_PORTRAIT) {
            if (mPickRsp.leftPicks != 0) {
                if (isAnchorOne) {
                    if (isLeftAnchorOpenMic) {
                        view!!.findViewById<ImageView>(R.id.iv_pk_portrait_left_pick_high_btn)?.visibility =
                            View.VISIBLE
                        view!!.findViewById<ImageView>(
                            R.id.iv_pk_portrait_left_pick_btn
                        )?.visibility = View.GONE
                    } else {
                        view!!.findViewById<ImageView>(R.id.iv_pk_portrait_left_pick_high_btn)?.visibility =
                            View.GONE
                        view!!.findViewById<ImageView>(R.id.iv_pk_portrait_left_pick_btn)?.visibility =
                            View.VISIBLE
                    }

                    view!!.findViewById<ImageView>(R.id.iv_pk_portrait_left_pick_icon)?.visibility =
                        View.GONE
                    view!!.findViewById<TextView>(R.id.tv_pk_portrait_left_pick)?.text = count

                    Flowable.timer(500, TimeUnit.MILLISECONDS)
                        .compose(bindUntilEvent(FragmentEvent.DETACH))
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(PickPortraitLeftConsumer(this), RxErrorHandler.errorConsumer(TAG))
                } else {
                    if (isRightAnchorOpenMic) {
                        view!!.findViewById<ImageView>(R.id.iv_pk_portrait_right_pick_high_btn)?.visibility =
                            View.VISIBLE
                        view!!.findViewById<ImageView>(
                            R.id.iv_pk_portrait_right_pick_btn
                        )?.visibility = View.GONE
                    } else {
                        view!!.findViewById<ImageView>(R.id.iv_pk_portrait_right_pick_high_btn)?.visibility =
                            View.GONE
                        view!!.findViewById<ImageView>(R.id.iv_pk_portrait_right_pick_btn)?.visibility =
                            View.VISIBLE
                    }

                    view!!.findViewById<ImageView>(R.id.iv_pk_portrait_right_pick_icon)?.visibility =
                        View.GONE
                    view!!.findViewById<TextView>(R.id.tv_pk_portrait_right_pick)?.text = count

                    Flowable.timer(500, TimeUnit.MILLISECONDS)
                        .compose(bindUntilEvent(FragmentEvent.DETACH))
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(PickPortraitRightConsumer(this), RxErrorHandler.errorConsumer(TAG))
                }
            } else {
                toast("本轮表演pick次数已用完")
                pickBtnDisable(ONE_TO_ONE_PK)
            }
        } else if (pickLayout == PICK_LAYOUT_DRAFT_LANDSCAPE_LEFT) {
            // The draft layouts have a single button, so isAnchorOne is ignored and the button is
            // shown without checking any mic flag.
            if (mPickRsp.leftPicks != 0) {
                view!!.findViewById<ImageView>(R.id.iv_draft_landscape_right_pick_btn)!!.visibility =
                    View.VISIBLE
                view!!.findViewById<ImageView>(R.id.iv_draft_landscape_right_pick_icon)!!.visibility =
                    View.GONE
                view!!.findViewById<TextView>(R.id.tv_draft_landscape_right_pick)!!.text = count

                Flowable.timer(500, TimeUnit.MILLISECONDS)
                    .compose(bindUntilEvent(FragmentEvent.DETACH))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(PickDraftLandscapeConsumer(this), RxErrorHandler.errorConsumer(TAG))
            } else {
                toast("本轮表演pick次数已用完")
                pickBtnDisable(DRAFT_PK)
            }
        } else if (pickLayout == PICK_LAYOUT_DRAFT_PORTRAIT_LEFT) {
            if (mPickRsp.leftPicks != 0) {
                view!!.findViewById<ImageView>(R.id.iv_draft_portrait_right_pick_btn)!!.visibility =
                    View.VISIBLE
                view!!.findViewById<ImageView>(R.id.iv_draft_portrait_right_pick_icon)!!.visibility =
                    View.GONE

                view!!.findViewById<TextView>(R.id.tv_draft_portrait_right_pick)!!.text = count

                Flowable.timer(500, TimeUnit.MILLISECONDS)
                    .compose(bindUntilEvent(FragmentEvent.DETACH))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(PickDraftPortraitConsumer(this), RxErrorHandler.errorConsumer(TAG))
            } else {
                toast("本轮表演pick次数已用完")
                pickBtnDisable(DRAFT_PK)
            }
        }

    }

    /**
     * Puts a mode into its no-picks-left state across both orientations: plain and high buttons
     * gone, remaining-count text cleared, off image shown. For 1vs1 it also sets
     * isOneToOneDisabled, so later mic events do not bring the buttons back; reset undoes both.
     * Other modes do nothing.
     */
    override fun pickBtnDisable(pkMode: Int) {
        when (pkMode) {
            ONE_TO_ONE_PK -> {
                view!!.findViewById<ImageView>(R.id.iv_pk_landscape_left_pick_high_btn)!!.visibility = View.GONE
                view!!.findViewById<ImageView>(R.id.iv_pk_landscape_left_pick_btn)!!.visibility = View.GONE

                view!!.findViewById<TextView>(R.id.tv_pk_landscape_left_pick)!!.text = ""
                view!!.findViewById<ImageView>(R.id.iv_pk_landscape_left_pick_off)!!.visibility = View.VISIBLE

                view!!.findViewById<ImageView>(R.id.iv_pk_landscape_right_pick_high_btn)!!.visibility = View.GONE
                view!!.findViewById<ImageView>(R.id.iv_pk_landscape_right_pick_btn)!!.visibility = View.GONE

                view!!.findViewById<TextView>(R.id.tv_pk_landscape_right_pick)!!.text = ""
                view!!.findViewById<ImageView>(R.id.iv_pk_landscape_right_pick_off)!!.visibility = View.VISIBLE


                view!!.findViewById<ImageView>(R.id.iv_pk_portrait_left_pick_high_btn)!!.visibility = View.GONE
                view!!.findViewById<ImageView>(R.id.iv_pk_portrait_left_pick_btn)!!.visibility = View.GONE

                view!!.findViewById<TextView>(R.id.tv_pk_portrait_left_pick)!!.text = ""
                view!!.findViewById<ImageView>(R.id.iv_pk_portrait_left_pick_off)!!.visibility = View.VISIBLE

                view!!.findViewById<ImageView>(R.id.iv_pk_portrait_right_pick_high_btn)!!.visibility = View.GONE
                view!!.findViewById<ImageView>(R.id.iv_pk_portrait_right_pick_btn)!!.visibility = View.GONE

                view!!.findViewById<TextView>(R.id.tv_pk_portrait_right_pick)!!.text = ""
                view!!.findViewById<ImageView>(R.id.iv_pk_portrait_right_pick_off)!!.visibility = View.VISIBLE

                isOneToOneDisabled = true
            }
            DRAFT_PK -> {
                view!!.findViewById<ImageView>(R.id.iv_draft_portrait_right_pick_btn)!!.visibility = View.GONE
                view!!.findViewById<TextView>(R.id.tv_draft_portrait_right_pick)!!.text = ""
                view!!.findViewById<ImageView>(R.id.iv_draft_portrait_right_pick_off)!!.visibility = View.VISIBLE

                view!!.findViewById<ImageView>(R.id.iv_draft_landscape_right_pick_btn)!!.visibility = View.GONE
                view!!.findViewById<TextView>(R.id.tv_draft_landscape_right_pick)!!.text = ""
                view!!.findViewById<ImageView>(R.id.iv_draft_landscape_right_pick_off)!!.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Places leftPicks between two fixed text pieces; the result is the remaining-count label
     * beside a pick button.
     */
    private fun getLeftPicks(leftPicks: Int): String {
        return "剩" + leftPicks + "次"
    }

    /**
     * Places rank between two fixed text pieces, in the same way as getLeftPicks.
     */
    internal fun anchorRank(rank: Int): String {
        return "主播排名：第" + rank + "名"
    }

    /**
     * Picks the activity icon for the mode and orientation, shows the matching common container
     * and icon, hides the other orientation's, then loads logoUrl into the chosen icon. Skipped
     * while the keyboard is up. onConfigurationChanged calls it again with the presenter's stored
     * url and mode.
     */
    override fun activitiesLogoShow(logoUrl: String, pkMode: Int) {
        if (isSoftKeyboardShow) {
            return
        }

        Logger.info(
            TAG,
            "#activitiesLogoShow logoUrl = %s, isLandscape = %s, pkMode = %d",
            logoUrl,
            isLandscape,
            pkMode
        )
        when (pkMode) {
            ONE_TO_ONE_PK // 1vs1 pk
            -> {
                isLandscape?.apply {
                    mLogoIv =
                        if (this)
                            view!!.findViewById(R.id.iv_pk_landscape_activities_icon)
                        else view!!.findViewById(R.id.iv_pk_portrait_activities_icon)
                    isLogoShow = true
                    if (this) {
                        view!!.findViewById<RelativeLayout>(R.id.rly_common_new_activities_landscape_container)!!
                            .visibility = View.VISIBLE
                        view!!.findViewById<RelativeLayout>(R.id.rly_common_new_activities_portrait_container)!!
                            .visibility = View.GONE

                        view!!.findViewById<RecycleImageView>(R.id.iv_pk_landscape_activities_icon)!!.visibility =
                            View.VISIBLE
                        view!!.findViewById<RecycleImageView>(R.id.iv_pk_portrait_activities_icon)!!.visibility =
                            View.GONE
                    } else {
                        view!!.findViewById<RelativeLayout>(R.id.rly_common_new_activities_landscape_container)!!
                            .visibility = View.GONE
                        view!!.findViewById<RelativeLayout>(R.id.rly_common_new_activities_portrait_container)!!
                            .visibility = View.VISIBLE

                        view!!.findViewById<RecycleImageView>(R.id.iv_pk_landscape_activities_icon)!!.visibility =
                            View.GONE
                        view!!.findViewById<RecycleImageView>(R.id.iv_pk_portrait_activities_icon)!!.visibility =
                            View.VISIBLE
                    }
                }

            }
            DRAFT_PK
            -> {
                isLandscape?.apply {
                    mLogoIv = if (this)
                        view!!.findViewById(R.id.iv_draft_landscape_activities_icon)
                    else
                        view!!.findViewById(R.id.iv_draft_portrait_activities_icon)
                    isLogoShow = true
                    if (this) {
                        view!!.findViewById<RelativeLayout>(R.id.rly_common_new_activities_landscape_container)!!
                            .visibility = View.VISIBLE
                        view!!.findViewById<RelativeLayout>(R.id.rly_common_new_activities_portrait_container)!!
                            .visibility = View.GONE

                        view!!.findViewById<RecycleImageView>(R.id.iv_draft_landscape_activities_icon)!!.visibility =
                            View.VISIBLE
                        view!!.findViewById<RecycleImageView>(R.id.iv_draft_portrait_activities_icon)!!.visibility =
                            View.GONE
                    } else {
                        view!!.findViewById<RelativeLayout>(R.id.rly_common_new_activities_landscape_container)!!
                            .visibility = View.GONE
                        view!!.findViewById<RelativeLayout>(R.id.rly_common_new_activities_portrait_container)!!
                            .visibility = View.VISIBLE

                        view!!.findViewById<RecycleImageView>(R.id.iv_draft_landscape_activities_icon)!!.visibility =
                            View.GONE
                        view!!.findViewById<RecycleImageView>(R.id.iv_draft_portrait_activities_icon)!!.visibility =
                            View.VISIBLE
                    }
                }

            }
        }

        // For a mode outside the two cases, or a null isLandscape, mLogoIv keeps whatever it held
        // before (null at first), and the image is loaded there.
        mLogoIv?.apply {
            ImageLoader.loadImage(this, logoUrl)
        }
    }

    /**
     * Writes the preformatted leftTime into the current orientation's countdown label only; the
     * other orientation's label keeps its old text until a call after a rotation.
     */
    override fun countDownShow(leftTime: String, pkMode: Int) {
        when (pkMode) {
            ONE_TO_ONE_PK // 1vs1 pk
            -> isLandscape?.apply {
                if (this) {
                    view!!.findViewById<TextView>(R.id.tv_pk_landscape_count_down)!!.text = leftTime
                } else {
                    view!!.findViewById<TextView>(R.id.tv_pk_portrait_count_down)!!.text = leftTime
                }
            }
            DRAFT_PK
            -> isLandscape?.apply {
                if (this) {
                    view!!.findViewById<TextView>(R.id.tv_draft_landscape_count_down)!!.text = leftTime
                } else {
                    view!!.findViewById<TextView>(R.id.tv_draft_portrait_count_down)!!.text = leftTime
                }
            }
        }
    }

    /**
     * Sets one side's total-picks label for a layout. A count of 0 returns early, so the label
     * keeps its previous text instead of showing 0. The draft layouts have only the right-hand
     * label.
     */
    override fun picksSingleUiShow(isAnchorOne: Boolean, pickLayout: Int, pickCount: Long) {
        if (pickCount == 0L) {
            return
        }

        val count = pickCount.toString()

        if (pickLayout == PICK_LAYOUT_ONE_TO_ONE_LANDSCAPE) {
            if (isAnchorOne) {
                view!!.findViewById<TextView>(R.id.tv_pk_landscape_left_pick_count)?.text = count
            } else {
                view!!.findViewById<TextView>(R.id.tv_pk_landscape_right_pick_count)?.text = count
            }
        } else if (pickLayout == PICK_LAYOUT_ONE_TO_ONE_PORTRAIT) {
            if (isAnchorOne) {
                view!!.findViewById<TextView>(R.id.tv_pk_portrait_left_pick_count)?.text = count
            } else {
                view!!.findViewById<TextView>(R.id.tv_pk_portrait_right_pick_count)?.text = count
            }
        } else if (pickLayout == PICK_LAYOUT_DRAFT_LANDSCAPE_LEFT) {
            view!!.findViewById<TextView>(R.id.tv_draft_landscape_right_pick_count)?.text = count
        } else if (pickLayout == PICK_LAYOUT_DRAFT_PORTRAIT_LEFT) {
            view!!.findViewById<TextView>(R.id.tv_draft_portrait_right_pick_count)?.text = count
        }
    }

    /**
     * Fills the pick-count labels for the current orientation from per-anchor info, skipping a
     * null anchor. In draft mode it also stores anchor one's catchPicks and rank and the left
     * count view for the tips timer, then starts that timer. draftLeftTipsShow runs even when
     * anchorOne is null or isLandscape is null.
     */
    override fun picksUiShow(anchorOne: Activity.AnchorPickInfo?, anchorTwo: Activity.AnchorPickInfo?, pkMode: Int) {
        when (pkMode) {
            ONE_TO_ONE_PK // 1vs1 pk
            ->
                isLandscape?.apply {
                    if (this) {
                        if (anchorOne != null) {
                            view!!.findViewById<TextView>(R.id.tv_pk_landscape_left_pick_count)?.text = anchorOne.picks.toString()
                        }

                        if (anchorTwo != null) {
                            view!!.findViewById<TextView>(R.id.tv_pk_landscape_right_pick_count)?.text = anchorTwo.picks.toString()
                        }
                    } else {
                        if (anchorOne != null) {
                            view!!.findViewById<TextView>(R.id.tv_pk_portrait_left_pick_count)?.text = anchorOne.picks.toString()
                        }

                        if (anchorTwo != null) {
                            view!!.findViewById<TextView>(R.id.tv_pk_portrait_right_pick_count)?.text = anchorTwo.picks.toString()
                        }
                    }
                }

            DRAFT_PK
            -> {
                isLandscape?.apply {
                    if (this) {
                        if (anchorOne != null) {
                            mCatchPicks = anchorOne.catchPicks
                            mRank = anchorOne.rank
                            draftLeftTv = view!!.findViewById(R.id.tv_draft_landscape_left_pick_count)
                            view!!.findViewById<TextView>(R.id.tv_draft_landscape_right_pick_count)?.text = anchorOne.picks.toString()
                        }
                    } else {
                        if (anchorOne != null) {
                            mCatchPicks = anchorOne.catchPicks
                            mRank = anchorOne.rank
                            draftLeftTv = view!!.findViewById(R.id.tv_draft_portrait_left_pick_count)
                            view!!.findViewById<TextView>(R.id.tv_draft_portrait_right_pick_count)?.text = anchorOne.picks.toString()
                        }
                    }

                }
                draftLeftTipsShow()
            }
        }
    }

    /**
     * Starts a 3000 ms interval at most once, until reset clears the flag. The first tick comes
     * 3000 ms after subscribing; ticks arrive on the main thread, stop at detach, and each one
     * goes to a consumer that holds this component.
     */
    @SuppressLint("ObjectAnimatorBinding")
    private fun draftLeftTipsShow() {

        if (isDraftLeftTipsShow) {
            return
        }

        isDraftLeftTipsShow = true

        // Disposes any interval left from before, so only one interval is kept in
        // draftLeftDisposable.
        RxErrorHandler.safeDispose(draftLeftDisposable)
        draftLeftDisposable = Flowable.interval(3000, TimeUnit.MILLISECONDS)
            .compose(bindUntilEvent(FragmentEvent.DETACH))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(NewPkActivitiesComponentTimerConsumer<Long>(this), RxErrorHandler.errorConsumer(TAG))
    }

    /**
     * Puts the number before two fixed text pieces; the rank is formatted separately by
     * anchorRank.
     */
    internal fun getCatchPicks(catchPicks: Long): String {
        return catchPicks.toString() + "票" + "超过上一名 "
    }

    /**
     * Sets the bar flag only when the current channel's top sid is an official channel; a null
     * channel info counts as not official. It shows nothing itself: whatViewShow makes the views
     * visible once the flag is set. It never clears the flag; only hidePkBar does.
     */
    override fun showPkBar() {
        val info = CoreManager.getChannelCore().currentChannelInfo
        val mIsOfficialChannel =
            info != null && CoreManager.getCore(OfficialChannelCore::class.java).isOfficialChannel(
                info.topSid
            )
        Logger.info(TAG, "#showComponentSelf mIsOfficialChannel = %s", mIsOfficialChannel)
        if (mIsOfficialChannel && !isPkBarShow) {
            isPkBarShow = true
        }
    }

    /**
     * Clears the flag first, so a later whatViewShow returns early, then hides both roots.
     */
    override fun hidePkBar() {
        isPkBarShow = false
        view!!.findViewById<FrameLayout>(R.id.fly_one_to_one_root)?.visibility =
            View.GONE
        view!!.findViewById<FrameLayout>(R.id.fly_draft_root)?.visibility = View.GONE

    }

    /**
     * Returns the pick controls to a fresh round. It chooses buttons by the current mic flags,
     * shows the icons, hides the off images and clears the count text for every layout. It also
     * stops the draft tips timer and clears isOneToOneDisabled, so mic events are handled again.
     * The anchor uids, mic flags, catchPicks, rank and bar widths are kept.
     */
    override fun reset() {
        if (isLeftAnchorOpenMic) {
            view!!.findViewById<ImageView>(R.id.iv_pk_landscape_left_pick_btn)?.visibility = View.GONE
            view!!.findViewById<ImageView>(R.id.iv_pk_portrait_left_pick_btn)?.visibility = View.GONE

            view!!.findViewById<ImageView>(R.id.iv_pk_landscape_left_pick_high_btn)?.visibility = View.VISIBLE
            view!!.findViewById<ImageView>(R.id.iv_pk_portrait_left_pick_high_btn)?.visibility = View.VISIBLE
        } else {
            view!!.findViewById<ImageView>(R.id.iv_pk_landscape_left_pick_btn)?.visibility = View.VISIBLE
            view!!.findViewById<ImageView>(R.id.iv_pk_portrait_left_pick_btn)?.visibility = View.VISIBLE

            view!!.findViewById<ImageView>(R.id.iv_pk_landscape_left_pick_high_btn)?.visibility = View.GONE
            view!!.findViewById<ImageView>(R.id.iv_pk_portrait_left_pick_high_btn)?.visibility = View.GONE
        }

        if (isRightAnchorOpenMic) {
            view!!.findViewById<ImageView>(R.id.iv_pk_landscape_right_pick_btn)?.visibility = View.GONE
            view!!.findViewById<ImageView>(R.id.iv_pk_portrait_right_pick_btn)?.visibility = View.GONE

            view!!.findViewById<ImageView>(R.id.iv_pk_landscape_right_pick_high_btn)?.visibility = View.VISIBLE
            view!!.findViewById<ImageView>(R.id.iv_pk_portrait_right_pick_high_btn)?.visibility = View.VISIBLE
        } else {
            view!!.findViewById<ImageView>(R.id.iv_pk_landscape_right_pick_btn)?.visibility = View.VISIBLE
            view!!.findViewById<ImageView>(R.id.iv_pk_portrait_right_pick_btn)?.visibility = View.VISIBLE

            view!!.findViewById<ImageView>(R.id.iv_pk_landscape_right_pick_high_btn)?.visibility = View.GONE
            view!!.findViewById<ImageView>(R.id.iv_pk_portrait_right_pick_high_btn)?.visibility = View.GONE
        }

        view!!.findViewById<ImageView>(R.id.iv_pk_landscape_left_pick_icon)?.visibility = View.VISIBLE
        view!!.findViewById<ImageView>(R.id.iv_pk_landscape_right_pick_icon)?.visibility = View.VISIBLE
        view!!.findViewById<ImageView>(R.id.iv_pk_landscape_left_pick_off)?.visibility = View.GONE
        view!!.findViewById<ImageView>(R.id.iv_pk_landscape_right_pick_off)?.visibility = View.GONE

        view!!.findViewById<TextView>(R.id.tv_pk_landscape_left_pick)?.text = ""
        view!!.findViewById<TextView>(R.id.tv_pk_landscape_right_pick)?.text = ""


        view!!.findViewById<ImageView>(R.id.iv_pk_portrait_left_pick_icon)?.visibility = View.VISIBLE
        view!!.findViewById<ImageView>(R.id.iv_pk_portrait_right_pick_icon)?.visibility = View.VISIBLE
        view!!.findViewById<ImageView>(R.id.iv_pk_portrait_left_pick_off)?.visibility = View.GONE
        view!!.findViewById<ImageView>(R.id.iv_pk_portrait_right_pick_off)?.visibility = View.GONE

        view!!.findViewById<TextView>(R.id.tv_pk_portrait_left_pick)?.text = ""
        view!!.findViewById<TextView>(R.id.tv_pk_portrait_right_pick)?.text = ""

        view!!.findViewById<ImageView>(R.id.iv_draft_landscape_right_pick_btn)?.visibility = View.VISIBLE
        view!!.findViewById<ImageView>(R.id.iv_draft_landscape_right_pick_icon)?.visibility = View.VISIBLE
        view!!.findViewById<ImageView>(R.id.iv_draft_landscape_right_pick_off)?.visibility = View.GONE
        view!!.findViewById<TextView>(R.id.tv_draft_landscape_right_pick)?.text = ""

        view!!.findViewById<ImageView>(R.id.iv_draft_portrait_right_pick_btn)?.visibility = View.VISIBLE
        view!!.findViewById<ImageView>(R.id.iv_draft_portrait_right_pick_icon)?.visibility = View.VISIBLE
        view!!.findViewById<ImageView>(R.id.iv_draft_portrait_right_pick_off)?.visibility = View.GONE
        view!!.findViewById<TextView>(R.id.tv_draft_portrait_right_pick)?.text =
            ""

        isDraftLeftTipsShow = false
        isRankingShow = true

        RxErrorHandler.safeDispose(draftLeftDisposable)
        draftLeftTv = null
        isOneToOneDisabled = false
    }

    override fun getComponentFragmentManager(): FragmentManager? {
        return fragmentManager
    }

    override fun onEventBind() {
        if (mNewPkActivitiesComponentSniperEventBinder == null)
            mNewPkActivitiesComponentSniperEventBinder =
                    `NewPkActivitiesComponent$$EventBinder`()
        mNewPkActivitiesComponentSniperEventBinder!!.bindEvent(this)
    }

    /**
     * Does nothing if onEventBind never ran.
     */
    override fun onEventUnBind() {
        if (mNewPkActivitiesComponentSniperEventBinder != null) {
            mNewPkActivitiesComponentSniperEventBinder!!.unBindEvent()
        }
    }

    override fun showToast(msg: String) {
        toast(msg)
    }

    /**
     * Plays the pick feedback for a layout. The side's increase icon grows and rises, and a small
     * icon slides across the bar toward the other side while fading out. The slide distance is the
     * current measured width of that side's bar background, which progressBgShow sets. The
     * measuredWidth!! calls throw when that background view is missing from the layout.
     */
    @SuppressLint("ObjectAnimatorBinding")
    override fun increasePickAnim(isAnchorOne: Boolean, pickLayout: Int) {
        var icon: ImageView? = null
        var anchorTwo: Boolean = false
        var leftIcon: ImageView? = null
        var rightIcon: ImageView? = null
        var leftWidth = 0f
        var rightWidth = 0f

        if (pickLayout == PICK_LAYOUT_ONE_TO_ONE_LANDSCAPE) {
            icon = if (isAnchorOne)
                view!!.findViewById(R.id.iv_increase_landscape_pk_left)
            else
                view!!.findViewById(R.id.iv_increase_landscape_pk_right)

            // anchorTwo is a direction flag, not an anchor check: true slides leftIcon right by
            // leftWidth, and false slides rightIcon left by rightWidth. In 1vs1 it equals
            // isAnchorOne, so a pick for anchor one animates from the left side.
            anchorTwo = isAnchorOne
            leftIcon = view!!.findViewById(R.id.iv_pk_landscape_left_anim)
            leftWidth = (view!!.findViewById<View>(R.id.vw_pk_landscape_left_bg))?.measuredWidth!!.toFloat()
            rightIcon = view!!.findViewById(R.id.iv_pk_landscape_right_anim)
            rightWidth = (view!!.findViewById<View>(R.id.vw_pk_landscape_right_bg))?.measuredWidth!!.toFloat()

        } else if (pickLayout == PICK_LAYOUT_ONE_TO_ONE_PORTRAIT) {
            icon = if (isAnchorOne)
                view!!.findViewById(R.id.iv_increase_portrait_pk_left)
            else
                view!!.findViewById(R.id.iv_increase_portrait_pk_right)
            anchorTwo = isAnchorOne
            leftIcon = view!!.findViewById(R.id.iv_pk_portrait_left_anim)
            leftWidth =
                (view!!.findViewById<View>(R.id.vw_pk_portrait_left_bg))?.measuredWidth!!.toFloat()
            rightIcon = view!!.findViewById(R.id.iv_pk_portrait_right_anim)
            rightWidth = (view!!.findViewById<View>(R.id.vw_pk_portrait_right_bg))?.measuredWidth!!.toFloat()
        } else if (pickLayout == PICK_LAYOUT_DRAFT_LANDSCAPE_LEFT) {
            // Draft sets no leftIcon, so the slide plays only when isAnchorOne is true (anchorTwo
            // false, right icon slides left). When isAnchorOne is false, anchorTwo is true and the
            // null leftIcon skips the slide; the increase icon still plays.
            anchorTwo = !isAnchorOne
            icon = view!!.findViewById(R.id.iv_increase_landscape_draft_right)
            rightIcon = view!!.findViewById(R.id.iv_draft_landscape_right_anim)
            rightWidth =
                (view!!.findViewById<View>(R.id.vw_draft_landscape_right_bg))?.measuredWidth!!.toFloat()

        } else if (pickLayout == PICK_LAYOUT_DRAFT_PORTRAIT_LEFT) {
            anchorTwo = !isAnchorOne
            icon = view!!.findViewById(R.id.iv_increase_portrait_draft_right)
            rightIcon = view!!.findViewById(R.id.iv_draft_portrait_right_anim)
            rightWidth =
                (view!!.findViewById<View>(R.id.vw_draft_portrait_right_bg))?.measuredWidth!!.toFloat()
        }

        icon?.apply {
            visibility = View.VISIBLE
            // The scale runs from 0.8 to 1 to 1.2 over 500 ms and, with repeatCount 1, plays a
            // second time, about 1000 ms in all. The rise from 100 px below runs once in 500 ms.
            // The timer below fires after the first 500 ms and hands the icon to a consumer.
            val scaleX = ObjectAnimator.ofFloat(icon, "scaleX", 0.8f, 1f, 1.2f)
            val scaleY = ObjectAnimator.ofFloat(icon, "scaleY", 0.8f, 1f, 1.2f)
            val translationY = ObjectAnimator.ofFloat(icon, "translationY", 100f, 0f)

            scaleX.duration = 500
            scaleY.duration = 500
            scaleX.repeatCount = 1
            scaleY.repeatCount = 1
            translationY.duration = 500

            translationY.start()
            scaleX.start()
            scaleY.start()

            Flowable.timer(500, TimeUnit.MILLISECONDS)
                .compose(bindUntilEvent(FragmentEvent.DETACH))
                .observeOn(AndroidSchedulers.mainThread()).subscribe(PkImageHideConsumer<Long>(icon), RxErrorHandler.errorConsumer(TAG))
        }

        Logger.info(TAG, "#increasePickAnim rightWidth = %f, leftWidth = %f", rightWidth, leftWidth)
        if (anchorTwo) {
            leftIcon?.apply {
                visibility = View.VISIBLE
                val translationX = ObjectAnimator.ofFloat(leftIcon, "translationX", 0f, leftWidth)
                val alpha = ObjectAnimator.ofFloat(leftIcon, "alpha", 1f, 0f)
                translationX.duration = 500
                alpha.duration = 500

                alpha.start()
                translationX.start()

                Flowable.timer(500, TimeUnit.MILLISECONDS)
                    .compose(bindUntilEvent(FragmentEvent.DETACH))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(PkImageHideConsumer2<Long>(leftIcon), RxErrorHandler.errorConsumer(TAG))
            }
        } else {
            rightIcon?.apply {
                visibility = View.VISIBLE
                val translationX = ObjectAnimator.ofFloat(rightIcon, "translationX", 0f, -rightWidth)
                val alpha = ObjectAnimator.ofFloat(rightIcon, "alpha", 1f, 0f)
                translationX.duration = 500
                alpha.duration = 500

                alpha.start()
                translationX.start()

                Flowable.timer(500, TimeUnit.MILLISECONDS)
                    .compose(bindUntilEvent(FragmentEvent.DETACH))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(PkImageHideConsumer3<Long>(rightIcon), RxErrorHandler.errorConsumer(TAG))
            }
        }
    }

    /**
     * Shows msg in the current orientation's readying label and hides the other label, or hides
     * both when isShow is false. Nothing changes while isLandscape is null, even when hiding.
     */
    override fun readyingShow(msg: String, isShow: Boolean) {
        Logger.info(TAG, "#readyingShow isLandscape = %s, isShow = %s", isLandscape, isShow)
        isLandscape?.apply {
            if (isShow) {
                if (this) {
                    view!!.findViewById<TextView>(R.id.tv_common_portrait)?.visibility = View.GONE
                    view!!.findViewById<TextView>(R.id.tv_common_landscape)?.visibility = View.VISIBLE
                    view!!.findViewById<TextView>(R.id.tv_common_landscape)?.text = msg
                } else {
                    view!!.findViewById<TextView>(R.id.tv_common_portrait)?.visibility = View.VISIBLE
                    view!!.findViewById<TextView>(R.id.tv_common_landscape)?.visibility = View.GONE

                    view!!.findViewById<TextView>(R.id.tv_common_portrait)?.text = msg
                }
            } else {
                view!!.findViewById<TextView>(R.id.tv_common_portrait)?.visibility = View.GONE
                view!!.findViewById<TextView>(R.id.tv_common_landscape)?.visibility = View.GONE
            }
        }

    }

    /**
     * Hides all four activity icons, whichever mode showed them, and clears isLogoShow so that
     * closing the keyboard does not show mLogoIv again. The common containers keep their
     * visibility.
     */
    override fun hideLogoIcon() {
        isLogoShow = false
        view!!.findViewById<RecycleImageView>(R.id.iv_draft_landscape_activities_icon)?.visibility = View.GONE
        view!!.findViewById<RecycleImageView>(R.id.iv_draft_portrait_activities_icon)?.visibility = View.GONE

        view!!.findViewById<RecycleImageView>(R.id.iv_pk_landscape_activities_icon)?.visibility = View.GONE
        view!!.findViewById<RecycleImageView>(R.id.iv_pk_portrait_activities_icon)?.visibility = View.GONE

    }

    /**
     * Clears the presenter's pk cache and stops its timer, then sets isLeaveCurrentChannel, which
     * stops closeSoftKeyboardShow from restoring views. onJoinChannelSuccess clears the flag
     * again.
     */
    @BusEvent(sync = true)
    fun leaveCurrentChannel(evt: LeaveChannelEvent) {
        Logger.info(TAG, "#leaveCurrentChannel")
        presenter?.clearPkCache()
        presenter?.stopPkTimer()
        isLeaveCurrentChannel = true
    }

    override fun getComponentActivity(): android.app.Activity? {
        return activity
    }

    /**
     * Stores the new orientation first, because every call below reads isLandscape to pick its
     * views. It then replays the presenter's logo and readying state and posts the landscape
     * widths again. With a null presenter, only isLandscape changes. Bar widths from
     * progressBgShow and the countdown text are not redone here.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        Logger.info(TAG, "#onConfigurationChanged new orientation = %d", newConfig.orientation)
        val isLandscapeNew = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE
        isLandscape = isLandscapeNew

        presenter?.run {
            activitiesLogoShow(logoUrl, pkMode)
            readyingShow(readyingMsg, isReadyingShow)
            setLandscapePkbarWidth()
        }
    }

    /**
     * Sets both mic flags back to on and shows the high pick buttons on both sides in both
     * orientations. Unlike reset, it leaves icons, off images, text and isOneToOneDisabled
     * untouched.
     */
    override fun release() {
        isLeftAnchorOpenMic = true
        isRightAnchorOpenMic = true

        view!!.findViewById<ImageView>(R.id.iv_pk_landscape_left_pick_btn)?.visibility = View.GONE
        view!!.findViewById<ImageView>(R.id.iv_pk_landscape_left_pick_high_btn)?.visibility = View.VISIBLE
        view!!.findViewById<ImageView>(R.id.iv_pk_portrait_left_pick_btn)!!.visibility = View.GONE
        view!!.findViewById<ImageView>(R.id.iv_pk_portrait_left_pick_high_btn)!!.visibility = View.VISIBLE

        view!!.findViewById<ImageView>(R.id.iv_pk_portrait_right_pick_btn)!!.visibility = View.GONE
        view!!.findViewById<ImageView>(R.id.iv_pk_portrait_right_pick_high_btn)!!.visibility = View.VISIBLE
        view!!.findViewById<ImageView>(R.id.iv_pk_landscape_right_pick_btn)
            ?.visibility = View.GONE
        view!!.findViewById<ImageView>(R.id.iv_pk_landscape_right_pick_high_btn)
            ?.visibility = View.VISIBLE

    }

    /**
     * Closing the emotion panel is handled the same way as the keyboard closing.
     */
    @BusEvent(sync = true)
    fun onChatEmotionComponentDismiss(evt: ChatEmotionDismissEvent) {
        Logger.info(TAG, "#onChatEmotionComponentDismiss")
        isSoftKeyboardShow = false
        closeSoftKeyboardShow()
    }

    /**
     * Showing the chat input is handled the same way as the keyboard opening; unlike the other
     * handlers here, its annotation has no sync flag.
     */
    @BusEvent
    fun onShowChatInputBroadcast(evt: ShowChatInputEvent) {
        Logger.info(TAG, "#onShowChatInputBroadcast")
        isSoftKeyboardShow = true
        openSoftKeyboardShow()
    }

    /**
     * Clears the previous channel's pk cache and timer before requesting fresh pk info, and clears
     * isLeaveCurrentChannel so that closing the keyboard restores views again.
     */
    @BusEvent(sync = true)
    fun onJoinChannelSuccess(evt: JoinChannelSuccessEvent) {
        Logger.info(TAG, "#onJoinChannelSuccess info = %s", evt.channelInfo)
        presenter?.clearPkCache()
        presenter?.stopPkTimer()
        isLeaveCurrentChannel = false
        presenter?.requestPkInfo()
    }

    /**
     * Reads the screen width at call time but applies it inside a posted runnable, setting all
     * four landscape containers to that width. With a null handler nothing is applied.
     */
    private fun setLandscapePkbarWidth() {
        val width = ScreenUtil.getInstance().screenWidth
        handler?.post(object : Runnable {
            override fun run() {
                showViewByWidth(width, view!!.findViewById<RelativeLayout>(R.id.rly_pk_landscape_container))
                showViewByWidth(width, view!!.findViewById<RelativeLayout>(R.id.rly_pk_landscape_increase))
                showViewByWidth(width, view!!.findViewById<RelativeLayout>(R.id.rly_draft_landscape_container))
                showViewByWidth(width, view!!.findViewById<RelativeLayout>(R.id.rly_portrait_landscape_increase))
            }
        })
    }

    /**
     * Does work only when mListener is still set, that is, when onDestroyView has not already
     * removed and cleared it.
     */
    override fun onDestroy() {
        if (null != mListener) {
            VideoSizeManager.getInstance().removeVideoSizeListener(mListener)
        }
        super.onDestroy()
    }

    override fun getFrgament(): NewPkActivitiesComponent? = this

    /**
     * Removes and clears the listener before the view goes away, because its callback reaches the
     * view through view!!. A new view gets a new listener from onViewCreated.
     */
    override fun onDestroyView() {
        if (null != mListener) {
            VideoSizeManager.getInstance().removeVideoSizeListener(mListener)
            mListener = null
        }
        super.onDestroyView()
    }
}
