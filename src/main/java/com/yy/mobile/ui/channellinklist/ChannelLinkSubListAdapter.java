/*
 * Feeds an ExpandableListView with channel rows: each top-level ChannelInfo is a group, and the
 * entries of its subChannelList are its children. setData copies the caller's list, and
 * setOnlineCountMap merges online counts keyed by subSid into a map the adapter keeps, then
 * refreshes the list. getGroupView and getChildView inflate the same row layout and show an online
 * count. They also mark the row that matches the channel core's current channel with a highlight
 * colour and a looping animation. A child's count comes from the map or, failing that, its own
 * field, while a group's count adds its children's counts to its own, and tapping a group's toggle
 * icon expands or collapses it through a weak reference to the list view.
 */
package com.yy.mobile.ui.channellinklist;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yy.mobile.image.ImageOptions;
import com.yy.mobile.image.RecycleImageView;
import com.yy.mobile.image.RoundConerPressedImageView;
import com.yy.mobile.imageloader.ImageLoader;
import com.yy.mobile.plugin.pluginunionlive.R;
import com.yy.mobile.util.log.Logger;
import com.garvato.core.channel.ChannelInfo;
import com.garvato.core.CoreManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/**
 * 直播间子频道适配器
 *
 */
public class ChannelLinkSubListAdapter extends BaseExpandableListAdapter {

	private static final String TAG = "ChannelLinkSubListAdapter";

	/**
	 * setData replaces this list rather than appending to it, and groups are read from it by
	 * index.
	 */
	private List<ChannelInfo> mChannelInfoList = new ArrayList<ChannelInfo>();
	/**
	 * Online counts keyed by subSid; this class only adds or overwrites entries and never removes
	 * them, so counts for channels that are no longer listed stay in the map.
	 */
	private TreeMap<Long, Integer> mOnlineCountMap = new TreeMap<Long, Integer>();
	private Context mContext;
	/**
	 * Held weakly so the adapter does not keep the list view alive; the toggle click handler
	 * checks for null before using it.
	 */
	private WeakReference<ExpandableListView> mWeakReferenceListView;
	/**
	 * Left margin used only by the toggle icon of child rows; it is built once from a dimension
	 * resource so child rows are offset from group rows.
	 */
	private ViewGroup.MarginLayoutParams mChildMarginParams;

	public ChannelLinkSubListAdapter(Context context, ExpandableListView pullToRefreshListView) {
		this.mContext = context;
		this.mWeakReferenceListView = new WeakReference<ExpandableListView>(pullToRefreshListView);
		mChildMarginParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		mChildMarginParams.setMargins(mContext.getResources().getDimensionPixelSize(R.dimen.sub_channel_child_margin_left), 0, 0, 0);
	}

	/**
	 * Returns the live list, so changes the caller makes alter what the adapter shows.
	 */
	public List<ChannelInfo> getData() {
		return mChannelInfoList;
	}

	/**
	 * A null argument leaves the current data in place; otherwise the list is copied, so later
	 * edits to the caller's list do not affect the adapter. This method does not call
	 * notifyDataSetChanged.
	 */
	public void setData(List<ChannelInfo> channellistinfolist) {
		if(channellistinfolist != null) {
			mChannelInfoList = new ArrayList<ChannelInfo>(channellistinfolist);
		}
	}

	public TreeMap<Long, Integer> getOnlineCountMap() {
		return this.mOnlineCountMap;
	}

	/**
	 * Merges rather than replaces: each key in the argument adds or overwrites an entry, and all
	 * other keys are kept. For example, {10:5, 11:7} merged with {11:9} gives {10:5, 11:9}. Any
	 * non-null map triggers a refresh, and any exception is logged and swallowed.
	 */
	public void setOnlineCountMap(TreeMap<Long, Integer> onlineCountMap) {
		try {
			if (onlineCountMap != null) {
				boolean hasChange = false;
				for (Long topSid : onlineCountMap.keySet()) {
					if (!hasChange && mOnlineCountMap.containsKey(topSid)
							&& mOnlineCountMap.get(topSid).longValue() != onlineCountMap.get(topSid).longValue()) {
						hasChange = true;
					}
					mOnlineCountMap.put(topSid, onlineCountMap.get(topSid));
				}

				notifyDataSetChanged();
			}
		} catch (Throwable e) {
			Logger.error(TAG, e);
		}
	}

