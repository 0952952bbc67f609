/*
 * Supplies the items of the slide menu to a list view, drawing each BasicFunctionInfo either from
 * its icon and name or from a view that the entry brings itself. Both the constructor and
 * updateFunctionOptionList first drop entries that the plugin config does not mark visible; they
 * remove them from the passed list itself. actionPos picks between the custom layer (1) and the
 * default layer (anything else), and each layer builds its rows differently. A few action tags get
 * special handling: AUDIO_MODE follows the video state, CHIJI_MODE has a fixed label, and
 * PRIVATECHAT shows a red dot for unread private messages.
 */
package com.yy.mobile.ui.basicfunction;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.plugin.pluginunionlive.R;
import com.yy.mobile.sdkwrapper.flowmanagement.api.audience.videoenable.VideoEnableManager;
import com.yy.mobile.ui.meidabasicvideoview.uicore.MainVideoSiteHolder;
import com.yy.mobile.ui.privatechat.uicore.PrivateChatCore;
import com.yy.mobile.util.log.Logger;
import com.yy.mobile.util.StringUtils;
import com.garvato.core.CoreManager;
import com.garvato.core.pluginsconfig.PluginConfigCore;
import com.garvato.liveapi.plugincenter.PluginLivePropKey;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 滑动菜单项适配器
 */
public class BasicFunctionAdapter extends BaseAdapter {
    private static final String TAG = "BasicFunctionAdapter";
    /**
     * 1 selects the custom-layer path in getView; any other value selects the default-layer path.
     */
    private int actionPos;
    private List<BasicFunctionInfo> mDataList;
    private Context mContext;
    private ViewTypeManager mViewTypeMgr = new ViewTypeManager();
    private boolean isScreenOrientationChanged = true;
    /**
     * Holds the last visibility map read from the plugin config; if a later read finds no map, the
     * previous one is kept.
     */
    private Map<String, Object> itemVisible = new HashMap<>();

    /**
     * Gives each distinct actionTag a stable view type, counting from 1 in order of first use. For
     * example, the tags A, B, A get 1, 2, 1.
     */
    private static class ViewTypeManager {

        private int typeCount = 0;
        private Map<String, Integer> typeIds = new HashMap<>();

        private ViewTypeManager() {

        }

        final int getViewType(String action) {
            if (typeIds.containsKey(action)) {
                return typeIds.get(action);
            }
            typeCount += 1;
            typeIds.put(action, typeCount);
            return typeIds.get(action);
        }
    }

    static final class ItemViewHolder {
        ImageView icon;
        TextView text;
        ImageView redDot;
    }

    public BasicFunctionAdapter(Context context, List<BasicFunctionInfo> datas, int actionPos) {
        mContext = context;
        mDataList = datas;
        this.actionPos = actionPos;
        setItemVisibleSet(mDataList);
    }

    // 根据插件配置过滤未设为可见的菜单项
    private void setItemVisibleSet(List<BasicFunctionInfo> list) {
        // The config value must be a HashMap from actionTag to a flag. If it is missing or of
        // another type, the list is left unfiltered.
        Object itemVisibleSet = ((PluginConfigCore) CoreManager.getCore(PluginConfigCore.class))
                .getProperty(PluginLivePropKey.SlideFunctionItemVisibleSet.getKey(), null);
        String action = "action";

        if (itemVisibleSet == null || !(itemVisibleSet instanceof HashMap)) {
            return;
        }
        itemVisible = (Map<String, Object>) itemVisibleSet;
        Iterator<BasicFunctionInfo> iter = list.iterator();
        Object obj;
        while (iter.hasNext()) {
            BasicFunctionInfo info = iter.next();
            // An entry is kept only when its tag maps to Boolean true. A missing tag, a null value
            // or false removes it through the iterator, which changes the caller's list.
            if (itemVisible.containsKey(info.actionTag) && (obj = itemVisible.get(info.actionTag)) != null && obj.equals(true)) {

            } else {
                iter.remove();
                Logger.info(TAG, "[asmith] filter " + action + "=" + info.actionTag);
            }
        }
    }


