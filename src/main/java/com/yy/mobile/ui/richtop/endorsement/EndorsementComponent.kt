/*
 * Shows a share ranking in a RecyclerView and pads short results with placeholder rows and a
 * footer, so the list keeps a fixed shape. onViewCreated registers three binders that are picked
 * per item by uid. It then fills the list from the rank data RichTopCore already holds. Each
 * onResume calls makeReq, which sends the response to setData on the main thread, and setData
 * rewrites the adapter items. onStop disposes the pending request, so a late result is not
 * applied.
 */
package com.yy.mobile.ui.richtop.endorsement

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.gson.Gson
import com.yy.ent.mobile.memeda.domain.mobile.pb.nano.PersonalInfoCardPro.ShareRankRsp.ShareRank
import com.yy.mobile.bizmodel.login.LoginUtil
import com.yy.mobile.mvp.BasePresenter
import com.yy.mobile.mvp.MvpView
import com.yy.mobile.plugin.pluginunionlive.R
import com.yy.mobile.ui.BaseLinkFragment
import com.yy.mobile.ui.richtop.core.RichTopCore
import com.yy.mobile.util.log.Logger
import com.garvato.core.CoreManager
import com.garvato.core.statistic.StatisticCore
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.layout_endorsement_component.*
import me.drakeet.multitype.MultiTypeAdapter

class EndorsementComponent(
) : BaseLinkFragment() {

    companion object {
        private const val TAG = "EndorsementComponent"
        fun newInstance(
        ): EndorsementComponent {
            val endorsementComponent =
                EndorsementComponent(
                )
            return endorsementComponent
        }

        fun getTag(): String {
            return TAG
        }
    }

    /**
     * onViewCreated registers the binders on this adapter and setData replaces its contents.
     */
    private val mAdapter = MultiTypeAdapter()


    /**
     * Holds the in-flight getShareRank subscription, so makeReq can cancel the previous request
     * and onStop can cancel on leaving.
     */
    private var dispose: Disposable? = null

    /**
     * Changes the passed list in place and then shows it. Under 5 rows it is padded to 5, 5 to 9
     * rows get one placeholder, and a list of 9 or fewer rows ends with a footer. For example, 3
     * ranks become 3 + 2 placeholders + footer = 6 rows, 7 ranks become 7 + 1 + footer = 9 rows,
     * and 12 ranks are cut to the first 10 with no footer.
     */
    @Synchronized
    fun setData(list: MutableList<ShareRank>) {

        val size = list.size
        Log.d(TAG, Gson().toJson(list))
        // 计算要添加的假数据数量
        var fakeDataCount = if (5 <= size && size <= 9) {
            1 // 添加一条空位
        } else if (size < 5) {
            5 - size // 用空位补足5条
        } else {
            0
        }

        // 添加假数据
        repeat(fakeDataCount) {
            // A default ShareRank has uid 0, which the class linker in onViewCreated maps to
            // EndorsementEmptyVB.
            val fakeItem = ShareRank()
            list.add(fakeItem)
        }

        // 在列表最后添加footer
        if (size <= 9) {
            val footerItem = ShareRank().apply {
                // The footer is recognised by this uid together with the name, which the second
                // branch of the class linker matches.
                uid = Long.MAX_VALUE // 使用特殊的uid标识footer
                name = "footer"
            }
            list.add(footerItem)
        }

        mAdapter.items.clear()
        // No padding means there are at least 10 real rows, so only the top 10 are kept.
        if (fakeDataCount == 0) {
            list.subList(0, 10)
        }
        else {
            list
        }.let { res ->
            mAdapter.setItems(res)
        }

        mAdapter.notifyDataSetChanged()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(
            R.layout.layout_endorsement_component,
            container, false
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        rv_content_list.adapter = mAdapter
        rv_content_list.layoutManager =
            LinearLayoutManager(context)
        // All items share one class, so the linker below picks the binder for each item.
        mAdapter.register(ShareRank::class.java).to(
            EndorsementVB(context!!),
            EndorsementEmptyVB(context!!),
            EndorsementFooterVB(context!!)
        )
            .withClassLinker { position, t ->
                when {
                    // This branch is checked first, so placeholders with the default uid never
                    // reach the footer test.
                    t.uid <= 0 -> {
                        EndorsementEmptyVB::class.java
                    }

                    t.uid == Long.MAX_VALUE && t.name == "footer" -> { // 判断是否是footer
                        EndorsementFooterVB::class.java
                    }

                    else -> {
                        EndorsementVB::class.java
                    }
                }
            }


        // Filling from RichTopCore's data avoids a blank list until the request returns. With no
        // cached data, the empty list still renders five placeholders and a footer.
        val mRichTopCore = CoreManager.getCore(
            RichTopCore::class.java
        )
        (mRichTopCore?.getShareRankList(mRichTopCore.getUid()))?.let {
            setData(ArrayList(it))
        } ?: setData(ArrayList(0))

        list_refresh.setOnRefreshListener { refreshlayout ->
            makeReq()
            refreshlayout.finishRefresh(2000)
        }
        iv_notice.setOnClickListener {
            getLinkDialogManager().showGuideDialog("上榜规则", "分享直播间给好友观看，好友观看更多，拉粉数更高哦。\n\n代言排序及拉粉数以最近30天周期为准，榜单只展示前10名。"
                , getString(R.string.channel_contribution_list_guide_ok), false, false, null, null, false, true, false)

        // 上报点击事件
            CoreManager.getCore(
                StatisticCore::class.java).reportEvent(
                LoginUtil.getUid(), "51052", "0003")
        }
    }


    override fun onResume() {
        super.onResume()
        // Refetches every time the fragment comes back to the foreground.
        makeReq()
    }


    fun makeReq() {
        val mRichTopCore = CoreManager.getCore(RichTopCore::class.java)
        if(mRichTopCore != null) {
            val currentUid = mRichTopCore.getUid()
            // A zero uid is only logged, and the request is still sent.
            if (currentUid == 0L) {
                Logger.error(TAG, "uid is 0")
            }
            // Cancels any earlier request, so an older response cannot overwrite a newer one.
            dispose?.dispose()
            dispose = mRichTopCore.getShareRank(currentUid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .filter {
                    // Drops results that arrive after the view is gone or the fragment is no
                    // longer resumed, because setData changes the adapter bound to that view.
                    view != null && isResumed
                }
                .subscribe({ info ->
                    val rs = ArrayList<ShareRank>(info.list.size)
                    rs.addAll(info.list)
                    Logger.info(EndorsementComponent.getTag(), "数据返回:" + rs.size + ",size:" + rs)
                    setData(rs)
                }, { e ->
                    Logger.error(EndorsementComponent.getTag(), "错误:" + e)
                    // On failure the list shows the empty layout, which is five placeholders plus
                    // the footer.
                    setData(ArrayList())
                })

            Logger.info(TAG, "开始搜索")
        }
    }

    override fun onStop() {
        super.onStop()
        // Cancels the request started in onResume.
        dispose?.dispose()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
