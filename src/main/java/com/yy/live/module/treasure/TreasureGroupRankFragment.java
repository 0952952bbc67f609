/*
 * Shows a paged team-PK ranking for the anchor on the top mic, plus a header of up to three PK
 * groups around that anchor's group. onCreateView builds the list, header and scroll listener and
 * makes the first request; requestData checks network, login and anchor id before asking
 * TrueLoveCore for one page. Results arrive later through onQueryTreasureGroupRankInfo or
 * onQueryTreasureGroupRankInfoError, delivered by the event binder bound in onViewCreated and
 * unbound in onDestroyView. Pull-to-refresh and load-more set isLoadMore, mShouldClear and
 * isLastPage before each request, and the response handler reads them to reset or append the list.
 */
package com.yy.live.module.treasure;

import com.yy.mobile.util.StringUtils;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.yy.android.sniper.annotation.inject.BusEvent;
import com.yy.android.sniper.api.event.EventBinder;
import com.yy.mobile.image.CircleImageView;
import com.yy.mobile.image.ImageOptions;
import com.yy.mobile.imageloader.ImageLoader;
import com.yy.mobile.plugin.main.events.LoginSucceedEvent;
import com.yy.mobile.plugin.main.events.TreasureGroupRankErrorEvent;
import com.yy.mobile.plugin.main.events.TreasureGroupRankInfoEvent;
import com.yy.mobile.plugin.pluginunionlive.R;
import com.yy.mobile.ui.basicchanneltemplate.component.Component;
import com.yy.mobile.ui.widget.EndlessListScrollListener;
import com.yy.mobile.ui.widget.SimpleTitleBar;
import com.yy.mobile.ui.widget.StatusLayout;
import com.yy.mobile.util.log.Logger;
import com.yy.mobile.ylink.bridge.CoreApiManager;
import com.yy.mobile.ylink.bridge.coreapi.BaseFragmentApi;
import com.garvato.core.basechannel.ChannelCore;
import com.garvato.core.ent.EntError;
import com.garvato.core.CoreManager;
import com.garvato.core.truelove.TrueLoveInfo;
import com.garvato.core.truelove.TrueLoveCore;

import java.util.List;

/**
 * 用于展示组队PK的排行榜
 */
public class TreasureGroupRankFragment extends Component implements PullToRefreshBase.OnRefreshListener {
    private static final String TAG = "TreasureGroupRankFragment";

    public static final String TREASUREGROUPRANK = "treasure_group_rank";
    /**
     * Header slots in display order: previous, current and next group, filled by index in
     * setPkListData.
     */
    private RelativeLayout[] mPkItems = new RelativeLayout[3];
    private View spaceView;
    private SimpleTitleBar mTitleBar;
    
    private TrueLoveGroupRankAdapter mRankListAdapter;
    PullToRefreshListView mRankPullToRefreshListView;
    /**
     * Start row of the next request: reset to 0 on refresh and advanced by 20 per load-more, so
     * with size 20 the first load-more asks for rows 20 to 39.
     */
    private int offset = 0;
    /**
     * 请求数据分页个数
     */
    private int size = 20;
    /**
     * 判断是否需要清空绑定的数据
     */
    boolean mShouldClear = false;
    /**
     * 判断是否是下拉刷新还是加载更多
     */
    boolean isLoadMore = false;
    /**
     * 加载更多的控制类
     */
    EndlessListScrollListener mEndlessListScrollListener;
    private View headListView;
    /**
     * Whether requestData shows the loading status; cleared after the first successful response
     * and set again by the reload click listener.
     */
    private boolean isShowLoading = true;
    /**
     * True until the first successful response; while true, a missing network shows the reload
     * status, and an empty rank or PK list shows a page error.
     */
    private boolean isFirstReq = true;
    /**
     * 判断是否是最后一页数据
     */
    boolean isLastPage = false;
    /**
     * 麦序对应主播的id
     */
    private long mAnchorId;
    /***
     * rootView
     */
    private View view;
    /**
     * Used to read the top-mic anchor id at creation and again in requestData while that id is
     * still 0.
     */
    private ChannelCore channelLinkCore;

