/*
 * Binds a footer row that holds a share button. onCreateViewHolder inflates the footer layout
 * through createFooterHolder, and onBindViewHolder hands off to bindFooter, which does not read
 * any field of the bound item. Tapping the button posts a ShareClickEvent on the default
 * EventCenter and then reports a statistic event.
 */
package com.yy.mobile.ui.richtop.endorsement

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.yy.ent.mobile.memeda.domain.mobile.pb.nano.PersonalInfoCardPro.ShareRankRsp.ShareRank
import com.yy.mobile.EventCenter
import com.yy.mobile.bizmodel.login.LoginUtil
import com.yy.mobile.memoryrecycle.views.YYButton
import com.yy.mobile.plugin.main.events.ShareClickEvent
import com.yy.mobile.plugin.pluginunionlive.R
import com.garvato.core.CoreManager
import com.garvato.core.statistic.StatisticCore

import me.drakeet.multitype.ItemViewBinder

/**
 * 榜单底部控件
 */
class EndorsementFooterVB(mContext: Context) : ItemViewBinder<ShareRank, EndorsementFooterVB.ViewHolder>() {

    var context: Context = mContext

    /**
     * Holds a fixed tag string, readable through getFooterTag.
     */
    companion object FooterTagHolder {
        private val tag = "EndorsementEmptyVB"
        fun getFooterTag(): String = tag
    }

    protected fun createFooterHolder(inflater: LayoutInflater, group: ViewGroup): ViewHolder {
        val view = inflater.inflate(R.layout.layout_richtop_list_foot, group, false)
        return ViewHolder(view)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): EndorsementFooterVB.ViewHolder {
        return createFooterHolder(inflater, parent)
    }

    /**
     * The footer's item is only the marker that `setData` appends, so the row shows the same
     * share button for it.
     */
    protected fun bindFooter(holder: ViewHolder, rank: ShareRank) {
        holder.mBtn.text = "快来分享"
        // Each bind installs a new listener, which replaces the one left on a recycled holder.
        holder.mBtn.setOnClickListener(View.OnClickListener {
            // The event is posted before the report. Because of the safe call, the report is
            // skipped when the statistic core lookup returns null, but the event is still posted.
            EventCenter.getDefault().post(ShareClickEvent())
            //上报分享按钮点击
            CoreManager.getCore(StatisticCore::class.java)?.reportEvent(LoginUtil.getUid(), "51052", "0004")
        })
    }

    override fun onBindViewHolder(holder: EndorsementFooterVB.ViewHolder, rank: ShareRank) {
        bindFooter(holder, rank)
    }

    /**
     * The button is looked up once per inflated view, through the default argument. The cast
     * throws if the layout lacks the id or holds another view type there.
     */
    class ViewHolder(val view: View,
                     val mBtn: YYButton = view.findViewById(R.id.btn_reach_top) as YYButton
    ) : RecyclerView.ViewHolder(view)
}
