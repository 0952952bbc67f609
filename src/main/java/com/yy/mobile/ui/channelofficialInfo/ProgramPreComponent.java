/*
 * Shows a list of upcoming programme previews, each with a reserve button and one expandable
 * detail row. onCreateView builds the list, shows a loading state and calls loadData, which arms a
 * 10-second timeout and asks OfficialChannelCore for the list. The reply arrives as a
 * ProgramPreListEvent, which fills the adapter, makes row 0 the expanded one and, when the user is
 * logged in, requests reserve states for the collected event ids. Reserve-state, login, logout,
 * kick-off and reserve-result events then update follow flags in the adapter's items. The expanded
 * row index lives in OfficialChannelCore, not in the adapter.
 */
package com.yy.mobile.ui.channelofficialInfo;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yy.android.sniper.annotation.inject.BusEvent;
import com.yy.android.sniper.api.event.EventBinder;
import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.config.AppConfig;
import com.yy.mobile.image.RecycleImageView;
import com.yy.mobile.image.ImageOptions;
import com.yy.mobile.imageloader.ImageLoader;
import com.yy.mobile.plugin.main.events.KickOffEvent;
import com.yy.mobile.plugin.main.events.LoginSucceedEvent;
import com.yy.mobile.plugin.main.events.LogoutEvent;
import com.yy.mobile.plugin.main.events.ProgramPreListEvent;
import com.yy.mobile.plugin.main.events.ReserveResultEvent;
import com.yy.mobile.plugin.main.events.ReserveStateEvent;
import com.yy.mobile.plugin.pluginunionlive.R;
import com.yy.mobile.ui.basicchanneltemplate.component.Component;
import com.yy.mobile.ui.utils.DateFormatUtil;
import com.yy.mobile.ui.widget.ListViewForScrollView;
import com.yy.mobile.ui.widget.toast.Toast;
import com.yy.mobile.util.DateUtil;
import com.yy.mobile.util.DensityUtil;
import com.yy.mobile.util.StringUtils;
import com.yy.mobile.ylink.bridge.CoreApiManager;
import com.yy.mobile.ylink.bridge.coreapi.NavigationUtilApi;
import com.yy.mobile.yyprotocol.core.Uint32;
import com.garvato.core.channelofficialInfo.OfficialChannelCore;
import com.garvato.core.CoreManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 直播预告
 */
public class ProgramPreComponent extends Component {
    public static final String TAG = "ProgramPreComponent";
    public static final String KEY_EXPAND_ID = "key_expand_id";
    public static String DEFAULT_PREVIEW_CONTENT_DESC = "这个YY直播有点意思！千万别点错！";

    private ListViewForScrollView mListView;

    private ProgramPreAdapter mAdapter;

    /**
     * Event ids of the last non-empty list. They are reused to re-request reserve states after
     * login and to accept only reserve results for shown events.
     */
    private List<Integer> mEventIds = new ArrayList<>();

    private SimpleDateFormat mSimpleDateFormat = DateUtil.getDateFormat("MM月dd日HH点");

    /**
     * Thumbnail height is screen width times this ratio; a 1080 px wide screen gives (int)(1080 *
     * 0.56) = 604 px.
     */
    private static float PRE_THUMB_ASPECT_RATIO = 0.56f;
    /**
     * Set by initThumbHeight in onCreateView and applied to the thumbnail of every newly inflated
     * row.
     */
    private int preThumbHeight;


    public static ProgramPreComponent newInstance() {
        ProgramPreComponent programPreComponent = new ProgramPreComponent();
        return programPreComponent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_program_pre_list_layout, container, false);

        mListView = (ListViewForScrollView) view.findViewById(R.id.program_pre_list_view);

        // Must run before rows are inflated, because getView reads preThumbHeight when it builds a
        // holder.
        initThumbHeight();

        mAdapter = new ProgramPreAdapter(getActivity());
        mListView.setAdapter(mAdapter);

        // The loading view stays until onRequestProgramPreList calls hideStatus or the timeout
        // task replaces it.
        showLoading(view);
        loadData();
        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    private void loadData() {
        // The timeout is posted before the request and removed when a list reply arrives. With no
        // reply within 10000 ms, checkRequestTimeoutTask runs.
        getHandler().postDelayed(checkRequestTimeoutTask, 10000);

        ((OfficialChannelCore)CoreManager.getCore(OfficialChannelCore.class)).requestProgramPreList();
    }

