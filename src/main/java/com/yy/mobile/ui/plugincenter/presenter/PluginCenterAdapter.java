/*
 * Turns a list of PluginLoader entries into RecyclerView items, using a landscape or portrait item
 * layout fixed at construction. setPluginList reads the active plugin id from PluginCenterCore at
 * the moment the list is set and refreshes every item. The "playing" marker and highlight
 * therefore reflect that moment until the list is set again. A click is forwarded to the
 * PluginItemSelectListener with the entry, the item view and the position.
 */
package com.yy.mobile.ui.plugincenter.presenter;

import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.yy.mobile.plugin.pluginunionlive.R;
import com.garvato.core.CoreManager;
import com.garvato.core.plugincenter.PluginCenterCore;
import com.garvato.liveapi.plugincenter.ExPluginInfo;
import com.garvato.liveapi.plugincenter.PluginLoader;
import com.yy.mobile.util.StringUtils;

import java.util.List;

public class PluginCenterAdapter extends RecyclerView.Adapter<PluginCenterAdapter.PluginViewHolder> {

    private List<PluginLoader> mPluginList;
    private PluginItemSelectListener mItemSelectListener;
    private boolean mIsLandscape;
    /**
     * Holds -1 when no plugin is active, so no item is highlighted unless one has pluginId -1.
     */
    private long mCurrentActivePluginId;

    public PluginCenterAdapter(boolean isLandscape) {
        this.mIsLandscape = isLandscape;
    }

    public void setItemSelectListener(PluginItemSelectListener listener) {
        mItemSelectListener = listener;
    }

    public void setPluginList(List<PluginLoader> plugins) {
        // The list is kept by reference, so item counts follow whatever the caller's list holds.
        mPluginList = plugins;
        PluginCenterCore core = CoreManager.getCore(PluginCenterCore.class);
        if (null != core && null != core.getActivePlugin()) {
            mCurrentActivePluginId = core.getActivePlugin().pluginId;
        } else {
            mCurrentActivePluginId = -1;
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public PluginViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (mIsLandscape) {
            return new PluginViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.entlive_plugincenter_item_land, parent, false));
        } else {
            return new PluginViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.entlive_plugincenter_item, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull PluginViewHolder holder, int position) {
        // Positions past the end of the list are skipped, leaving the holder unbound.
        if (StringUtils.size(mPluginList) <= position) {
            return;
        }
        holder.bind(mPluginList.get(position));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The size is checked again at click time because the list may have been replaced
                // by a shorter one since binding.
                if (null != mItemSelectListener && StringUtils.size(mPluginList) > position) {
                    mItemSelectListener.onItemSelect(mPluginList.get(position), v, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return StringUtils.size(mPluginList);
    }

    /**
     * Declared as an inner class so that bind can read the adapter's mCurrentActivePluginId.
     */
    class PluginViewHolder extends RecyclerView.ViewHolder {
        private ImageView iconView;
        private View redDot;
        private TextView nameView;
        private TextView playingView;

        PluginViewHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.entlive_plugincenteritem_icon);
            redDot = itemView.findViewById(R.id.entlive_plugincenteritem_reddot);
            nameView = itemView.findViewById(R.id.entlive_plugincenteritem_name);
            playingView = itemView.findViewById(R.id.entlive_plugincenteritem_playing);
        }

        final void bind(PluginLoader info) {
            // A positive local icon resource on an ExPluginInfo is used directly; every other
            // entry has Glide load iconUrl.
            if (info instanceof ExPluginInfo && ((ExPluginInfo) info).iconResId > 0) {
                iconView.setImageResource(((ExPluginInfo) info).iconResId);
            } else {
                Glide.with(iconView).load(info.iconUrl).into(iconView);
            }
            nameView.setText(info.name);
            // Both branches set visibility explicitly because holders are recycled and would
            // otherwise keep the previous item's red dot.
            if (info.hasRedDot) {
                redDot.setVisibility(View.VISIBLE);
            } else {
                redDot.setVisibility(View.GONE);
            }
            // The item matching the active id shows the playing label with the bright name colour;
            // every other item hides the label and uses the grey colour, which resets recycled
            // holders too.
            if (mCurrentActivePluginId == info.pluginId) {
                playingView.setVisibility(View.VISIBLE);
                nameView.setTextColor(Color.parseColor("#ffdd00"));
            } else {
                playingView.setVisibility(View.GONE);
                nameView.setTextColor(Color.parseColor("#8d8d8d"));
            }
        }

    }

    public interface PluginItemSelectListener {
        void onItemSelect(PluginLoader info, View v, int position);
    }

}
