/*
 * Feeds a ClipViewPager with replay cards, each showing a cover image, a title and a play count.
 * Tapping a card's cover closes the hosting activity and opens the chosen replay. Callers fill the
 * adapter through setData or addAll and may set the entry type and anchor name beforehand. Those
 * two values are read only when a page is bound or tapped, so changing them later affects only
 * later binds and taps. getView reuses recycled page views through a ViewHolder kept as the view's
 * tag, and getCount reports the size of the internal list.
 */
package com.yy.mobile.ui.mobilelive.replay;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.image.ImageOptions;
import com.yy.mobile.image.RecycleImageView;
import com.yy.mobile.imageloader.ImageLoader;
import com.yy.mobile.plugin.pluginunionlive.R;
import com.yy.mobile.ui.BasePluginEntLiveActivity;
import com.yy.mobile.ui.LiveNavigationUtils;
import com.yy.mobile.ui.mobilelive.clipviewpager.ClipViewPager;
import com.yy.mobile.ui.widget.autoscrollviewpager.RecyclingPagerAdapter;
import com.yy.mobile.util.StringUtils;
import com.garvato.core.mobilelive.LeaveReplayInfo;
import com.garvato.core.mobilelive.MobileLiveConstants;
import com.garvato.core.CoreManager;
import com.garvato.core.statistic.StatisticCore;

import java.util.ArrayList;
import java.util.List;

/**
 * 回放列表适配器
 */
 public class LeaveReplayAdapter extends RecyclingPagerAdapter {
     private final Context mContext;
     /**
      * The adapter's own copy of the page data. setData and addAll copy elements into it, so later
      * changes to the caller's list do not show until the adapter is fed again.
      */
     private final List<LeaveReplayInfo.LeaveReplayPageInfo> mDataList = new ArrayList<LeaveReplayInfo.LeaveReplayPageInfo>();
     /**
      * Used by the click handler to ignore taps while the pager is switching pages.
      */
     private final ClipViewPager mViewPager;
     /**
      * 进入回放界面类型
      */
     private int mReplayType;
     /**
      * Used in the title only when a page has no title of its own.
      */
     private String mAnchorName;

     public LeaveReplayAdapter(Context context, ClipViewPager viewPager) {
         mContext = context;
         mViewPager = viewPager;
     }

    /**
     * Replaces the whole list and refreshes the pager. An empty input is ignored, so the pages
     * shown before stay in place; clearData is the way to empty the pager.
     */
    public void setData(List<LeaveReplayInfo.LeaveReplayPageInfo> data){
        if(StringUtils.isEmpty(data)){
            return;
        }
        mDataList.clear();
        mDataList.addAll(data);
        notifyDataSetChanged();
    }

    public void setReplayType(int type) {
        this.mReplayType = type;
    }

    public void setReplayAnchorName(String name){
        this.mAnchorName = name;
    }

    public void clearData() {
        mDataList.clear();
        notifyDataSetChanged();
    }

    /**
     * Appends with no emptiness check, unlike setData. A null list makes ArrayList.addAll throw a
     * NullPointerException.
     */
    public void addAll(List<LeaveReplayInfo.LeaveReplayPageInfo> data) {
        mDataList.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Turns a play count into display text. Zero or negative gives "0", and 1 to 9999 gives the
     * plain number. From 10000 to 9990000 the count in units of ten thousand is passed as a float
     * to a string resource: 25000 passes 2.5F and 9990000 passes 999.0F. Anything above 9990000
     * gives the fixed text "999W+".
     */
    private String getCountString(final int count) {
        if (count <= 0) {
            return "0";
        } else if (count > 9990000) {
             return "999W+";
         } else if (count >= 10000) {
            return mContext.getResources().getString(R.string.mobile_live_leave_replay_audience_format, count/10000F);
         }
        return String.valueOf(count);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (null == convertView) {
            holder = new ViewHolder();
            // Inflated with no parent, so layout params from the item layout's root element are
            // not applied here.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_leave_replay_adapter, null);
            holder.container = (LinearLayout) convertView.findViewById(R.id.leave_replay_container);
            holder.image = (RecycleImageView) convertView.findViewById(R.id.imgReplay);
            holder.imageLayout = (RelativeLayout) convertView.findViewById(R.id.image_layout);
            holder.title = (TextView) convertView.findViewById(R.id.tv_replayTitle);
            holder.replayNum = (TextView) convertView.findViewById(R.id.tv_replayNum);
            // The holder is stored as the tag so that binding a recycled view skips the
            // findViewById lookups.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        LeaveReplayInfo.LeaveReplayPageInfo pageInfo = mDataList.get(position);
        // A null entry leaves a recycled view with the text, image and click listener it had from
        // its last bind.
        if (pageInfo != null) {
            // The title falls back in this order: the page's own non-empty title, then the anchor
            // name followed by a fixed live suffix, then a fixed default text.
            if(pageInfo.title != null && pageInfo.title.length() > 0){
                holder.title.setText(pageInfo.title);
            }else if(mAnchorName != null && mAnchorName.length() > 0){
                holder.title.setText(mAnchorName + "正在直播");
            }else {
                holder.title.setText("手机YY新人正在直播");
            }
            // The shown count is the sum of recorded viewers and guests, formatted by
            // getCountString.
            holder.replayNum.setText(getCountString(pageInfo.recordViewer + pageInfo.guestCount) + "播放");
            ImageLoader.loadImage(pageInfo.imageUrl, holder.image, ImageOptions.defaultOptions(),
                    R.drawable.default_mob_live_drawable);
            // A new listener is set on every bind and replaces the one left on a recycled view, so
            // each tap uses the pageInfo of the current position.
            holder.imageLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //防止左右滑动过程中点击切换回放
                    if(mViewPager.isChangeCurrentItem()){
                        return;
                    }
                    //统计
                    if(mReplayType == 1){
                        // Entry type 1 and every other type report the same statistic event group
                        // with different codes.
                        StatisticCore statisticCore = CoreManager.getCore(StatisticCore.class);
                        long uid = LoginUtil.getUid();
                        statisticCore.reportEvent(uid, "50402", "0003");
                    }else{
                        StatisticCore statisticCore = CoreManager.getCore(StatisticCore.class);
                        long uid = LoginUtil.getUid();
                        statisticCore.reportEvent(uid, "50402", "0009");
                    }

                    ((BasePluginEntLiveActivity) mContext).finish();
                    // Runs after the host activity has been finished on the line above. That cast
                    // needs the adapter's context to be a BasePluginEntLiveActivity, otherwise the
                    // tap throws a ClassCastException. The replay is then opened with the same
                    // context and marked as coming from the leave-replay list.
                    LiveNavigationUtils.toMobileLiveReplay(mContext, pageInfo.liveId, pageInfo.anchorUid,
                            pageInfo.videoUrl, pageInfo.imageUrl, pageInfo.title, MobileLiveConstants.FROM_LEAVE_REPLAY);
                }
            });
        }
        return convertView;
    }

    @Override
    public int getCount() {
        return mDataList.size();
    }

   /**
    * Caches the child views of one page so that binding a recycled view needs no lookups.
    */
   private static final class ViewHolder {
        LinearLayout container;
        RecycleImageView image;
        RelativeLayout imageLayout;
        TextView title;
        TextView replayNum;
    }
}