	@Override
	public int getGroupCount() {
		return mChannelInfoList.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// A group with no subChannelList counts as having zero children.
		if (getGroup(groupPosition).subChannelList == null) {
			return 0;
		}
		return getGroup(groupPosition).subChannelList.size();
	}

	@Override
	public ChannelInfo getGroup(int groupPosition) {
		// An out-of-range position yields null instead of throwing, and the view methods then
		// return the row unfilled.
		if (mChannelInfoList == null || groupPosition >= mChannelInfoList.size() || groupPosition < 0) {
			return null;
		}
		return mChannelInfoList.get(groupPosition);
	}

	@Override
	public ChannelInfo getChild(int groupPosition, int childPosition) {
		ChannelInfo parent = getGroup(groupPosition);
		// Returns null when the group is missing, has no sub list, or the child index is out of
		// range.
		if (parent == null || parent.subChannelList == null || parent.subChannelList.size() <= childPosition || childPosition < 0) {
			return null;
		}
		return (ChannelInfo) parent.subChannelList.get(childPosition);
	}

	/**
	 * Ids are plain positions and hasStableIds is false, so the list cannot track rows across data
	 * changes.
	 */
	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		GroupViewHolder holder = null;

		// A recycled convertView already carries the GroupViewHolder that createHeaderConvertView
		// stored as its tag.
		if (convertView == null) {
			holder = new GroupViewHolder();
			convertView = createHeaderConvertView(holder);
		} else {
			holder = (GroupViewHolder) convertView.getTag();
		}

		final ChannelInfo channelInfo = getGroup(groupPosition);
		if (Logger.isDebugEnabled()) {
			Logger.debug(TAG, "getGroupView, groupPosition = " + groupPosition + ", channelInfo = " + channelInfo);
		}

		if (channelInfo == null) {
			return convertView;
		}

