/*
 * Shows a fan-group card: a header with the user's group nickname, activity score, rank, join date
 * and privilege expiry, and below it a paged member list with pull-to-refresh and load-more at the
 * bottom. Header data comes from TreasureGroupCache, keyed by uid and current channel id, or from
 * a TreasureGroupInfoEvent. Member pages are queried through TrueLoveCore, and their results
 * arrive as events through the generated binder, which onViewCreated binds and onDestroyView
 * unbinds. Paging state is shared by requestStart, shouldClear, isFistReq and mIsLastPage: a
 * refresh resets the offset to 0 and marks the list for clearing, and each accepted page advances
 * the offset by its size.
 */
package com.yy.live.module.treasure;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.yy.android.sniper.annotation.inject.BusEvent;
import com.yy.android.sniper.api.event.EventBinder;
import com.yy.mobile.bizmodel.login.LoginUtil;
import com.yy.mobile.image.CircleImageView;
import com.yy.mobile.image.RecycleImageView;
import com.yy.mobile.image.ImageOptions;
import com.yy.mobile.imageloader.ImageLoader;
import com.yy.mobile.plugin.main.events.LoginSucceedEvent;
import com.yy.mobile.plugin.main.events.TreasureGroupInfoEvent;
import com.yy.mobile.plugin.main.events.TreasureGroupUserInfoErrorEvent;
import com.yy.mobile.plugin.main.events.TreasureGroupUserInfoEvent;
import com.yy.mobile.plugin.pluginunionlive.R;
import com.yy.mobile.ui.basicchanneltemplate.component.Component;
import com.yy.mobile.ui.widget.EndlessListScrollListener;
import com.yy.mobile.ui.widget.SimpleTitleBar;
import com.yy.mobile.ui.widget.StatusLayout;
import com.yy.mobile.util.SafeDispatchHandler;
import com.yy.mobile.util.log.Logger;
import com.yy.mobile.ylink.bridge.CoreApiManager;
import com.yy.mobile.ylink.bridge.coreapi.BaseFragmentApi;
import com.garvato.core.basechannel.ChannelCore;
import com.garvato.core.ent.EntError;
import com.garvato.core.CoreManager;
import com.garvato.core.truelove.TrueLoveInfo;
import com.garvato.core.truelove.TrueLoveCore;

import java.util.ArrayList;
import java.util.List;

public class TreasureCardFragment extends Component {

    public static final String TREASURECARD = "card";
    private static final String TAG = "TreasureCardFragment";
    public static TreasureCardFragment newInstance() {
        return new TreasureCardFragment();

    }
    //请求一次获取的成员的数量
    final  int requestPerTime = 20;

    private RecycleImageView myHeadImage;
    private TextView nickAndGroupName;
    private TextView score;
    private TextView rank;
    private TextView joinTime;
    private TextView endTime;

    private EndlessListScrollListener mEndlessListScrollListener;

    private PullToRefreshListView groupMemberList;
    private GroupMemberAdapter groupMemberListViewAdapter;
    /**
     * Recomputed from every accepted page; while true, shouldLoadData refuses to load and
     * schedules the end-of-list runnable instead.
     */
    private boolean mIsLastPage = false;