    public int getViewTypeCount() {
        // Fixed upper bound that the list view uses to size its recycling pools; the type ids from
        // ViewTypeManager must stay below it.
        return 999;
    }

    public int getItemViewType(int position) {
        // Entries without an actionTag, and positions past the end of the list, fall back to using
        // the position as their type.
        if (mDataList != null && mDataList.size() > 0 && mDataList.size() > position) {
            BasicFunctionInfo info = mDataList.get(position);
            if (info != null && !TextUtils.isEmpty(info.actionTag)) {
                return mViewTypeMgr.getViewType(info.actionTag);
            }
        }
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        // In the default layer an entry that a module added brings its own view, returned as is.
        if (actionPos != 1 && mDataList != null && position < mDataList.size()) {
            // Builds a new view on every call, so these entries do not reuse convertView.
            View ownView = getOwnView(mDataList.get(position));
            if (ownView != null) {
                return ownView;
            }
        }
        if (convertView == null) {
            if (actionPos == 1) {
                //自定义层的滑动菜单项
                if (mDataList != null && position < mDataList.size() && mDataList.get(position).viewProvider != null) {
                    View view = mDataList.get(position).viewProvider.createView();

                    if (view != null) {
                        mDataList.get(position).viewProvider.bindView(view);
                        return view;
                    }
                }

                convertView = LayoutInflater.from(mContext).inflate(R.layout.view_slide_menu_biz_item, null, false);


            } else {
                //默认层的滑动菜单项
                if (Configuration.ORIENTATION_PORTRAIT == mContext.getResources().getConfiguration().orientation) {
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.view_slide_menu_setting_item_portrait, parent, false);
                } else {
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.view_slide_menu_setting_item_landscape, parent, false);
                }
            }
            ItemViewHolder holder = new ItemViewHolder();
            holder.icon = (ImageView) convertView.findViewById(R.id.img_option_item_icon);
            holder.text = (TextView) convertView.findViewById(R.id.tv_option_item_name);
            holder.redDot = (ImageView) convertView.findViewById(R.id.img_option_item_discovery);
            convertView.setTag(holder);
        }

        if (convertView != null && mDataList != null && position < mDataList.size()) {
            ItemViewHolder holder;
            // In the custom layer a provider binds into the reused view, and the holder-based
            // binding below is skipped.
            if (actionPos == 1 && mDataList.get(position).viewProvider != null) {
                mDataList.get(position).viewProvider.bindView(convertView);
                return convertView;
            }
            holder = (ItemViewHolder) convertView.getTag();
            if (holder != null) {
                // A zero icon or a null name leaves the view's current value in place, so a
                // recycled view may keep another entry's icon or text.
                if (mDataList.get(position).iconRes != 0) {
                    holder.icon.setImageResource(mDataList.get(position).iconRes);
                }
                if (mDataList.get(position).name != null) {
                    holder.text.setText(mDataList.get(position).name);
                }
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(Logger.isDebugEnabled())
                            Logger.debug(TAG, "[jdoe] position=" + position);

                        // The click reads the list at the moment of the click, so it uses the data
                        // held then and checks the bounds again in case the list has shrunk.
                        if (mDataList != null && position < mDataList.size() && mDataList.get(position) != null
                                && mDataList.get(position).clickCallback != null) {
                            mDataList.get(position).clickCallback.onFunctionClick();
                        }
                    }
                });

                if (StringUtils.isEqual(mDataList.get(position).actionTag, "AUDIO_MODE")) {
                    // While video is stopped the label shows the current mode; while video plays
                    // it always shows the audio-mode entry and re-enables the view.
                    if (isVideoStop()) {
                        if(Logger.isDebugEnabled()) {
                            Logger.debug(TAG, "[jdoe] video off, button disable");
                        }
                        if (VideoEnableManager.getInstance().isVoiceMode()) {
                            holder.text.setText("音频模式");
                            holder.icon.setImageResource(R.drawable.bg_slide_function_component_voice_mode);
                        } else {
                            holder.text.setText("视频模式");
                            holder.icon.setImageResource(R.drawable.bg_slide_function_component_video_mode);
                        }

                    } else {
                        if(Logger.isDebugEnabled())
                            Logger.debug(TAG, "[jdoe] video on, button normal");
                        holder.text.setText("音频模式");
                        holder.icon.setImageResource(R.drawable.bg_slide_function_component_voice_mode);
                        convertView.setEnabled(true);
                    }
                }
                if (StringUtils.isEqual(mDataList.get(position).actionTag, "CHIJI_MODE")) {
                    holder.text.setText("战绩");
                    holder.icon.setImageResource(R.drawable.bg_slide_function_component_chiji_close_mode);
                }
                // The red dot is hidden for every other entry, so a recycled view does not keep a
                // dot from the private-chat row.
                if (StringUtils.isEqual(mDataList.get(position).actionTag, "PRIVATECHAT") && holder.redDot != null) {
                    if (needShowRedDot()) {
                        holder.redDot.setVisibility(View.VISIBLE);
                    } else {
                        holder.redDot.setVisibility(View.GONE);
                    }
                } else {
                    if (holder.redDot != null) {
                        holder.redDot.setVisibility(View.GONE);
                    }
                }
            }
        }
        return convertView;
    }

    /**
     * @return the view that an entry brings itself (from its view provider or its callback), bound;
     * null for an entry drawn from its icon and name
     */
    private View getOwnView(BasicFunctionInfo info) {
        View view = null;
        if (info.viewProvider != null) {
            view = info.viewProvider.createView();
            if (view != null) {
                info.viewProvider.bindView(view);
            }
        } else if (info.callback != null) {
            view = info.callback.getContentView();
            if (view != null) {
                info.callback.bindIcon(view);
            }
        }
        return view;
    }

    public int getCount() {
        if (mDataList == null) {
            return 0;
        } else {
            return mDataList.size();
        }
    }

    public Object getItem(int position) {
        if (mDataList == null) {
            return null;
        } else {
            // List.get throws when the position is out of range; only a null list is turned into
            // null.
            return mDataList.get(position);
        }
    }

    public long getItemId(int position) {
        return 0;
    }

    /**
     * Replaces the list, filters it again through the plugin config, and refreshes the list view.
     */
    public void updateFunctionOptionList(List<BasicFunctionInfo> options) {
        if(Logger.isDebugEnabled())
            Logger.debug(TAG, "[jdoe] BasicFunctionAdapter updateFunctionOptionList");
        mDataList = options;
        isScreenOrientationChanged = true;
        setItemVisibleSet(mDataList);
        notifyDataSetChanged();
    }

    private boolean isVideoStop() {
        return ((MainVideoSiteHolder) CoreManager.getCore(MainVideoSiteHolder.class)).isVideoStopped();
    }

    /**
     * @return 是否显示私聊未读红点。
     */
    public boolean needShowRedDot() {
        // Shown only when the user is logged in, the uid is not 0, and the unread private-message
        // count is above 0.
        boolean needShow = false;
        // 检查私聊是否有未读红点
        if (LoginUtil.isLogined()) {
            long myUid = LoginUtil.getUid();
            if (myUid != 0) {
                int count = ((PrivateChatCore) CoreManager.getCore(PrivateChatCore.class)).getUnreadMessageCount(myUid);
                if(Logger.isDebugEnabled()) Logger.debug(TAG, "[needShowRedDot] unreadMessage count = " + count);
                if (count > 0) needShow = true;
            }
        }
        return needShow;
    }

}
