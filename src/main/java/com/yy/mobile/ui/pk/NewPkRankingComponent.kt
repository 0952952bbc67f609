/*
 * Shows a full-screen, cancellable popup with a ranking list over an optional background image.
 * The caller sets the list, background URL and gift flag through the setters before the view is
 * created. onViewCreated reads them once, so later setter calls do not change what is on screen.
 * Tapping the close icon or outside the dialog dismisses it.
 */
package com.yy.mobile.ui.pk

import android.app.Dialog
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import com.yy.mobile.imageloader.ImageLoader
import com.yy.mobile.plugin.pluginunionlive.R
import com.yy.mobile.ui.basicchanneltemplate.component.BasePopupComponent
import com.yy.mobile.ui.pk.adapter.NewPkRankingAdapter
import com.yy.mobile.ui.pk.model.PkRankingItem
import com.yy.mobile.ui.widget.RoundCornersImageView
import com.yy.mobile.util.log.Logger

class NewPkRankingComponent : BasePopupComponent() {

    /**
     * Null means the list view gets no layout manager or adapter.
     */
    private var mRankingList: ArrayList<PkRankingItem>? = null//赛场排名
    private var bgUrl: String? = null
    private var isNewActivitiesGift: Boolean = false

    companion object {
        private val TAG = "NewPkRankingComponent"

        fun getTag(): String {
            return TAG
        }
    }

    fun setRankingList(rankingList: ArrayList<PkRankingItem>?) {
        mRankingList = rankingList
    }

    fun setBgUrl(mBgUrl: String?) {
        bgUrl = mBgUrl
    }

    fun setIsNewActivitiesGift(mIsNewActivitiesGift: Boolean) {
        isNewActivitiesGift = mIsNewActivitiesGift
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(0, 16973833)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.layout_new_pk_ranking, container, false)
        return view
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog!!.setCancelable(true)
        dialog.setCanceledOnTouchOutside(true)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // A transparent window background lets the inflated layout draw the whole popup, and
        // MATCH_PARENT stretches it over the screen.
        dialog.window!!.setBackgroundDrawableResource(R.color.transparent)
        val dialogWindow = dialog.window
        dialogWindow!!.setGravity(Gravity.CENTER)
        dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        return dialog
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both updates read view, so they must run here after the view exists and not in onCreate.
        updateBg()
        // An empty list still gets an adapter, only with no rows.
        mRankingList?.let { updateList(it) }
        val imageView = this.view!!.findViewById<ImageView>(R.id.iv_rank_close)
        imageView?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                dismiss()
            }
        })
    }

    private fun updateList(mDataList: ArrayList<PkRankingItem>) {
        // Returns without touching the list when the fragment has no context.
        val context = context ?: return
        val manager = LinearLayoutManager(context)
        manager.orientation = LinearLayoutManager.VERTICAL
        // The safe call skips the list when rv_rank_list is not in the layout, but view!! throws
        // if the view is gone.
        view!!.findViewById<RecyclerView>(R.id.rv_rank_list)?.layoutManager = (manager)
        val adapter = NewPkRankingAdapter(context)
        // The gift flag is passed to the adapter before the rows are added.
        adapter.setIsNewActivitiesGift(isNewActivitiesGift)
        adapter.addAll(mDataList)
        view!!.findViewById<RecyclerView>(R.id.rv_rank_list)?.adapter = adapter
    }

    private fun updateBg() {
        Logger.info(TAG, "#updateBg bgUrl = %s", bgUrl)
        // isEmpty covers both null and empty, which leaves the layout's default background in
        // place.
        if (!TextUtils.isEmpty(bgUrl)) {
            val imageView = view!!.findViewById<RoundCornersImageView>(R.id.riv_new_pk_ranking)
            ImageLoader.loadImage(imageView, bgUrl)
        }
    }
}
