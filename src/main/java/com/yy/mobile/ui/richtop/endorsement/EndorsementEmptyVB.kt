/*
 * Binds the placeholder rows of the share ranking, which are items whose uid is not positive. It
 * reuses the normal list item layout and fills the name with a fixed invitation text. Because a
 * placeholder has no rank of its own, the rank badge comes only from its adapter position.
 */
package com.yy.mobile.ui.richtop.endorsement

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.yy.ent.mobile.memeda.domain.mobile.pb.nano.PersonalInfoCardPro.ShareRankRsp.ShareRank
import com.yy.mobile.image.CircleImageView
import com.yy.mobile.memoryrecycle.views.YYTextView
import com.yy.mobile.plugin.pluginunionlive.R
import me.drakeet.multitype.ItemViewBinder

class EndorsementEmptyVB(mContext: Context) :
    ItemViewBinder<ShareRank, EndorsementEmptyVB.ViewHolder>() {


    companion object {
        private const val TAG = "EndorsementEmptyVB"
        fun getTag(): String {
            return TAG;
        }
    }

    var context = mContext
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val view = inflater.inflate(R.layout.layout_endorsement_list_item, parent, false)
        return ViewHolder(view)
    }

    /**
     * The rank shown comes from getPosition, so placeholders carry on the numbering after the real
     * rows.
     */
    override fun onBindViewHolder(holder: ViewHolder, rank: ShareRank) {
        holder.mNick.setText("虚位以待，快来分享")

        val position = getPosition(holder)
        // Positions 0 to 2 get a medal icon and have the text cleared. Any later position hides
        // the icon and shows its 1-based rank, so position 4 shows "5".
        when (position) {
            0 -> {
                // The text is cleared because a recycled holder may still show a number set by the
                // else branch for a later position.
                holder.mRankText.setText("")
                holder.mRankIcon.visibility = View.VISIBLE
                //排名图标
                holder.mRankIcon.setImageResource(R.drawable.icon_ranked_1)
            }

            1 -> {
                holder.mRankText.setText("")
                holder.mRankIcon.visibility = View.VISIBLE
                holder.mRankIcon.setImageResource(R.drawable.icon_ranked_2)
            }

            2 -> {
                holder.mRankText.setText("")
                holder.mRankIcon.visibility = View.VISIBLE
                holder.mRankIcon.setImageResource(R.drawable.icon_ranked_3)
            }

            else -> {
                // The icon is made invisible rather than gone, so it still takes up its space in
                // the row.
                holder.mRankIcon.visibility = View.INVISIBLE
                holder.mRankText.setText("${position + 1}")
            }
        }
        holder.mPortrait.setDetachResetDrawableFlag(false)
    }

    /**
     * The view lookups are default constructor arguments, so ViewHolder(view) finds all four child
     * views once, when the holder is created.
     */
    open class ViewHolder(
        val view: View,
        val mRankIcon: ImageView = view.findViewById(R.id.iv_rank_icon) as ImageView,
        val mRankText: YYTextView = view.findViewById(R.id.tv_rank_text) as YYTextView,
        val mPortrait: CircleImageView = view.findViewById(R.id.iv_portrait) as CircleImageView,
        val mNick: TextView = view.findViewById(R.id.mNick) as TextView
    ) : RecyclerView.ViewHolder(view) {

        init {
            mPortrait.setDetachResetDrawableFlag(false)
        }
    }

}
