/*
 * Fills ranked share entries into list rows. Each row shows a nickname, a share count, an attract
 * amount, a medal icon or a rank number, and an avatar loaded with Glide. onCreateViewHolder
 * inflates the item layout through createCardHolder, and onBindViewHolder hands off to bindCard.
 * bindCard takes the rank from the row's position, not from the item's data. Tapping the avatar
 * reads the user's type from the profile core, opens the profile through the ProgramInfoApi bridge
 * when it is available, and then reports and logs the tap.
 */
package com.yy.mobile.ui.richtop.endorsement

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.yy.ent.mobile.memeda.domain.mobile.pb.nano.PersonalInfoCardPro.ShareRankRsp.ShareRank
import com.yy.mobile.bizmodel.login.LoginUtil
import com.yy.mobile.image.CircleImageView
import com.yy.mobile.memoryrecycle.views.YYTextView
import com.yy.mobile.plugin.pluginunionlive.R
import com.yy.mobile.util.log.Logger
import com.yy.mobile.ylink.bridge.CoreApiManager
import com.yy.mobile.ylink.bridge.coreapi.ProgramInfoApi
import com.garvato.core.CoreManager
import com.garvato.core.profile.EntUserInfo
import com.garvato.core.profile.ProfileCore
import com.garvato.core.statistic.StatisticCore

import java.util.Locale

import me.drakeet.multitype.ItemViewBinder

/**
 * 背书榜单
 * */
class EndorsementVB(mContext: Context) : ItemViewBinder<ShareRank, EndorsementVB.ViewHolder>() {
    /**
     * Used both for Glide loading and as the context passed when the profile screen is opened.
     */
    var context: Context = mContext

    companion object CardTagHolder {
        private val tag = "EndorsementVB"
        fun getCardTag(): String = tag
    }

    protected fun createCardHolder(inflater: LayoutInflater, group: ViewGroup): ViewHolder {
        val view = inflater.inflate(R.layout.layout_endorsement_list_item, group, false)
        return ViewHolder(view)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): EndorsementVB.ViewHolder {
        return createCardHolder(inflater, parent)
    }


    override fun onBindViewHolder(holder: ViewHolder, rank: ShareRank) {
        bindCard(holder, rank)
    }

    protected fun bindCard(holder: ViewHolder, rank: ShareRank) {
        //填充数据
        holder.mNick.text = rank.name
        // The count is turned into a string before formatting, so the locale does not affect how
        // its digits look.
        holder.mShareCount.text = String.format(Locale.getDefault(), "分享直播间：%s次", rank.shareAmount.toString())
        holder.mPulverizedValue.text = rank.attractAmount.toString()
        // The shown rank comes from where the holder sits in the list, so the list order decides
        // the numbering.
        val position = getPosition(holder)
        // Example: positions 0 to 2 show medal icons 1 to 3 and clear the text, while position 3
        // shows "4" with the icon hidden. Every branch sets both views, so a recycled row does not
        // keep the previous row's icon or number.
        when (position) {
            0 -> {
                holder.mRankText.text = ""
                holder.mRankIcon.visibility = View.VISIBLE
                holder.mRankIcon.setImageResource(R.drawable.icon_ranked_1)
            }
            1 -> {
                holder.mRankText.text = ""
                holder.mRankIcon.visibility = View.VISIBLE
                holder.mRankIcon.setImageResource(R.drawable.icon_ranked_2)
            }
            2 -> {
                holder.mRankText.text = ""
                holder.mRankIcon.visibility = View.VISIBLE
                holder.mRankIcon.setImageResource(R.drawable.icon_ranked_3)
            }
            else -> {
                // INVISIBLE rather than GONE keeps the icon's space, so the number sits where the
                // medals would.
                holder.mRankIcon.visibility = View.INVISIBLE
                holder.mRankText.text = (position + 1).toString()
            }
        }
        //头像加载
        Glide.with(context).load(rank.avatar).apply(RequestOptions().error(R.drawable.default_portrait)).into(holder.mPortrait)
        //头像事件
        class YYListener : View.OnClickListener {
            override fun onClick(view: View) {
                //跳转到个人资料
                val member = CoreManager.getCore(ProfileCore::class.java)
                // If the profile core is missing or has no info for this uid, a fresh EntUserInfo
                // supplies the userType.
                val info = member?.getUserInfo(rank.uid) ?: EntUserInfo()
                val type = info.userType
                // The profile opens only when both the bridge instance and the API exist. The
                // report and the log below run either way.
                if (CoreApiManager.getInstance() != null && CoreApiManager.getInstance().getApi(ProgramInfoApi::class.java) != null) {
                    (CoreApiManager.getInstance().getApi(ProgramInfoApi::class.java) as ProgramInfoApi).showProfileActivity(context, rank.uid, type, false)
                }
                CoreManager.getCore(StatisticCore::class.java).reportEvent(LoginUtil.getUid(), "51052", "0002")
                Logger.info(CardTagHolder.getCardTag(), "JUMP TO UID profile:" + rank.uid + "," + type)
            }
        }
        // A new listener is made on each bind and captures the current rank, so a recycled row
        // opens the uid it now shows.
        holder.mPortrait.setOnClickListener(YYListener())
    }

    /**
     * Views are found once per holder through default arguments. A missing id or a wrong view type
     * makes the cast throw at construction.
     */
    class ViewHolder(val view: View,
                     val mRankIcon: ImageView = view.findViewById(R.id.iv_rank_icon) as ImageView, //图片
                     val mRankText: YYTextView = view.findViewById(R.id.tv_rank_text) as YYTextView, //排名
                     val mNick: TextView = view.findViewById(R.id.mNick) as TextView, //昵称
                     val mShareCount: TextView = view.findViewById(R.id.mShareCount) as TextView, // 分享次数
                     val mPortrait: CircleImageView = view.findViewById(R.id.iv_portrait) as CircleImageView, //头像
                     val mPulverizedValue: TextView = view.findViewById(R.id.mPulverizedValue) as TextView //粉末值数值
                     ) : RecyclerView.ViewHolder(view) {
        init {
            mPortrait.setDetachResetDrawableFlag(false)
        }
    }
}
