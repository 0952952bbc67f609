/*
 * Backs a flat list of anchors in which each row is an AnchorListItem inflated from a layout. On
 * every bind, the row gets its position, its AnchorInfo and the shared subscribe listener.
 */
package com.yy.mobile.ui.channelofficialInfo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.yy.mobile.plugin.pluginunionlive.R;

import java.util.ArrayList;
import java.util.List;

public class AnchorListAdapter extends BaseAdapter{
	private List<AnchorInfo> mAnchorList = new ArrayList<>();
	private LayoutInflater mInflater;
	/**
	 * Set through setSubscribeListener and handed to each row in getView, so a new listener
	 * reaches rows as they rebind.
	 */
	protected AnchorListItem.SubscribeListener mOnSubscribeListener;

	public AnchorListAdapter(Context context) {
		this.mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return mAnchorList.size();
	}

	@Override
	public AnchorInfo getItem(int position) {
		return mAnchorList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public List<AnchorInfo> getAnchorList() {
		return mAnchorList;
	}

	/**
	 * Keeps the given list itself rather than a copy, so later changes to it reach the adapter
	 * directly.
	 */
	public void upadteAnchorList(List<AnchorInfo> anchorList){
		mAnchorList = anchorList;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AnchorViewHolder holder;
		if (convertView == null) {
			holder = new AnchorViewHolder();
			convertView = mInflater.inflate(R.layout.anchor_list_item_layout, null);
			// The root view of the inflated layout is cast to AnchorListItem, which is the only
			// view the holder caches.
			holder.anchorItem = (AnchorListItem) convertView;
			convertView.setTag(holder);
		} else {
			holder = (AnchorViewHolder) convertView.getTag();
		}
		// Data and listener are rebound on every call, because a recycled row still holds the
		// values of its previous position.
		holder.anchorItem.bindData(position, mAnchorList.get(position));
		holder.anchorItem.setSubscribeListener(mOnSubscribeListener);

		return convertView;
	}

	public void setSubscribeListener(AnchorListItem.SubscribeListener onSubscribeListener) {
		mOnSubscribeListener = onSubscribeListener;
	}

	private static final class AnchorViewHolder {
		AnchorListItem anchorItem;
	}
}
