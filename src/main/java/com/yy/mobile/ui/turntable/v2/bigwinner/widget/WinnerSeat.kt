/*
 * A seat view with a front and a back face stacked in one FrameLayout, turned over by rotating
 * them around the Y axis, plus a light effect, a top icon, a score label, avatars and a list of
 * score items. Tap flips and the automatic "win" flip are posted with postOnAnimation rather than
 * started directly, and a pending flag blocks a second post until the runnable runs. The auto flip
 * takes priority: it cancels a running tap flip, and taps are ignored while it is pending or
 * running. mIsBackShown records which face is up and picks the flip direction.
 */
package com.yy.mobile.ui.turntable.v2.bigwinner.widget

import android.animation.Animator
import android.animation.AnimatorSet
import android.content.Context
import android.support.v4.view.ViewCompat
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.yy.mobile.image.RoundConImageView
import com.yy.mobile.plugin.pluginunionlive.R
import com.yy.mobile.util.DensityUtil
import com.yy.mobile.util.log.Logger

class WinnerSeat @JvmOverloads constructor(context: Context?, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
        FrameLayout(context, attrs, defStyleAttr) {

    private val TAG = "WinnerSeat"

    val DEFAULT_FLIP_ANIM_DURATON = 350L

    var mFrontView: View? = null

    var mBackView: View? = null

    private var mLightView: View? = null

    var mAvatarImg: RoundConImageView? = null

    var mBackAvatarImg: RoundConImageView? = null

    /**
     * Gates doFlipAnim and backLightAnim, so posted work that runs after a detach does nothing.
     */
    var mIsAttached: Boolean = false

    /**
     * Only tap flips check this; resetFront and the auto flip ignore it.
     */
    private var mEnableFlip = true

    /**
     * 单点点击播放的动画集合
     */
    var mClickFlipAnimSet: AnimatorSet? = null

    /**
     * "赢" 时播放的动画集合
     */
    var mAutoFlipAnimSet: AnimatorSet? = null

    var mLightAnim: Animator? = null

    private var mIsRunningClickFlipAnim = false

    private var mIsRunningAutoFlipAnim = false

    /**
     * 当前动画是否已经翻转，目前只有一个翻转动画，所以也只记录一个值，多个需要改变值结构
     */
    var mIsBackShown = false

    /**
     * Set when a flip runnable is posted and cleared when it runs or on detach, so repeated calls
     * within one frame post only once.
     */
    private var mIsPostClickFlipAnimRunnable = false

    private var mIsPostAutoFlipAnimRunnable = false

    var mOnSeatAutoFlipListener: SeatAutoFlipListener? = null

    /**
     * Only the latest posted runnable is kept, and this is the one removed on detach.
     */
    private var mCurAnimRunnable: Runnable? = null

    /**
     * 返回一个翻转动画集合
     */
    var createFlipAnim: (View?, View?) -> AnimatorSet = FlipAnimCreator(this)

    /**
     * isStarted is included so an animator still in its start delay counts as running.
     */
    private val isClickFlipAnimRunning: Boolean
        get() = mClickFlipAnimSet?.run { isStarted || isRunning } ?: false

    private val isAutoFlipAnimRunning: Boolean
        get() = mAutoFlipAnimSet?.run { isStarted || isRunning } ?: false

    init {
        init()
    }

    private fun init() {
        View.inflate(context, R.layout.layout_winner_seat, this)
        findViewById<View>(R.id.front)?.apply {
            // A large camera distance limits the perspective stretch while the faces rotate around
            // Y.
            cameraDistance = 6000f
            // Front opaque and back transparent, so only the front shows until the first flip.
            setAlpha(1f)
            setOnClickListener { startClickFlip() }
            mFrontView = this
        }

        findViewById<View>(R.id.back)?.apply {
            cameraDistance = 6000F
            setAlpha(0F)
            setOnClickListener { startClickFlip() }
            mBackView = this
        }

        this.mLightView = findViewById<View>(R.id.light)

        findViewById<RoundConImageView>(R.id.avatar).apply {
            // 10dp is converted to pixels for the current screen density.
            setRoundConerRadius(DensityUtil.dip2px(context, 10f))
            mAvatarImg = this
        }

        findViewById<RoundConImageView>(R.id.avatar_back).apply {
            setRoundConerRadius(DensityUtil.dip2px(context, 10f))
            mBackAvatarImg = this
        }
    }

    private fun startClickFlip() {
        // A tap is ignored when flipping is disabled, or when an auto flip is running or waiting
        // to run.
        if (mEnableFlip && !isAutoFlipAnimRunning && !mIsPostAutoFlipAnimRunnable)
            startFlipAnimInner()
    }

    fun autoFlipAnim() {
        doAutoFlipAnim()
    }

    /**
     * Does nothing when the front is already up. With animation it stops everything and posts a
     * flip; since mIsBackShown is still true, that flip goes back to front.
     */
    fun resetFront(isAnim: Boolean = true) {
        if (mIsBackShown) {
            stopAllAnim()
            if (isAnim) {
                startFlipAnimInner()
            } else {
                mIsBackShown = false
                mFrontView?.apply {
                    this.rotationY = 0F
                    this.alpha = 1F
                }
                mBackView?.apply {
                    this.rotationY = 0F
                    this.alpha = 0F
                }
            }
        }
    }

    fun setAutoFlipListener(listener: SeatAutoFlipListener?) {
        mOnSeatAutoFlipListener = listener
    }

    /**
     * Cancels only sets that have started, then drops the references so the running checks read
     * false; the top icon's alpha animation is cancelled too.
     */
    fun stopAllAnim() {
        mClickFlipAnimSet?.apply {
            if (isRunning || isStarted) cancel()
        }
        mAutoFlipAnimSet?.apply {
            if (isRunning || isStarted) cancel()
        }
        mLightAnim?.apply { cancel() }
        mClickFlipAnimSet = null
        mAutoFlipAnimSet = null
        mLightAnim = null
        ViewCompat.animate(findViewById(R.id.top)).cancel()
    }

    private fun startFlipAnimInner() {
        // Stops a second flip while one is running or already posted for the next frame.
        if (isClickFlipAnimRunning || mIsPostClickFlipAnimRunnable) {
            return
        }
        mIsPostClickFlipAnimRunnable = true
        mCurAnimRunnable = Runnable {
            mIsPostClickFlipAnimRunnable = false
            doFlipAnim()
        }

        ViewCompat.postOnAnimation(this, mCurAnimRunnable)
    }

    fun backLightAnim() {
        if (!mIsAttached) return
        mLightView?.apply {
            // Any previous light animation is cancelled before a new starter is posted.
            mLightAnim?.cancel()

            mCurAnimRunnable = LightAnimStarter(this, this@WinnerSeat)

            ViewCompat.postOnAnimation(this@WinnerSeat, mCurAnimRunnable)
        }
    }

    /**
     * Direction comes from mIsBackShown. Starting from false, the first call turns front to back
     * and sets it to true; the next turns back to front and sets it to false.
     */
    private fun doFlipAnim() {
        if (!mIsAttached) return
        val front = mFrontView
        val back = mBackView
        // Without both faces there is nothing to rotate, and mIsBackShown is left unchanged.
        if (front == null || back == null) return
        Logger.debug(TAG, "isBackShown :$mIsBackShown")
        if (!mIsBackShown) {
            val animSet: AnimatorSet = createFlipAnim(front, back)
            Logger.debug(TAG, "front to back anim")
            animSet.start()
            mClickFlipAnimSet = animSet
        } else {
            val animSet: AnimatorSet = createFlipAnim(back, front)
            Logger.debug(TAG, "back to front anim")
            animSet.start()
            mClickFlipAnimSet = animSet
        }
        mIsBackShown = !mIsBackShown
    }

    private fun doAutoFlipAnim() {

        if (isClickFlipAnimRunning) {
            //如果正在翻转动画未结束，取消动画
            Logger.debug(TAG, "clickFlipAnim running, cancel it")
            mClickFlipAnimSet?.cancel()
        }

        // The auto set and pending flag guard against starting twice; the click-flip cancel above
        // still happens on a repeated call.
        if (isAutoFlipAnimRunning || mIsPostAutoFlipAnimRunnable) return
        mIsPostAutoFlipAnimRunnable = true
        // Taps on the faces are ignored by startClickFlip while the auto flip is pending or
        // running.
        isClickable = false
        // Marks the front as up before the auto flip runs, so a later resetFront with the front
        // showing does nothing.
        mIsBackShown = false

        // Created now but only invoked from the posted runnable on the next animation frame.
        val animImpl = WinnerSeatAutoFlipAnim(this@WinnerSeat)
        mCurAnimRunnable = Runnable {
            mIsPostAutoFlipAnimRunnable = false
            animImpl.invoke()
        }

        ViewCompat.postOnAnimation(this, mCurAnimRunnable)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        mIsAttached = true
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // The pending flags are cleared here because removeCallbacks stops the runnable that would
        // have cleared them, and a flag left true would block later flips.
        mIsAttached = false
        mIsBackShown = false
        mIsPostAutoFlipAnimRunnable = false
        mIsPostClickFlipAnimRunnable = false
        removeCallbacks(mCurAnimRunnable)
        stopAllAnim()
    }

    /**
     * Affects only tap flips started from the face click listeners.
     */
    fun setEnableFlip(enable: Boolean) {
        mEnableFlip = enable
    }

    fun updateTopIcon(isShown: Boolean, isAnim: Boolean = true) {
        val top = findViewById<View>(R.id.top)
        if (isAnim) {
            // ViewPropertyAnimator with its default duration; stopAllAnim cancels it.
            if (isShown) ViewCompat.animate(top).alpha(1F)
            else ViewCompat.animate(top).alpha(0F)
        } else {
            top.alpha = if (isShown) 1F else 0F
        }
    }

    fun updateScore(score: Int, isShown: Boolean) {
        findViewById<TextView>(R.id.score).apply {
            // INVISIBLE keeps the label's space, and the text is updated even when hidden.
            visibility = if (isShown) View.VISIBLE else View.INVISIBLE
            text = score.toString()
        }
    }

    fun clearSeatInfo() {
        mAvatarImg?.apply {
            visibility = View.INVISIBLE
            // Both avatars are hidden and their bitmaps dropped, so no old image shows through.
            setImageBitmap(null)
        }

        mBackAvatarImg?.apply {
            visibility = View.INVISIBLE
            setImageBitmap(null)
        }
    }

    fun updateSeatInfo(logoUrl: String?) {
        Logger.debug(TAG, "update seat : $logoUrl")
        // A null or empty url clears the avatars; otherwise WinnerSeatUpdateRunner runs at once on
        // this thread.
        val scanner: () -> Unit = if (logoUrl.isNullOrEmpty()) { { clearSeatInfo() } } else WinnerSeatUpdateRunner(this, logoUrl)
        scanner.invoke()
    }

    /**
     * Each call appends a new 50dp-wide item, even for a giftId already listed; clearScoreList
     * empties the list.
     */
    fun addScoreItem(giftId: Int, giftNum: Int) {
        findViewById<ViewGroup>(R.id.score_list).apply {
            val scoreItem = WinnerSeatScoreItem(this@WinnerSeat.context)
            scoreItem.setGiftId(giftId)
            scoreItem.setGiftNum(giftNum)
            addView(scoreItem, DensityUtil.dip2px(this@WinnerSeat.context, 50f), LayoutParams.WRAP_CONTENT)
        }
    }

    fun clearScoreList() {
        findViewById<ViewGroup>(R.id.score_list).apply {
            removeAllViews()
        }
    }

}