    public void share(ProgramPreItemInfo item) {
    }

    /**
     * On timeout, an empty list shows the network-error view. If rows are already present they are
     * kept, and only checkNetToast is called.
     */
    private Runnable checkRequestTimeoutTask = new Runnable() {
        @Override
        public void run() {
            if (mAdapter == null || mAdapter.getCount() <= 0) {
                showNetworkErr();
            } else {
                checkNetToast();
            }
        }
    };

    public View.OnClickListener getLoadListener() {
        return mOnclick;
    }

    public View.OnClickListener getNoMobileLiveDataListener() {
        return mOnclick;
    }

    /**
     * Shared retry handler for both getters. It shows loading again and reloads, which posts a
     * fresh timeout.
     */
    View.OnClickListener mOnclick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            showLoading();
            loadData();
        }
    };

    @BusEvent
    public void onRequestProgramPreList(ProgramPreListEvent event) {

        int code = event.getResultCode();
        ArrayList<ProgramPreItemInfo> list = event.getProgramList();

        // Cancelling the timeout first keeps it from replacing the result shown below.
        getHandler().removeCallbacks(checkRequestTimeoutTask);
        hideStatus();
        // A null list or result code -1 counts as failure and falls back exactly as the timeout
        // does: error view if empty, toast check if rows exist.
        if (list == null || code == -1) {
            if (mAdapter == null || mAdapter.getCount() <= 0) {
                showNetworkErr();
            } else {
                checkNetToast();
            }
            return;
        }
        // Clearing the adapter removes stale rows from an earlier load before the empty-state view
        // is shown.
        if (list.size() == 0) {
            mAdapter.clearItems();
            showNoData(R.drawable.icon_none_content_data,"暂无预告，请稍后再来");
            return;
        }
        /**设置adpter*/
        mAdapter.setItems(list);
        /**设置展开的位置*/
        ((OfficialChannelCore)CoreManager.getCore(OfficialChannelCore.class)).setExpandedPosition(0);
        /**  拿到所有预告的节目的ID，用于拿到预约状态的标志位 */
        mEventIds.clear();
        // For example, items with event ids 11 and 12 leave mEventIds as [11, 12].
        for (ProgramPreItemInfo item : list) {
            mEventIds.add(item.eventId);
        }

        // Reserve states are only fetched for a logged-in user. A later login triggers the same
        // request from onLoginSucceed, using these ids.
        if (LoginUtil.isLogined() && !StringUtils.isEmpty(mEventIds)) {
            ((OfficialChannelCore) CoreManager.getCore(OfficialChannelCore.class)).requestReserveStates(mEventIds);
        }
    }

    @BusEvent(sync = true)
    public void onReserveProgramPreState(ReserveStateEvent event) {
        // Only items whose event id appears as a key in this map change; the rest keep their flag.
        Map<Integer, Boolean> maps = event.getStateMap();
        mAdapter.updateFollowStates(maps);
    }

    @BusEvent(sync = true)
    public void onLoginSucceed(LoginSucceedEvent event) {
        event.markHandled();
        // If no non-empty list has loaded yet, mEventIds is empty and nothing is requested.
        if (!StringUtils.isEmpty(mEventIds)) {
            ((OfficialChannelCore) CoreManager.getCore(OfficialChannelCore.class)).requestReserveStates(mEventIds);
        }
    }

    @BusEvent(sync = true)
    public void onLogout(LogoutEvent event) {
        // Every item is marked unreserved locally, without a server call.
        mAdapter.resetFollowState();
    }

    @BusEvent(sync = true)
    public void onKickOff(KickOffEvent event) {
        event.markHandled();
        // Same local reset as logout, after clearing the session through the event.
        event.clearSession();
        mAdapter.resetFollowState();
    }

    @BusEvent(sync = true)
    public void onReserveProgramPreResult(ReserveResultEvent event) {
        boolean isSucceed = event.isSuccess();
        int eventId = event.getEventId();
        Uint32 resultCode = event.getResultCode();

        // Only a successful response for an event still in the list updates a row. The flag is
        // toggled only when the server result code is 0.
        if (isSucceed && !StringUtils.isEmpty(mEventIds) && mEventIds.contains(eventId)) {
            // Example: success with result code 0 calls updateFollowState(id, true), which toggles
            // the flag and adjusts fans. Success with any other code passes false, which leaves
            // the item unchanged but still re-enables the button.
            boolean success = resultCode.equals(new Uint32(0));
            mAdapter.updateFollowState(eventId, success);
        } else if (mAdapter.lastFollowButton != null) {
            mAdapter.lastFollowButton.setEnabled(true);
        }
    }

    /**
     * Holds its own list of the item objects. Follow flags and fan counts are changed on those
     * objects in place, then notifyDataSetChanged redraws the rows.
     */
    private class ProgramPreAdapter extends BaseAdapter {
        private Context context;
        private List<ProgramPreItemInfo> items = new ArrayList<>();
        /**
         * The follow button most recently tapped. It is disabled on tap and re-enabled when a
         * reserve result comes back. A later tap replaces it.
         */
        private TextView lastFollowButton;

        ProgramPreAdapter(Context context) {
            this.context = context;
        }

        private ProgramPreItemInfo getItemAt(int position) {
            return items.get(position);
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int i) {
            return getItemAt(i);
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public int getViewTypeCount() {
            return 3;
        }

        @Override
        public int getItemViewType(int position) {
            // BaseAdapter requires this value to be between 0 and getViewTypeCount() - 1, so
            // item.viewType must be 0, 1 or 2. getView inflates the same layout for all of them.
            return getItemAt(position).viewType;
        }

        public final void setItems(List<ProgramPreItemInfo> list) {
            // A null list keeps the current rows. Empty lists are handled by the caller through
            // clearItems.
            if (list == null) {
                return;
            }
            items.clear();
            items.addAll(list);
            notifyDataSetChanged();
        }

        public final void resetFollowState() {
            // With no items there is nothing to reset, so no redraw is requested.
            if (!StringUtils.isEmpty(items)) {
                for (ProgramPreItemInfo item : items) {
                    item.isFollow = false;
                }
                notifyDataSetChanged();
            }
        }

        public final void clearItems() {
            items.clear();
            notifyDataSetChanged();
        }

        /**
         * Example: an item with isFollow false and fans 5 becomes true with 6 on one success, and
         * false with 5 on the next. fans is never decremented below 0. The loop stops at the first
         * matching id.
         */
        public final void updateFollowState(int eventId, boolean success) {
            if (!StringUtils.isEmpty(items)) {
                for (ProgramPreItemInfo item : items) {
                    if (item.eventId == eventId) {
                        if (success) {
                            item.isFollow = !item.isFollow;
                            if (item.isFollow) {
                                item.fans += 1;
                            } else if (item.fans > 0) {
                                item.fans -= 1;
                            }
                        }
                        break;
                    }
                }

                // Runs whether or not an item matched, as long as the list is non-empty.
                if (lastFollowButton != null) {
                    lastFollowButton.setEnabled(true);
                }
                notifyDataSetChanged();
            }
        }

        /**
         * Redraws whenever items exist, even if states is empty.
         */
        public final void updateFollowStates(Map<Integer, Boolean> states) {
            if (!StringUtils.isEmpty(items)) {
                if (!StringUtils.isEmpty(states)) {
                    for (final ProgramPreItemInfo item : items) {
                        if (states.containsKey(item.eventId)) {
                            item.isFollow = states.get(item.eventId);
                        }
                    }
                }
                notifyDataSetChanged();
            }
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            final ProgramPreViewHolder holder;
            final ProgramPreItemInfo item = getItemAt(position);
            // The expanded index is read again on every bind. Only the row at that position shows
            // its detail section.
            final boolean isExpanded = CoreManager.getCore(OfficialChannelCore.class).getExpandedPosition() == position;

            // A new row inflates the layout, looks up its views once and fixes the thumbnail
            // height. A recycled row takes its holder from the view tag. Because views are reused,
            // every visibility and listener below is set on each bind.
            if (view == null) {
                view = LayoutInflater.from(context).inflate(R.layout.item_mobile_live_preview_detail, viewGroup, false);

                holder = new ProgramPreViewHolder();
                holder.container = view.findViewById(R.id.pre_container_d);
                holder.topRow = (RelativeLayout)view.findViewById(R.id.rl_pre_top);
                holder.followButton = (TextView) view.findViewById(R.id.pre_follow_btn_d);
                holder.infoText = (TextView) view.findViewById(R.id.pre_info_d);
                holder.titleText = (TextView) view.findViewById(R.id.pre_title_d);
                holder.titleTagText = (TextView) view.findViewById(R.id.pre_title_tag_d);
                holder.thumbContainer = (RelativeLayout)view.findViewById(R.id.rl_pre_thumnb_d);
                holder.thumbImage = (RecycleImageView) view.findViewById(R.id.pre_thumb_d);
                holder.thumbImage.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, preThumbHeight));
                holder.playIcon = (RecycleImageView) view.findViewById(R.id.pre_play_d);
                holder.descText = (TextView) view.findViewById(R.id.pre_desc_d);
                holder.cycleTipsText = (TextView) view.findViewById(R.id.pre_cycle_tips_d);
                holder.shareContainer = (RelativeLayout)view.findViewById(R.id.rl_pre_share_d);
                holder.shareImage = (RecycleImageView) view.findViewById(R.id.pre_share_d);
                view.setTag(holder);
            } else {
                holder = (ProgramPreViewHolder) view.getTag();
            }


            // Info line: formatted start time, spacing, then the fan count followed by the
            // reservation label.
            holder.infoText.setText(DateFormatUtil.formatTime(item.timeStart) + "      "
                    + String.valueOf(item.fans) + "人预订");
            holder.titleText.setText(item.title);

            String navBizName = getNavBizName(item.biz);
            int padding = 0;
            if(!StringUtils.isEmpty(navBizName)) {
                // leave room on the right of the title for the category tag
                int nameLength = navBizName.length();
                // getNavBizName returns a two-character name, so padding is 2 × dip2px(10) +
                // dip2px(10).
                padding = nameLength*DensityUtil.dip2px(context, 10) + DensityUtil.dip2px(context, 12 - nameLength);
            }
            holder.titleText.setPadding(0, 0, padding, 0);
            holder.titleTagText.setText(navBizName);

            // A new listener is set on each bind so the button acts on this row's current item,
            // not on the one its recycled view showed before.
            holder.followButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A logged-out user is sent to login, and no reserve request is made.
                    if (!LoginUtil.isLogined()) {
                        ((NavigationUtilApi) CoreApiManager.getInstance().getApi(NavigationUtilApi.class))
                                .toLogin(getActivity(), true, false);
                        return;
                    }
                    // Reserving one's own programme is refused with a short toast.
                    if (LoginUtil.getUid() == item.uid) {
                        Toast.makeText(getContext(),
                                context.getResources().getString(R.string.xianchang_follow_tips), 0).show();
                        return;
                    }

                    // op is 1 when the item is already followed and 0 otherwise, so each tap
                    // toggles the state. The button stays disabled until a reserve result arrives.
                    Uint32 op = item.isFollow ? new Uint32(1) : new Uint32(0);
                    holder.followButton.setEnabled(false);
                    // Only this one button is remembered. If another row's button is tapped before
                    // a result arrives, this reference moves to that button.
                    lastFollowButton = holder.followButton;
                    ((OfficialChannelCore)CoreManager.getCore(OfficialChannelCore.class)).requestFollow(item.eventId, op);
                }
            });

            // Reserved and unreserved states differ in text, colour and background, all reset here
            // for recycled views.
            if (item.isFollow) {
                holder.followButton.setText(getResources().getString(R.string.previewed));
                holder.followButton.setTextColor(getResources().getColor(R.color.txt_color_four));
                holder.followButton.setBackgroundResource(R.drawable.transparent);
            } else {
                holder.followButton.setText(getResources().getString(R.string.preview));
                holder.followButton.setTextColor(getResources().getColor(R.color.txt_color_two));
                holder.followButton.setBackgroundResource(R.drawable.bg_preview_btn_selector);
            }
            if (isExpanded) {
                holder.topRow.setBackgroundColor(getResources().getColor(R.color.bg_preview_expand));
                holder.thumbContainer.setVisibility(View.VISIBLE);
                holder.descText.setVisibility(View.VISIBLE);
                holder.shareContainer.setVisibility(View.VISIBLE);

                // The cycle tip is shown only when the item has text for it.
                if(StringUtils.isEmpty(item.cycleTips)) {
                    holder.cycleTipsText.setVisibility(View.GONE);
                }
                else {
                    holder.cycleTipsText.setVisibility(View.VISIBLE);
                    holder.cycleTipsText.setText(item.cycleTips);
                }

                if(StringUtils.isEmpty(item.desc)) {
                    holder.descText.setVisibility(View.GONE);
                }
                else {
                    holder.descText.setVisibility(View.VISIBLE);
                    holder.descText.setText(item.desc);
                }

                holder.shareImage.setOnClickListener(new View.OnClickListener(){
                    @Override
                    public void onClick(View v) {
                        share(item);
                    }
                });
                // The default background is used as the placeholder while the thumbnail loads.
                ImageLoader.loadImage(item.thumb, holder.thumbImage, ImageOptions.defaultOptions(), R.drawable.mobile_live_default_background);

                // Only previewType 1 shows the play icon, which opens item.video. context is the
                // Activity passed in from onCreateView, which the cast relies on.
                if(item.previewType == 1) {
                    holder.playIcon.setVisibility(View.VISIBLE);
                    holder.playIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ((NavigationUtilApi) CoreApiManager.getInstance().getApi(NavigationUtilApi.class))
                                    .toPlayPreviewVideo((Activity)context, item.video);
                        }
                    });
                }
                else {
                    holder.playIcon.setVisibility(View.GONE);
                }
            } else {
                // Collapsed rows hide the whole detail section, including the cycle tip and share
                // area.
                holder.topRow.setBackgroundColor(getResources().getColor(R.color.bg_preview_shrink));
                holder.thumbContainer.setVisibility(View.GONE);
                holder.descText.setVisibility(View.GONE);
                holder.cycleTipsText.setVisibility(View.GONE);
                holder.shareContainer.setVisibility(View.GONE);
            }

            // Tapping a collapsed row makes it the expanded one and redraws all rows, so at most
            // one row is expanded at a time. Tapping the expanded row does nothing.
            holder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!isExpanded) {
                        CoreManager.getCore(OfficialChannelCore.class).setExpandedPosition(position);
                        ProgramPreAdapter.this.notifyDataSetChanged();
                    }
                }
            });

            return view;
        }
    }

    private void initThumbHeight() {
        if(AppConfig.getInstance().getAppContext() == null) {
            preThumbHeight = 405;/*初始值按照720*405比例计算*/
        }
        else {
            // widthPixels is multiplied by PRE_THUMB_ASPECT_RATIO and truncated to an int.
            preThumbHeight = (int)(AppConfig.getInstance().getAppContext().getResources().getDisplayMetrics().widthPixels*PRE_THUMB_ASPECT_RATIO);
        }
    }

    private static final class ProgramPreViewHolder {
        View container;
        RelativeLayout topRow;
        TextView followButton;
        TextView infoText, titleText, titleTagText, descText;
        TextView cycleTipsText;
        RelativeLayout thumbContainer;
        RecycleImageView thumbImage, playIcon, shareImage;
        RelativeLayout shareContainer;
    }

    /**
     * The argument is ignored, so every row gets the same tag text and the same title padding.
     */
    private String getNavBizName(String originName) {
        return "其他";
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The binder is created once and reused. Its compareAndSet check keeps a repeated
        // onViewCreated from subscribing twice.
        if (mProgramPreComponentSniperEventBinder == null) {
            mProgramPreComponentSniperEventBinder = new ProgramPreComponent$$EventBinder();
        }
        mProgramPreComponentSniperEventBinder.bindEvent(this);
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unsubscribes through the binder when the view is destroyed, so events stop reaching this
        // component.
        if (mProgramPreComponentSniperEventBinder != null) {
            mProgramPreComponentSniperEventBinder.unBindEvent();
        }
    }

    private EventBinder mProgramPreComponentSniperEventBinder;
}
