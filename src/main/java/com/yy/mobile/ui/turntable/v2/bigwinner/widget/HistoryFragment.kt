/*
 * Shows a paged list of big-winner history records, either the full history or the user's own
 * records depending on the type passed to newInstance. A request goes to BigWinnerDataProvider
 * through queryHistoryByType, and the result comes back later as a WinnerHistoryEvent on the event
 * bus into onQueryWinnerHistoryRsp. That handler filters the records, appends them to mDataList
 * and notifies WinnerHistoryAdapter, whose HistoryViewHolder rows expand and collapse with a
 * height animation. Loading starts only once the view exists and the page is visible to the user,
 * and for the personal type a 40-second polling task queries again while the page stays visible.
 * onDestroyView drops subscriptions and resets the paging state, so a recreated view starts empty.
 */
package com.yy.mobile.ui.turntable.v2.bigwinner.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.annotation.TargetApi
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.os.Build
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.view.ViewCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.yy.android.sniper.annotation.inject.BusEvent
import com.yy.android.sniper.api.event.EventBinder
import com.yy.android.sniper.api.event.EventCompat
import com.yy.mobile.bizmodel.login.LoginUtil
import com.yy.mobile.plugin.pluginunionlive.R
import com.yy.mobile.ui.turntable.bigwinner.event.WinnerHistoryEvent
import com.yy.mobile.ui.turntable.bigwinner.BigWinnerDataProvider
import com.yy.mobile.ui.utils.FragmentLauncher
import com.yy.mobile.ui.widget.toast.Toast
import com.yy.mobile.util.log.Logger
import com.yy.mobile.util.DensityUtil
import com.yy.mobile.util.StringUtils
import com.yy.mobile.util.NetUtil
import com.garvato.core.CoreManager

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

import java.util.concurrent.TimeUnit

/**
 * 历史Fragment
 */
class HistoryFragment : Fragment(), EventCompat {

    /**
     * Stays INVISIBLE until a response leaves mDataList non-empty; its refresh and load-more
     * listeners drive the paging state below.
     */
    private var mRefreshLayout: SmartRefreshLayout? = null
    private var mEmptyView: View?=null
    private var mEmptyTipTxt: TextView?=null
    private var mListView: RecyclerView? = null
    private var mAdapter: WinnerHistoryAdapter? = null

    /**
     * Backing list shared with the adapter; each map carries "time", "winnerpos",
     * "winnernickname", "winnerscore", avatar URLs under "1" to "9" and scores under keys such as
     * "1_score".
     */
    private var mDataList = mutableListOf<Map<String,String>>()
    /**
     * Holds the throttled empty-view click subscription and is cleared in onDestroyView.
     */
    private val mCompositeDisposable = CompositeDisposable()
    /**
     * mIsCreated and mIsVisibleToUser must both be true before data loads, because the view may be
     * created before or after the page becomes visible.
     */
    private var mIsCreated = false
    private var mIsVisibleToUser = false
    /**
     * Offset of the next page for the personal type; it grows by DEFAULT_HISTORY_SIZE for each
     * accepted response and goes back to 0 on pull-to-refresh and in onDestroyView.
     */
    private var mStart = 0
    /**
     * Once true, later responses no longer change the list until a refresh sets it back to false.
     */
    private var mIsNoMoare = false
    /**
     * Current polling subscription; autoLoadData disposes the old one before replacing it, so at
     * most one poll runs at a time.
     */
    var disposable: Disposable? = null

    /**
     * key : position of item; value : is more or is not more
     */
    private val mMoreStateList = mutableMapOf<Int,Boolean>()

    /**请求参数*/
    private var mType = TYPE_HISTORY

    /**
     * Created lazily in onEventBind, then reused for later bind and unbind calls.
     */
    private var mHistoryFragmentSniperEventBinder: EventBinder<HistoryFragment>? = null

    /**
     * Binds the bus events of this fragment.
     */
    override fun onEventBind() {
        // Reuses an existing binder, so binding again does not create a second instance.
        if (mHistoryFragmentSniperEventBinder == null) {
            mHistoryFragmentSniperEventBinder = `HistoryFragment$$EventBinder`()
        }
        (mHistoryFragmentSniperEventBinder as `HistoryFragment$$EventBinder`?)!!.bindEvent(this)
    }

