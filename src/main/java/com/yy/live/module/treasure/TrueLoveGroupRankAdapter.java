/*
 * Backs a list of group rank rows. Callers append pages of rank entries, and the list returns them
 * by position. Each row reuses its inflated layout through a holder kept in the view's tag. The
 * adapter never calls notifyDataSetChanged itself, so callers must do so after changing the data.
 */
package com.yy.live.module.treasure;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.yy.mobile.image.CircleImageView;
import com.yy.mobile.image.ImageOptions;
import com.yy.mobile.imageloader.ImageLoader;
import com.yy.mobile.plugin.pluginunionlive.R;
import com.yy.mobile.util.log.Logger;
import com.garvato.core.truelove.TrueLoveInfo;

import java.util.ArrayList;
import java.util.List;

public class TrueLoveGroupRankAdapter extends BaseAdapter {

    private static final String TAG = "TrueLoveGroupRankAdapter";

    private Context mContext;

    private List<TrueLoveInfo.GroupRankInfo> mGroupRankList = new ArrayList<>();

    public TrueLoveGroupRankAdapter(Context context) {
        mContext = context;
    }

    /**
     * Appends rather than replaces, and null or empty input is ignored, so a refresh needs
     * clearListData first.
     */
    public void addListData(List<TrueLoveInfo.GroupRankInfo> groupRankList) {
        if (groupRankList != null && groupRankList.size() != 0) {
            mGroupRankList.addAll(groupRankList);
        }
    }

    public void clearListData() {
        mGroupRankList.clear();
    }

    @Override
    public int getCount() {
        return mGroupRankList.size();
    }

    @Override
    public Object getItem(int position) {
        // Out-of-range positions, including negative ones, return null instead of throwing, and
        // getView then skips binding.
        if (mGroupRankList == null || !(mGroupRankList.size() > position) || position < 0) {
            return null;
        }
        return mGroupRankList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        GroupRankViewHolder itemView = null;
        // A new row inflates the layout once and caches its child views in a holder set as the
        // tag; recycled rows get the holder back from the tag.
        if (convertView == null) {
            if (Logger.isDebugEnabled())
                Logger.debug(TAG, "convertView=null");
            itemView = new GroupRankViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.truelove_item_grouprank, parent, false);
            itemView.rankText = (TextView) convertView.findViewById(R.id.tv_rank);
            itemView.groupPicView = (CircleImageView) convertView.findViewById(R.id.iv_groupPic);
            itemView.groupNickText = (TextView) convertView.findViewById(R.id.tv_groupNick);
            itemView.groupScoreText = (TextView) convertView.findViewById(R.id.tv_groupScore);
            itemView.anchorNickText = (TextView) convertView.findViewById(R.id.tv_anchorNick);

            convertView.setTag(itemView);
        } else {
            itemView = (GroupRankViewHolder) convertView.getTag();
        }
        TrueLoveInfo.GroupRankInfo groupRank = (TrueLoveInfo.GroupRankInfo) getItem(position);
        // For a null item a recycled row keeps showing its previous content.
        if (groupRank != null) {
            itemView.rankText.setText(groupRank.rank);
            // The default group icon is passed for both fallback drawables, with 100 by 100 image
            // options.
            ImageLoader.loadImage(groupRank.groupPic, itemView.groupPicView,
                    new ImageOptions(100, 100),
                    R.drawable.truelove_default_group_icon,
                    R.drawable.truelove_default_group_icon);

            itemView.groupNickText.setText(groupRank.groupNick);
            // The score is formatted through a string resource rather than set as raw text.
            itemView.groupScoreText.setText(mContext.getString(R.string.truelove_group_score, groupRank.score));
            itemView.anchorNickText.setText(groupRank.anchorNick);
        }
        return convertView;
    }

    static final class GroupRankViewHolder {
        TextView rankText;
        CircleImageView groupPicView;
        TextView groupNickText;
        TextView groupScoreText;
        TextView anchorNickText;
    }
}