    public TreasureGroupRankFragment(){

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the layout root's own layout params are not resolved
        // against a container.
        view = inflater.inflate(R.layout.truelove_fragment_grouprank, null);
        channelLinkCore = CoreManager.getChannelCore();
        initTitleBar();

        mRankListAdapter=new TrueLoveGroupRankAdapter(getActivity());
        mRankPullToRefreshListView=(PullToRefreshListView)view.findViewById(R.id.rankList);
        //在请求数据前先将PullToRefreshListView隐藏，收到数据后再显示
        mRankPullToRefreshListView.setVisibility(View.INVISIBLE);

        // The header is added to the ListView only after the adapter is set and the first request
        // sent; its three PK slots and spacer stay hidden until setPkListData fills them.
        headListView =  LayoutInflater.from(getActivity()).inflate(R.layout.truelove_layout_grouppk, null);
        mPkItems[0] = (RelativeLayout) headListView.findViewById(R.id.previous_item);
        mPkItems[1] = (RelativeLayout) headListView.findViewById(R.id.current_item);
        mPkItems[2] = (RelativeLayout) headListView.findViewById(R.id.next_item);
        spaceView = headListView.findViewById(R.id.spaceView);
        mPkItems[0].setVisibility(View.GONE);
        mPkItems[1].setVisibility(View.GONE);
        mPkItems[2].setVisibility(View.GONE);
        spaceView.setVisibility(View.GONE);


        // Read once here; if it is 0 now, requestData repeats the lookup on each call.
        mAnchorId = channelLinkCore.getCurrentTopMicId();
        Logger.info(TAG,"oncreat mAnchorId"+mAnchorId);
        mRankPullToRefreshListView.setAdapter(mRankListAdapter);
        // The listener consults shouldLoadData before calling onLoadData; the response handlers
        // and the refusal branch below call onLoadComplete to end its loading state.
        mEndlessListScrollListener=  new EndlessListScrollListener((StatusLayout)view.findViewById(R.id.rank_status_layout));
        mEndlessListScrollListener.setListener(new EndlessListScrollListener.EndlessListener() {

            @Override
            public void onLoadData() {
                // Load-more keeps the current rows; requestData advances the offset because
                // isLoadMore is true.
                isLoadMore = true;
                mShouldClear = false;
                requestData();
            }

            @Override
            public boolean shouldLoadData() {

                // Loading more is refused while a pull-to-refresh is running or after a short page
                // marked the end of the list.
                if(!mRankPullToRefreshListView.isRefreshing() && !isLastPage){
                    return true;
                }else{
                    // On refusal the "no more" toast and onLoadComplete are posted 500 ms later
                    // instead of running at once.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            toast("没有更多...");
                            mEndlessListScrollListener.onLoadComplete();
                        }
                    }, 500);
                    return false;

                }
            }
        });
        mRankPullToRefreshListView.setOnScrollListener(mEndlessListScrollListener);
        mRankPullToRefreshListView.setOnRefreshListener(this);
        // The first request runs with isLoadMore false, so it asks for offset 0.
        requestData();

        ((ListView)mRankPullToRefreshListView.getRefreshableView()).addHeaderView(headListView);
        return view;
    }

    /**
     * Repeats the request after login, because requestData only opens a login dialog and returns
     * while the user is not logged in.
     */
    @BusEvent(sync = true)
    public void onLoginSucceed(LoginSucceedEvent event) {
        event.getUid();
        if(Logger.isDebugEnabled())
            Logger.debug(TAG,"onLoginSucceed--testtest");
        requestData();
    }

    /**
     * 请求排行榜数据
     */
    final void requestData() {
        //检测网络
        if (!checkNetToast()) {
            //需要区分是第一次请求还是下拉刷新，第一次还是需要StatusLayout
            if (isFirstReq) {
                // Only the first request replaces the content with a reload status; later attempts
                // without network just return and keep the current list.
                showReload();
            }
            return;
        }

        //发送请求前需要先登录
        if (!isLogined()) {
            // Both the manager and the API are null-checked; if either is missing, no dialog
            // appears and nothing is requested.
            if (CoreApiManager.getInstance()!=null&& CoreApiManager.getInstance().getApi(BaseFragmentApi.class)!=null) {
                CoreApiManager.getInstance().getApi(BaseFragmentApi.class).showLoginDialog(getActivity());
            }
            return;
        }

        // An anchor id of 0 means none was known yet, so it is read again from the channel core.
        if (mAnchorId == 0) {
            Logger.info(TAG,"mAnchorId"+mAnchorId);
            mAnchorId = channelLinkCore.getCurrentTopMicId();
        }

        // If the id is still not positive, no request is sent and no loading status is shown.
        if (mAnchorId > 0) {
            if(isShowLoading) {
                showLoading();
            }

            // Refresh restarts at offset 0; load-more adds 20 to the previous offset, e.g. 0, then
            // 20, then 40 over two load-mores, each asking for size (20) rows.
            if (!isLoadMore) {
                //下拉刷新，
                offset = 0;
                ((TrueLoveCore)CoreManager.getCore(TrueLoveCore.class)).queryTreasureGroupRank(mAnchorId, offset, size);
            } else {
                //滚动到较低位置，加载更多
                offset += 20;
                ((TrueLoveCore)CoreManager.getCore(TrueLoveCore.class)).queryTreasureGroupRank(mAnchorId, offset, size);
            }
        }
    }


    /**
     * Returns a click handler that turns the loading status back on and runs a pull-to-refresh, so
     * the list is replaced when data arrives.
     */
    public View.OnClickListener getLoadListener() {
        return new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Logger.info(TAG,"[getLoadListener] onclick");
                isShowLoading = true;
                onRefresh(mRankPullToRefreshListView);
            }
        };
    }

    private void initTitleBar() {

        mTitleBar = (SimpleTitleBar) view.findViewById(R.id.title_bar);
        mTitleBar.setTitlte(getString(R.string.group_rank));
        // The back button hides this fragment rather than removing it; see finishGroupRank.
        mTitleBar.setLeftBtn(R.drawable.icon_nav_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finishGroupRank();
            }
        });

    }

    /**
     * mPkItems has three slots, and entry i goes to slot i (previous, current, next); the current
     * anchor's entry is recolored, and the spacer is shown after the loop.
     */
    private void setPkListData(List<TrueLoveInfo.GroupRankInfo> listBeans) {
        for (int i = 0; i < listBeans.size(); i++) {
            TextView rankView = (TextView) mPkItems[i].findViewById(R.id.tv_rank);
            rankView.setText(listBeans.get(i).rank);
            TextView groupNickView = (TextView) mPkItems[i].findViewById(R.id.tv_groupNick);
            groupNickView.setText(listBeans.get(i).groupNick);
            TextView groupScoreView = (TextView) mPkItems[i].findViewById(R.id.tv_groupScore);
            groupScoreView.setText(getString(R.string.truelove_group_score, listBeans.get(i).score));
            TextView anchorNickView = (TextView) mPkItems[i].findViewById(R.id.tv_anchorNick);
            anchorNickView.setText(listBeans.get(i).anchorNick);
            //当前主播所在的组要突出显示
            if (listBeans.get(i).anchorId == mAnchorId) {
                rankView.setTextColor(getResources().getColor(R.color.common_color_1));
                groupNickView.setTextColor(getResources().getColor(R.color.common_color_1));
                groupScoreView.setTextColor(getResources().getColor(R.color.common_color_1));
                anchorNickView.setTextColor(getResources().getColor(R.color.common_color_1));
            }
            // The group picture is loaded at 100x100, with the default group icon passed for both
            // fallback images.
            ImageLoader.loadImage(listBeans.get(i).groupPic, (CircleImageView)mPkItems[i].findViewById(R.id.iv_groupPic),new ImageOptions(100, 100),R.drawable.truelove_default_group_icon,R.drawable.truelove_default_group_icon);

            mPkItems[i].setVisibility(View.VISIBLE);
        }
        spaceView.setVisibility(View.VISIBLE);
    }

    @BusEvent
    public void onQueryTreasureGroupRankInfo(TreasureGroupRankInfoEvent event) {
        // A result of 0 counts as success only when the response is for the anchor tracked here;
        // responses for any other anchor take the else branch.
        long errorCode = event.getResult();
        long anchorId = event.getAnchorId();
        // Passed as-is to the adapter; its size is compared with the page size below to detect the
        // last page.
        List listBeans = event.getRankList();
        List<TrueLoveInfo.GroupRankInfo> pkListBeans = event.getPkList();



        if (Logger.isDebugEnabled()) {
            Logger.debug(TAG, "anchorid=%d curId=%d result=%d", anchorId, mAnchorId, errorCode);
        }
        if (errorCode == 0 && anchorId == mAnchorId) {
            // After the first success, later requests no longer show the loading status.
            isShowLoading = false;
            hideStatus();
            for(int i=0;i<pkListBeans.size();i++){
                // The PK header is filled only when the current anchor's group is in the PK list
                // with a rank above 3, parsed from its string, e.g. rank "5" fills it and rank "2"
                // does not.
                if(pkListBeans.get(i).anchorId == mAnchorId && Integer.parseInt(pkListBeans.get(i).rank)>3){
                    setPkListData(pkListBeans);
                }
            }

            // mShouldClear is set by onRefresh and cleared by load-more, so a pull-to-refresh
            // replaces the rows, while the initial load and load-more append.
            if (mShouldClear) {
                mRankListAdapter.clearListData();
            }
            mRankListAdapter.addListData(listBeans);
            //更新数据后需要更新
            mRankListAdapter.notifyDataSetChanged();
            // Both the pull-to-refresh animation and the load-more state are ended, whichever of
            // them started the request.
            mRankPullToRefreshListView.onRefreshComplete();
            //滚动到底部，加载更多动画控制
            mEndlessListScrollListener.onLoadComplete();

            // An empty adapter shows the no-data state; otherwise, on the first response only, an
            // empty rank or PK list shows a page error.
            if (mRankListAdapter.getCount() == 0) {
                showNoData();
            } else {
                if((StringUtils.isEmpty(listBeans)||StringUtils.isEmpty(pkListBeans))&&isFirstReq){
                    showPageError(0);
                }
            }

            // Cleared here so later network failures and short lists skip the first-load status
            // handling.
            isFirstReq = false;

            //返回数据不足一页则认为是最后一页
            if (listBeans.size() < size && isLoadMore) {
                // A load-more page shorter than size marks the end, e.g. 12 rows with size 20; a
                // short first page or refresh does not, because isLoadMore is false then.
                isLastPage = true;
                toast("没有更多...");
            }
            // The list was hidden in onCreateView and becomes visible only on a successful
            // response.
            mRankPullToRefreshListView.setVisibility(View.VISIBLE);

        } else {
            // On a non-zero result or a different anchor, both loading animations stop, and reload
            // is offered only if nothing is displayed yet.
            mRankPullToRefreshListView.onRefreshComplete();
            mEndlessListScrollListener.onLoadComplete();
            //如果是错误码，没有数据时要进行重新加载
            if (mRankListAdapter.getCount() == 0) {
                showReload();
            }
        }
    }

    @BusEvent
    public void onQueryTreasureGroupRankInfoError(TreasureGroupRankErrorEvent event) {
        EntError error = event.getError();
        if (Logger.isDebugEnabled()) {
            Logger.debug(TAG, "onQueryTreasureGroupRankInfoError running");
        }
        // Handled only when the event carries an error; then the status is cleared and reload is
        // offered if the list is empty.
        if (error != null) {
            hideStatus();
            mRankPullToRefreshListView.onRefreshComplete();
            mEndlessListScrollListener.onLoadComplete();
            //如果是错误码，没有数据时要进行重新加载
            if (mRankListAdapter.getCount() == 0) {
                showReload();
            }
        }
    }

    /**
     * 下拉刷新
     *
     * @param refreshView
     */
    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        // Without network, no request is made and the refresh animation is ended 100 ms later
        // through the component's handler.
        if (!checkNetToast()) {
            //没有网络时稍后结束下拉刷新动画
            getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mRankPullToRefreshListView.onRefreshComplete();
                }
            }, 100);

            return;
        }

        if(Logger.isDebugEnabled()) {
            Logger.debug(TAG, "onRefresh-----allen---");
        }
        // Resets paging so requestData starts again at offset 0 and the response replaces the
        // list; clearing isLastPage lets load-more run again.
        isLoadMore = false;
        mShouldClear = true;
        isLastPage = false;
        requestData();
    }

    private void finishGroupRank() {

        // Looks up this fragment by the TREASUREGROUPRANK tag and hides it if it is visible; the
        // transaction is committed even when nothing was found, and commitAllowingStateLoss lets
        // it run after state has been saved.
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        Fragment groupRankFragment = fragmentManager.findFragmentByTag(TREASUREGROUPRANK);

        FragmentTransaction trans = fragmentManager.beginTransaction();
        if (groupRankFragment!= null && !groupRankFragment.isHidden()) {
            trans.hide(groupRankFragment);
        }
        trans.commitAllowingStateLoss();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    private EventBinder mTreasureGroupRankFragmentSniperEventBinder;
    @Override
    public void onViewCreated(View root, Bundle savedInstanceState) {
        // The binder is created once per fragment and bound on each view creation; its flag
        // ignores a second bind while it is still bound.
        if(mTreasureGroupRankFragmentSniperEventBinder == null) {
            mTreasureGroupRankFragmentSniperEventBinder = new TreasureGroupRankFragment$$EventBinder();
        }
        mTreasureGroupRankFragmentSniperEventBinder.bindEvent(this);
        super.onViewCreated(root, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Paired with bindEvent in onViewCreated; the handlers all use views set up in
        // onCreateView.
        if(mTreasureGroupRankFragmentSniperEventBinder != null) {
            mTreasureGroupRankFragmentSniperEventBinder.unBindEvent();
        }
    }
}