    /**
     * Unbinds the bus events of this fragment.
     */
    override fun onEventUnBind() {
        // Does nothing if onEventBind never ran.
        if (mHistoryFragmentSniperEventBinder != null) {
            (mHistoryFragmentSniperEventBinder as `HistoryFragment$$EventBinder`?)!!.unBindEvent()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no arguments, mType keeps the TYPE_HISTORY default.
        arguments?.run {
            mType = getInt(EXTRA_PARAMS_TYPE, TYPE_HISTORY)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_bigwinner_history,container,false)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        mEmptyView = view.findViewById(R.id.empty_view)
        mEmptyTipTxt = view.findViewById(R.id.empty_tip)
        // Tapping the empty view queries again, with clicks limited to one per 500 ms.
        mCompositeDisposable.add(FragmentLauncher.throttleClicks(mEmptyView, 500)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer<Any> {
                    queryHistoryByType()
                }))

        Logger.info(TAG,"uid : ${LoginUtil.getUid()}")

        mRefreshLayout = view.findViewById(R.id.refresh_layout)
        mRefreshLayout?.visibility = View.INVISIBLE

        // Load-more applies only to the personal type, because the full history is always
        // requested from offset 0.
        mRefreshLayout?.setEnableAutoLoadmore(mType==TYPE_MY_HISTORY)
        mRefreshLayout?.setEnableLoadmore(mType==TYPE_MY_HISTORY)
        mRefreshLayout?.setOnRefreshListener(object :OnRefreshListener{
            override fun onRefresh(refreshlayout: RefreshLayout) {
                // Pull-to-refresh restarts paging at offset 0 and clears the no-more flag so the
                // next response is accepted. Polling stops here and onQueryWinnerHistoryRsp starts
                // it again.
                mStart = 0
                mIsNoMoare = false
                stopAutoLoadDataTask()
                queryHistoryByType()
            }
        })
        mRefreshLayout?.setOnLoadmoreListener(object :OnLoadmoreListener{
            override fun onLoadmore(refreshlayout: RefreshLayout) {
                // Loads the page at the current mStart; polling is paused until the response
                // arrives.
                stopAutoLoadDataTask()
                queryHistoryByType()
            }
        })

        mListView = view.findViewById(R.id.list)
        // Every item gets a 15 dp bottom gap, drawn with a transparent paint so the background
        // shows through.
        val splitSize = DensityUtil.dip2px(15).toInt()
        val splitPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        splitPaint.color = (mListView as RecyclerView).getResources().getColor(R.color.transparent)
        // gap of splitSize below every item, painted with splitPaint
        (mListView as RecyclerView).addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                super.getItemOffsets(outRect, view, parent, state)
                outRect.bottom = splitSize
            }