    /**
     * Stays true until the first non-empty page is accepted, and decides whether full-screen
     * loading, reload or no-data status views are used instead of just stopping the list spinners.
     */
    private boolean isFistReq = true;
    /**
     * Set by a refresh so the next accepted page replaces the adapter contents instead of being
     * appended to them.
     */
    private boolean shouldClear;
    //服务器请求的起始位置
    int requestStart;
    private View view;
    private ChannelCore channelLinkCore;
    TrueLoveInfo.TreasureGroupData treasureGroupData;
    /**
     * runnable ends the pull-refresh spinner; runnable1 ends the load-more state and may toast
     * that the end was reached. Both are posted with a delay and removed in onDestroy.
     */
    private Handler handler;
    private Runnable runnable;
    private Runnable runnable1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.treasure_fragment_groupcard, null);
        channelLinkCore = CoreManager.getChannelCore();
        // The key is the uid and channel id joined as strings, so uid 123 and channel 456 give
        // "123456". A miss leaves the header blank until a TreasureGroupInfoEvent arrives.
        treasureGroupData = (TrueLoveInfo.TreasureGroupData) TrueLoveInfo.TreasureGroupCache.groupDataMap.get(String.valueOf(LoginUtil.getUid()) + String.valueOf(channelLinkCore.getCurrentChannelId()));

        if (Logger.isDebugEnabled()) {
            Logger.debug(TAG, "[onCreateView]," + "treasureGroupData" + treasureGroupData, new Object[0]);
        }
        handler = new SafeDispatchHandler();
        initViews();
        runnable = new Runnable() {
            @Override
            public void run() {
                groupMemberList.onRefreshComplete();
            }
        };
        runnable1 = new Runnable() {
            @Override
            public void run() {
                mEndlessListScrollListener.onLoadComplete();
                // The load-more state is cleared in every case, but the end-of-list toast appears
                // only when checkNetToast returns true.
                if (!checkNetToast()) {
                    return;
                }
                toast("已经到底了");
            }
        };
        if(Logger.isDebugEnabled()){
            Logger.debug("zhangsan" , "onCreat" , new Object[0]);
        }
        // Cached data fills the header immediately, without waiting for an event.
        if(treasureGroupData != null){
            onQueryTreasureGroupInfo(treasureGroupData);
        }
        // Must come after initViews, because it uses groupMemberList and the status layout from
        // the inflated view, and it also sends the first page request.
        initPullList();
        return view;
    }

    private void initViews() {
        myHeadImage = (RecycleImageView) view.findViewById(R.id.GroupHeader_image);
        nickAndGroupName = (TextView) view.findViewById(R.id.GroupName);
        score = (TextView) view.findViewById(R.id.GroupScore);
        rank = (TextView) view.findViewById(R.id.GroupRank);
        joinTime = (TextView) view.findViewById(R.id.InGroupTime);
        endTime = (TextView) view.findViewById(R.id.outGroupTime);
        groupMemberList = (PullToRefreshListView) view.findViewById(R.id.GroupMemberlist);
        groupMemberList.setShowIndicator(false);

        SimpleTitleBar title = (SimpleTitleBar) view.findViewById(R.id.title_bar1);
        title.setTitlte("粉丝");
        title.setLeftBtn(R.drawable.icon_nav_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishTreasureCard();
            }
        });
        title.setVisibility(View.VISIBLE);

        // In this mode the RelativeLayout with id title is hidden and a second bar, title_bar,
        // gets the same title and back action, so the back button closes the card in both layouts.
        if(TreasureHelper.isTreasureOpen()){
            ((RelativeLayout) view.findViewById(R.id.title)).setVisibility(View.GONE);
            SimpleTitleBar title1 = (SimpleTitleBar) view.findViewById(R.id.title_bar);
            title1.setTitlte("粉丝");
            title1.setLeftBtn(R.drawable.icon_nav_back, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finishTreasureCard();
                }
            });
            title1.setVisibility(View.VISIBLE);
        }
    }

    private void initPullList() {
        groupMemberListViewAdapter = new GroupMemberAdapter(getActivity());
        groupMemberList.setScrollingWhileRefreshingEnabled(true);
        //设置下拉刷新，滑到底上拉刷新
        groupMemberList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // When offline, the pull gesture only gets the network check, and its spinner is
                // stopped 300 ms later.
                if (isNetworkAvailable()) {
                    refreshAllListAndRequest();
                } else {
                    checkNetToast();
                    handler.postDelayed(runnable, 300);
                }
            }
        });

        // shouldLoadData gates loadFixedItem. Once the last page is reached it returns false and
        // schedules runnable1 after 500 ms to end the load-more state.
        mEndlessListScrollListener = new EndlessListScrollListener((StatusLayout) view.findViewById(R.id.status_layout_groupcard_fragment));
        mEndlessListScrollListener.setListener(new EndlessListScrollListener.EndlessListener() {
            @Override
            public void onLoadData() {
                loadFixedItem();
            }

            @Override
            public boolean shouldLoadData() {
                if (mIsLastPage) {
                    if(Logger.isDebugEnabled()){
                        Logger.debug("zhangsan" , "loadComplete" , new Object[0]);
                    }
                    handler.postDelayed(runnable1 , 500);
                    return false;
                }
                return true;
            }
        });
        groupMemberList.setOnScrollListener(mEndlessListScrollListener);
        groupMemberList.setAdapter(groupMemberListViewAdapter);
        // First page request at offset 0; isFistReq is still true, so the loading status is shown.
        loadFixedItem();
    }

    /**
     * Restarts paging at offset 0 and flags the list for clearing when the reply lands, so old
     * members stay visible until then. Pull-refresh, login success and the reload button all use
     * this.
     */
    private void refreshAllListAndRequest() {
        requestStart = 0;
        shouldClear = true;
        requestTreasureGroupUserInfo(requestStart, requestPerTime);
    }

    /**
     * Appends the next page from the current offset; shouldClear is reset past the first page so
     * a pending refresh does not wipe the list a second time. Nothing is asked while a pull
     * refresh waits for its first page.
     */
    private void loadFixedItem() {
        /**requestPerTime = 20个新的成员*/
        if (groupMemberList.isRefreshing()) {
            // No request goes out here, so the load-more state is ended at once.
            mEndlessListScrollListener.onLoadComplete();
            return;
        }
        if (requestStart != 0) {
            shouldClear = false;
        }
        requestTreasureGroupUserInfo(requestStart, requestPerTime);
    }

    /**
     * 获取群详情和热度排名
     */
    private void requestMyTreasureGroupInfo() {

        // When online and logged in with a positive uid, it redraws the header from the
        // treasureGroupData field. When logged out, it opens the login dialog if BaseFragmentApi
        // is available. When offline, it only calls checkNetToast.
        if (isNetworkAvailable()) {
            if (isLogined()) {
                Long uid = LoginUtil.getUid();
                    if (uid > 0) {
                        if(Logger.isDebugEnabled()) {
                            Logger.debug("zhangsan" , "onQueryTreasureGroupInfo" + "requestStart" + uid , new Object[0]);
                        }
                        onQueryTreasureGroupInfo(treasureGroupData);
                    }
            } else {
                if (CoreApiManager.getInstance() == null ||
                    CoreApiManager.getInstance().getApi(BaseFragmentApi.class) == null) {
                    return;
                }
                BaseFragmentApi baseFragmentApi = (BaseFragmentApi) CoreApiManager.getInstance().getApi(BaseFragmentApi.class);
                baseFragmentApi.showLoginDialog(getActivity());
            }
        } else {
            checkNetToast();
        }

    }

    /**
     * 分页获取用户列表
     */

    private void requestTreasureGroupUserInfo(int start, int howmuch) {

        if (isNetworkAvailable()) {
            if (isLogined()) {
                // With no current channel (id 0 or less) no query is made, and only the pull
                // spinner is stopped after 300 ms.
                if (channelLinkCore.getCurrentChannelId() > 0) {
                    // The full-screen loading status is used only until the first page is
                    // accepted.
                    if (isFistReq) {
                        showLoading();
                    }
                    long groupId = channelLinkCore.getCurrentChannelId();
                    if (Logger.isDebugEnabled()) {
                        Logger.debug(TAG, "TreasureGroupUserInfo" + groupId, new Object[0]);
                    }
                    ((TrueLoveCore) CoreManager.getCore(TrueLoveCore.class)).queryTreasureGroupUserInfo(groupId, start, howmuch);
                } else {
                    handler.postDelayed(runnable, 300);
                }
            } else {
                // If the core API manager or its BaseFragmentApi is unavailable, the call ends
                // without prompting for login.
                if (CoreApiManager.getInstance() == null ||
                    CoreApiManager.getInstance().getApi(BaseFragmentApi.class) == null) {
                    return;
                }
                BaseFragmentApi baseFragmentApi = (BaseFragmentApi) CoreApiManager.getInstance().getApi(BaseFragmentApi.class);
                baseFragmentApi.showLoginDialog(getActivity());
            }
        } else {
            checkNetToast();
            // When offline on the first load, the reload status replaces the empty list; on later
            // loads both spinners are simply stopped.
            if (isFistReq) {
                showReload();
            } else {
                mEndlessListScrollListener.onLoadComplete();
                groupMemberList.onRefreshComplete();
            }
        }

    }

    @BusEvent(sync = true)
    public void onQueryTreasureGroupInfo(TreasureGroupInfoEvent event) {
        TrueLoveInfo.TreasureGroupData groupData = event.getTreasureGroupData();
        onQueryTreasureGroupInfo(groupData);
    }

    /**
     * A null group leaves every header field unchanged; null nickname or endTime leaves that one
     * field unchanged.
     */
    public void onQueryTreasureGroupInfo(TrueLoveInfo.TreasureGroupData treasureGroupData) {
        if (treasureGroupData != null) {
            if (Logger.isDebugEnabled()) {
                Logger.debug("zhangsan", "onQueryMyGroupInfo" + treasureGroupData.toString() , new Object[0]);
            }
            if (treasureGroupData.groupNick != null) {
                nickAndGroupName.setText(treasureGroupData.groupNick);
            }
            score.setText("活跃度 : " + String.valueOf(treasureGroupData.scoreRank));
            rank.setText("活跃度排名 : " + String.valueOf(treasureGroupData.usrRank));
            // Only the part before the first space is shown, so a joinTime of "day time" shows
            // "day". A value without a space leaves the old text in place.
            if (treasureGroupData.joinTime != null && treasureGroupData.joinTime.contains(" ") && treasureGroupData.joinTime.split(" ").length > 0) {
                String date = treasureGroupData.joinTime.split(" ")[0];
                joinTime.setText(date + "入团");
            }
            if (treasureGroupData.endTime != null) {
                endTime.setText(treasureGroupData.endTime + "特权到期");
            }
            // The avatar is loaded at 140x140, with the header background as placeholder.
            ImageLoader.loadImage(treasureGroupData.groupPic, myHeadImage, new ImageOptions(140, 140), R.drawable.info_header_bg);
        }
    }
    @BusEvent(sync = true)
    public void onQueryTreasureGroupUserInfo(TreasureGroupUserInfoEvent event) {
        long uid = event.getUid();
        long groupid = event.getGroupId();
        ArrayList<TrueLoveInfo.TreasureGroupMember> data = event.getMembers();

        if (Logger.isDebugEnabled()) {
            Logger.debug("zhangsan", "onQueryMyGroupInfo" + data.toString() , new Object[0]);
        }

        // Replies are accepted only when uid is 0 and the group id equals the current channel; any
        // other reply, such as one for a channel left meanwhile, is ignored.
        if (uid == 0 && groupid == channelLinkCore.getCurrentChannelId()) {
            // An empty first page shows the zero-member status and keeps isFistReq true, so the
            // next attempt still uses the first-load status views.
            if (data.size() == 0 && isFistReq) {
                showNoData(0, R.string.truelove_group_zero_member);
                return;
            }
            isFistReq = false;
            hideStatus();
            // Clearing on arrival rather than when the refresh starts keeps the previous list on
            // screen while the request is pending.
            if (shouldClear) {
                groupMemberListViewAdapter.members.clear();
                shouldClear = false;
            }
            //add members from this time request
            groupMemberListViewAdapter.setData(data);
            mEndlessListScrollListener.onLoadComplete();
            //set the new start position referred to requestPerTime
            requestStart += data.size();
            mIsLastPage = data.size() < requestPerTime;
            groupMemberListViewAdapter.notifyDataSetChanged();
            groupMemberList.onRefreshComplete();

        }
    }
    @BusEvent(sync = true)
    public void onLoginSucceed(LoginSucceedEvent events) {
        events.getLoginInfo();
        requestMyTreasureGroupInfo();
        refreshAllListAndRequest();

    }
    @BusEvent(sync = true)
    public void onQueryTreasureGroupUserInfoError(TreasureGroupUserInfoErrorEvent event) {
        EntError error = event.getError();
        if (Logger.isDebugEnabled()) {
            Logger.debug("zhangsan", "onQueryMyGroupInfo error" + "=" + error, new Object[0]);
        }
        if (error != null) {
            hideStatus();
            if (!isNetworkAvailable() && isFistReq) {
                showReload();
            }
            mEndlessListScrollListener.onLoadComplete();
            groupMemberList.onRefreshComplete();
        }
    }

    @Override
    public View.OnClickListener getLoadListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(Logger.isDebugEnabled()){
                    Logger.debug("zhangsan" , "Reload onclick" , new Object[0]);
                }
                refreshAllListAndRequest();
            }
        };
    }

    /**
     * Members accumulate across pages through setData. The fragment clears them directly on
     * refresh and calls notifyDataSetChanged itself after each page.
     */
    class GroupMemberAdapter extends BaseAdapter {
        public List<TrueLoveInfo.TreasureGroupMember> members = new ArrayList<TrueLoveInfo.TreasureGroupMember>();
        private LayoutInflater inflater;
        GroupMemberAdapter(Activity context) {
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            if (members != null) {
                return members.size();
            }
            return 0;
        }

        @Override
        public Object getItem(int position) {
            if (members != null && position >= 0 && position < members.size()) {
                return members.get(position);
            }
            return null;
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as the item id, so ids change whenever the list is cleared.
            return position;
        }

        /**
         * Appends in reply order; a null list is ignored.
         */
        public void setData(ArrayList<TrueLoveInfo.TreasureGroupMember> list) {
            if (list != null) {
                members.addAll(list);
            }
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MemberViewHolder holder = null;
            // A recycled row that already carries a holder tag is reused. Otherwise a row is
            // inflated if needed, and a new holder is built and stored as its tag.
            if (convertView != null && convertView.getTag() != null) {
                holder = (MemberViewHolder) convertView.getTag();
            } else {
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.list_treasure_item_groupmumber, null);
                }
                holder = new MemberViewHolder();
                holder.nameText = (TextView) convertView.findViewById(R.id.Name);
                holder.avatarImage = (CircleImageView) convertView.findViewById(R.id.img);
                holder.scoreText = (TextView) convertView.findViewById(R.id.ScoreValue);
                convertView.setTag(holder);
            }
            // The bounds check leaves the recycled row's old contents in place if position is out
            // of range.
            if (members != null && position >= 0 && position < members.size()) {
                TrueLoveInfo.TreasureGroupMember data = members.get(position);
                if (data != null) {
                    if (Logger.isDebugEnabled()) {
                        Logger.debug("zhangsan", "onQueryMyGroupInfo error" + "=" + holder.avatarImage.getTag() + "=" + data.portraitUrl, new Object[0]);
                    }
                    ImageLoader.loadImage(data.portraitUrl, holder.avatarImage, ImageOptions.defaultOptions(), R.drawable.default_portrait);
                    holder.nameText.setText(data.nick);
                    holder.scoreText.setText("活跃度 : " + data.score);
                }
            }

            return convertView;
        }

        final class MemberViewHolder {
            TextView nameText;
            CircleImageView avatarImage;
            TextView scoreText;
        }
    }

    /**
     * Removing both delayed runnables stops them from touching list views after the fragment is
     * destroyed.
     */
    @Override
    public void onDestroy() {
        hideStatus();
        handler.removeCallbacks(runnable);
        handler.removeCallbacks(runnable1);
        super.onDestroy();
    }

    /**
     * Closes the card by hiding the fragment tagged TREASURECARD rather than removing it.
     * commitAllowingStateLoss allows the commit even after state has been saved, so the hide can
     * be lost on restore.
     */
    private void finishTreasureCard(){
        FragmentActivity activity = getActivity();
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        Fragment fragment = fragmentManager.findFragmentByTag(TREASURECARD);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if(fragment != null && !fragment.isHidden()) {
            transaction.hide(fragment);
        }
        transaction.commitAllowingStateLoss();
    }
    private EventBinder mTreasureCardFragmentSniperEventBinder;
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The binder is created once and reused; its compareAndSet guard keeps a repeated
        // onViewCreated from subscribing twice.
        if (mTreasureCardFragmentSniperEventBinder == null) {
            mTreasureCardFragmentSniperEventBinder = new TreasureCardFragment$$EventBinder();
        }
        mTreasureCardFragmentSniperEventBinder.bindEvent(this);
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the bindEvent call in onViewCreated for the same binder instance.
        if (mTreasureCardFragmentSniperEventBinder != null) {
            mTreasureCardFragmentSniperEventBinder.unBindEvent();
        }
    }
}