		// Only groups with children show the toggle, and its icon follows isExpanded; INVISIBLE
		// rather than GONE keeps the icon's space in the row.
		final int childrenCount = getChildrenCount(groupPosition);
		if (childrenCount > 0) {
			if (isExpanded) {
				holder.toggleImage.setImageResource(R.drawable.icon_zhankai);
			} else {
				holder.toggleImage.setImageResource(R.drawable.icon_weizhankai);
			}
			holder.toggleImage.setVisibility(View.VISIBLE);
			// A new listener is set on every bind and captures this row's groupPosition; a click
			// flips that group's expanded state.
			holder.toggleImage.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ExpandableListView listView = mWeakReferenceListView.get();
					if (listView != null) {
						if (listView.isGroupExpanded(groupPosition)) {
							listView.collapseGroup(groupPosition);
						} else {
							listView.expandGroup(groupPosition);
						}
					}
				}
			});
		} else {
			holder.toggleImage.setVisibility(View.INVISIBLE);
		}
		// Password channels show the lock icon, except the top channel's own row (a nonzero topSid
		// equal to subSid), which loads its logo. E.g. topSid 100 with subSid 100 and a password
		// loads the logo, while subSid 101 shows the lock.
		if (channelInfo.hasPassWord && (channelInfo.topSid == 0L || channelInfo.topSid != channelInfo.subSid)) {
			holder.logoImage.setImageResource(R.drawable.icon_channel_sublist_lock_default);
		}else {
			// The default channel icon is passed for both drawable arguments of the loader.
			ImageLoader.loadImage(channelInfo.channelLogo, holder.logoImage,
					ImageOptions.defaultOptions(), R.drawable.channel_icon_default, R.drawable.channel_icon_default);
		}


		// Both branches set the text colour, background and indicator visibility, because a
		// recycled row may still show the previous row's state.
		if (isCurrentChannel(channelInfo)) {
			holder.titleText.setTextColor(mContext.getResources().getColor(R.color.bg_high_light));
			convertView.setBackgroundColor(mContext.getResources().getColor(R.color.bg_current_sub_channel_two));
			holder.currentChannelImage.setVisibility(View.VISIBLE);
			holder.currentChannelImage.setImageResource(R.drawable.living_music_anim);
			// The animation is set to loop and is restarted each time the row binds.
			if(holder.currentChannelImage.getDrawable() != null && holder.currentChannelImage.getDrawable() instanceof AnimationDrawable){
				((AnimationDrawable)holder.currentChannelImage.getDrawable()).setOneShot(false);
				((AnimationDrawable)holder.currentChannelImage.getDrawable()).start();
			}
		} else {
			holder.titleText.setTextColor(mContext.getResources().getColor(R.color.live_common_color_1));
			convertView.setBackgroundColor(mContext.getResources().getColor(R.color.bg_current_sub_channel_two));
			holder.currentChannelImage.setVisibility(View.INVISIBLE);
		}

		holder.titleText.setText(channelInfo.channelName);

		// A group's count includes its sub-channels; false means the group's own onlineCount is
		// not overwritten with the total.
		holder.onlineCountText.setText(String.valueOf(getGroupOnlineCount(channelInfo, false)));

		return convertView;
	}

	/**
	 * Inflates the row without a parent, caches its views in the holder and stores the holder as
	 * the tag so it can be reused.
	 */
	public View createHeaderConvertView(GroupViewHolder holder) {
		View convertView = LayoutInflater.from(mContext).inflate(R.layout.item_sub_channel_list, null);
		holder.toggleImage = (RecycleImageView) convertView.findViewById(R.id.iv_toggle);
		holder.logoImage = (RoundConerPressedImageView) convertView.findViewById(R.id.iv_logo);
		holder.titleText = (TextView) convertView.findViewById(R.id.tv_channel_title);
		holder.onlineCountText = (TextView) convertView.findViewById(R.id.tv_online_count);
		holder.currentChannelImage = (ImageView) convertView.findViewById(R.id.iv_current_channel);
		convertView.setTag(holder);
		return convertView;
	}

	/**
	 * Uses the same layout as groups, but the child's toggle gets the indent margin and stays
	 * invisible, so it only takes up space.
	 */
	public View createChildConvertView(ChildViewHolder holder) {
		View convertView = LayoutInflater.from(mContext).inflate(R.layout.item_sub_channel_list, null);
		holder.toggleImage = (RecycleImageView) convertView.findViewById(R.id.iv_toggle);
		holder.logoImage = (RoundConerPressedImageView) convertView.findViewById(R.id.iv_logo);
		holder.titleText = (TextView) convertView.findViewById(R.id.tv_channel_title);
		holder.onlineCountText = (TextView) convertView.findViewById(R.id.tv_online_count);
		holder.currentChannelImage = (ImageView) convertView.findViewById(R.id.iv_current_channel);

		// Wraps the shared margin params in new RelativeLayout params for each row, so rows do not
		// share a single params object.
		holder.toggleImage.setLayoutParams(new RelativeLayout.LayoutParams(mChildMarginParams));
		holder.toggleImage.setVisibility(View.INVISIBLE);

		convertView.setTag(holder);
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		ChildViewHolder holder = null;

		if (convertView == null) {
			holder = new ChildViewHolder();
			convertView = createChildConvertView(holder);
		} else {
			holder = (ChildViewHolder) convertView.getTag();
		}

		final ChannelInfo channelInfo = getChild(groupPosition, childPosition);
		if (Logger.isDebugEnabled()) {
			Logger.debug(TAG, "getChildView, groupPosition = " + groupPosition + ", childPosition = " + childPosition +
					", channelInfo = " + channelInfo);
		}
		if (channelInfo == null) {
			return convertView;
		}

		// Unlike groups, every password-protected child shows the lock icon.
		if (channelInfo.hasPassWord) {
			holder.logoImage.setImageResource(R.drawable.icon_channel_sublist_lock_default);
		} else {
			ImageLoader.loadImage(channelInfo.channelLogo, holder.logoImage,
					ImageOptions.defaultOptions(), R.drawable.channel_icon_default, R.drawable.channel_icon_default);
		}


		if (isCurrentChannel(channelInfo)) {
			holder.titleText.setTextColor(mContext.getResources().getColor(R.color.bg_high_light));
			convertView.setBackgroundColor(mContext.getResources().getColor(R.color.bg_current_sub_channel_two));
			holder.currentChannelImage.setVisibility(View.VISIBLE);
			holder.currentChannelImage.setImageResource(R.drawable.living_music_anim);
			if(holder.currentChannelImage.getDrawable() != null && holder.currentChannelImage.getDrawable() instanceof AnimationDrawable){
				((AnimationDrawable)holder.currentChannelImage.getDrawable()).setOneShot(false);
				((AnimationDrawable)holder.currentChannelImage.getDrawable()).start();
			}
		} else {
			holder.titleText.setTextColor(mContext.getResources().getColor(R.color.live_common_color_1));
			convertView.setBackgroundColor(mContext.getResources().getColor(R.color.bg_current_sub_channel_two));
			holder.currentChannelImage.setVisibility(View.INVISIBLE);
		}

		holder.titleText.setText(channelInfo.channelName);

		// Passing true writes a nonzero count from the map back into the child's onlineCount.
		holder.onlineCountText.setText(String.valueOf(getChildOnlineCount(channelInfo, true)));

		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * Starts from the group's own count and adds each child's count; as a side effect, each
	 * child's nonzero map value is stored in its onlineCount. E.g. a group with 3 and children
	 * with 4 and 5 gives 12. If summing fails, the error is logged and the partial sum is kept,
	 * and with setOnly true the total is also stored in the group's onlineCount.
	 */
	private int getGroupOnlineCount(ChannelInfo channelInfo, boolean setOnly) {
		int onlineCount = getChildOnlineCount(channelInfo, false);
		try {
			if (channelInfo.subChannelList != null && channelInfo.subChannelList.size() > 0) {
				for (ChannelInfo info : (List<ChannelInfo>) (List) channelInfo.subChannelList) {
					onlineCount += getChildOnlineCount(info, true);
				}
			}
		} catch (Throwable e) {
			Logger.error(TAG, "getGroupOnlineCount error! " + e);
		}

		if (setOnly) {
			channelInfo.onlineCount = onlineCount;
		}

		return onlineCount;
	}

	private int getChildOnlineCount(ChannelInfo channelInfo, boolean setOnly) {
		// A missing or zero map entry falls back to the ChannelInfo's own onlineCount: with map
		// {101:8}, subSid 101 gives 8, while subSid 102 with onlineCount 3 gives 3. With setOnly
		// true, a nonzero map value is copied into onlineCount so it survives later misses in the
		// map.
		int numberOfChildren = (mOnlineCountMap.get(channelInfo.subSid) == null) ? 0 : mOnlineCountMap.get(channelInfo.subSid);

		if (numberOfChildren == 0) {
			numberOfChildren = channelInfo.onlineCount;
		} else {
			if (setOnly) {
				channelInfo.onlineCount = numberOfChildren;
			}
		}

		return numberOfChildren;
	}

	/**
	 * 判断当前显示的 channelInfo 是不是正在直播的 channelInfo
	 * 如果是，要特殊显示
	 */
	public boolean isCurrentChannel(ChannelInfo channelInfo) {

		// A null channel never counts as current.
		if (channelInfo == null) {
			return false;
		}

		// Matches on both topSid and subSid of the current channel; the top-channel row (subSid
		// equal to topSid) also matches when the user is in the top channel itself (subSid 0).
		// Assumes getCurrentChannelInfo() is non-null.
		boolean channelSelected = (channelInfo.topSid == CoreManager.getChannelCore().getCurrentChannelInfo().topSid)
				&& ((channelInfo.subSid == CoreManager.getChannelCore().getCurrentChannelInfo().subSid)
				|| (channelInfo.subSid == channelInfo.topSid && CoreManager.getChannelCore().getCurrentChannelInfo().subSid == 0));

		return channelSelected;
	}

	/**
	 * Tag object for group rows, filled by createHeaderConvertView.
	 */
	public static class GroupViewHolder {
		public ImageView toggleImage;			// 频道展开收起
		public RoundConerPressedImageView logoImage;	// 子频道logo
		public TextView titleText;							// 子频道名称
		public TextView onlineCountText;					// 在线用户
		public ImageView currentChannelImage;
	}

	/**
	 * Tag object for child rows, filled by createChildConvertView; as an inner class, each
	 * instance is tied to an adapter instance.
	 */
	public class ChildViewHolder {
		public RecycleImageView toggleImage;
		public RoundConerPressedImageView logoImage;
		public TextView titleText;
		public TextView onlineCountText;
		public ImageView currentChannelImage;
	}
}