            override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
                super.onDraw(c, parent, state)
                // For each visible child, fills the strip from its bottom edge down by splitSize,
                // between the list's left and right padding.
                for (i in 0 until parent.childCount) {
                    val child = parent.getChildAt(i)
                    c.drawRect(parent.paddingLeft.toFloat(), child.bottom.toFloat(),
                            (parent.width - parent.paddingRight).toFloat(), (child.bottom + splitSize).toFloat(), splitPaint)
                }
            }
        })

        initAdapter()

        // Events are bound before the first query, so the response cannot arrive before a listener
        // exists.
        onEventBind()
        mIsCreated = true
        // Covers the case where setUserVisibleHint(true) ran before the view existed and so could
        // not load then.
        if (mIsVisibleToUser){
            loadData()
            autoLoadData()
        }
    }

    /**
     * Returns network availability and shows a toast when the network is down, but only while the
     * host activity is still alive.
     */
    fun checkNetToast(): Boolean {
        var hasNet = NetUtil.isNetworkAvailable(context)
        if (checkActivityValid()) {
            if (!hasNet) {
                if(context!=null){
                    Toast.makeText(context, "网络不给力", 0).show()

                }
            }
        }
        return hasNet
    }

    /**
     * Activity.isDestroyed exists only from API 17, so it is checked only on those versions.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private fun checkActivityValid(): Boolean {
        val activity = activity
        if (activity == null) {
            return false
        }
        if (activity.isFinishing) {
            return false
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1
                && activity.isDestroyed) {
            return false
        }
        return true
    }


    private fun initAdapter() {
        val listView = mListView ?: return
        val linearLayoutManager = LinearLayoutManager(activity)
        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL
        linearLayoutManager.setAutoMeasureEnabled(true)
        listView.layoutManager = linearLayoutManager

        mAdapter = WinnerHistoryAdapter()
        listView.adapter = mAdapter
    }

    /**
     * A page that becomes hidden always stops polling. A visible page loads only once its view
     * exists; before that, only the flag is recorded.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        mIsVisibleToUser = isVisibleToUser
        if (isVisibleToUser && mIsCreated){
            loadData()
            autoLoadData()
        }else{
            stopAutoLoadDataTask()
        }
    }

    private fun loadData(){
        // Queries only when nothing is loaded yet, so returning to a filled page sends no new
        // request.
        if (mDataList.isEmpty()){
            queryHistoryByType()
        }
    }

    private fun autoLoadData(){
        // Only the personal type polls. The first tick fires after 40 s and the next ones every 40
        // s, all on the main thread.
        if (mType >= TYPE_MY_HISTORY) {
            Logger.info(TAG, "autoLoadData")
            disposable?.dispose()
            disposable = Observable.interval(40,40,TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(Consumer<Long> {
                        queryHistoryByType()
                    })
        }
    }

    private fun stopAutoLoadDataTask(){
        Logger.info(TAG,"stopAutoLoadDataTask")
        disposable?.dispose()
    }

    private fun queryHistoryByType(){
        Logger.info(TAG,"queryHistoryByType : $mType start: $mStart")
        // Without network no request is sent; checkNetToast has already shown the toast.
        if (checkNetToast()) {
            if (mType == TYPE_HISTORY) {
                // The full history always asks for the first 20 records, whatever mStart holds.
                CoreManager.getCore(BigWinnerDataProvider::class.java).queryWinnerHistory(mType, 0, DEFAULT_HISTORY_SIZE)
            } else {
                CoreManager.getCore(BigWinnerDataProvider::class.java).queryWinnerHistory(mType, mStart, DEFAULT_HISTORY_SIZE)
            }
        }
    }

    /**
     * Ignores responses for the other type, so fragments of both types can listen on the same bus.
     * Each matching response stops polling and restarts it at the end if the page is still
     * visible.
     */
    @BusEvent(scheduler = 2)
    fun onQueryWinnerHistoryRsp(event: WinnerHistoryEvent){
        if (event.getType()==mType){
            stopAutoLoadDataTask()

            // Row expansion state is keyed by position, so it is cleared on each response and
            // every row rebinds collapsed.
            mMoreStateList.clear()
            val newDataList = filterList(event.getHistoryList())
            // The "no more" check uses the unfiltered size, so a full page of 20 with some entries
            // dropped by filterList does not count as the last page.
            val isNomore = StringUtils.isEmpty(event.getHistoryList())||event.getHistoryList().size < DEFAULT_HISTORY_SIZE
            // Becomes true only when this response ends a pull-to-refresh; the old rows are then
            // replaced instead of appended to.
            var isFirstl = false
            mRefreshLayout?.let { layout->
                if (layout.isRefreshing){
                    isFirstl = true
                    layout.finishRefresh()
                }
                if (layout.isLoading){
                    layout.finishLoadmore()
                    // The toast appears only if an earlier response had already set mIsNoMoare.
                    if (isNomore && mIsNoMoare){
                        toast("没有更多记录了",1)
                    }
                }
            }

            Logger.info(TAG,"isNomore $isNomore listSize: ${event.getHistoryList().size} newListSize: ${newDataList.size}")

            // Example: a first response of 20 records sets mStart to 20 and keeps paging open. A
            // later one of 7 records sets mIsNoMoare and mStart to 40, and responses after that
            // leave the list alone until a refresh.
            if (!mIsNoMoare){
                mIsNoMoare = isNomore
                mStart += DEFAULT_HISTORY_SIZE
                Logger.debug(TAG,"start :$mStart")
                if (isFirstl){
                    Logger.info(TAG,"clear data")
                    mDataList.clear()
                }
                mDataList.addAll(newDataList)
                // Shows either the list or the type-specific empty tip, never both.
                if (mDataList.isEmpty()){
                    mRefreshLayout?.visibility = View.INVISIBLE
                    showEmptyView()
                } else {
                    hideEmptyView()
                    mRefreshLayout?.visibility = View.VISIBLE
                }
                mAdapter?.notifyDataSetChanged()
            }

            // Polling restarts from now, so the next automatic query comes 40 s after this
            // response.
            if (mIsVisibleToUser) {
                autoLoadData()
            }
        }
    }

    /**
     * Shows nothing unless the fragment is resumed and still attached to a context.
     */
    fun toast(message: String, length: Int) {
        if (isResumed && null != context)
            Toast.makeText(context, message, length).show()
    }

    /**
     * Builds a new list and leaves the event's list untouched.
     */
    private fun filterList(oList : List<Map<String, String>>): List<Map<String,String>>{
        val newList = mutableListOf<Map<String, String>>()
        for (map in oList) {
            // Records whose "time" value is below 30 are dropped from the list.
            if (StringUtils.safeParseInt(map["time"]) >= 30){
                newList.add(map)
            }
        }
        return newList
    }

    private fun showEmptyView(){
        // The tip text depends on whether this page shows the full history or the user's own
        // records.
        if (mType==TYPE_HISTORY) {
            mEmptyTipTxt?.text = "未有历史记录"
        } else {
            mEmptyTipTxt?.text = "未有参与记录"
        }

        mEmptyView?.visibility = View.VISIBLE
    }
    private fun hideEmptyView(){
        mEmptyView?.visibility = View.INVISIBLE
    }

    /**
     * Besides dropping subscriptions, resets paging and both flags. A recreated view then loads
     * only after setUserVisibleHint(true) is called again.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        onEventUnBind()
        mCompositeDisposable.clear()
        stopAutoLoadDataTask()

        mStart = 0
        mIsCreated = false
        mIsVisibleToUser = false
        mIsNoMoare = false
        mDataList.clear()
    }

    companion object {
        private const val TAG = "HistoryFragment"

        private const val EXTRA_PARAMS_TYPE = "extra_params_type"
        /**
         * Page size for every request, and also the threshold below which a response counts as the
         * last page.
         */
        private const val DEFAULT_HISTORY_SIZE = 20
        /**
         * 数据来源类型
         * */
        private var TYPE_HISTORY = 0//所有历史记录
        /**
         * The type values are 0 and 1; autoLoadData treats any value of 1 or more as the personal
         * type.
         */
        private var TYPE_MY_HISTORY = 1//个人参与记录


        /**
         * Row heights in dp: 177 when expanded, showing the score grid, and 72 when collapsed.
         */
        private const val ITEM_MAX_HEIGHT = 177f
        private const val ITEM_MIN_HEIGHT = 72f

        /**
         * Stores the type under EXTRA_PARAMS_TYPE, where onCreate reads it back.
         */
        fun newInstance(type: Int): HistoryFragment {
            return HistoryFragment().apply {
                val params = Bundle().apply {
                    putInt(getExtraParamsType(),type)
                }
                arguments = params

            }
        }

        fun getExtraParamsType()= EXTRA_PARAMS_TYPE

        fun getDefaultHistorySize() = DEFAULT_HISTORY_SIZE
    }

    /**
     * Reads the fragment's mDataList directly, so callers must call notifyDataSetChanged after
     * changing that list.
     */
    inner class WinnerHistoryAdapter : RecyclerView.Adapter<HistoryViewHolder>(){

        override fun onBindViewHolder(viewHolder: HistoryViewHolder, pos: Int) {
            // The adapter position is also the key into mMoreStateList.
            viewHolder.updateUI(pos,mDataList[pos])
        }

        override fun getItemCount(): Int = mDataList.size

        /**
         * The second parameter receives the view type; it is unused because every row uses the
         * same layout.
         */
        override fun onCreateViewHolder(viewGroup: ViewGroup, pos: Int): HistoryViewHolder {
            return HistoryViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_bigwinner_history_item,viewGroup,false))
        }
    }

    /**
     * Holds one history row: winner avatar, name, score and relative time, an arrow, and a grid of
     * nine avatar/score cells that shows only when the row is expanded.
     */
    inner class HistoryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView){

        private var mAvatar: ImageView? = null

        private var mName: TextView? = null
        private var mScore: TextView? = null
        private var mTime: TextView? = null

        internal var mMoreBtn : View?=null
        internal var mWinnerLayout: View? = null
        internal var mScoreListLayout:AutoGridViewGroup? = null

        /**
         * The running height animation; it is cancelled on rebind so it cannot resize a row now
         * bound to another position.
         */
        private var mAnimtor: Animator?=null
        /**
         * This row's current expansion state, copied into mMoreStateList on each toggle.
         */
        internal var mIsMore : Boolean = false

        init {
            itemView?.run {
                mAvatar = findViewById(R.id.winner_avatar)
                mName = findViewById(R.id.winner_name)
                mScore = findViewById(R.id.winner_score)
                mTime = findViewById(R.id.time)
                mMoreBtn = findViewById(R.id.arrow)
                mWinnerLayout = findViewById(R.id.winner_info_layout)
                mScoreListLayout = findViewById(R.id.winner_score_list)
            }
        }

        fun updateUI(pos: Int,map: Map<String,String>){

            // Holders are recycled, so the state comes from the position; a position with no entry
            // shows collapsed.
            var isMore = mMoreStateList[pos]
            mIsMore = isMore ?: false

            // Snaps height, arrow and grid to the restored state before the new data is shown.
            resetUI()
            val winnerPos = StringUtils.safeParseInt(map["winnerpos"]) //获胜者于集合中的次序
            val winnerTime = StringUtils.safeParseLong(map["time"])//中奖的时间

            var winnerName = map["winnernickname"]//获胜者名称
            var winnerScore = map["winnerscore"]//总积分

            mName?.text = "大赢家 $winnerName"
            mScore?.text = "总积分：$winnerScore"
            mTime?.text = timeFormat(winnerTime)

            // The avatar URL is stored under the winner's slot number; for example, winnerpos "3"
            // reads map["3"].
            loadBitmap(map[winnerPos.toString()], mAvatar)//展示获胜者头像

            // expands or collapses the item and remembers the state for its position
            val listener = {
                moreBtnAnim(mIsMore)
                if (mIsMore) {
                    // Uses the state from before the toggle: an expanded row collapses, a
                    // collapsed row expands.
                    lessHeightAnim()
                } else {
                    moreHeightAnim()
                }
                mIsMore = !mIsMore
                mMoreStateList[pos] = mIsMore
            }

            mMoreBtn?.apply {
                isClickable = true
                setOnClickListener { listener() }
            }

            mWinnerLayout?.apply {
                isClickable = true
                setOnClickListener { listener() }
            }

            val scoreList = mutableListOf<Pair<String, String>>()
            // Always builds nine cells; a missing avatar becomes an empty string and a missing
            // score becomes "0".
            for (i in 1..9) {
                val avatarUrl = map[i.toString()] ?: ""
                val score = map[i.toString() + "_score"] ?: "0"
                scoreList.add(Pair(avatarUrl, score))
            }
            updateScoreList(scoreList)
        }

        private fun updateScoreList(scores: MutableList<Pair<String, String>>) {
            // Nine cells in three columns give three rows.
            mScoreListLayout?.setMaxColmun(3)
            mScoreListLayout?.setAdapter(object : AutoGridViewGroup.Adapter<Pair<String, String>> {
                override fun getCount(): Int {
                    return scores.size
                }

                override fun getItem(index: Int): Pair<String, String> {
                    return scores[index]
                }

                override fun getView(parent: ViewGroup, index: Int): View {
                    // A new cell view is created on every getView call.
                    val scoreListItem = HistoryScoreListItem(context)
                    scoreListItem.setAvatarUrl(getItem(index).first)
                    scoreListItem.setGiftNum(getItem(index).second)
                    return scoreListItem
                }
            })
        }

        private fun resetUI(){
            mAnimtor?.cancel()
            // Also cancels any arrow rotation still running; this requires the row layout to
            // contain R.id.arrow.
            ViewCompat.animate(mMoreBtn!!).cancel()
            itemView?.let { view ->
                view.layoutParams.height = if (mIsMore) {
                    // Heights are converted from dp to pixels for the current display.
                    DensityUtil.dip2px(context, ITEM_MAX_HEIGHT).toInt()
                } else {
                    DensityUtil.dip2px(context, ITEM_MIN_HEIGHT).toInt()
                }
                view.requestLayout()
            }
            // The arrow points sideways (90°) when expanded and at 0° when collapsed, matching the
            // end points of moreBtnAnim.
            mMoreBtn?.rotation = if (mIsMore) { 90f } else { 0f }
            mScoreListLayout?.visibility = if (mIsMore) View.VISIBLE else View.INVISIBLE
        }

        /**
         * Takes the state from before the toggle: false rotates the arrow to 90°, true rotates it
         * back to 0°.
         */
        internal fun moreBtnAnim(isMore: Boolean) {
            if (!isMore) {
                ViewCompat.animate(mMoreBtn!!).rotation(90f)
            } else {
                ViewCompat.animate(mMoreBtn!!).rotation(0f)
            }
        }

        /**
         * Grows the row linearly from 72 dp to 177 dp, relaying out on every frame, and makes the
         * score grid visible only when the animation ends.
         */
        internal fun moreHeightAnim(){
            itemView?.layoutParams?.run {
                val valueAnimatorHeight = ValueAnimator.ofInt(DensityUtil.dip2px(context, ITEM_MIN_HEIGHT).toInt(), DensityUtil.dip2px(context, ITEM_MAX_HEIGHT).toInt())
                valueAnimatorHeight.interpolator = LinearInterpolator()
                valueAnimatorHeight.addUpdateListener {
                    height = valueAnimatorHeight.animatedValue as Int
                    itemView.requestLayout()
                }
                valueAnimatorHeight.addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator?) {
                        mScoreListLayout?.visibility = View.VISIBLE
                        itemView.requestLayout()
                    }
                })
                valueAnimatorHeight.start()
                mAnimtor = valueAnimatorHeight
            }
        }

        /**
         * The reverse of moreHeightAnim: shrinks the row from 177 dp to 72 dp and hides the score
         * grid only at the end, so the grid stays visible while the row shrinks.
         */
        internal fun lessHeightAnim(){
            itemView?.layoutParams?.run {
                val valueAnimatorHeight = ValueAnimator.ofInt(DensityUtil.dip2px(context, ITEM_MAX_HEIGHT).toInt(), DensityUtil.dip2px(context, ITEM_MIN_HEIGHT).toInt())
                valueAnimatorHeight.interpolator = LinearInterpolator()
                valueAnimatorHeight.addUpdateListener {
                    height = valueAnimatorHeight.animatedValue as Int
                    itemView.requestLayout()
                }
                valueAnimatorHeight.addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator?) {
                        mScoreListLayout?.visibility = View.INVISIBLE
                        itemView.requestLayout()
                    }
                })
                valueAnimatorHeight.start()
                mAnimtor = valueAnimatorHeight
            }
        }

        /**
         * Treats time as elapsed seconds and shows it in the largest fitting unit, where a month
         * counts as 30 days. Example: 7200 gives 2 hours, 3600 gives 60 minutes because the hour
         * test is strict, and 60 or less gives the just-now label.
         */
        private fun timeFormat(time:Long) : String{
            var result = ""
            if(time>=30*24*60*60){//月
                var month = time/30/24/60/60
                result = "$month" +"月前"
            }else if (time>=24*60*60) {//天
                var day = time/24/60/60
                result = "$day" +"天前"
            }else if(time>60*60) {//小时
                var hour = time/60/60
                result = "$hour"+"小时前"
            }else if(time>60) {//分钟
                var minute = time/60
                result = "$minute"+"分钟前"
            }else{
                //秒以内统一为刚刚
                result="刚刚"
            }
            return result
        }

        /**
         * Skips an empty URL or a missing view, and loads the image as a bitmap through Glide only
         * while a context is attached.
         */
        private fun loadBitmap(url: String?, image: ImageView?) {
            if (StringUtils.isEmpty(url) || image == null) {
                return
            }
            if (context != null) {
                Glide.with(context!!).asBitmap().load(url).into(image)
            }
        }
    }

}
