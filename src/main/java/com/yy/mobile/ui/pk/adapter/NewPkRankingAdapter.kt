/*
 * Binds the rows of a PK ranking list. The adapter inflates one row layout per holder. On each
 * bind it has the holder attach a portrait click handler, fill in the rank, portrait, nickname,
 * count and pick badge, and then apply a shared typeface. The rank badge is styled by list
 * position, while its text comes from the item's own rank. The pick badge image depends on a flag
 * that the adapter passes in on every bind.
 */
package com.yy.mobile.ui.pk.adapter

import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.yy.mobile.image.CircleImageView
import com.yy.mobile.image.RecycleImageView
import com.yy.mobile.imageloader.ImageLoader
import com.yy.mobile.plugin.pluginunionlive.R
import com.yy.mobile.ui.channeltemplate.template.mobilelive.adapter.BaseAdapter
import com.yy.mobile.ui.channeltemplate.template.mobilelive.adapter.BaseHolder
import com.yy.mobile.ui.pk.model.PkRankingItem
import com.yy.mobile.ui.pk.utils.PkRankingHelper
import com.yy.mobile.ui.utils.FontUtil
import com.garvato.core.statistic.StatisticReporter

class NewPkRankingAdapter(context: Context) : BaseAdapter<PkRankingItem, NewPkRankingAdapter.VHolderNewPkRanking>(context) {
    /**
     * Chooses which "has picked" image the rows show; false selects the official pick icon.
     */
    private var isNewActivitiesGift = false
    /**
     * Loaded once per adapter from the application context; if it is null, setTypeface leaves the
     * rows' current font as it is.
     */
    private var mTypeface: Typeface? = FontUtil.getTypeface(context.applicationContext, FontUtil.FontType.DIN_MITTELSCHRIFT_ALTERNATE)
    class VHolderNewPkRanking(itemView: View?, parent: ViewGroup?) : BaseHolder(itemView,parent) {
        // With a null item, a click still reports the statistic but opens no user info.
        fun setClickListener(item: PkRankingItem?) {
            itemView?.findViewById<CircleImageView>(R.id.iv_ranking_portrait_item)?.apply {
                setOnClickListener {
                    StatisticReporter.reportPkRankingPortraitClick()
                    item?.let {
                        PkRankingHelper.openUserInfo(it.getUid(), itemView.context)
                    }
                }
            }
        }

        fun updateUi(item: PkRankingItem?, position: Int,isNewGift:Boolean) {
            // Every branch sets both the background and the text colour of the rank badge, so a
            // holder bound again at another position does not keep its old style. Positions 0 to 2
            // get gold, silver and copper backgrounds; every other position gets a white
            // background with font_color_8 text.
            when (position) {
                0 ->{
                    itemView?.findViewById<TextView>(R.id.tv_ranking_item)?.apply {
                        setBackgroundResource(R.drawable.new_pk_ranking_gold_bg)
                    }
                    itemView?.findViewById<TextView>(R.id.tv_ranking_item)?.apply {
                        setTextColor(itemView.context.resources.getColor(R.color.white))
                    }
                }
                1->{
                    itemView?.findViewById<TextView>(R.id.tv_ranking_item)?.apply {
                        setBackgroundResource(R.drawable.new_pk_ranking_silver_bg)
                    }
                    itemView?.findViewById<TextView>(R.id.tv_ranking_item)?.apply {
                        setTextColor(itemView.context.resources.getColor(R.color.white))
                    }
                }
                2->{
                    itemView?.findViewById<TextView>(R.id.tv_ranking_item)?.apply {
                        setBackgroundResource(R.drawable.new_pk_ranking_copper_bg)
                    }
                    itemView?.findViewById<TextView>(R.id.tv_ranking_item)?.apply {
                        setTextColor(itemView.context.resources.getColor(R.color.white))
                    }
                }
                else-> {
                    itemView?.findViewById<TextView>(R.id.tv_ranking_item)?.apply {
                        setBackgroundResource(R.color.white)
                    }
                    itemView?.findViewById<TextView>(R.id.tv_ranking_item)?.apply {
                        setTextColor(itemView.context.resources.getColor(R.color.font_color_8))
                    }
                }
            }
            // With a null item only the badge style above changes; the texts, portrait and pick
            // badge keep whatever was last set on this holder.
            item?.let {
                itemView?.findViewById<TextView>(R.id.tv_ranking_item)?.apply {
                    setText((it.getRank()).toString())
                }

                ImageLoader.loadImage(itemView?.findViewById<CircleImageView>(R.id.iv_ranking_portrait_item), it.getPortraitUrl(), R.drawable.default_portrait)

                itemView?.findViewById<TextView>(R.id.tv_ranking_nick_item)?.apply {
                    setText((it.getNick()))
                }
                val pickCount = it.getPickCount()
                var pickCountFormat =  StringBuilder()
                // Counts above 999999 are shown in units of ten thousand (万) using integer
                // division, so 1234567 becomes 123万, while 999999 is shown as is.
                if (pickCount  > 999999) {
                    pickCountFormat.append(pickCount / 10000)
                    pickCountFormat.append("万")
                } else {
                    pickCountFormat.append(pickCount)
                }
                itemView?.findViewById<TextView>(R.id.tv_pick_count_item)?.apply {
                    setText(pickCountFormat.toString())
                }

                if (it.isHasPick()) {
                    itemView?.findViewById<RecycleImageView>(R.id.iv_is_has_pick_item)?.apply {
                        ImageLoader.loadImage(this,if(isNewGift) R.drawable.new_activities_gift_has_supported else R.drawable.icon_pop_official_pick_liveroom)
                        setVisibility(View.VISIBLE)
                    }

                } else {
                    itemView?.findViewById<RecycleImageView>(R.id.iv_is_has_pick_item)?.apply {
                        // INVISIBLE rather than GONE keeps the badge's space in the row layout.
                        setVisibility(View.INVISIBLE)
                    }
                }
            }
        }

        // Only the rank and count texts take the typeface; a null typeface skips both.
        fun setTypeface(mTypeface: Typeface?) {
            mTypeface?.let {
                itemView?.findViewById<TextView>(R.id.tv_ranking_item)?.apply {
                    setTypeface(it)
                }
                itemView?.findViewById<TextView>(R.id.tv_pick_count_item)?.apply {
                    setTypeface(it)
                }
            }
        }
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VHolderNewPkRanking {
       // Inflated with attachToRoot false because the list adds the row itself, while the parent
       // still supplies the layout params.
       return VHolderNewPkRanking(LayoutInflater.from(mContext).inflate(R.layout.layout_new_pk_ranking_item, parent, false),parent)
    }

    override fun onBindViewHolder(holder: VHolderNewPkRanking?, position: Int, item: PkRankingItem?) {
        // The click listener, content and typeface are reapplied on every bind, so a reused holder
        // reflects the current item and flag.
        holder?.setClickListener(item)
        holder?.updateUi(item, position,isNewActivitiesGift)
        holder?.setTypeface(mTypeface)
    }

    /**
     * Takes effect on the next bind; rows already on screen keep their badge image until they are
     * bound again.
     */
    fun setIsNewActivitiesGift(isNewActivitiesGift: Boolean) {
        this.isNewActivitiesGift = isNewActivitiesGift
    }

}
